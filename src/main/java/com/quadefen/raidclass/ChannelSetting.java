package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;
import java.util.Vector;

/**
 * A channel's settings as read: its type, mode, terminator, clock, width and the controller's ids
 * on it.
 */
public class ChannelSetting {
	/** The SCSI clocks (synchronous period factors) and how the channel settings name them. */
	static final int[] SCSI_CLOCKS = {0, 112, 100, 87, 75, 62, 50, 43, 37, 31, 25, 18, 15, 12, 11, 10, 9, 8, 7};
	static final String[] SCSI_CLOCK_STRINGS = {"Async", "2.2 Mhz", "2.5 Mhz", "2.8 Mhz", "3.3 Mhz", "4.0 Mhz",
		"5.0 Mhz", "5.8 Mhz", "6.7 Mhz", "8.0 Mhz", "10.0 Mhz", "13.8 Mhz", "16.6 Mhz", "20 Mhz", "33 Mhz",
		"40 Mhz", "80 Mhz", "160 Mhz", "320 Mhz"};

	cfgChannel cfg;

	public ChannelSetting(cfgChannel cfg) {
		this.cfg = cfg;
	}

	/**
	 * The controller's primary (or secondary) ids on the channel as "ID n", and "AUTO" when a fibre
	 * drive channel's loop ids are assigned automatically; empty when it has none.
	 */
	public Vector getAllIdString(boolean primary) {
		Vector v = new Vector();
		Vector ids = cfg.getIds(primary);
		for (int i = 0; i < ids.size(); i++)
			v.addElement("ID " + ids.elementAt(i));
		if (cfg.isAutoIds())
			v.addElement("AUTO");
		return v;
	}

	/** 0 SCSI, 2 fibre, 17 network; 64 and 66 for a SCSI or fibre channel of the redundant controllers. */
	public byte getChannelType() {
		return (byte) cfg.getChannelType();
	}

	/** The clock: 1 maximum, 2 default, 3 current. */
	public int getClock(int which) {
		return cfg.getClock(which);
	}

	/** The clock (1 maximum, 2 default, 3 current) as the channel settings name it, e.g. "80 Mhz". */
	public String getClockString(int which) {
		int clock = cfg.getClock(which);
		int type = cfg.getChannelType() & ~0x40;
		if (type == 0) {
			for (int i = 0; i < SCSI_CLOCKS.length; i++)
				if (SCSI_CLOCKS[i] == clock)
					return SCSI_CLOCK_STRINGS[i];
		} else if (type == 2) {
			if (clock == 0)
				return "Auto";
			if (clock == 32)
				return "1 Ghz";
			if (clock == 16)
				return "2 Ghz";
		}
		return "N/A";
	}

	/** The low byte of the mode: bit 0 host, else drive. */
	public byte getMode() {
		return (byte) cfg.getMode();
	}

	/** The whole mode: bit 0 host, bit 0x200 redundant controllers' communication. */
	public int getMode1() {
		return cfg.getMode();
	}

	public boolean getTerminator() {
		return cfg.getTerminator();
	}

	/** The width (1 maximum, 2 default, 3 current): 1 wide, 0 narrow. */
	public int getWide(int which) {
		return cfg.getWide(which);
	}
}
