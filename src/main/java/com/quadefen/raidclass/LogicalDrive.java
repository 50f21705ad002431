package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdChange;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.job.job;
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

	/**
	 * Reads into s how far its initialization, rebuild, expansion or adding of drives has come,
	 * with its status and state now; when these differ from the ones read before, reads the
	 * configuration again. Returns 0, or as Device.sendMonitorCmd (2 for a drive no longer there).
	 */
	public int getCompletedStatus(rspCompletedStatus s) {
		int rc = device.sendMonitorCmd(new job(), new cmdChange(cmdChange.COMPLETED_STATUS, 0).addLong(getLogicalId()),
			6, 8 + 44, rspCompletedStatus.pattern, s);
		if (rc == 0 && (s.getLdStatus() != getStatus() || s.getState() != getState()))
			device.refresh();
		return rc;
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

	/**
	 * Adds new or used drives to it; the controller restripes it onto them (state 4 while it
	 * does). Returns 0, or as Device.sendMonitorCmd.
	 */
	public int addDisks(Disk[] disks) {
		cmdChange command = new cmdChange(cmdChange.ADD_DRIVES, 0).addLong(getLogicalId()).addChar(disks.length)
			.addChar(0).addInt(0);
		for (int i = 0; i < disks.length; i++)
			disks[i].addTo(command);
		return device.change(new job(), command, 8);
	}

	/**
	 * Grows it onto the free space of its member drives (state 2 while it does). Returns 0, or as
	 * Device.sendMonitorCmd (the controller refuses when there is no free space).
	 */
	public int expand() {
		return device.change(new job(), new cmdChange(cmdChange.EXPAND, 0).addLong(getLogicalId()), 8);
	}

	/**
	 * Rebuilds a degraded drive onto one of its local spares, or else a global spare (status 1
	 * while it does). Returns 0, or as Device.sendMonitorCmd.
	 */
	public int rebuild() {
		return device.change(new job(), new cmdChange(cmdChange.REBUILD, 0).addLong(getLogicalId()), 8);
	}

	public String toString() {
		return "LD";
	}
}
