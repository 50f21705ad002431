/*
 * Holds the controller's configuration as a parsingTarget: a parsingAgent run over pattern hands
 * each numeric field to setField(int, int) and each text field to setField(int, byte[]), which
 * store them for the getters. The static cString also serves other parsers.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The controller's own configuration (reply to cmd CONTROLLER), from offset 8: serial number
 * (long); channel, drive-channel and host-channel counts, controller slot, memory type and the
 * controller's own id (chars); 2 bytes 0; cache size in MB (long); then name, model, vendor,
 * firmware version, boot-record version, CPU type and logo, 16 chars each, zero-padded.
 */
public class cfgController00 implements parsingTarget {
	/**
	 * Each flag is a distinct bit used as the first element of a pattern row, so setField can tell
	 * which field a value belongs to.
	 */
	static final int SERIAL = 0x1, CHANNELS = 0x2, DRIVE_CHANNELS = 0x4, HOST_CHANNELS = 0x8, SLOT = 0x10,
		MEMORY = 0x20, MY_ID = 0x40, CACHE = 0x80, NAME = 0x100, MODEL = 0x200, VENDOR = 0x400,
		FW = 0x800, BR = 0x1000, CPU = 0x2000, LOGO = 0x4000;

	/**
	 * Each row is {flag, type, length}: type 0 is a long (4 bytes), 1 a char, 2 an int (2 bytes),
	 * 3 a char array of length bytes. Flag 0 matches no case in setField, so that field is only
	 * read past. The two leading rows cover offsets 0 to 7, so SERIAL is read at 8.
	 */
	public static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{SERIAL, 0, 0}, {CHANNELS, 1, 0}, {DRIVE_CHANNELS, 1, 0}, {HOST_CHANNELS, 1, 0}, {SLOT, 1, 0},
		{MEMORY, 1, 0}, {MY_ID, 1, 0}, {0, 2, 0}, {CACHE, 0, 0},
		{NAME, 3, 16}, {MODEL, 3, 16}, {VENDOR, 3, 16}, {FW, 3, 16}, {BR, 3, 16}, {CPU, 3, 16}, {LOGO, 3, 16}};

	int serialNo, channelCount, driveChannelCount, hostChannelCount, controllerSlot, memoryType, myId;
	long cacheSize;
	String name = "", model = "", vendor = "", fwVersion = "", brVersion = "", cpuType = "", logo = "";

	public void setField(int flag, int value) {
		switch (flag) {
		case SERIAL: serialNo = value; break;
		case CHANNELS: channelCount = value; break;
		case DRIVE_CHANNELS: driveChannelCount = value; break;
		case HOST_CHANNELS: hostChannelCount = value; break;
		case SLOT: controllerSlot = value; break;
		case MEMORY: memoryType = value; break;
		case MY_ID: myId = value; break;
		// The mask keeps the size unsigned; a raw value of -1 becomes 4294967295.
		case CACHE: cacheSize = value & 0xffffffffL; break;
		}
	}

	public void setField(int flag, byte[] value) {
		String s = cString(value);
		switch (flag) {
		case NAME: name = s; break;
		case MODEL: model = s; break;
		case VENDOR: vendor = s; break;
		case FW: fwVersion = s; break;
		case BR: brVersion = s; break;
		case CPU: cpuType = s; break;
		case LOGO: logo = s; break;
		}
	}

	/** A zero-padded C string. */
	public static String cString(byte[] b) {
		int n = 0;
		// Stops at the first zero byte, or at the end when there is none. Each byte becomes one
		// ISO-8859-1 char, and trim turns an all-space field into an empty string.
		while (n < b.length && b[n] != 0)
			n++;
		return new String(b, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1).trim();
	}

	public int getSerialNo() { return serialNo; }
	public int getChannelCount() { return channelCount; }
	public int getDriveChannelCount() { return driveChannelCount; }
	public int getHostChannelCount() { return hostChannelCount; }
	public int getControllerSlot() { return controllerSlot; }
	public int getMemoryType() { return memoryType; }
	public int getMyId() { return myId; }
	public long getCacheSize() { return cacheSize; }
	public String getName() { return name; }
	public String getModel() { return model; }
	public String getVendor() { return vendor; }
	public String getFwVersion() { return fwVersion; }
	public String getBrVersion() { return brVersion; }
	public String getCpuType() { return cpuType; }
	public String getLogo() { return logo; }
}
