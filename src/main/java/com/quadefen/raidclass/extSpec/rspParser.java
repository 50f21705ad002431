package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.parsingAgent;
import com.quadefen.raidclass.util.parsingTarget;

/**
 * Fills a raw-data object from a controller's reply by a pattern. The pattern covers the reply
 * from its start (general part included), or from start when given, where at least length
 * bytes must be present. The reply's status must not be negative.
 */
public class rspParser {
	byte[] output;
	int start;
	int length;
	int[][] pattern;
	parsingTarget target;
	int rspStatus = -1;

	public rspParser(byte[] output, int[][] pattern, parsingTarget target) {
		this(output, 0, 0, pattern, target);
	}

	public rspParser(byte[] output, int start, int length, int[][] pattern, parsingTarget target) {
		this.output = output;
		this.start = start;
		this.length = length;
		this.pattern = pattern;
		this.target = target;
	}

	public void run() {
		if (output == null || output.length < 8 || output.length < start + length) {
			rspStatus = -1;
			return;
		}
		rspStatus = IftMessageManager.getInt(output, output.length, 0);
		if (rspStatus >= 0)
			rspStatus = new parsingAgent(output, start, pattern, target).run();
	}

	public int getRspStatus() {
		return rspStatus;
	}
}
