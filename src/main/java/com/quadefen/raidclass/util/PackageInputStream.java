package com.quadefen.raidclass.util;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Reads whole packages from the agent's stream. The timeouts are not used: the socket blocks.
 * The end of the stream is reported once as 102; reading on after that throws.
 */
public class PackageInputStream {
	BufferedInputStream in;
	boolean ended = false;

	public PackageInputStream(BufferedInputStream in) {
		this.in = in;
	}

	/**
	 * Skips to the magic bytes and reads the header that starts with them into buffer.
	 * Returns 0, or 102 when the stream has ended (the server is gone).
	 */
	public int readHeader(byte[] buffer, int length, byte[] magic, int timeout) throws IOException {
		int matched = 0;
		if (ended)
			throw new IOException("the agent has closed the connection");
		while (matched < magic.length) {
			int b = in.read();
			if (b < 0)
				return end();
			if ((byte) b == magic[matched])
				buffer[matched++] = (byte) b;
			else
				matched = ((byte) b == magic[0]) ? 1 : 0;
		}
		return readFully(buffer, magic.length, length - magic.length);
	}

	/** Reads length bytes into buffer. Returns 0, or 102 when the stream has ended. */
	public int readMessage(byte[] buffer, int length, int timeout) throws IOException {
		return readFully(buffer, 0, length);
	}

	private int readFully(byte[] buffer, int off, int length) throws IOException {
		while (length > 0) {
			int n = in.read(buffer, off, length);
			if (n < 0)
				return end();
			off += n;
			length -= n;
		}
		return 0;
	}

	private int end() {
		ended = true;
		return 102;
	}
}
