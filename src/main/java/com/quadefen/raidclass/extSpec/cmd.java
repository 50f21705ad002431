package com.quadefen.raidclass.extSpec;

/**
 * A command passed through the agent to the controller: its code in byte 0, a sub-code in
 * byte 1 and the command's parameters after them (little-endian).
 */
public class cmd {
	public static final int CONTROLLER = 0x01;
	public static final int CHANNEL = 0x10;
	public static final int LOGICAL_DRIVE = 0x20;
	public static final int LOGICAL_VOLUME = 0x28;
	public static final int PERIPHERAL = 0x29;
	public static final int DISK = 0x30;

	int code;
	int sub;

	public cmd(int code) {
		this(code, 0);
	}

	public cmd(int code, int sub) {
		this.code = code;
		this.sub = sub;
	}

	public void copyByteArray(byte[] buffer) {
		copyByteArray(buffer, 0);
	}

	public void copyByteArray(byte[] buffer, int offset) {
		buffer[offset] = (byte) code;
		buffer[offset + 1] = (byte) sub;
		copyParameters(buffer, offset + 2);
	}

	/** Writes the parameters that follow code and sub-code. */
	void copyParameters(byte[] buffer, int offset) {
	}

	static void putLong(byte[] buffer, int offset, int value) {
		for (int i = 0; i < 4; i++)
			buffer[offset + i] = (byte) (value >> (8 * i));
	}
}
