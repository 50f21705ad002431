package com.quadefen.raidclass;

import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.message.IftMessageManager;

import java.util.Vector;

/**
 * A controller's event log as the host has read it from the agent. The agent tells of new events
 * (EventProcessor calls newEventsWaiting); readEvent then reads each new event once by
 * OP_GET_EVENTS, from the first index the agent kept for the device when it was registered.
 */
public class Eventlog {
	/** Events asked for in one request. */
	static final int READ_COUNT = 16;
	/** How long readEvent waits before it looks again whether the device is still registered. */
	static final long WAIT = 1000;

	Device device;
	final Vector events = new Vector();
	final Object reading = new Object();
	int nextIndex = 0;
	/** The events the agent kept before the registration are news to the first readEvent. */
	boolean newEvents = true;

	Eventlog(Device device) {
		this.device = device;
	}

	/**
	 * Waits for new events and reads them, then the device's configuration again, since the events
	 * tell of changes to it. Returns the whole log, oldest first, when new events came, else an
	 * empty Vector: after about a second when the device is not registered for events, or once it
	 * is no longer registered.
	 */
	public Vector readEvent() {
		synchronized (this) {
			try {
				if (device.firstOldAgentEventIndex < 0) {
					wait(WAIT);
					return new Vector();
				}
				while (!newEvents) {
					wait(WAIT);
					if (device.firstOldAgentEventIndex < 0)
						return new Vector();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return new Vector();
			}
			newEvents = false;
		}
		if (read() == 0)
			return new Vector();
		device.refresh();
		synchronized (this) {
			return (Vector) events.clone();
		}
	}

	/** The agent has told of new events: wakes readEvent. */
	public synchronized void newEventsWaiting() {
		newEvents = true;
		notifyAll();
	}

	/** Reads the agent's events from the next one not yet read into the log. Returns how many came. */
	int read() {
		synchronized (reading) {
			int deviceId = device.getWorkingMethod().getDeviceId();
			int first = Math.max(nextIndex, device.firstOldAgentEventIndex);
			int added = 0;
			while (true) {
				job aJob = new job();
				if (device.agent.sendGetEventsAndWait(aJob, deviceId, first, READ_COUNT) != 0)
					break;
				byte[] out = aJob.getOutput();
				if (out == null || out.length < 8)
					break;
				int count = IftMessageManager.getInt(out, out.length, 0);
				int next = IftMessageManager.getInt(out, out.length, 4);
				int before = added;
				for (int i = 0; i < count; i++) {
					RaidEvent e = RaidEvent.parse(out, 8 + i * RaidEvent.SIZE);
					if (e == null)
						break;
					if (e.getIndex() < first)
						continue;
					synchronized (this) {
						events.addElement(e);
					}
					first = e.getIndex() + 1;
					added++;
				}
				if (added == before || first >= next)
					break;
			}
			nextIndex = first;
			return added;
		}
	}
}
