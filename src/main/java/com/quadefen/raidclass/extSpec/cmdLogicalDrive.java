package com.quadefen.raidclass.extSpec;

/**
 * A logical-drive command: the sub-code (0 list, 1 read one, 6 stripe-size list), the drive's
 * id and one option byte.
 */
public class cmdLogicalDrive extends cmd {
	public static final int LIST = 0;
	public static final int READ = 1;
	public static final int STRIPE_SIZES = 6;

	int id;
	int option;

	public cmdLogicalDrive(int sub, int id, Object unused) {
		this(sub, id, 0);
	}

	public cmdLogicalDrive(int sub, int id, int option) {
		super(LOGICAL_DRIVE, sub);
		this.id = id;
		this.option = option;
	}

	void copyParameters(byte[] buffer, int offset) {
		putLong(buffer, offset, id);
		buffer[offset + 4] = (byte) option;
	}
}
