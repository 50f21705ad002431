package com.quadefen.raidclass;

import java.util.Vector;

/**
 * Tells the host that another host has forced the lock of a device it held.
 */
public class LockChangeNotification {
	private static final Vector queue = new Vector();

	Device device;
	String newLockHolder;

	public LockChangeNotification(Device device, String newLockHolder) {
		this.device = device;
		this.newLockHolder = newLockHolder;
	}

	public static void post(LockChangeNotification n) {
		synchronized (queue) {
			queue.addElement(n);
			queue.notifyAll();
		}
	}

	/**
	 * The next notification, waiting up to timeout milliseconds for one (0 waits until one
	 * comes).
	 */
	public static LockChangeNotification getLockChangeNotification(int timeout) {
		synchronized (queue) {
			long end = System.currentTimeMillis() + timeout;
			try {
				while (queue.isEmpty()) {
					long left = end - System.currentTimeMillis();
					if (timeout != 0 && left <= 0)
						return null;
					queue.wait(timeout == 0 ? 0 : left);
				}
			} catch (InterruptedException e) {
				return null;
			}
			return (LockChangeNotification) queue.remove(0);
		}
	}

	public Device getDevice() {
		return device;
	}

	public String getNewLockHolder() {
		return newLockHolder;
	}
}
