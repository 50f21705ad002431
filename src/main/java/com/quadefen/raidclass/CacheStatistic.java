package com.quadefen.raidclass;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The controller's cache counters (reply to cmdMonitor.CACHE), from offset 8: read requests, read
 * hits, write requests, write hits, then the cache blocks not yet written to the drives (longs).
 * The counters are unsigned 32-bit and wrap; a diff counts across a wrap.
 */
public class CacheStatistic implements parsingTarget {
	static final int READ_REQUESTS = 0x1, READ_HITS = 0x2, WRITE_REQUESTS = 0x4, WRITE_HITS = 0x8, DIRTY = 0x10;

	static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{READ_REQUESTS, 0, 0}, {READ_HITS, 0, 0}, {WRITE_REQUESTS, 0, 0}, {WRITE_HITS, 0, 0}, {DIRTY, 0, 0}};

	long readRequestCount, readHitCount, writeRequestCount, writeHitCount;
	int dirtyCacheBlock;

	public void setField(int flag, int value) {
		long v = value & 0xffffffffL;
		switch (flag) {
		case READ_REQUESTS: readRequestCount = v; break;
		case READ_HITS: readHitCount = v; break;
		case WRITE_REQUESTS: writeRequestCount = v; break;
		case WRITE_HITS: writeHitCount = v; break;
		case DIRTY: dirtyCacheBlock = value; break;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	/** How far a 32-bit counter moved from then to now, across a wrap. */
	static long diff(long now, long then) {
		return (now - then) & 0xffffffffL;
	}

	public long diffReadHitCount(CacheStatistic s) {
		return diff(readHitCount, s.readHitCount);
	}

	public long diffReadRequestCount(CacheStatistic s) {
		return diff(readRequestCount, s.readRequestCount);
	}

	public long diffWriteHitCount(CacheStatistic s) {
		return diff(writeHitCount, s.writeHitCount);
	}

	public long diffWriteRequestCount(CacheStatistic s) {
		return diff(writeRequestCount, s.writeRequestCount);
	}

	public long getReadRequestCount() {
		return readRequestCount;
	}

	public long getWriteRequestCount() {
		return writeRequestCount;
	}
}
