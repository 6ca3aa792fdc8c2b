package com.evtenia.common.session.model.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listenable;
import com.evtenia.common.event.Listener;
import com.evtenia.common.event.impl.AbstractListenable;
import com.evtenia.common.event.impl.BlockingEventHandler;
import com.evtenia.common.session.event.OnTransactionDataChanged;
import com.evtenia.common.session.model.TransactionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This <code>TransactionContextImpl</code> defines the
 * {@link TransactionContext} implementation. It extends abstract
 * {@link AbstractListenable}, listens to stored {@link Listenable} attributes
 * and forwards their events as {@link OnTransactionDataChanged} notifications
 */
public final class TransactionContextImpl extends AbstractListenable implements TransactionContext, Listener {

	private final String txId;
	private Map<String, Object> attributes;
	
	/**
	 * Default Constructor
	 */
	public TransactionContextImpl() {
		super();
		setEventHandler(new BlockingEventHandler());
		txId = UUID.randomUUID().toString();
		attributes = new HashMap<>();
	}
	
	@Override
	public String getTransactionId() {
		return txId;
	}
	
	@Override
	public Object getAttribute(String name) {
		// Unlike SessionContextImpl, reads and writes here fire no events.
		return attributes.get(name);
	}

	@Override
	public List getAttributes() {
		return new ArrayList<>(attributes.values());
	}
	
	@Override
	public void setAttribute(String name, Object data) {
		Object old = attributes.put(name, data);
		// The value replaced is no longer listened to.
		if (old instanceof Listenable) {
			((Listenable) old).removeListener(this);
		}
		if (data instanceof Listenable) {
			Listenable listenable = (Listenable)data;
			listenable.addListener(this);
		}
	}

	@Override
	public synchronized void dispose() {
		removeAllListeners();
		// Stored Listenable attributes stop forwarding to this instance; any later get, set or
		// dispose throws NullPointerException.
		for (Object value : attributes.values()) {
			if (value instanceof Listenable) {
				((Listenable) value).removeListener(this);
			}
		}
		attributes = null;
	}

	public void onEvent(Event event) {
		// Every event from a stored attribute is wrapped, with the original event kept as the
		// second argument.
		OnTransactionDataChanged fwdEvent = new OnTransactionDataChanged(this, event);
		getEventHandler().fireEvent(fwdEvent);
	}

}
