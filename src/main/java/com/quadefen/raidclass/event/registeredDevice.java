package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

/**
 * A device registered for the agent's events, with the index of the first event the agent
 * kept for it at registration.
 */
public class registeredDevice {
	int deviceId;
	int firstOldAgentEventIndex;
	Device device;

	public registeredDevice(int deviceId, Device device) {
		this(deviceId, -1, device);
	}

	public registeredDevice(int deviceId, int firstOldAgentEventIndex, Device device) {
		this.deviceId = deviceId;
		this.firstOldAgentEventIndex = firstOldAgentEventIndex;
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
