package com.quadefen.raidclass.extSpec;

/**
 * How far the operations of a logical drive, or the copy or clone to a drive, have come (reply
 * to cmdChange COMPLETED_STATUS), from offset 8:
 *   8  char     state: of a logical drive its state (0 none, 2 expanding, 4 adding drives,
 *               0x44 adding drives paused); of a drive 0 while a copy or clone to it runs or has
 *               run to its end, 1 when it has none
 *   9  char     status: of a logical drive its status (as cfgLogicalDrive), of a drive its
 *               status (as rspDisk)
 *  10  char[2]  0
 *  12  long[2]  initializing: total, completed   }
 *  20  long[2]  rebuild: total, completed        } MB of each member drive; the counts of the
 *  28  long[2]  expand: total, completed         } last operation of each kind, completed equal
 *  36  long[2]  add drives: total, completed     } to total once it has ended, 0 for none
 *  44  long[2]  copy or clone: total, completed  }
 */
public class rspCompletedStatus extends rsp {
	static final int STATE = 0x4, LD_STATUS = 0x8, TOTAL = 0x10, COMPLETED = 0x20;
	/** The kinds of operation, in the order of their counts. */
	static final int INITIALIZING = 0, REBUILD = 1, EXPAND = 2, ADD_DRIVE = 3, COPY_OR_CLONE = 4;

	/** Total and completed count of kind k come with flags TOTAL + 0x100 * k and COMPLETED + 0x100 * k. */
	public static int[][] pattern = new int[][] {{STATUS, 0, 0}, {0, 0, 0},
		{STATE, 1, 0}, {LD_STATUS, 1, 0}, {0, 3, 2},
		{TOTAL, 0, 0}, {COMPLETED, 0, 0}, {TOTAL + 0x100, 0, 0}, {COMPLETED + 0x100, 0, 0},
		{TOTAL + 0x200, 0, 0}, {COMPLETED + 0x200, 0, 0}, {TOTAL + 0x300, 0, 0}, {COMPLETED + 0x300, 0, 0},
		{TOTAL + 0x400, 0, 0}, {COMPLETED + 0x400, 0, 0}};

	byte state;
	int ldStatus;
	int[] total = new int[5];
	int[] completed = new int[5];

	public void setField(int flag, int value) {
		if (flag == STATE)
			state = (byte) value;
		else if (flag == LD_STATUS)
			ldStatus = value;
		else if ((flag & 0xff) == TOTAL)
			total[flag >> 8] = value;
		else if ((flag & 0xff) == COMPLETED)
			completed[flag >> 8] = value;
		else
			super.setField(flag, value);
	}

	public byte getState() { return state; }
	/** The logical drive's status, or the drive's when a drive was asked about. */
	public int getLdStatus() { return ldStatus; }
	public int getTotalInitializingCount() { return total[INITIALIZING]; }
	public int getCompletedInitializingCount() { return completed[INITIALIZING]; }
	public int getTotalRebuildCount() { return total[REBUILD]; }
	public int getCompletedRebuildCount() { return completed[REBUILD]; }
	public int getTotalExpandCount() { return total[EXPAND]; }
	public int getCompletedExpandCount() { return completed[EXPAND]; }
	public int getTotalAddDriveCount() { return total[ADD_DRIVE]; }
	public int getCompletedAddDriveCount() { return completed[ADD_DRIVE]; }
	public int getTotalCopyOrCloneCount() { return total[COPY_OR_CLONE]; }
	public int getCompletedCopyOrCloneCount() { return completed[COPY_OR_CLONE]; }
}
