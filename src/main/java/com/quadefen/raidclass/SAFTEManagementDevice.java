package com.quadefen.raidclass;

public class SAFTEManagementDevice {

	public int getChannelId() {
		throw new UnsupportedOperationException("SAFTEManagementDevice.getChannelId");
	}

	public int getDeviceId() {
		throw new UnsupportedOperationException("SAFTEManagementDevice.getDeviceId");
	}
}
