package com.quadefen.raidclass.event;

import java.util.Hashtable;

/**
 * The registered devices by device id.
 */
public class registeredDeviceTable {
	private final Hashtable table = new Hashtable();

	public synchronized void putRegisteredDevice(Integer deviceId, registeredDevice device) {
		table.put(deviceId, device);
	}

	public synchronized void removeRegisteredDevice(Integer deviceId) {
		table.remove(deviceId);
	}

	public synchronized registeredDevice getRegisteredDevice(Integer deviceId) {
		return (registeredDevice) table.get(deviceId);
	}
}
