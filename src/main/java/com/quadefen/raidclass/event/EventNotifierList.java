package com.quadefen.raidclass.event;

import java.util.Vector;

/**
 * The notices ioMonitor has received and the event processor has not yet taken.
 */
public class EventNotifierList {
	private final Vector list = new Vector();

	public synchronized void add(EventNotifier notifier) {
		list.addElement(notifier);
		notifyAll();
	}

	/** Waits for the next notice. */
	public synchronized EventNotifier take() throws InterruptedException {
		while (list.isEmpty())
			wait();
		return (EventNotifier) list.remove(0);
	}
}
