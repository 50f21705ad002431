package com.quadefen.raidclass.util;

/**
 * Fills a parsingTarget from a byte array by a pattern. Each row of the pattern is
 * {flag, type, count}: type 0 is a C long (4 bytes), 1 a C char (1 byte), 2 a C int (2 bytes)
 * and 3 count raw bytes, all little-endian. A field whose flag is 0 is skipped.
 */
public class parsingAgent {
	byte[] data;
	int start;
	int[][] pattern;
	parsingTarget target;

	public parsingAgent(byte[] data, int[][] pattern, parsingTarget target) {
		this(data, 0, pattern, target);
	}

	public parsingAgent(byte[] data, int start, int[][] pattern, parsingTarget target) {
		this.data = data;
		this.start = start;
		this.pattern = pattern;
		this.target = target;
	}

	/** Bytes a pattern covers. */
	public static int length(int[][] pattern) {
		int n = 0;
		for (int[] row : pattern)
			n += size(row);
		return n;
	}

	static int size(int[] row) {
		switch (row[1]) {
		case 0: return 4;
		case 1: return 1;
		case 2: return 2;
		default: return row[2];
		}
	}

	/** Returns 0, or -1 when the data is shorter than the pattern. */
	public int run() {
		if (data == null || data.length < start + length(pattern))
			return -1;
		int p = start;
		for (int[] row : pattern) {
			int n = size(row);
			if (row[0] != 0) {
				if (row[1] == 3) {
					byte[] b = new byte[n];
					System.arraycopy(data, p, b, 0, n);
					target.setField(row[0], b);
				} else {
					int v = 0;
					for (int i = n - 1; i >= 0; i--)
						v = (v << 8) | (data[p + i] & 0xff);
					if (n == 2)
						v = (short) v;
					target.setField(row[0], v);
				}
			}
			p += n;
		}
		return 0;
	}
}
