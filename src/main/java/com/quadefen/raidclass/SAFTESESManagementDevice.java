package com.quadefen.raidclass;

public class SAFTESESManagementDevice {

	public int getChannelId() {
		throw new UnsupportedOperationException("SAFTESESManagementDevice.getChannelId");
	}

	public int getDeviceId() {
		throw new UnsupportedOperationException("SAFTESESManagementDevice.getDeviceId");
	}
}
