/*
 * Checks the model layer: properties set and read by dotted path through the default or the
 * method-reflection handler, the events they fire, and a filterable list that adds, updates and
 * drops items as they change against its filter. It also checks that a replaced filter stops
 * notifying the list and that a filter survives Java serialization.
 */
package com.evtenia.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.business.model.impl.AddressImpl;
import com.evtenia.common.business.model.impl.CountryImpl;
import com.evtenia.common.event.Event;
import com.evtenia.common.model.event.OnListDataChanged;
import com.evtenia.common.model.event.OnListItemAdded;
import com.evtenia.common.model.event.OnListItemRemoved;
import com.evtenia.common.model.impl.AbstractFilterableList;
import com.evtenia.common.model.event.OnPropertyChange;
import com.evtenia.common.model.impl.MethodReflectionModelHandler;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestFilter;
import com.evtenia.common.password.model.impl.PasswordChangeRequestFilterImpl;
import com.evtenia.common.password.model.impl.PasswordChangeRequestImpl;
import com.evtenia.common.password.model.impl.PasswordChangeRequestListImpl;
import com.evtenia.common.user.model.impl.UserImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ModelTest {

    @Test
    public void propertiesAreSetAndReadByPath() {
        AddressImpl address = new AddressImpl();
        List<Event> events = new ArrayList<Event>();
        // events::add collects every event the address fires, in order, so the last one can be
        // inspected.
        address.addListener(events::add);
        // The path runs through the country, which a new address lacks; the set must create a
        // CountryImpl on the way, as the next assertions check.
        address.set("country.code", "FRA");
        assertTrue(events.get(events.size() - 1) instanceof OnPropertyChange);
        assertEquals(CountryImpl.class, address.getCountry().getClass());
        assertEquals("FRA", address.get("country.code"));

        UserImpl user = new UserImpl("u1");
        // The text false is converted into the boolean field and read back as text.
        user.setFromString("enabled", "false");
        assertEquals("false", user.getAsString("enabled"));

        AddressImpl viaMethods = new AddressImpl();
        // The same path set through getters and setters instead of the default handler must also
        // create the country.
        viaMethods.setModelHandler(new MethodReflectionModelHandler());
        viaMethods.set("country.code", "URY");
        assertEquals("URY", viaMethods.getCountry().getCode());
    }

    @Test
    public void filteredListFollowsItsItems() {
        PasswordChangeRequestImpl request = new PasswordChangeRequestImpl("R1");
        // The request has record state 1 and the filter's uniqueRef, and the first event after
        // setItems must be an item-added one, so it passes the filter.
        request.setRecordState(1);
        PasswordChangeRequestFilterImpl filter = new PasswordChangeRequestFilterImpl();
        filter.setUniqueRef("R1");
        PasswordChangeRequestListImpl list = new PasswordChangeRequestListImpl();
        list.setFilter(filter);
        List<Event> events = new ArrayList<Event>();
        list.addListener(events::add);
        list.setItems(Collections.<PasswordChangeRequest>singletonList(request));
        assertTrue(events.get(0) instanceof OnListItemAdded);

        // A change that keeps the uniqueRef must end in a data-changed event.
        request.set("status", "EXPIRED");
        assertTrue(events.get(events.size() - 1) instanceof OnListDataChanged);
        // Moving the uniqueRef away from the filter's value makes the item fail it, so the list
        // drops it and fires an item-removed event.
        request.set("uniqueRef", "R2");
        assertTrue(list.getItems().isEmpty());
        assertTrue(events.get(events.size() - 1) instanceof OnListItemRemoved);
    }

    @Test
    public void replacedFilterIsNoLongerHeardAndACopiedFilterIsStillReadable() throws Exception {
        AbstractFilterableList<PasswordChangeRequest, PasswordChangeRequestFilter> list =
                new AbstractFilterableList<PasswordChangeRequest, PasswordChangeRequestFilter>(PasswordChangeRequest.class) {
                    public String resolveIndexFor(String property) {
                        return "";
                    }
                };
        PasswordChangeRequestFilterImpl first = new PasswordChangeRequestFilterImpl();
        first.setUniqueRef("R1");
        list.setFilter(first);
        PasswordChangeRequestFilterImpl second = new PasswordChangeRequestFilterImpl();
        second.setUniqueRef("R2");
        list.setFilter(second);
        List<Event> events = new ArrayList<Event>();
        list.addListener(events::add);
        // Editing the first filter after it was replaced must fire nothing on the list, so the
        // list no longer listens to it.
        first.set("uniqueRef", "R2");
        assertTrue(events.isEmpty());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializes and reads back the current filter; the copy must still answer get by property
        // name.
        new ObjectOutputStream(bytes).writeObject(second);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("R2", ((PasswordChangeRequestFilterImpl) copy).get("uniqueRef"));
    }
}
