package com.quadefen.raidclass.extSpec;

/**
 * Reads one channel: the side (0 all physical channels, 1 drive channels, 2 host channels), its
 * index on that side and the protocol version of the reply (1.1 asks for the fibre part).
 */
public class cmdGetChannel extends cmd {
	int index;
	int major = 0;
	int minor = 0;

	public cmdGetChannel(int index, int side) {
		super(CHANNEL, side);
		this.index = index;
	}

	public void setPVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	void copyParameters(byte[] buffer, int offset) {
		buffer[offset] = (byte) index;
		buffer[offset + 1] = 0;
		buffer[offset + 2] = (byte) major;
		buffer[offset + 3] = (byte) minor;
	}
}
