package com.quadefen.raidclass;

public class ReadWriteStatistic {

	public long diffTime(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("ReadWriteStatistic.diffTime");
	}

	public long diffTotalReadNumbers(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("ReadWriteStatistic.diffTotalReadNumbers");
	}

	public long diffTotalReadNumbersOfRequests(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("ReadWriteStatistic.diffTotalReadNumbersOfRequests");
	}

	public long diffTotalWriteNumbers(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("ReadWriteStatistic.diffTotalWriteNumbers");
	}

	public long diffTotalWriteNumbersOfRequests(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("ReadWriteStatistic.diffTotalWriteNumbersOfRequests");
	}

	public long getTotalReadNumbers() {
		throw new UnsupportedOperationException("ReadWriteStatistic.getTotalReadNumbers");
	}

	public long getTotalWriteNumbers() {
		throw new UnsupportedOperationException("ReadWriteStatistic.getTotalWriteNumbers");
	}
}
