package com.quadefen.raidclass;

/**
 * A drive slot (type code 0x11) and the channel and SCSI id of the drive in it.
 */
public class SAFTEDeviceSlot extends SAFTEDevice {

	/** 0xff when unknown. */
	public int getChannelNumber() {
		return channel;
	}

	/** 0xff when unknown. */
	public int getDeviceId() {
		return id;
	}
}
