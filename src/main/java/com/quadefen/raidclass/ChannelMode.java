package com.quadefen.raidclass;

/**
 * The mode (bit 0 host, bit 0x200 redundant controllers' communication) and terminator (0 off,
 * 1 on, -1 left as it is) a channel is to be set to.
 */
public class ChannelMode {
	int mode;
	int terminator;

	public ChannelMode(int mode, int terminator, int reserved) {
		this.mode = mode;
		this.terminator = terminator;
	}

	public int getMode() {
		return mode;
	}

	public int getTerminator() {
		return terminator;
	}
}
