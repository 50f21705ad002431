package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * One logical drive as read (reply to cmdLogicalDrive READ). Its layout is settled with the
 * configuration read.
 */
public class cfgLogicalDrive implements parsingTarget {
	public static int[][] pattern = new int[][] {{0, 0, 0}, {0, 0, 0}};

	public void setField(int flag, int value) {
	}

	public void setField(int flag, byte[] value) {
	}
}
