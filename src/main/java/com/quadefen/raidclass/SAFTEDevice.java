package com.quadefen.raidclass;

public class SAFTEDevice {

	public int getDeviceIndex() {
		throw new UnsupportedOperationException("SAFTEDevice.getDeviceIndex");
	}

	public String getDeviceString() {
		throw new UnsupportedOperationException("SAFTEDevice.getDeviceString");
	}

	public int getDeviceTypeCode() {
		throw new UnsupportedOperationException("SAFTEDevice.getDeviceTypeCode");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("SAFTEDevice.getStatus");
	}

	public int getValue() {
		throw new UnsupportedOperationException("SAFTEDevice.getValue");
	}

	public int getValueCnt() {
		throw new UnsupportedOperationException("SAFTEDevice.getValueCnt");
	}

	public int getValueUnit() {
		throw new UnsupportedOperationException("SAFTEDevice.getValueUnit");
	}
}
