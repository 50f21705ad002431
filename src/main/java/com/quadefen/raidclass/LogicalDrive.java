package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import java.util.Vector;

public class LogicalDrive {

	public int getAssignment() {
		throw new UnsupportedOperationException("LogicalDrive.getAssignment");
	}

	public long getCapacity() {
		throw new UnsupportedOperationException("LogicalDrive.getCapacity");
	}

	public int getCompletedStatus(rspCompletedStatus s) {
		throw new UnsupportedOperationException("LogicalDrive.getCompletedStatus");
	}

	public int getDriveCount() {
		throw new UnsupportedOperationException("LogicalDrive.getDriveCount");
	}

	public int getLogicalId() {
		throw new UnsupportedOperationException("LogicalDrive.getLogicalId");
	}

	public int getLogicalVolumeId() {
		throw new UnsupportedOperationException("LogicalDrive.getLogicalVolumeId");
	}

	public Partition getPartition(boolean all) {
		throw new UnsupportedOperationException("LogicalDrive.getPartition");
	}

	public int getPartitionCount() {
		throw new UnsupportedOperationException("LogicalDrive.getPartitionCount");
	}

	public int getRaidLevel() {
		throw new UnsupportedOperationException("LogicalDrive.getRaidLevel");
	}

	public Vector getScsiChannelList() {
		throw new UnsupportedOperationException("LogicalDrive.getScsiChannelList");
	}

	public int getState() {
		throw new UnsupportedOperationException("LogicalDrive.getState");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("LogicalDrive.getStatus");
	}

	public boolean isMapped() {
		throw new UnsupportedOperationException("LogicalDrive.isMapped");
	}

	public int addDisks(Disk[] disks) {
		throw new UnsupportedOperationException("LogicalDrive.addDisks");
	}

	public int expand() {
		throw new UnsupportedOperationException("LogicalDrive.expand");
	}

	public int rebuild() {
		throw new UnsupportedOperationException("LogicalDrive.rebuild");
	}
}
