package com.quadefen.raidclass.extSpec;

import java.io.ByteArrayOutputStream;

/**
 * A change of the controller's configuration (codes 0x40 to 0x5f): its sub-code, then its
 * parameters as the caller adds them. A drive is its physical channel, SCSI id, LUN and a 0
 * (chars); an id list is a count and the ids. The codes and their parameters:
 *   CREATE_LD          sub 0; int option (128 the secondary controller's, + 2 the last drive is a
 *                      local spare), char RAID level, char drives n, char spares m, char 0, long
 *                      MB of each drive, the n drives, the m spares; replies the new id (long)
 *   ABORT_LD           sub 1 aborts the initialization, deleting the drive; long id
 *   CREATE_LV          sub 0 primary controller's, 1 secondary; char n, 3 bytes 0, n ids (long);
 *                      replies the new id (long)
 *   ADD_DRIVES         long id, char n, 3 bytes 0, the n drives
 *   EXPAND, REBUILD    long id
 *   COMPLETED_STATUS   sub 0 of a logical drive, long id; sub 1 of a drive, the drive
 *                      (rspCompletedStatus)
 *   SCAN               char channel, char id
 *   COPY               the drive copied to, the member copied from
 *   CLONE              sub 0 clone, 1 clone and replace; the drive cloned to, the member
 *   REPLACE_CLONED     the clone
 *   ABORT_CLONE        the drive a copy or clone goes to, or a clone
 *   SPARE              sub 0 delete, 1 local (then long id), 2 global; the drive
 *   CHANNEL_SETTINGS   char channel, char terminator, int mode, char clock, char width (0xff,
 *                      0xffff for the mode, keeps one), char 1 when a fibre drive channel's loop
 *                      ids are automatic, char primary ids n, char secondary ids m, the n + m ids
 *   REDUNDANT_CHANNELS replies longs: for each path of the redundant controllers' communication,
 *                      a bitmap of the physical channels that can carry it
 */
public class cmdChange extends cmd {
	public static final int CREATE_LD = 0x40;
	public static final int ABORT_LD = 0x41;
	public static final int CREATE_LV = 0x42;
	public static final int ADD_DRIVES = 0x43;
	public static final int EXPAND = 0x44;
	public static final int REBUILD = 0x45;
	public static final int COMPLETED_STATUS = 0x46;
	public static final int SCAN = 0x48;
	public static final int COPY = 0x49;
	public static final int CLONE = 0x4a;
	public static final int REPLACE_CLONED = 0x4b;
	public static final int ABORT_CLONE = 0x4c;
	public static final int SPARE = 0x4d;
	public static final int CHANNEL_SETTINGS = 0x50;
	public static final int REDUNDANT_CHANNELS = 0x51;

	ByteArrayOutputStream parameters = new ByteArrayOutputStream();

	public cmdChange(int code, int sub) {
		super(code, sub);
	}

	public cmdChange addChar(int v) {
		parameters.write(v & 0xff);
		return this;
	}

	public cmdChange addInt(int v) {
		return addChar(v).addChar(v >> 8);
	}

	public cmdChange addLong(int v) {
		return addInt(v).addInt(v >> 16);
	}

	public cmdChange addDrive(int channel, int id, int lun) {
		return addChar(channel).addChar(id).addChar(lun).addChar(0);
	}

	/** Bytes the command takes. */
	public int size() {
		return 2 + parameters.size();
	}

	void copyParameters(byte[] buffer, int offset) {
		byte[] p = parameters.toByteArray();
		System.arraycopy(p, 0, buffer, offset, p.length);
	}
}
