package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;
import java.util.Vector;

public class Channel extends ChannelSetting {

	public int[] getAllId(boolean primary) {
		throw new UnsupportedOperationException("Channel.getAllId");
	}

	public Vector getAllIdString(boolean primary) {
		throw new UnsupportedOperationException("Channel.getAllIdString");
	}

	public cfgChannel getCfgChannel() {
		throw new UnsupportedOperationException("Channel.getCfgChannel");
	}

	public ChannelSetting getChannelSettings() {
		throw new UnsupportedOperationException("Channel.getChannelSettings");
	}

	public byte getChannelType() {
		throw new UnsupportedOperationException("Channel.getChannelType");
	}

	public int getClock(int which) {
		throw new UnsupportedOperationException("Channel.getClock");
	}

	public String getClockString(int which) {
		throw new UnsupportedOperationException("Channel.getClockString");
	}

	public Device getDevice() {
		throw new UnsupportedOperationException("Channel.getDevice");
	}

	public Vector getMemberDisksOf(LogicalDrive ld) {
		throw new UnsupportedOperationException("Channel.getMemberDisksOf");
	}

	public byte getMode() {
		throw new UnsupportedOperationException("Channel.getMode");
	}

	public int getMode1() {
		throw new UnsupportedOperationException("Channel.getMode1");
	}

	public int getPhysicalChannelId() {
		throw new UnsupportedOperationException("Channel.getPhysicalChannelId");
	}

	public int getLogicalChannelId() {
		throw new UnsupportedOperationException("Channel.getLogicalChannelId");
	}

	public Vector getScsiDiskList() {
		throw new UnsupportedOperationException("Channel.getScsiDiskList");
	}

	public int scanDisk(int id) {
		throw new UnsupportedOperationException("Channel.scanDisk");
	}

	public int updateChannel(ChannelMode mode, String[][] ids, String clock, int width) {
		throw new UnsupportedOperationException("Channel.updateChannel");
	}
}
