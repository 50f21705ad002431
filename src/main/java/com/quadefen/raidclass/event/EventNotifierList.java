package com.quadefen.raidclass.event;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The notices ioMonitor has received and the event processor has not yet taken.
 */
public class EventNotifierList {
	private final LinkedBlockingQueue<EventNotifier> list = new LinkedBlockingQueue<>();

	public void add(EventNotifier notifier) {
		list.add(notifier);
	}

	/** Waits for the next notice. */
	public EventNotifier take() throws InterruptedException {
		return list.take();
	}
}
