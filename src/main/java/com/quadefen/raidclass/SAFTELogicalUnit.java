package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.parsingAgent;
import com.quadefen.raidclass.util.parsingTarget;

import java.util.Vector;

/**
 * A SAF-TE logical unit: a monitor of enclosure devices the controller reaches, with its devices.
 * The reply to cmdMonitor.ENCLOSURE holds, from offset 8, the number of units (long) and then each
 * unit: a 40-byte record of type code (char: 1 SAF-TE device on a drive channel, 2 the controller
 * board's own monitor, 3 the IIC bus's enclosure monitor, 4 SES device), channel and SCSI id
 * (chars, 0xff for the board and the IIC bus), the number of its devices (char), vendor id
 * (char[8]), logical unit id (char[20]), software and hardware versions (char[4] each), followed
 * by the records of its devices (SAFTEDevice).
 */
public class SAFTELogicalUnit implements parsingTarget {
	static final int SIZE = 40;
	static final int TYPE = 0x1, CHANNEL = 0x2, ID = 0x4, COUNT = 0x8, VENDOR = 0x10, UNIT_ID = 0x20, SW = 0x40,
		HW = 0x80;

	static int[][] pattern = new int[][] {
		{TYPE, 1, 0}, {CHANNEL, 1, 0}, {ID, 1, 0}, {COUNT, 1, 0}, {VENDOR, 3, 8}, {UNIT_ID, 3, 20}, {SW, 3, 4},
		{HW, 3, 4}};

	int typeCode, channel, id, deviceCount;
	String vendorId = "", logicalUnitId = "", swVer = "", hwVer = "";
	SAFTEDevice[] devices = new SAFTEDevice[0];

	/** The units of a reply to cmdMonitor.ENCLOSURE, or null when the reply is cut short. */
	static SAFTELogicalUnit[] parse(byte[] reply) {
		int count = IftMessageManager.getInt(reply, reply.length, 8);
		int p = 12;
		Vector units = new Vector();
		for (int i = 0; i < count; i++) {
			SAFTELogicalUnit u = new SAFTELogicalUnit();
			if (new parsingAgent(reply, p, pattern, u).run() < 0)
				return null;
			p += SIZE;
			u.devices = new SAFTEDevice[u.deviceCount];
			for (int j = 0; j < u.deviceCount; j++) {
				if (p + SAFTEDevice.SIZE > reply.length)
					return null;
				u.devices[j] = SAFTEDevice.create(reply[p] & 0xff);
				new parsingAgent(reply, p, SAFTEDevice.pattern, u.devices[j]).run();
				p += SAFTEDevice.SIZE;
			}
			units.addElement(u);
		}
		SAFTELogicalUnit[] a = new SAFTELogicalUnit[units.size()];
		units.copyInto(a);
		return a;
	}

	public void setField(int flag, int value) {
		switch (flag) {
		case TYPE: typeCode = value; break;
		case CHANNEL: channel = value; break;
		case ID: id = value; break;
		case COUNT: deviceCount = value; break;
		}
	}

	public void setField(int flag, byte[] value) {
		String s = cfgController00.cString(value);
		switch (flag) {
		case VENDOR: vendorId = s; break;
		case UNIT_ID: logicalUnitId = s; break;
		case SW: swVer = s; break;
		case HW: hwVer = s; break;
		}
	}

	/** Takes its devices' state from a fresh read of this unit, keeping the device objects. */
	void update(SAFTELogicalUnit fresh) {
		for (int i = 0; i < devices.length && i < fresh.devices.length; i++)
			devices[i].update(fresh.devices[i]);
	}

	public SAFTEDevice[] getDevices() {
		return devices;
	}

	public String getHwVer() {
		return hwVer;
	}

	/** The unit's product identification. */
	public String getLogicalUnitId() {
		return logicalUnitId;
	}

	public String getSwVer() {
		return swVer;
	}

	/** 1 SAF-TE device, 2 controller board, 3 IIC bus, 4 SES device. */
	public int getTypeCode() {
		return typeCode;
	}

	public String getVendorId() {
		return vendorId;
	}

	public String toString() {
		return logicalUnitId;
	}
}
