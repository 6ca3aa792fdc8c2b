/*
 * Checks the business model classes through their JSON and XML forms, money arithmetic and the
 * address main method. Each test builds objects directly, with no storage or configuration, and
 * compares their output with fixed text or reads it back into an equal object.
 */
package com.evtenia.common.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.business.model.BusinessUnit;
import com.evtenia.common.business.model.Money;
import com.evtenia.common.business.model.impl.AddressImpl;
import com.evtenia.common.business.model.impl.AppErrorImpl;
import com.evtenia.common.business.model.impl.BusinessUnitImpl;
import com.evtenia.common.business.model.impl.BusinessUnitListImpl;
import com.evtenia.common.business.model.impl.CountryImpl;
import com.evtenia.common.business.model.impl.InMemoryBinaryDocument;
import com.evtenia.common.business.model.impl.MoneyImpl;
import com.evtenia.common.business.model.impl.PersonNameImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class BusinessModelTest {

    @Test
    public void addressMainPrintsJsonTrueAndTheSameJson() {
        // Keeps the real stream so the finally block can restore it even if main throws, leaving
        // later tests printing normally.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            AddressImpl.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The \R pattern splits on any line break, so the count of three holds whatever line
        // separator the platform uses.
        String[] lines = buffer.toString().split("\\R");
        assertEquals(3, lines.length);
        // main must print three lines: address JSON whose country is a nested object, then true,
        // then JSON identical to the first line.
        assertTrue(lines[0].contains("\"country\":{\"code\":\"GBR\",\"name\":\"United Kingdom\"}"));
        assertEquals("true", lines[1]);
        assertEquals(lines[0], lines[2]);
    }

    @Test
    public void moneyArithmeticAndJsonRoundTrip() {
        Money sum = new MoneyImpl(12.345, "GBP").add(new MoneyImpl(1, "GBP"));
        // A zero delta demands the exact double, so any change in how MoneyImpl adds or divides
        // shows up here.
        assertEquals(13.345, sum.getNumber(), 0);
        assertEquals(2.5, new MoneyImpl(5, "GBP").divide(2L).getNumber(), 0);
        assertEquals(2.01, new MoneyImpl(1.005, "GBP").add(new MoneyImpl(1.005, "GBP")).getNumber(), 0);
        assertEquals(sum, MoneyImpl.fromJson(sum.toJson()));
        try {
            // Comparing amounts in different currencies must throw IllegalArgumentException;
            // reaching the next line means it did not.
            sum.isGreaterThan(new MoneyImpl(1, "EUR"));
            throw new AssertionError("Currencies differ");
        } catch (IllegalArgumentException expected) {
            assertEquals("Currencies for not the same", expected.getMessage());
        }
    }

    @Test
    public void namesAndCountriesReadBackTheirJson() {
        // One name part holds quotes and another is null, so the round trip covers escaping and
        // null fields.
        PersonNameImpl name = new PersonNameImpl("Dr", "Ann \"A\"", null, "Lee", "Jr");
        assertEquals(name, PersonNameImpl.fromJson(name.toJson()));
        CountryImpl country = new CountryImpl("FRA", "France");
        assertEquals(country, CountryImpl.fromJson(country.toJson()));
    }

    @Test
    public void toXmlGivesWellFormedDocuments() throws Exception {
        String xml = new AppErrorImpl("E1", "Failed", true, "retry").toXML();
        assertEquals("<appError><errorCode>E1</errorCode><errorMessage>Failed</errorMessage>"
                + "<isRecoverable>true</isRecoverable><getRecoveryPlanId>retry</getRecoveryPlanId></appError>", xml);
        String address = new AddressImpl("a", "b", "c", "d", "e", "f", "g", new CountryImpl("GBR", "UK"), null).toXML();
        // The country element nests the country's own XML, because XMLTool inserts the value as it
        // is; the null last argument shows up as an empty postalCode element.
        assertTrue(address.contains("<country><country><code>GBR</code><name>UK</name></country></country>"));
        assertTrue(address.contains("<postalCode/>"));
        assertTrue(new AddressImpl().toXML().contains("<country/>"));
        assertTrue(new BusinessUnitImpl("BU1", "Unit", "First", "GBR").toXML().contains("<countryCode>GBR</countryCode>"));
        // Parsing each document with the JDK builder fails the test if the output is not
        // well-formed XML.
        for (String document : Arrays.asList(xml, address, new PersonNameImpl("Mr", "A", "B", "C", null).toXML())) {
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)));
        }
    }

    @Test
    public void documentsAndListsWriteJson() {
        InMemoryBinaryDocument document = new InMemoryBinaryDocument("D1", "pdf", "aGk=");
        // The content is given as Base64 and getBinary must return it decoded; toJson writes it
        // back with a base64, prefix.
        assertEquals("hi", new String(document.getBinary(), StandardCharsets.UTF_8));
        assertTrue(document.toJson().endsWith("\"binary\":\"base64,aGk=\"}"));

        BusinessUnitListImpl units = new BusinessUnitListImpl(BusinessUnit.class);
        units.addItem(new BusinessUnitImpl("BU1", "Unit", "First", "GBR"));
        String json = units.toJson();
        // The items value is the items' JSON embedded as an escaped string rather than a nested
        // array; the unit's id is 0 and the null txId is written as the text null.
        assertTrue(json, json.startsWith("{\"txId\":\"null\",\"items\":\"[{\\\"id\\\":0,"));
        assertTrue(json, json.contains("\\\"businessUnitId\\\":\\\"BU1\\\""));
    }
}
