package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifier;
import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;

/**
 * Takes the agent's event notices off the notifier list and tells the event log of the
 * registered device each one names that new events are waiting.
 */
public class EventProcessor implements Runnable {
	boolean debug;
	EventNotifierList notifiers;
	registeredDeviceTable devices;

	public EventProcessor(boolean debug) {
		this.debug = debug;
	}

	public void init(EventNotifierList notifiers, registeredDeviceTable devices) {
		this.notifiers = notifiers;
		this.devices = devices;
	}

	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				EventNotifier n = notifiers.take();
				if (n.getNotifyId() != EventNotifier.NEW_EVENT)
					continue;
				registeredDevice rd = devices.getRegisteredDevice(Integer.valueOf(n.getArgument()));
				if (rd != null)
					rd.getDevice().getEventlog().newEventsWaiting();
			}
		} catch (InterruptedException e) {
		}
	}
}
