package com.quadefen.raidclass.extSpec;

import java.util.Vector;

/**
 * The controller's configuration as read, in nodes by type: 0 the controller, 1 the
 * peripherals, 2 the drive and host channels, 3 the disks, 4 the logical drives, 5 the logical
 * volumes, 7 every physical channel.
 */
public class rawDataManager {
	public static final int CONTROLLER = 0;
	public static final int PERIPHERAL = 1;
	public static final int CHANNEL = 2;
	public static final int DISK = 3;
	public static final int LOGICAL_DRIVE = 4;
	public static final int LOGICAL_VOLUME = 5;
	public static final int PHYSICAL_CHANNEL = 7;

	private final Vector[] nodes = new Vector[8];
	int logicalDriveCount;
	int logicalVolumeCount;

	public rawDataManager() {
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = new Vector();
	}

	static Object create(int type) {
		switch (type) {
		case CONTROLLER: return new cfgController00();
		case PERIPHERAL: return new cfgPeripheral();
		case CHANNEL:
		case PHYSICAL_CHANNEL: return new cfgChannel();
		case DISK: return new rspDisk();
		case LOGICAL_DRIVE: return new cfgLogicalDrive();
		case LOGICAL_VOLUME: return new cfgLogicalVolume();
		default: return null;
		}
	}

	/** The node, made when it is not there yet. */
	public Object getRawData(int type, int node) {
		Vector v = nodes[type];
		while (v.size() <= node)
			v.addElement(create(type));
		return v.elementAt(node);
	}

	/** Makes a new node of the type and returns its index, or -1 for a type with no nodes. */
	public int getFreeNode(int type) {
		if (create(type) == null)
			return -1;
		nodes[type].addElement(create(type));
		return nodes[type].size() - 1;
	}

	/** The nodes of a type, in order. */
	public Vector getNodes(int type) {
		return nodes[type];
	}

	public void setLogicalDriveCount(int count) {
		logicalDriveCount = count;
	}

	public void setLogicalVolumeCount(byte count) {
		logicalVolumeCount = count;
	}
}
