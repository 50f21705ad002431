package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;
import java.util.Vector;

/**
 * A drive or host channel of a controller as read at lock, with the disks on it.
 */
public class Channel extends ChannelSetting {
	Device device;
	Vector disks = new Vector();

	public Channel(Device device, cfgChannel cfg) {
		super(cfg);
		this.device = device;
	}

	/** The controller's primary (or secondary) ids on the channel, or null when it has none. */
	public int[] getAllId(boolean primary) {
		Vector ids = cfg.getIds(primary);
		if (ids.isEmpty())
			return null;
		int[] a = new int[ids.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = ((Integer) ids.elementAt(i)).intValue();
		return a;
	}

	public cfgChannel getCfgChannel() {
		return cfg;
	}

	/** The channel's settings as read: the channel itself. */
	public ChannelSetting getChannelSettings() {
		return this;
	}

	public Device getDevice() {
		return device;
	}

	/** The disks on this channel that belong to a logical drive: its members and local spares. */
	public Vector getMemberDisksOf(LogicalDrive ld) {
		Vector v = new Vector();
		for (int i = 0; i < disks.size(); i++) {
			Disk d = (Disk) disks.elementAt(i);
			if (d.getLogicalDriveId() == ld.getLogicalId())
				v.addElement(d);
		}
		return v;
	}

	public int getPhysicalChannelId() {
		return cfg.getPhysicalChannelNo();
	}

	public int getLogicalChannelId() {
		return cfg.getLogicalChannelId();
	}

	public Vector getScsiDiskList() {
		return disks;
	}

	public int scanDisk(int id) {
		throw new UnsupportedOperationException("Channel.scanDisk");
	}

	public int updateChannel(ChannelMode mode, String[][] ids, String clock, int width) {
		throw new UnsupportedOperationException("Channel.updateChannel");
	}

	public String toString() {
		return "Channel " + getPhysicalChannelId();
	}
}
