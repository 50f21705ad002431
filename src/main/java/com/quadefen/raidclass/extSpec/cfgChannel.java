package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

import java.util.Vector;

/**
 * One channel as read (reply to cmdGetChannel), from offset 8:
 *   8  char    physical channel number
 *   9  char    logical channel id
 *  10  char    channel type: 0 SCSI, 2 fibre, 17 network; 0x40 is added for a channel given to
 *              the redundant controllers' communication (64, 66)
 *  11  char    0
 *  12  int     mode: bit 0 host (else drive), bit 0x200 redundant controllers' communication
 *  14  char    terminator: 1 on
 *  15  char[3] clock: maximum, default, current. SCSI: the synchronous period factor (0 async,
 *              7 320 MHz ... 25 10 MHz); fibre: 32 1 Gbit, 16 2 Gbit, 0 auto
 *  18  char[3] width: maximum, default, current (0 narrow, 1 wide)
 *  21  char    0
 *  22  int     primary ids: bit n for id n (SCSI)
 *  24  int     secondary ids
 * A fibre channel's reply to protocol version 1.1 holds the fibre part from FIBER_DATA_START,
 * 14 bytes: the world-wide name (char[8]), then for a host channel (fiberHostPattern) the id
 * group (char; the ids are group * 16 + bit), 0 (char), primary and secondary ids (int each, bit
 * n for id group * 16 + n); for a drive channel (fiberDrivePattern) the primary and secondary loop
 * ids (char each, 0xff none), 1 when the loop ids are assigned automatically (char), 3 bytes 0.
 * A network channel's reply adds after the fields above (networkPattern): the MAC address
 * (char[6]), the number n of addresses (char), 0 (char); then the variable part: n addresses of
 * the port, each IPv4 address, mask and gateway (char[4] each).
 */
public class cfgChannel implements parsingTarget {
	static final int PHYSICAL = 0x1, LOGICAL = 0x2, TYPE = 0x4, MODE = 0x8, TERMINATOR = 0x10,
		CLOCK_MAX = 0x20, CLOCK_DEFAULT = 0x40, CLOCK_CURRENT = 0x80, WIDTH_MAX = 0x100,
		WIDTH_DEFAULT = 0x200, WIDTH_CURRENT = 0x400, PIDS = 0x800, SIDS = 0x1000, GROUP = 0x2000,
		PID = 0x4000, SID = 0x8000, AUTO = 0x10000, ADDRESS_COUNT = 0x20000;

