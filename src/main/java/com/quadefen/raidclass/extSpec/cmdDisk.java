package com.quadefen.raidclass.extSpec;

/**
 * A disk command: sub-code 0xff lists the disks, sub-code 0 reads the disk at a channel, SCSI id
 * and LUN.
 */
public class cmdDisk extends cmd {
	public static final int LIST = 0xff;
	public static final int READ = 0;

	int channel;
	int id;
	int lun;
	int option;

	/** A list request: sub-code, one option byte and a long parameter. */
	public cmdDisk(byte sub, byte option, int parameter) {
		super(DISK, sub & 0xff);
		this.option = option;
		this.id = parameter;
	}

	public cmdDisk(byte sub, byte channel, byte id, byte lun, byte[] unused) {
		super(DISK, sub & 0xff);
		this.channel = channel;
		this.id = id;
		this.lun = lun;
	}

	void copyParameters(byte[] buffer, int offset) {
		if (sub == LIST) {
			buffer[offset] = (byte) option;
			buffer[offset + 1] = 0;
			putLong(buffer, offset + 2, id);
		} else {
			buffer[offset] = (byte) channel;
			buffer[offset + 1] = (byte) id;
			buffer[offset + 2] = (byte) lun;
			buffer[offset + 3] = 0;
		}
	}
}
