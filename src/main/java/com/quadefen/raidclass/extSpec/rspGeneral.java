package com.quadefen.raidclass.extSpec;

/**
 * The general part of a controller's reply alone.
 */
public class rspGeneral extends rsp {
	public static int[][] pattern = new int[][] {{STATUS, 0, 0}, {0, 0, 0}};
}
