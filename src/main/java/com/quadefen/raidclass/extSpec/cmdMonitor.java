package com.quadefen.raidclass.extSpec;

/**
 * A monitoring command (codes 0x60 to 0x7f): its sub-code and its parameters, each a long.
 */
public class cmdMonitor extends cmd {
	/** Sub-code 1 starts the statistics counters, 0 stops them. */
	public static final int STATISTICS = 0x60;
	/** The cache counters (CacheStatistic). */
	public static final int CACHE = 0x61;
	/** The read/write counters (ReadWriteStatistic): sub-code 0 host side, 1 drive side. */
	public static final int READ_WRITE = 0x62;
	/** The LAN port's counters (NetworkStatistics). */
	public static final int NETWORK = 0x64;
	/** The fault bus: sub-code 0 reads it, 1 sets the device entries and active signals. */
	public static final int FAULT_BUS = 0x68;
	/** The SAF-TE logical units and their devices: sub-code 0 all units, else the units of that type. */
	public static final int ENCLOSURE = 0x70;

	int[] parameters;

	public cmdMonitor(int code, int sub) {
		this(code, sub, new int[0]);
	}

	public cmdMonitor(int code, int sub, int[] parameters) {
		super(code, sub);
		this.parameters = parameters;
	}

	/** Bytes the command takes. */
	public int size() {
		return 2 + 4 * parameters.length;
	}

	void copyParameters(byte[] buffer, int offset) {
		for (int i = 0; i < parameters.length; i++)
			putLong(buffer, offset + 4 * i, parameters[i]);
	}
}
