package com.quadefen.raidclass.extSpec;

/**
 * One disk as read (reply to cmdDisk READ), from offset 8:
 *   8  char     physical channel
 *   9  char     SCSI id
 *  10  char     LUN
 *  11  char     status: 0 new, 1 on-line, 2 used, 3 local spare, 4 initializing, 5 rebuilding,
 *               6 adding, 9 global spare, 17 cloning, 18 clone, 19 copying, 63 absent,
 *               252 global spare missing, 253 local spare missing, 254 missing, 255 bad
 *  12  long     logical drive id: the one it is a member or local spare of, 0 none
 *  16  long     size in MB
 *  20  long     reserved space in blocks of 64 KB
 *  24  int      transfer rate in MB/s, 0 async
 *  26  char     enclosure slot, 0 unknown
 *  27  char     0
 *  28  char[3]  the drive a clone or copy is made from: logical channel id, SCSI id, LUN
 *  31  char     0
 *  32  char[8]  vendor     } the names (parseForName), zero-padded
 *  40  char[16] product    }
 *  56  char[4]  revision   }
 *  60  char[20] serial number
 */
public class rspDisk extends rsp {
	static final int CHANNEL = 0x4, ID = 0x8, LUN = 0x10, DRIVE_STATUS = 0x20, LD = 0x40, SIZE = 0x80,
		RESERVED = 0x100, RATE = 0x200, SLOT = 0x400, CLONED_CHANNEL = 0x800, CLONED_ID = 0x1000,
		CLONED_LUN = 0x2000;
	static final int NAMES = 32;

	public static int[][] pattern = new int[][] {{STATUS, 0, 0}, {0, 0, 0},
		{CHANNEL, 1, 0}, {ID, 1, 0}, {LUN, 1, 0}, {DRIVE_STATUS, 1, 0}, {LD, 0, 0}, {SIZE, 0, 0},
		{RESERVED, 0, 0}, {RATE, 2, 0}, {SLOT, 1, 0}, {0, 1, 0},
		{CLONED_CHANNEL, 1, 0}, {CLONED_ID, 1, 0}, {CLONED_LUN, 1, 0}, {0, 1, 0}};

	int channel, id, lun, driveStatus, logicalDriveId, slot, reserved, rate;
	long size;
	int clonedChannel, clonedId, clonedLun;
	String vendor = "", product = "", revision = "", serialNo = "";

	public void setField(int flag, int value) {
		switch (flag) {
		case CHANNEL: channel = value; break;
		case ID: id = value; break;
		case LUN: lun = value; break;
		case DRIVE_STATUS: driveStatus = value; break;
		case LD: logicalDriveId = value; break;
		case SIZE: size = value & 0xffffffffL; break;
		case RESERVED: reserved = value; break;
		case RATE: rate = value & 0xffff; break;
		case SLOT: slot = value; break;
		case CLONED_CHANNEL: clonedChannel = value; break;
		case CLONED_ID: clonedId = value; break;
		case CLONED_LUN: clonedLun = value; break;
		default: super.setField(flag, value);
		}
	}

	/** Reads the vendor, product, revision and serial number. */
	public void parseForName(byte[] output) {
		if (output == null || output.length < NAMES + 48)
			return;
		vendor = name(output, NAMES, 8);
		product = name(output, NAMES + 8, 16);
		revision = name(output, NAMES + 24, 4);
		serialNo = name(output, NAMES + 28, 20);
	}

	static String name(byte[] output, int offset, int length) {
		byte[] b = new byte[length];
		System.arraycopy(output, offset, b, 0, length);
		return cfgController00.cString(b);
	}

	public int getChannel() { return channel; }
	public int getId() { return id; }
	public int getLun() { return lun; }
	public int getDriveStatus() { return driveStatus; }
	public int getLogicalDriveId() { return logicalDriveId; }
	public long getSize() { return size; }
	public int getReservedSpace() { return reserved; }
	public int getTransferRate() { return rate; }
	public int getSlot() { return slot; }
	public int getClonedChannel() { return clonedChannel; }
	public int getClonedId() { return clonedId; }
	public int getClonedLun() { return clonedLun; }
	public String getVendor() { return vendor; }
	public String getProduct() { return product; }
	public String getRevision() { return revision; }
	public String getSerialNo() { return serialNo; }
}
