package com.quadefen.raidclass.extSpec;

/**
 * A logical-volume command: the list of volumes (4 bytes), or one volume by id (sub-code 1,
 * 2 bytes 0, the id; 8 bytes).
 */
public class cmdLogicalVolume extends cmd {
	public static final int LIST = 0;
	public static final int READ = 1;

	int id;

	public cmdLogicalVolume() {
		this(LIST, 0);
	}

	public cmdLogicalVolume(int sub, int id) {
		super(LOGICAL_VOLUME, sub);
		this.id = id;
	}

	void copyParameters(byte[] buffer, int offset) {
		buffer[offset] = 0;
		buffer[offset + 1] = 0;
		if (sub != LIST)
			putLong(buffer, offset + 2, id);
	}
}
