package com.quadefen.raidclass.extSpec;

/**
 * One disk as read (reply to cmdDisk READ), with its name strings. Its layout is settled with the
 * configuration read.
 */
public class rspDisk extends rsp {
	public static int[][] pattern = new int[][] {{STATUS, 0, 0}, {LENGTH, 0, 0}};

	public void parseForName(byte[] output) {
		throw new UnsupportedOperationException("rspDisk.parseForName");
	}
}
