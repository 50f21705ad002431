package com.quadefen.raidclass.job;

import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;

import java.util.Vector;

/**
 * Turns the agent's lock-change notices into LockChangeNotifications for the registered devices
 * they name.
 */
public class LockChangeProcessor implements Runnable {
	registeredDeviceTable devices;
	private final Vector pending = new Vector();

	public LockChangeProcessor(registeredDeviceTable devices) {
		this.devices = devices;
	}

	synchronized void add(int deviceId, String newLockHolder) {
		pending.addElement(new Object[] {Integer.valueOf(deviceId), newLockHolder});
		notifyAll();
	}

	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				Object[] change;
				synchronized (this) {
					while (pending.isEmpty())
						wait();
					change = (Object[]) pending.remove(0);
				}
				registeredDevice rd = devices.getRegisteredDevice((Integer) change[0]);
				if (rd != null)
					LockChangeNotification.post(new LockChangeNotification(rd.getDevice(), (String) change[1]));
			}
		} catch (InterruptedException e) {
		}
	}
}
