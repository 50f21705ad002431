package com.quadefen.raidclass;

import java.util.Vector;

public class ChannelSetting {

	public Vector getAllIdString(boolean primary) {
		throw new UnsupportedOperationException("ChannelSetting.getAllIdString");
	}

	public byte getChannelType() {
		throw new UnsupportedOperationException("ChannelSetting.getChannelType");
	}

	public int getClock(int which) {
		throw new UnsupportedOperationException("ChannelSetting.getClock");
	}

	public String getClockString(int which) {
		throw new UnsupportedOperationException("ChannelSetting.getClockString");
	}

	public byte getMode() {
		throw new UnsupportedOperationException("ChannelSetting.getMode");
	}

	public int getMode1() {
		throw new UnsupportedOperationException("ChannelSetting.getMode1");
	}

	public boolean getTerminator() {
		throw new UnsupportedOperationException("ChannelSetting.getTerminator");
	}

	public int getWide(int which) {
		throw new UnsupportedOperationException("ChannelSetting.getWide");
	}
}
