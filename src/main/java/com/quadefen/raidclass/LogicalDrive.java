package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import java.util.Vector;

/**
 * A logical drive of a controller as read at lock, with its partitions.
 */
public class LogicalDrive {
	Device device;
	cfgLogicalDrive data;
	Partition[] partitions;

	public LogicalDrive(Device device, cfgLogicalDrive data) {
		this.device = device;
		this.data = data;
		partitions = new Partition[data.getPartitionCount()];
		for (int i = 0; i < partitions.length; i++)
			partitions[i] = new Partition(i, data.getPartitionSize(i));
	}

	/** 0 primary controller, 1 secondary. */
	public int getAssignment() {
		return data.getAssignment();
	}

	/** The capacity in MB. */
	public long getCapacity() {
		return data.getCapacity();
	}

	public int getCompletedStatus(rspCompletedStatus s) {
		throw new UnsupportedOperationException("LogicalDrive.getCompletedStatus");
	}

	/** The member drives, spares not counted. */
	public int getDriveCount() {
		return data.getDriveCount();
	}

	public int getLogicalId() {
		return data.getId();
	}

	/** The logical volume it belongs to, 0 for none. */
	public int getLogicalVolumeId() {
		return data.getLogicalVolumeId();
	}

	/** The first partition, the one a logical volume takes; the flag is the caller's and not used. */
	public Partition getPartition(boolean all) {
		return partitions[0];
	}

	public int getPartitionCount() {
		return partitions.length;
	}

	/** 0 single drive, 1 NRAID, 2 RAID 0, 3 RAID 1, 4 RAID 3, 5 RAID 4, 6 RAID 5. */
	public int getRaidLevel() {
		return data.getRaidLevel();
	}

	/** The controller's channels that hold its disks. */
	public Vector getScsiChannelList() {
		Vector v = new Vector();
		Vector channels = device.getScsiChannelList();
		for (int i = 0; i < channels.size(); i++) {
			Channel ch = (Channel) channels.elementAt(i);
			if (!ch.getMemberDisksOf(this).isEmpty())
				v.addElement(ch);
		}
		return v;
	}

	/** 0 none, 2 expanding, 4 adding drives, 0x44 adding drives paused. */
	public int getState() {
		return data.getState();
	}

	/** 0 good, 1 rebuilding, 2 initializing, 3 degraded, 4 dead, 5 invalid, 6 incomplete, 7 drive missing. */
	public int getStatus() {
		return data.getStatus();
	}

	/** Whether a host LUN is mapped to it. */
	public boolean isMapped() {
		return data.isMapped();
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

	public String toString() {
		return "LD";
	}
}
