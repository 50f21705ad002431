package com.quadefen.raidclass.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the C layout of the controller's data: little-endian, char = 1 byte, int = 2 bytes,
 * long = 4 bytes.
 */
public class InputCdataStream extends DataInputStream {

	public InputCdataStream(InputStream in) {
		super(in);
	}

	public int readCChar() throws IOException {
		return readUnsignedByte();
	}

	public int readCInt() throws IOException {
		int lo = readUnsignedByte();
		return (short) (lo | (readUnsignedByte() << 8));
	}

	public int readCLong() throws IOException {
		int b0 = readUnsignedByte(), b1 = readUnsignedByte(), b2 = readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (readUnsignedByte() << 24);
	}
}
