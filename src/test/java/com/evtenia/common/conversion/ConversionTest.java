package com.evtenia.common.conversion;

import static org.junit.Assert.assertEquals;

import com.evtenia.common.conversion.converters.DateConversionHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class ConversionTest {

    private int count;
    private Double ratio;

    @Test
    public void fieldsAreSetFromTextAndReadAsText() throws Exception {
        ConverterTool tool = ConverterTool.getInstance();
        Field countField = getClass().getDeclaredField("count");
        Field ratioField = getClass().getDeclaredField("ratio");
        countField.setAccessible(true);
        ratioField.setAccessible(true);
        tool.setFromString(countField, this, "1,250k");
        assertEquals(1250000, count);
        assertEquals("1250000", tool.getAsString(countField, this));
        tool.setFromString(ratioField, this, "2.5");
        assertEquals(2.5, ratio, 0);
        assertEquals(2500000.0, NumberParserTool.parseDouble("2.5m"), 0);
        assertEquals("2020-01-02T03:04:05", DateParserTool.convertToString(
                DateParserTool.convertFromString("2020-01-02T03:04:05", DateParserTool.STANDARD_DATE_TIME_FORMAT),
                DateParserTool.STANDARD_DATE_TIME_FORMAT));
    }

    @Test
    public void eachDateHandlerKeepsItsOwnFormat() {
        List<Object> dates = new ArrayList<Object>(Collections.singletonList(null));
        new DateConversionHandler().setFromString(dates, 0, "04-07-2031 00:00:00");
        new DateConversionHandler("yyyy.MM.dd").setFromString(dates, 0, "2031.07.04");
        assertEquals(new GregorianCalendar(2031, Calendar.JULY, 4).getTime(), dates.get(0));
    }
}
