package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.parsingTarget;

/**
 * One logical volume as read (reply to cmdLogicalVolume READ), from offset 8:
 *   8  long     logical volume id
 *  12  long     capacity in MB
 *  16  char     assignment: 0 primary controller, 1 secondary
 *  17  char     member logical drives n
 *  18  char[10] 0
 *  28  long[n]  the member logical drives' ids (parseMyLogicalDriveId)
 * The list (sub-code LIST) is the count (char), 3 bytes 0, then the ids (long each) from 12.
 */
public class cfgLogicalVolume implements parsingTarget {
	static final int ID = 0x1, CAPACITY = 0x2, ASSIGNMENT = 0x4, DRIVES = 0x8;

	public static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{ID, 0, 0}, {CAPACITY, 0, 0}, {ASSIGNMENT, 1, 0}, {DRIVES, 1, 0}, {0, 3, 10}};

	int id, assignment, driveCount;
	long capacity;
	int[] logicalDriveIds = new int[0];

	public void setField(int flag, int value) {
		switch (flag) {
		case ID: id = value; break;
		case CAPACITY: capacity = value & 0xffffffffL; break;
		case ASSIGNMENT: assignment = value; break;
		case DRIVES: driveCount = value; break;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	/** Reads the member logical drives' ids from start, as many as the fixed part counts. */
	public void parseMyLogicalDriveId(byte[] output, int start) {
		logicalDriveIds = new int[driveCount];
		for (int i = 0; i < driveCount; i++)
			logicalDriveIds[i] = IftMessageManager.getInt(output, output.length, start + 4 * i);
	}

	public int getId() { return id; }
	public long getCapacity() { return capacity; }
	public int getAssignment() { return assignment; }
	public int[] getLogicalDriveIds() { return logicalDriveIds; }
}
