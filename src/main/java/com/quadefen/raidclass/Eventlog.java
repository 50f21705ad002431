package com.quadefen.raidclass;

import java.util.Vector;

public class Eventlog {

	public Vector readEvent() {
		throw new UnsupportedOperationException("Eventlog.readEvent");
	}

	public void newEventsWaiting() {
		throw new UnsupportedOperationException("Eventlog.newEventsWaiting");
	}
}
