package com.quadefen.raidclass;

/**
 * A SAF-TE device on a drive channel (a unit of type code 1), as the tree names it by channel and id.
 */
public class SAFTEManagementDevice {
	SAFTELogicalUnit unit;

	public SAFTEManagementDevice(SAFTELogicalUnit unit) {
		this.unit = unit;
	}

	public int getChannelId() {
		return unit.channel;
	}

	public int getDeviceId() {
		return unit.id;
	}
}
