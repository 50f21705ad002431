package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cmdChange;
import com.quadefen.raidclass.job.job;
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

	/** The clock a name of getClockString's stands for, or 0xff (kept as it is) for null or a name not known. */
	int clockOf(String name) {
		if (name == null)
			return 0xff;
		if ((getChannelType() & ~0x40) == 2)
			return name.equals("Auto") ? 0 : name.equals("1 Ghz") ? 32 : name.equals("2 Ghz") ? 16 : 0xff;
		for (int i = 0; i < SCSI_CLOCK_STRINGS.length; i++)
			if (SCSI_CLOCK_STRINGS[i].equals(name))
				return SCSI_CLOCKS[i];
		return 0xff;
	}

	/**
	 * Has the controller look for a drive newly put at an id of this channel; one found is then
	 * read as a new drive. Returns 0, 2 when there is none, or as Device.sendMonitorCmd.
	 */
	public int scanDisk(int id) {
		return device.change(new job(), new cmdChange(cmdChange.SCAN, 0).addChar(getPhysicalChannelId()).addChar(id), 8);
	}

	/**
	 * Sets the channel's mode and terminator (-1 keeps either), the controller's primary and
	 * secondary ids on it (ids[0] and ids[1], named as the channel settings list them: "ID n",
	 * "AUTO" for a fibre drive channel's automatic loop ids, "N/A" for none), its clock (named as
	 * getClockString names it, null keeps it) and its width (1 wide, 0 narrow, -1 keeps it), then
	 * reads the configuration again. Returns 0, 10 when the controller does not support the
	 * setting, or as Device.sendMonitorCmd.
	 */
	public int updateChannel(ChannelMode mode, String[][] ids, String clock, int width) {
		cmdChange command = new cmdChange(cmdChange.CHANNEL_SETTINGS, 0).addChar(getPhysicalChannelId())
			.addChar(mode.getTerminator()).addInt(mode.getMode()).addChar(clockOf(clock)).addChar(width);
		Vector[] lists = {new Vector(), new Vector()};
		boolean auto = false;
		for (int k = 0; k < 2; k++)
			for (int i = 0; i < ids[k].length; i++) {
				String digits = ids[k][i].replaceAll("[^0-9]", "");
				if (ids[k][i].equals("AUTO"))
					auto = true;
				else if (digits.length() > 0)
					lists[k].addElement(Integer.valueOf(digits));
			}
		command.addChar(auto ? 1 : 0).addChar(lists[0].size()).addChar(lists[1].size());
		for (int k = 0; k < 2; k++)
			for (int i = 0; i < lists[k].size(); i++)
				command.addChar(((Integer) lists[k].elementAt(i)).intValue());
		return device.change(new job(), command, 8);
	}

	public String toString() {
		return "Channel " + getPhysicalChannelId();
	}
}
