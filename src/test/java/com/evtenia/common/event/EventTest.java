/*
 * Checks event delivery: the blocking handler delivers until stopped, the non-blocking handler
 * delivers on another thread and keeps going past a listener that throws, and a model delivers
 * only while it has a handler. EventLogger keeps the last event it received, which the assertions
 * read.
 */
package com.evtenia.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.business.model.impl.CountryImpl;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.event.impl.BlockingEventHandler;
import com.evtenia.common.event.impl.EventLogger;
import com.evtenia.common.event.impl.NonBlockingEventHandler;
import com.evtenia.common.model.event.OnModelDispose;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EventTest {

    @Test
    public void handlersDeliverToTheirListeners() throws Exception {
        CountryImpl source = new CountryImpl("GBR", "UK");
        Event event = new OnModelDispose(source);
        EventLogger logger = new EventLogger();
        BlockingEventHandler blocking = new BlockingEventHandler();
        blocking.addListener(logger);
        // The same logger is added twice; only its last event is checked, so the test holds
        // whether duplicates are kept or dropped.
        blocking.addListener(logger);
        blocking.fireEvent(event);
        assertSame(event, logger.getLastEvent());
        blocking.stopHandler();
        EventLogger stopped = new EventLogger();
        blocking.addListener(stopped);
        // After stopHandler even a listener added later must receive nothing.
        blocking.fireEvent(event);
        assertNull(stopped.getLastEvent());

        CountDownLatch delivered = new CountDownLatch(1);
        // A one-slot array lets the lambda record the delivering thread, since a local variable
        // cannot be assigned inside it.
        Thread[] thread = new Thread[1];
        NonBlockingEventHandler queued = new NonBlockingEventHandler();
        queued.addListener(e -> {
            thread[0] = Thread.currentThread();
            delivered.countDown();
        });
        queued.fireEvent(event);
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // Delivery on another thread is what separates this handler from the blocking one.
        assertTrue(thread[0] != Thread.currentThread());
        queued.stopHandler();
    }

    @Test
    public void deliveryGoesOnPastAFailingListenerAndAnEventWithoutData() throws Exception {
        Event bare = new AbstractEvent<String, String>("source") { };
        // An event built with no data must not make EventLogger throw.
        new EventLogger().onEvent(bare);
        // A count of two means both events must reach the second listener although the first one
        // throws on each.
        CountDownLatch delivered = new CountDownLatch(2);
        NonBlockingEventHandler queued = new NonBlockingEventHandler();
        queued.addListener(e -> {
            throw new IllegalStateException("listener failed");
        });
        queued.addListener(e -> delivered.countDown());
        queued.fireEvent(bare);
        queued.fireEvent(bare);
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        queued.stopHandler();
    }

    @Test
    public void listenableDeliversOnlyThroughASetHandler() {
        CountryImpl model = new CountryImpl();
        EventLogger logger = new EventLogger();
        model.addListener(logger);
        model.dispose();
        assertEquals(model, logger.getLastEvent().getSource());
        // With no handler set, listeners can still be added, but dispose reaches none of them.
        model.setEventHandler(null);
        EventLogger unheard = new EventLogger();
        model.addListener(unheard);
        model.dispose();
        assertNull(unheard.getLastEvent());
    }
}
