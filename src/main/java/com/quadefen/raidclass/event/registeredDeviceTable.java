/*
 * Keeps registeredDevice entries in a synchronized Hashtable keyed by Integer device id; putting
 * an id already present replaces its entry, and a null id or entry throws.
 */
package com.quadefen.raidclass.event;

import java.util.Hashtable;

/**
 * The registered devices by device id.
 */
public class registeredDeviceTable {
	private final Hashtable table = new Hashtable();

	public void putRegisteredDevice(Integer deviceId, registeredDevice device) {
		table.put(deviceId, device);
	}

	public void removeRegisteredDevice(Integer deviceId) {
		table.remove(deviceId);
	}

	public registeredDevice getRegisteredDevice(Integer deviceId) {
		return (registeredDevice) table.get(deviceId);
	}
}
