package com.quadefen.raidclass.extSpec;

public class rspCompletedStatus {

	public int getCompletedAddDriveCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getCompletedAddDriveCount");
	}

	public int getCompletedCopyOrCloneCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getCompletedCopyOrCloneCount");
	}

	public int getCompletedExpandCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getCompletedExpandCount");
	}

	public int getCompletedInitializingCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getCompletedInitializingCount");
	}

	public int getCompletedRebuildCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getCompletedRebuildCount");
	}

	public int getLdStatus() {
		throw new UnsupportedOperationException("rspCompletedStatus.getLdStatus");
	}

	public byte getState() {
		throw new UnsupportedOperationException("rspCompletedStatus.getState");
	}

	public int getTotalAddDriveCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getTotalAddDriveCount");
	}

	public int getTotalCopyOrCloneCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getTotalCopyOrCloneCount");
	}

	public int getTotalExpandCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getTotalExpandCount");
	}

	public int getTotalInitializingCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getTotalInitializingCount");
	}

	public int getTotalRebuildCount() {
		throw new UnsupportedOperationException("rspCompletedStatus.getTotalRebuildCount");
	}
}
