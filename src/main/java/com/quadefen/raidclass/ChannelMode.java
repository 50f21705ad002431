package com.quadefen.raidclass;

public class ChannelMode {

	public ChannelMode(int mode, int terminator, int reserved) {
	}
}
