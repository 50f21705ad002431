package com.quadefen.raidclass;

import java.util.Vector;

public class LogicalVolume {

	public int getAssignment() {
		throw new UnsupportedOperationException("LogicalVolume.getAssignment");
	}

	public long getCapacity() {
		throw new UnsupportedOperationException("LogicalVolume.getCapacity");
	}

	public Vector getLogicalDriveList() {
		throw new UnsupportedOperationException("LogicalVolume.getLogicalDriveList");
	}

	public int getLogicalId() {
		throw new UnsupportedOperationException("LogicalVolume.getLogicalId");
	}
}
