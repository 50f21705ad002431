package com.quadefen.raidclass;

public class SAFTETemperatureOutOfRange extends SAFTEDevice {

	public int getSignalBitMap() {
		throw new UnsupportedOperationException("SAFTETemperatureOutOfRange.getSignalBitMap");
	}
}
