package com.quadefen.raidclass;

/**
 * The unit's temperature-out-of-range indicator (type code 8): a non-zero status when any
 * temperature sensor reports, with the reporting sensors as bits from bit 0.
 */
public class SAFTETemperatureOutOfRange extends SAFTEDevice {

	public int getSignalBitMap() {
		return signalBitMap;
	}
}
