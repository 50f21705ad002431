package com.quadefen.raidclass.event;

/**
 * The agent's notice that something happened: its kind and the device it concerns.
 */
public class EventNotifier {
	/** New events are in the device's event log. */
	public static final int NEW_EVENT = 1;
	/** Another host has forced the lock of the device. */
	public static final int LOCK_CHANGED = 2;

	int notifyId;
	int argument;

	public EventNotifier(int notifyId, int argument) {
		this.notifyId = notifyId;
		this.argument = argument;
	}

	public int getNotifyId() {
		return notifyId;
	}

	/** The device id. */
	public int getArgument() {
		return argument;
	}
}
