package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * A controller's reply. Every reply starts with the general part: the status (a C long, negative
 * for failure) and the length of the data that follows from offset 8.
 */
public class rsp implements parsingTarget {
	public static final int STATUS = 0x1;

	int status = -1;

	public int[][] getPattern() {
		return rspGeneral.pattern;
	}

	public void setField(int flag, int value) {
		if (flag == STATUS)
			status = value;
	}

	public void setField(int flag, byte[] value) {
	}

	public int getStatus() {
		return status;
	}
}
