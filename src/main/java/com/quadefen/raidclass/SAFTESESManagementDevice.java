package com.quadefen.raidclass;

/**
 * An SES device on a drive channel (a unit of type code 4), as the tree names it by channel and id.
 */
public class SAFTESESManagementDevice {
	SAFTELogicalUnit unit;

	public SAFTESESManagementDevice(SAFTELogicalUnit unit) {
		this.unit = unit;
	}

	public int getChannelId() {
		return unit.channel;
	}

	public int getDeviceId() {
		return unit.id;
	}
}
