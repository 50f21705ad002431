package com.quadefen.raidclass.event;

import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.util.parsingAgent;
import com.quadefen.raidclass.util.parsingTarget;

/**
 * One entry of a controller's event log. The agent's reply to OP_GET_EVENTS holds the number of
 * records that follow (long) and the index of the agent's next event (long), then 60-byte records
 * in the layout of ioMonitor's eventPattern:
 *   0 int      event code
 *   2 char     0
 *   3 char     severity: 1 information, 2 warning, 3 alert
 *   4 long     the event's index in the agent's log
 *   8 int      kind: 0 the controller's own event (a ControllerEvent), else an event of a drive,
 *              logical drive or host
 *  10 int      0
 *  12 long     when it happened, in seconds since 1970 (UTC)
 *  16 long     0
 *  20 char[8]  the part it concerns, zero-padded; empty for the controller as a whole
 *  28 char[32] the message
 */
public class RaidEvent implements parsingTarget {
	public static final int SIZE = 60;
	static final int CODE = 0x1, SEVERITY = 0x2, INDEX = 0x4, KIND = 0x8, TIME = 0x10, PART = 0x20, TEXT = 0x40;

	static int[][] pattern = new int[][] {
		{CODE, 2, 0}, {0, 1, 0}, {SEVERITY, 1, 0}, {INDEX, 0, 0},
		{KIND, 2, 0}, {0, 2, 0}, {TIME, 0, 0}, {0, 0, 0},
		{PART, 3, 8}, {TEXT, 3, 32}};

	int code, severity, index, kind;
	long time;
	String part = "", text = "";

	/** The event in the record at offset of a reply, of the class its kind gives; null when cut short. */
	public static RaidEvent parse(byte[] reply, int offset) {
		if (offset + SIZE > reply.length)
			return null;
		int kind = (reply[offset + 8] & 0xff) | ((reply[offset + 9] & 0xff) << 8);
		RaidEvent e = kind == 0 ? new ControllerEvent() : new RaidEvent();
		new parsingAgent(reply, offset, pattern, e).run();
		return e;
	}

	public void setField(int flag, int value) {
		switch (flag) {
		case CODE: code = value & 0xffff; break;
		case SEVERITY: severity = value; break;
		case INDEX: index = value; break;
		case KIND: kind = value; break;
		case TIME: time = value & 0xffffffffL; break;
		}
	}

	public void setField(int flag, byte[] value) {
		if (flag == PART)
			part = cfgController00.cString(value);
		else if (flag == TEXT)
			text = cfgController00.cString(value);
	}

	public int getCode() {
		return code;
	}

	public DateTime getDateTime() {
		return new DateTime(time);
	}

	/** 1 information, 2 warning, 3 alert. */
	public int getSeverity() {
		return severity;
	}

	/** Its index in the agent's log. */
	public int getIndex() {
		return index;
	}

	/** The message, after the part it concerns when it names one. */
	public String toString() {
		return part.length() == 0 ? text : part + ": " + text;
	}
}
