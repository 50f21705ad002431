/*
 * Queues lock changes from add; run, on its own thread, takes them in order and posts a
 * LockChangeNotification for each device id the table knows, dropping the rest.
 */
package com.quadefen.raidclass.job;

import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Turns the agent's lock-change notices into LockChangeNotifications for the registered devices
 * they name.
 */
public class LockChangeProcessor implements Runnable {
	registeredDeviceTable devices;
	private final LinkedBlockingQueue<Object[]> pending = new LinkedBlockingQueue<>();

	public LockChangeProcessor(registeredDeviceTable devices) {
		this.devices = devices;
	}

	void add(int deviceId, String newLockHolder) {
		// Element 0 holds the device id and element 1 the new holder, and run casts them back in
		// that order.
		pending.add(new Object[] {Integer.valueOf(deviceId), newLockHolder});
	}

	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				// take blocks until a change is queued, and an interrupt during that wait ends run
				// through the catch.
				Object[] change = pending.take();
				registeredDevice rd = devices.getRegisteredDevice((Integer) change[0]);
				if (rd != null)
					LockChangeNotification.post(new LockChangeNotification(rd.getDevice(), (String) change[1]));
			}
		} catch (InterruptedException e) {
		}
	}
}
