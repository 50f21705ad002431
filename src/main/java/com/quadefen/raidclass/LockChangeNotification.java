package com.quadefen.raidclass;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Tells the host that another host has forced the lock of a device it held.
 */
public class LockChangeNotification {
	private static final LinkedBlockingQueue<LockChangeNotification> queue = new LinkedBlockingQueue<>();

	Device device;
	String newLockHolder;

	public LockChangeNotification(Device device, String newLockHolder) {
		this.device = device;
		this.newLockHolder = newLockHolder;
	}

	public static void post(LockChangeNotification n) {
		queue.add(n);
	}

	/**
	 * The next notification, waiting up to timeout milliseconds for one (0 waits until one
	 * comes).
	 */
	public static LockChangeNotification getLockChangeNotification(int timeout) {
		try {
			return timeout == 0 ? queue.take() : queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}

	public Device getDevice() {
		return device;
	}

	public String getNewLockHolder() {
		return newLockHolder;
	}
}
