package com.quadefen.raidclass;

public class SAFTEDeviceSlot extends SAFTEDevice {

	public int getChannelNumber() {
		throw new UnsupportedOperationException("SAFTEDeviceSlot.getChannelNumber");
	}

	public int getDeviceId() {
		throw new UnsupportedOperationException("SAFTEDeviceSlot.getDeviceId");
	}
}
