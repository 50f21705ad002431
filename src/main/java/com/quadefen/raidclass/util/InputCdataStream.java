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
		return Short.reverseBytes(readShort());
	}

	public int readCLong() throws IOException {
		return Integer.reverseBytes(readInt());
	}
}