	public static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{PHYSICAL, 1, 0}, {LOGICAL, 1, 0}, {TYPE, 1, 0}, {0, 1, 0}, {MODE, 2, 0}, {TERMINATOR, 1, 0},
		{CLOCK_MAX, 1, 0}, {CLOCK_DEFAULT, 1, 0}, {CLOCK_CURRENT, 1, 0},
		{WIDTH_MAX, 1, 0}, {WIDTH_DEFAULT, 1, 0}, {WIDTH_CURRENT, 1, 0}, {0, 1, 0},
		{PIDS, 2, 0}, {SIDS, 2, 0}};
	public static int[][] fiberHostPattern = new int[][] {
		{0, 3, 8}, {GROUP, 1, 0}, {0, 1, 0}, {PIDS, 2, 0}, {SIDS, 2, 0}};
	public static int[][] fiberDrivePattern = new int[][] {
		{0, 3, 8}, {PID, 1, 0}, {SID, 1, 0}, {AUTO, 1, 0}, {0, 3, 3}};
	public static int[][] networkPattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{PHYSICAL, 1, 0}, {LOGICAL, 1, 0}, {TYPE, 1, 0}, {0, 1, 0}, {MODE, 2, 0}, {TERMINATOR, 1, 0},
		{CLOCK_MAX, 1, 0}, {CLOCK_DEFAULT, 1, 0}, {CLOCK_CURRENT, 1, 0},
		{WIDTH_MAX, 1, 0}, {WIDTH_DEFAULT, 1, 0}, {WIDTH_CURRENT, 1, 0}, {0, 1, 0},
		{PIDS, 2, 0}, {SIDS, 2, 0}, {0, 3, 6}, {ADDRESS_COUNT, 1, 0}, {0, 1, 0}};
	public static final int FIBER_DATA_START = 8;
	/** Bytes of a network channel's fixed data, from offset 8 to its variable part. */
	static final int NETWORK_FIXED = 26;

	int physicalChannelNo, logicalChannelId, channelType, mode, terminator;
	int[] clock = new int[4];
	int[] width = new int[4];
	int idGroup;
	Vector primaryIds = new Vector();
	Vector secondaryIds = new Vector();
	boolean autoIds;
	int addressCount;
	byte[] ip = new byte[4];
	byte[] mask = new byte[4];
	byte[] gateway = new byte[4];

	public void setField(int flag, int value) {
		switch (flag) {
		case PHYSICAL: physicalChannelNo = value; break;
		case LOGICAL: logicalChannelId = value; break;
		case TYPE: channelType = value; break;
		case MODE: mode = value & 0xffff; break;
		case TERMINATOR: terminator = value; break;
		case CLOCK_MAX: clock[1] = value; break;
		case CLOCK_DEFAULT: clock[2] = value; break;
		case CLOCK_CURRENT: clock[3] = value; break;
		case WIDTH_MAX: width[1] = value; break;
		case WIDTH_DEFAULT: width[2] = value; break;
		case WIDTH_CURRENT: width[3] = value; break;
		case GROUP: idGroup = value; break;
		case PIDS: primaryIds = idsOf(value); break;
		case SIDS: secondaryIds = idsOf(value); break;
		case PID: primaryIds = loopId(value); break;
		case SID: secondaryIds = loopId(value); break;
		case AUTO: autoIds = value == 1; break;
		case ADDRESS_COUNT: addressCount = value; break;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	/** The ids of a bitmap in the current id group. */
	Vector idsOf(int bitmap) {
		Vector v = new Vector();
		for (int i = 0; i < 16; i++)
			if ((bitmap & (1 << i)) != 0)
				v.addElement(Integer.valueOf(idGroup * 16 + i));
		return v;
	}

	static Vector loopId(int id) {
		Vector v = new Vector();
		if (id != 0xff)
			v.addElement(Integer.valueOf(id));
		return v;
	}

	/**
	 * Reads a network channel's addresses, from start (the data's offset) past the fixed data.
	 * Returns 0, or 2 when the reply is too short for them.
	 */
	public int parseVariablePart(byte[] output, int start) {
		int p = start + NETWORK_FIXED;
		if (output == null || output.length < p + 12 * addressCount)
			return 2;
		if (addressCount > 0) {
			System.arraycopy(output, p, ip, 0, 4);
			System.arraycopy(output, p + 4, mask, 0, 4);
			System.arraycopy(output, p + 8, gateway, 0, 4);
		}
		return 0;
	}

	/** Copies this channel into other. */
	public void copyTo1(cfgChannel other) {
		other.physicalChannelNo = physicalChannelNo;
		other.logicalChannelId = logicalChannelId;
		other.channelType = channelType;
		other.mode = mode;
		other.terminator = terminator;
		other.clock = clock.clone();
		other.width = width.clone();
		other.idGroup = idGroup;
		other.primaryIds = new Vector(primaryIds);
		other.secondaryIds = new Vector(secondaryIds);
		other.autoIds = autoIds;
		other.addressCount = addressCount;
		other.ip = ip.clone();
		other.mask = mask.clone();
		other.gateway = gateway.clone();
	}

	public int getChannelType() {
		return channelType;
	}

	public int getMode() {
		return mode;
	}

	public int getPhysicalChannelNo() {
		return physicalChannelNo;
	}

	public int getLogicalChannelId() {
		return logicalChannelId;
	}

	public boolean getTerminator() {
		return terminator == 1;
	}

	/** The clock: 1 maximum, 2 default, 3 current. */
	public int getClock(int which) {
		return clock[which];
	}

	/** The width: 1 maximum, 2 default, 3 current. */
	public int getWide(int which) {
		return width[which];
	}

	/** The controller's primary (or secondary) ids on the channel, as Integers. */
	public Vector getIds(boolean primary) {
		return primary ? primaryIds : secondaryIds;
	}

	/** Whether a fibre drive channel's loop ids are assigned automatically. */
	public boolean isAutoIds() {
		return autoIds;
	}

	public byte[] getIp() {
		return ip;
	}

	public byte[] getMask() {
		return mask;
	}

	public byte[] getGateway() {
		return gateway;
	}
}
