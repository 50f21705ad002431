package com.quadefen.raidclass.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the C layout of the controller's data: little-endian, char = 1 byte, int = 2 bytes,
 * long = 4 bytes.
 */
public class OutputCdataStream extends DataOutputStream {

	public OutputCdataStream(OutputStream out) {
		super(out);
	}

	public void writeCChar(int v) throws IOException {
		write(v & 0xff);
	}

	public void writeCInt(int v) throws IOException {
		writeShort(Short.reverseBytes((short) v));
	}

	public void writeCLong(long v) throws IOException {
		writeInt(Integer.reverseBytes((int) v));
	}

	/** Writes count bytes of the given value, e.g. write(0, 16) for sixteen zero bytes. */
	public void write(int value, int count) throws IOException {
		for (int i = 0; i < count; i++)
			write(value);
	}
}
