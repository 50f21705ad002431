package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The controller's peripheral status (reply to cmd PERIPHERAL), from offset 8:
 *   8  long    redundant-controller status: 0 for a controller without a partner, else bits 0-5
 *              the state of the pair (all six set: both controllers there and in step)
 *  12  long    failed peripheral devices: bit 0 power supply, 1 fan, 2 temperature, 3 UPS
 */
public class cfgPeripheral implements parsingTarget {
	static final int REDUNDANT = 0x1, DEVICES = 0x2;

	public static int[][] pattern = new int[][] {{0, 0, 0}, {0, 0, 0}, {REDUNDANT, 0, 0}, {DEVICES, 0, 0}};

	int redundantStatus, deviceStatus;

	public void setField(int flag, int value) {
		if (flag == REDUNDANT)
			redundantStatus = value;
		else if (flag == DEVICES)
			deviceStatus = value;
	}

	public void setField(int flag, byte[] value) {
	}

	public int getRedundantStatus() { return redundantStatus; }
	public int getDeviceStatus() { return deviceStatus; }
}
