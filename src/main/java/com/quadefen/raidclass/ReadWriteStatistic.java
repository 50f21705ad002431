package com.quadefen.raidclass;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The controller's read/write counters on its host or its drive side (reply to
 * cmdMonitor.READ_WRITE), from offset 8: the statistics clock in ticks, the tick's length in
 * microseconds, the sectors (512 bytes) read and written, and the read and write requests
 * (longs). The counters are unsigned 32-bit and wrap; a diff counts across a wrap.
 */
public class ReadWriteStatistic implements parsingTarget {
	static final int TIME = 0x1, TICK = 0x2, READ = 0x4, WRITE = 0x8, READ_REQUESTS = 0x10, WRITE_REQUESTS = 0x20;

	static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{TIME, 0, 0}, {TICK, 0, 0}, {READ, 0, 0}, {WRITE, 0, 0}, {READ_REQUESTS, 0, 0}, {WRITE_REQUESTS, 0, 0}};

	long time, totalReadNumbers, totalWriteNumbers, totalReadNumbersOfRequests, totalWriteNumbersOfRequests;
	int tickMicroseconds;

	public void setField(int flag, int value) {
		long v = value & 0xffffffffL;
		switch (flag) {
		case TIME: time = v; break;
		case TICK: tickMicroseconds = value; break;
		case READ: totalReadNumbers = v; break;
		case WRITE: totalWriteNumbers = v; break;
		case READ_REQUESTS: totalReadNumbersOfRequests = v; break;
		case WRITE_REQUESTS: totalWriteNumbersOfRequests = v; break;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	/** Clock ticks from s to this one. */
	public long diffTime(ReadWriteStatistic s) {
		return CacheStatistic.diff(time, s.time);
	}

	public long diffTotalReadNumbers(ReadWriteStatistic s) {
		return CacheStatistic.diff(totalReadNumbers, s.totalReadNumbers);
	}

	public long diffTotalReadNumbersOfRequests(ReadWriteStatistic s) {
		return CacheStatistic.diff(totalReadNumbersOfRequests, s.totalReadNumbersOfRequests);
	}

	public long diffTotalWriteNumbers(ReadWriteStatistic s) {
		return CacheStatistic.diff(totalWriteNumbers, s.totalWriteNumbers);
	}

	public long diffTotalWriteNumbersOfRequests(ReadWriteStatistic s) {
		return CacheStatistic.diff(totalWriteNumbersOfRequests, s.totalWriteNumbersOfRequests);
	}

	public long getTotalReadNumbers() {
		return totalReadNumbers;
	}

	public long getTotalWriteNumbers() {
		return totalWriteNumbers;
	}
}
