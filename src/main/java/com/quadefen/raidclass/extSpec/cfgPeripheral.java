package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The controller's peripheral status (reply to cmd PERIPHERAL). Its layout is settled with the
 * configuration read.
 */
public class cfgPeripheral implements parsingTarget {
	public static int[][] pattern = new int[][] {{0, 0, 0}, {0, 0, 0}};

	public void setField(int flag, int value) {
	}

	public void setField(int flag, byte[] value) {
	}
}
