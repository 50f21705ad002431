package com.quadefen.raidclass;

public class CacheStatistic {

	public long diffReadHitCount(CacheStatistic s) {
		throw new UnsupportedOperationException("CacheStatistic.diffReadHitCount");
	}

	public long diffReadRequestCount(CacheStatistic s) {
		throw new UnsupportedOperationException("CacheStatistic.diffReadRequestCount");
	}

	public long diffWriteHitCount(CacheStatistic s) {
		throw new UnsupportedOperationException("CacheStatistic.diffWriteHitCount");
	}

	public long diffWriteRequestCount(CacheStatistic s) {
		throw new UnsupportedOperationException("CacheStatistic.diffWriteRequestCount");
	}

	public long getReadRequestCount() {
		throw new UnsupportedOperationException("CacheStatistic.getReadRequestCount");
	}

	public long getWriteRequestCount() {
		throw new UnsupportedOperationException("CacheStatistic.getWriteRequestCount");
	}
}
