package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.util.parsingTarget;

/**
 * A device a SAF-TE logical unit watches. In the reply to cmdMonitor.ENCLOSURE it is a 48-byte
 * record: type code (char), its number among the unit's devices of that type from 1 (char),
 * status (int), reading in hundredths of its unit (long; -100 when there is none), the fan's
 * reading unit (char: 1 rpm, 0 speed step), the fan's speed step 0-7 (char), a drive slot's
 * channel and SCSI id (chars, 0xff unknown), the bit map of the temperature sensors out of range
 * (long), and the device's name (char[32]).
 *
 * Type codes: 1 power supply, 2 fan, 3 temperature sensor, 4 UPS, 5 voltage sensor, 6 current
 * sensor, 8 temperature out of range, 9 door, 0x0a speaker, 0x0b battery, 0x11 drive slot. The
 * status is 0xff when unknown, else bit 0x80 not present, 0x40 off, 0x01 malfunction, and the
 * per-type bits the tree renderers read (temperature and voltage warnings and limits in bits 1-3,
 * UPS charge in bits 2-3, battery charging 0x02, slot ready 0x40 and not activated 0x04).
 */
public class SAFTEDevice implements parsingTarget {
	static final int SIZE = 48;
	static final int TYPE = 0x1, INDEX = 0x2, STATUS = 0x4, VALUE = 0x8, UNIT = 0x10, COUNT = 0x20, CHANNEL = 0x40,
		ID = 0x80, BIT_MAP = 0x100, NAME = 0x200;

	static int[][] pattern = new int[][] {
		{TYPE, 1, 0}, {INDEX, 1, 0}, {STATUS, 2, 0}, {VALUE, 0, 0}, {UNIT, 1, 0}, {COUNT, 1, 0}, {CHANNEL, 1, 0},
		{ID, 1, 0}, {BIT_MAP, 0, 0}, {NAME, 3, 32}};

	int deviceTypeCode, deviceIndex, status, valueUnit, valueCnt, channel, id, signalBitMap;
	float value;
	String deviceString = "";

	/** An empty device of the class its type code is read as. */
	static SAFTEDevice create(int typeCode) {
		switch (typeCode) {
		case 3:
		case 5:
		case 6: return new SAFTESensor();
		case 8: return new SAFTETemperatureOutOfRange();
		case 0x11: return new SAFTEDeviceSlot();
		default: return new SAFTEDevice();
		}
	}

	public void setField(int flag, int v) {
		switch (flag) {
		case TYPE: deviceTypeCode = v; break;
		case INDEX: deviceIndex = v; break;
		case STATUS: status = v; break;
		case VALUE: value = v / 100f; break;
		case UNIT: valueUnit = v; break;
		case COUNT: valueCnt = v; break;
		case CHANNEL: channel = v; break;
		case ID: id = v; break;
		case BIT_MAP: signalBitMap = v; break;
		}
	}

	public void setField(int flag, byte[] v) {
		if (flag == NAME)
			deviceString = cfgController00.cString(v);
	}

	/** Takes the state of a fresh read of the same device, so holders of this object see it. */
	void update(SAFTEDevice d) {
		status = d.status;
		value = d.value;
		valueUnit = d.valueUnit;
		valueCnt = d.valueCnt;
		channel = d.channel;
		id = d.id;
		signalBitMap = d.signalBitMap;
	}

	/** Its number among the unit's devices of its type, from 1. */
	public int getDeviceIndex() {
		return deviceIndex;
	}

	public String getDeviceString() {
		return deviceString;
	}

	public int getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public int getStatus() {
		return status;
	}

	/** The reading in its unit (rpm, degrees C, V, A); -1 when there is none. */
	public float getValue() {
		return value;
	}

	/** The fan's step speed 0-7, for a fan whose value unit is 0. */
	public int getValueCnt() {
		return valueCnt;
	}

	/** For a fan: 1 when its value is in rpm, 0 when it reports a speed step (getValueCnt). */
	public int getValueUnit() {
		return valueUnit;
	}

	public String toString() {
		return deviceString;
	}
}
