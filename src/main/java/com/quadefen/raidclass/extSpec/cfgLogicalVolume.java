package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * One logical volume as read (reply to cmdLogicalVolume READ); its member logical-drive ids
 * follow the fixed part. Its layout is settled with the configuration read.
 */
public class cfgLogicalVolume implements parsingTarget {
	public static int[][] pattern = new int[][] {{0, 0, 0}, {0, 0, 0}};

	public void setField(int flag, int value) {
	}

	public void setField(int flag, byte[] value) {
	}

	public void parseMyLogicalDriveId(byte[] output, int start) {
		throw new UnsupportedOperationException("cfgLogicalVolume.parseMyLogicalDriveId");
	}
}
