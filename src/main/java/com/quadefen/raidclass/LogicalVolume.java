package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import java.util.Vector;

/**
 * A logical volume of a controller as read at lock: the logical drives it joins.
 */
public class LogicalVolume {
	cfgLogicalVolume data;
	Vector logicalDrives;

	public LogicalVolume(cfgLogicalVolume data, Vector logicalDrives) {
		this.data = data;
		this.logicalDrives = logicalDrives;
	}

	/** 0 primary controller, 1 secondary. */
	public int getAssignment() {
		return data.getAssignment();
	}

	/** The capacity in MB. */
	public long getCapacity() {
		return data.getCapacity();
	}

	/** Its LogicalDrives. */
	public Vector getLogicalDriveList() {
		return logicalDrives;
	}

	public int getLogicalId() {
		return data.getId();
	}

	public String toString() {
		return "LV";
	}
}
