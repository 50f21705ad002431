package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * One logical drive as read (reply to cmdLogicalDrive READ), from offset 8:
 *   8  long    logical drive id
 *  12  char    RAID level: 0 single drive, 1 NRAID, 2 RAID 0, 3 RAID 1, 4 RAID 3, 5 RAID 4,
 *              6 RAID 5
 *  13  char    status: 0 good, 1 rebuilding, 2 initializing, 3 degraded, 4 dead, 5 invalid,
 *              6 incomplete, 7 drive missing
 *  14  char    state: 0 none, 2 expanding, 4 adding drives, 0x44 adding drives paused
 *  15  char    assignment: 0 primary controller, 1 secondary
 *  16  long    capacity in MB
 *  20  char    member drives
 *  21  char    1 when a host LUN is mapped to it
 *  22  char    partitions (1 to 8)
 *  23  char    0
 *  24  long    logical volume id, 0 none
 *  28  long[8] partition sizes in MB, the first partitions-many used
 * The list (sub-code LIST) is the count (char), 3 bytes 0, then the ids (long each) from 12.
 */
public class cfgLogicalDrive implements parsingTarget {
	static final int ID = 0x1, LEVEL = 0x2, STATUS = 0x4, STATE = 0x8, ASSIGNMENT = 0x10, CAPACITY = 0x20,
		DRIVES = 0x40, MAPPED = 0x80, PARTITIONS = 0x100, VOLUME = 0x200;
	/** Partition i's size comes with flag PARTITION + i. */
	static final int PARTITION = 0x400, MAX_PARTITIONS = 8;

	public static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{ID, 0, 0}, {LEVEL, 1, 0}, {STATUS, 1, 0}, {STATE, 1, 0}, {ASSIGNMENT, 1, 0}, {CAPACITY, 0, 0},
		{DRIVES, 1, 0}, {MAPPED, 1, 0}, {PARTITIONS, 1, 0}, {0, 1, 0}, {VOLUME, 0, 0},
		{PARTITION, 0, 0}, {PARTITION + 1, 0, 0}, {PARTITION + 2, 0, 0}, {PARTITION + 3, 0, 0},
		{PARTITION + 4, 0, 0}, {PARTITION + 5, 0, 0}, {PARTITION + 6, 0, 0}, {PARTITION + 7, 0, 0}};

	int id, raidLevel, status, state, assignment, driveCount, partitionCount, logicalVolumeId;
	long capacity;
	boolean mapped;
	int[] partitionSizes = new int[MAX_PARTITIONS];

	public void setField(int flag, int value) {
		switch (flag) {
		case ID: id = value; break;
		case LEVEL: raidLevel = value; break;
		case STATUS: status = value; break;
		case STATE: state = value; break;
		case ASSIGNMENT: assignment = value; break;
		case CAPACITY: capacity = value & 0xffffffffL; break;
		case DRIVES: driveCount = value; break;
		case MAPPED: mapped = value == 1; break;
		case PARTITIONS: partitionCount = value; break;
		case VOLUME: logicalVolumeId = value; break;
		default:
			if (flag >= PARTITION && flag < PARTITION + MAX_PARTITIONS)
				partitionSizes[flag - PARTITION] = value;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	public int getId() { return id; }
	public int getRaidLevel() { return raidLevel; }
	public int getStatus() { return status; }
	public int getState() { return state; }
	public int getAssignment() { return assignment; }
	public long getCapacity() { return capacity; }
	public int getDriveCount() { return driveCount; }
	public boolean isMapped() { return mapped; }
	public int getPartitionCount() { return partitionCount; }
	public int getLogicalVolumeId() { return logicalVolumeId; }
	/** The size in MB of partition i. */
	public int getPartitionSize(int i) { return partitionSizes[i]; }
}
