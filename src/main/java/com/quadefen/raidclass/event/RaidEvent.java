package com.quadefen.raidclass.event;

public class RaidEvent {

	public int getCode() {
		throw new UnsupportedOperationException("RaidEvent.getCode");
	}

	public DateTime getDateTime() {
		throw new UnsupportedOperationException("RaidEvent.getDateTime");
	}

	public int getSeverity() {
		throw new UnsupportedOperationException("RaidEvent.getSeverity");
	}
}
