package com.quadefen.raidclass.extSpec;

/**
 * A command that moves bytes to or from the controller: a file by name, a firmware, boot code or
 * configuration image, or the saved configuration. After code and sub-code: 2 bytes 0, long
 * offset, long length, the name as 32 chars (zero-padded, empty when the command has none), and
 * the data written (none for a read).
 */
public class cmdFile extends cmd {
	public static final int READ_FILE = 0x80;
	public static final int WRITE_FILE = 0x81;
	public static final int DOWNLOAD = 0x82;
	public static final int DOWNLOAD_DONE = 0x83;
	public static final int UPLOAD_CONFIGURATION = 0x84;
	public static final int SHUTDOWN = 0x88;
	public static final int RESET = 0x89;

	/** Sub-codes of DOWNLOAD and DOWNLOAD_DONE: what the image is. */
	public static final int BOOT_CODE = 0;
	public static final int FIRMWARE = 1;
	public static final int BOOT_INFO = 2;
	public static final int CONFIGURATION = 3;

	public static final int NAME_SIZE = 32;
	public static final int HEADER_SIZE = 12 + NAME_SIZE;

	String name;
	int offset;
	int length;
	byte[] data;

	/** A command without name or data (download done, shutdown, reset). */
	public cmdFile(int code, int sub) {
		this(code, sub, null, 0, 0, null);
	}

	/** data, when given, holds the length bytes written. */
	public cmdFile(int code, int sub, String name, int offset, int length, byte[] data) {
		super(code, sub);
		this.name = name;
		this.offset = offset;
		this.length = length;
		this.data = data;
	}

	/** The command's size in bytes. */
	public int size() {
		return HEADER_SIZE + (data == null ? 0 : length);
	}

	void copyParameters(byte[] buffer, int offset) {
		buffer[offset] = 0;
		buffer[offset + 1] = 0;
		putLong(buffer, offset + 2, this.offset);
		putLong(buffer, offset + 6, length);
		for (int i = 0; i < NAME_SIZE; i++)
			buffer[offset + 10 + i] = name != null && i < name.length() ? (byte) name.charAt(i) : 0;
		if (data != null)
			System.arraycopy(data, 0, buffer, offset + 10 + NAME_SIZE, length);
	}
}
