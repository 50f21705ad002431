package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * One channel as read (reply to cmdGetChannel), with the fibre and network parts some channel
 * types add. Its layout is settled with the configuration read.
 */
public class cfgChannel implements parsingTarget {
	public static int[][] pattern = new int[][] {{0, 0, 0}, {0, 0, 0}};
	public static int[][] fiberHostPattern = new int[][] {};
	public static int[][] fiberDrivePattern = new int[][] {};
	public static int[][] networkPattern = new int[][] {};
	public static final int FIBER_DATA_START = 8;

	public void setField(int flag, int value) {
	}

	public void setField(int flag, byte[] value) {
	}

	public int getChannelType() {
		throw new UnsupportedOperationException("cfgChannel.getChannelType");
	}

	public int getMode() {
		throw new UnsupportedOperationException("cfgChannel.getMode");
	}

	public int getPhysicalChannelNo() {
		throw new UnsupportedOperationException("cfgChannel.getPhysicalChannelNo");
	}

	public int parseVariablePart(byte[] output, int start) {
		throw new UnsupportedOperationException("cfgChannel.parseVariablePart");
	}

	public void copyTo1(cfgChannel other) {
		throw new UnsupportedOperationException("cfgChannel.copyTo1");
	}

	public byte[] getIp() {
		throw new UnsupportedOperationException("cfgChannel.getIp");
	}

	public byte[] getMask() {
		throw new UnsupportedOperationException("cfgChannel.getMask");
	}

	public byte[] getGateway() {
		throw new UnsupportedOperationException("cfgChannel.getGateway");
	}
}
