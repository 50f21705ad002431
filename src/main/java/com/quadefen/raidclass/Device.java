package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgPeripheral;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdChange;
import com.quadefen.raidclass.extSpec.cmdFile;
import com.quadefen.raidclass.extSpec.cmdMonitor;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.parsingAgent;
import com.quadefen.raidclass.util.parsingTarget;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

/**
 * One RAID controller the agent reaches: the methods it is reached by, its configuration as read
 * through the agent, and the operations on it.
 */
public class Device {
	/** Controller command: check a password; sub-code its level (0 the controller's), then its length and it. */
	static final int CMD_PASSWORD = 0x02;
	/** Bytes a transfer to or from the controller moves in one command. */
	static final int CHUNK = 1024;

	Agent4 agent;
	int serialNo;
	int controllerClass;
	Vector methods = new Vector();
	Method workingMethod;
	String password = "";
	cfgController00 controllerCfg = new cfgController00();
	byte[] stripeSizeValidValueList;
	int firstOldAgentEventIndex = -1;
	Eventlog eventlog;
	/** Whether this host holds the controller's lock. */
	boolean locked;
	/**
	 * As read at the last lock: the drive and host channels, the network channels (cfgChannel), the
	 * logical drives and volumes, the peripheral status.
	 */
	Vector channels = new Vector();
	Vector networkChannels = new Vector();
	Vector logicalDrives = new Vector();
	Vector logicalVolumes = new Vector();
	cfgPeripheral peripheral = new cfgPeripheral();
	/** The SAF-TE logical units as first read; refreshSafteDeviceStatus updates their devices. */
	SAFTELogicalUnit[] safteUnits;
	/** Seconds a tick of the statistics clock lasts, as the last read/write statistics told. */
	float clockTickPeriod;

	public Device(Agent4 agent, int serialNo, int controllerClass) {
		this.agent = agent;
		this.serialNo = serialNo;
		this.controllerClass = controllerClass;
	}

	public void addMethod(Method m) {
		methods.addElement(m);
	}

	public boolean hasMethod(Method m) {
		for (int i = 0; i < methods.size(); i++) {
			Method o = (Method) methods.elementAt(i);
			if (o.getType() == m.getType() && o.getDeviceId() == m.getDeviceId())
				return true;
		}
		return false;
	}

	public Method[] getMethod() {
		Method[] m = new Method[methods.size()];
		methods.copyInto(m);
		return m;
	}

	public Method getWorkingMethod() {
		return workingMethod;
	}

	public int getControllerClass() {
		return controllerClass;
	}

	public int getControllerCfg(Method m) {
		workingMethod = m;
		rawDataManager data = new rawDataManager();
		int rc;
		try {
			rc = agent.getControllerCfg(new job(), this, data);
		} catch (Exception e) {
			rc = 3;
		}
		if (rc == 0)
			controllerCfg = (cfgController00) data.getRawData(rawDataManager.CONTROLLER, 0);
		return rc;
	}

	public String getSetLogo() {
		return controllerCfg.getLogo();
	}

	public String getSetModel() {
		return controllerCfg.getModel();
	}

	public String getSetVender() {
		return controllerCfg.getVendor();
	}

	public String getSetName() {
		return controllerCfg.getName();
	}

	public String getSetFwVersion() {
		return controllerCfg.getFwVersion();
	}

	public int getSerialNo() {
		return serialNo;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Sends a lock (or a force lock) for method m and, once the lock is held, reads the
	 * configuration and registers for events (Agent4.readOnlyLock). Returns 0, 11 when another
	 * host holds the lock (its IPv4 address then in lockHolder), or the rc of the step that failed.
	 */
	int lock(Method m, byte[] lockHolder, boolean force) {
		workingMethod = m;
		job aJob = new job();
		byte[] message = new byte[IftMessageManager.HEADER_SIZE + 12 + password.length() + 4];
		int rc;
		try {
			rc = force ? agent.sendForceLockAndWait(aJob, message, this)
				: agent.sendLockAndWait(aJob, message, this);
		} catch (Exception e) {
			return 3;
		}
		if (rc == 11)
			System.arraycopy(aJob.getOutput(), 0, lockHolder, 0, 4);
		if (rc != 0)
			return rc;
		locked = true;
		rawDataManager data = new rawDataManager();
		rc = agent.readOnlyLock(this, data);
		if (rc == 0)
			takeConfiguration(data);
		return rc;
	}

	/** Builds the channels with their disks, the logical drives and volumes from a configuration read. */
	void takeConfiguration(rawDataManager data) {
		controllerCfg = (cfgController00) data.getRawData(rawDataManager.CONTROLLER, 0);
		channels = new Vector();
		Vector nodes = data.getNodes(rawDataManager.CHANNEL);
		for (int i = 0; i < nodes.size(); i++)
			channels.addElement(new Channel(this, (cfgChannel) nodes.elementAt(i)));
		networkChannels = new Vector();
		nodes = data.getNodes(rawDataManager.PHYSICAL_CHANNEL);
		for (int i = 0; i < nodes.size(); i++)
			if (((cfgChannel) nodes.elementAt(i)).getChannelType() == 17) // network
				networkChannels.addElement(nodes.elementAt(i));
		nodes = data.getNodes(rawDataManager.DISK);
		for (int i = 0; i < nodes.size(); i++) {
			rspDisk d = (rspDisk) nodes.elementAt(i);
			Channel ch = driveChannel(d.getChannel());
			if (ch != null)
				ch.disks.addElement(new Disk(ch, d));
		}
		logicalDrives = new Vector();
		nodes = data.getNodes(rawDataManager.LOGICAL_DRIVE);
		for (int i = 0; i < nodes.size(); i++)
			logicalDrives.addElement(new LogicalDrive(this, (cfgLogicalDrive) nodes.elementAt(i)));
		logicalVolumes = new Vector();
		nodes = data.getNodes(rawDataManager.LOGICAL_VOLUME);
		for (int i = 0; i < nodes.size(); i++) {
			cfgLogicalVolume lv = (cfgLogicalVolume) nodes.elementAt(i);
			Vector lds = new Vector();
			int[] ids = lv.getLogicalDriveIds();
			for (int k = 0; k < ids.length; k++)
				lds.addElement(getPartitionContainer(ids[k]));
			logicalVolumes.addElement(new LogicalVolume(lv, lds));
		}
		peripheral = (cfgPeripheral) data.getRawData(rawDataManager.PERIPHERAL, 0);
	}

	/** The drive channel of a physical channel number, or null. */
	Channel driveChannel(int physical) {
		for (int i = 0; i < channels.size(); i++) {
			Channel ch = (Channel) channels.elementAt(i);
			if (ch.getPhysicalChannelId() == physical && (ch.getMode() & 1) == 0)
				return ch;
		}
		return null;
	}

	/**
	 * Checks a password of a level (0, the controller's) with the controller and, when it is
	 * right, keeps it for the lock messages. Returns 0, 12 for a wrong password, or the agent's rc.
	 */
	public int checkSetPassword(int level, String password) {
		byte[] pw = password.getBytes();
		byte[] message = new byte[3 + pw.length];
		message[2] = (byte) pw.length;
		System.arraycopy(pw, 0, message, 3, pw.length);
		job aJob = new job();
		int rc;
		try {
			rc = agent.sendCmdAndWait(aJob, new cmd(CMD_PASSWORD, level), message, message.length, 8, this, false);
		} catch (Exception e) {
			return 3;
		}
		if (rc != 0)
			return rc;
		int status = IftMessageManager.getInt(aJob.getOutput(), aJob.getOutput().length, 0);
		if (status < 0)
			return -status;
		this.password = password;
		return 0;
	}

	/**
	 * Locks the controller through method m and reads its configuration. Returns 0, 11 when
	 * another host holds the lock (its IPv4 address then in lockHolder), or another rc.
	 */
	public int lock(Method m, int level, byte[] lockHolder) {
		return lock(m, lockHolder, false);
	}

	/** Takes the lock from whichever host holds it, then as lock. */
	public int forceLock(Method m, int level, byte[] lockHolder) {
		return lock(m, lockHolder, true);
	}

	/**
	 * Unregisters from events and releases the lock. Returns 0, 13 when the controller is not
	 * locked, 14 when another host holds the lock, or the agent's rc.
	 */
	public int unlock() {
		job aJob = new job();
		if (locked)
			agent.eventRegisterOrUnregister(aJob, false, this);
		int rc = agent.sendDeviceRequestAndWait(aJob, IftMessageManager.OP_UNLOCK, workingMethod.getDeviceId());
		if (rc == 0)
			locked = false;
		return rc;
	}

	/** Whether the lock can be released now: 0, or 11 while another host holds it, or the agent's rc. */
	public int unlockCheck() {
		return agent.sendDeviceRequestAndWait(new job(), IftMessageManager.OP_UNLOCK_CHECK,
			workingMethod.getDeviceId());
	}

	/** Forgets the lock and the configuration read with it, as before the first lock. Returns 0. */
	public int reinit() {
		locked = false;
		channels = new Vector();
		networkChannels = new Vector();
		logicalDrives = new Vector();
		logicalVolumes = new Vector();
		peripheral = new cfgPeripheral();
		return 0;
	}

	public String getName() {
		return controllerCfg.getName();
	}

	public String getFwVersion() {
		return controllerCfg.getFwVersion();
	}

	public String getBrVersion() {
		return controllerCfg.getBrVersion();
	}

	public String getCpuType() {
		return controllerCfg.getCpuType();
	}

	/** 0 FPG, 1 EDO, 2 SDRAM, 3 ECC SDRAM. */
	public int getMemoryType() {
		return controllerCfg.getMemoryType();
	}

	/** The cache size in MB. */
	public long getCacheSize() {
		return controllerCfg.getCacheSize();
	}

	/** 0 for the controller in slot A, 1 for slot B. */
	public int getControllerSlot() {
		return controllerCfg.getControllerSlot();
	}

	/** The controller's own id. */
	public int getMyId() {
		return controllerCfg.getMyId();
	}

	/** The drive and host channels (Channel), SCSI and fibre. */
	public Vector getScsiChannelList() {
		return channels;
	}

	/** The fibre channels among them. */
	public Vector getFibreChannelList() {
		Vector v = new Vector();
		for (int i = 0; i < channels.size(); i++)
			if ((((Channel) channels.elementAt(i)).getChannelType() & ~0x40) == 2)
				v.addElement(channels.elementAt(i));
		return v;
	}

	/** The network channels (cfgChannel). */
	public Vector getNetworkChannelList() {
		return networkChannels;
	}

	/** The logical drives (LogicalDrive). */
	public Vector getLogicalDriveList() {
		return logicalDrives;
	}

	/** The logical drive or volume of an id, or null. */
	public Object getPartitionContainer(int id) {
		for (int i = 0; i < logicalDrives.size(); i++)
			if (((LogicalDrive) logicalDrives.elementAt(i)).getLogicalId() == id)
				return logicalDrives.elementAt(i);
		for (int i = 0; i < logicalVolumes.size(); i++)
			if (((LogicalVolume) logicalVolumes.elementAt(i)).getLogicalId() == id)
				return logicalVolumes.elementAt(i);
		return null;
	}

	public void setStripeSizeValidValueList(byte[] list) {
		stripeSizeValidValueList = list;
	}

	public void setFirstOldAgentEventIndex(int index) {
		firstOldAgentEventIndex = index;
	}

	/**
	 * Passes a monitoring command to the controller and, given a pattern, fills target from the
	 * reply. The reply stays in aJob. Returns 0, the agent's rc (3 when no reply came), 2 for a
	 * reply cut short, or the controller's error (its status negated).
	 */
	int sendMonitorCmd(job aJob, cmdMonitor command, int responseSize, int[][] pattern, parsingTarget target) {
		return sendMonitorCmd(aJob, command, command.size(), responseSize, pattern, target);
	}

	/** As above for a command of length bytes. */
	int sendMonitorCmd(job aJob, cmd command, int length, int responseSize, int[][] pattern, parsingTarget target) {
		byte[] message = new byte[length];
		int rc;
		try {
			rc = agent.sendCmdAndWait(aJob, command, message, length, responseSize, this, false);
		} catch (Exception e) {
			return 3;
		}
		if (rc != 0)
			return rc;
		byte[] out = aJob.getOutput();
		if (out == null || out.length < 8)
			return 2;
		int status = IftMessageManager.getInt(out, out.length, 0);
		if (status < 0)
			return -status;
		if (pattern != null && new parsingAgent(out, pattern, target).run() < 0)
			return 2;
		return 0;
	}

	/** The units of a type (0: all) as the controller reports them now, or null when they cannot be read. */
	SAFTELogicalUnit[] readSafteUnits(int type, int option) {
		job aJob = new job();
		if (sendMonitorCmd(aJob, new cmdMonitor(cmdMonitor.ENCLOSURE, type, new int[] {option}), 8192, null, null) != 0)
			return null;
		return SAFTELogicalUnit.parse(aJob.getOutput());
	}

	/**
	 * One of the fault bus's masks (cmdMonitor.FAULT_BUS sub-code 0), from offset 8: 0 the devices
	 * it supports, 1 the devices entered on it, 2 the devices whose signal is active high (longs;
	 * bits 1 power supply, 2 fan, 4 temperature, 8 UPS). 0 when it cannot be read.
	 */
	int readFaultBus(int field) {
		job aJob = new job();
		if (sendMonitorCmd(aJob, new cmdMonitor(cmdMonitor.FAULT_BUS, 0), 20, null, null) != 0)
			return 0;
		return IftMessageManager.getInt(aJob.getOutput(), aJob.getOutput().length, 8 + 4 * field);
	}

	/** The controller's event log; one for the device's life. */
	public synchronized Eventlog getEventlog() {
		if (eventlog == null)
			eventlog = new Eventlog(this);
		return eventlog;
	}

	/**
	 * Reads the configuration again after a change, into the objects read before where they are
	 * still there, since the pages hold them: a channel by its physical number, a disk by its
	 * channel, id and LUN, a logical drive by its id. A logical drive gone reads as an empty one
	 * (capacity 0). Returns 0 or the rc of the read.
	 */
	synchronized int refresh() {
		rawDataManager data = new rawDataManager();
		int rc;
		try {
			rc = agent.fetchControllerInformation1(new job(), this, data);
		} catch (Exception e) {
			return 3;
		}
		if (rc != 0)
			return rc;
		Vector oldChannels = channels;
		Vector gone = new Vector(logicalDrives);
		takeConfiguration(data);
		for (int i = 0; i < channels.size(); i++) {
			Channel ch = (Channel) channels.elementAt(i);
			for (int k = 0; k < oldChannels.size(); k++) {
				Channel old = (Channel) oldChannels.elementAt(k);
				if (old.getPhysicalChannelId() != ch.getPhysicalChannelId())
					continue;
				for (int j = 0; j < ch.disks.size(); j++) {
					Disk d = (Disk) ch.disks.elementAt(j);
					for (int n = 0; n < old.disks.size(); n++) {
						Disk known = (Disk) old.disks.elementAt(n);
						if (known.getScsiId() == d.getScsiId() && known.getScsiLun() == d.getScsiLun()) {
							known.data = d.data;
							ch.disks.setElementAt(d = known, j);
							break;
						}
					}
					d.channel = old;
				}
				old.cfg = ch.cfg;
				old.disks = ch.disks;
				channels.setElementAt(old, i);
				break;
			}
		}
		for (int i = 0; i < logicalDrives.size(); i++) {
			LogicalDrive ld = (LogicalDrive) logicalDrives.elementAt(i);
			for (int k = 0; k < gone.size(); k++) {
				LogicalDrive old = (LogicalDrive) gone.elementAt(k);
				if (old.getLogicalId() == ld.getLogicalId()) {
					old.data = ld.data;
					old.partitions = ld.partitions;
					logicalDrives.setElementAt(old, i);
					gone.removeElementAt(k);
					break;
				}
			}
		}
		for (int k = 0; k < gone.size(); k++) {
			LogicalDrive old = (LogicalDrive) gone.elementAt(k);
			old.data = new cfgLogicalDrive();
			old.partitions = new Partition[0];
		}
		for (int i = 0; i < logicalVolumes.size(); i++) {
			Vector lds = ((LogicalVolume) logicalVolumes.elementAt(i)).logicalDrives;
			for (int k = 0; k < lds.size(); k++)
				if (lds.elementAt(k) != null)
					lds.setElementAt(getPartitionContainer(((LogicalDrive) lds.elementAt(k)).getLogicalId()), k);
		}
		return 0;
	}

	/**
	 * Sends a configuration change and, when the controller took it, reads the configuration
	 * again. The reply stays in aJob. Returns as sendMonitorCmd.
	 */
	int change(job aJob, cmdChange command, int responseSize) {
		int rc = sendMonitorCmd(aJob, command, command.size(), responseSize, null, null);
		if (rc == 0)
			refresh();
		return rc;
	}

	/**
	 * Creates a logical drive of a RAID level (as LogicalDrive.getRaidLevel) from disks, taking
	 * sizeMB of each, with spares (null for none) as its local spares. option: 128 assigns it to
	 * the secondary controller, + 2 makes the last of disks its local spare. The controller then
	 * initializes it (getCompletedStatus follows that). Returns the new drive, or null when the
	 * controller refused it: too few drives for the level, a drive in use or too small.
	 */
	public LogicalDrive createLogicalDrive(Disk[] disks, Disk[] spares, int raidLevel, int sizeMB, short option) {
		int m = spares == null ? 0 : spares.length;
		cmdChange command = new cmdChange(cmdChange.CREATE_LD, 0).addInt(option).addChar(raidLevel)
			.addChar(disks.length).addChar(m).addChar(0).addLong(sizeMB);
		for (int i = 0; i < disks.length; i++)
			disks[i].addTo(command);
		for (int i = 0; i < m; i++)
			spares[i].addTo(command);
		job aJob = new job();
		if (change(aJob, command, 12) != 0)
			return null;
		Object ld = getPartitionContainer(IftMessageManager.getInt(aJob.getOutput(), aJob.getOutput().length, 8));
		return ld instanceof LogicalDrive ? (LogicalDrive) ld : null;
	}

	/**
	 * Aborts an operation of a logical drive; mode 1 aborts its initialization, which deletes the
	 * drive (ld then reads as capacity 0). Returns 0, or as sendMonitorCmd.
	 */
	public int abortLogicalDrive(int mode, LogicalDrive ld) {
		return change(new job(), new cmdChange(cmdChange.ABORT_LD, mode).addLong(ld.getLogicalId()), 8);
	}

	/**
	 * Joins logical drives into a logical volume, assigned to the primary controller or the
	 * secondary. Returns the new volume, or null when the controller refused it (a drive mapped
	 * or in a volume already).
	 */
	public LogicalVolume createLogicalVolume(LogicalDrive[] lds, boolean primary) {
		cmdChange command = new cmdChange(cmdChange.CREATE_LV, primary ? 0 : 1).addChar(lds.length).addChar(0)
			.addInt(0);
		for (int i = 0; i < lds.length; i++)
			command.addLong(lds[i].getLogicalId());
		job aJob = new job();
		if (change(aJob, command, 12) != 0)
			return null;
		Object lv = getPartitionContainer(IftMessageManager.getInt(aJob.getOutput(), aJob.getOutput().length, 8));
		return lv instanceof LogicalVolume ? (LogicalVolume) lv : null;
	}

	/**
	 * For each path of the redundant controllers' communication, a bitmap of the physical
	 * channels (bit n for channel n) that can carry it; none when they cannot be read.
	 */
	public int[] getSupportedRedChlIdxBitmapArray() {
		job aJob = new job();
		if (sendMonitorCmd(aJob, new cmdChange(cmdChange.REDUNDANT_CHANNELS, 0), 2, 8 + 4 * 32, null, null) != 0)
			return new int[0];
		byte[] out = aJob.getOutput();
		int[] bitmaps = new int[(out.length - 8) / 4];
		for (int i = 0; i < bitmaps.length; i++)
			bitmaps[i] = IftMessageManager.getInt(out, out.length, 8 + 4 * i);
		return bitmaps;
	}

	/** Starts (true) or stops the controller's statistics counters. Returns as sendMonitorCmd. */
	public int setStatistic(boolean on) {
		return sendMonitorCmd(new job(), new cmdMonitor(cmdMonitor.STATISTICS, on ? 1 : 0), 8, null, null);
	}

	/** Reads the cache counters into s. Returns as sendMonitorCmd. */
	public int getCacheStatistic(CacheStatistic s) {
		return sendMonitorCmd(new job(), new cmdMonitor(cmdMonitor.CACHE, 0), 28, CacheStatistic.pattern, s);
	}

	/** Reads the host side's read/write counters into s. Returns as sendMonitorCmd. */
	public int getReadWriteStatistic(ReadWriteStatistic s) {
		int rc = sendMonitorCmd(new job(), new cmdMonitor(cmdMonitor.READ_WRITE, 0), 32, ReadWriteStatistic.pattern, s);
		if (rc == 0)
			clockTickPeriod = s.tickMicroseconds / 1000000f;
		return rc;
	}

	/** Reads the drive side's read/write counters into s. Returns as sendMonitorCmd. */
	public int getDriveReadWriteStatistic(ReadWriteStatistic s) {
		return sendMonitorCmd(new job(), new cmdMonitor(cmdMonitor.READ_WRITE, 1), 32, ReadWriteStatistic.pattern, s);
	}

	/** Seconds one tick of the read/write statistics' clock lasts (0 before a read). */
	public float getClockTickPeriod() {
		return clockTickPeriod;
	}

	/** Cache blocks not yet written to the drives, 0 when they cannot be read. */
	public int getDirtyCacheBlock() {
		CacheStatistic s = new CacheStatistic();
		getCacheStatistic(s);
		return s.dirtyCacheBlock;
	}

	/** Reads the LAN port's counters into s. Returns as sendMonitorCmd. */
	public int getNetworkStatistics(NetworkStatistics s) {
		return sendMonitorCmd(new job(), new cmdMonitor(cmdMonitor.NETWORK, 0), 36, NetworkStatistics.pattern, s);
	}

	/** The SAF-TE logical units with their devices, read once; null when they cannot be read. */
	public SAFTELogicalUnit[] getSafteLogicalUnit() {
		if (safteUnits == null)
			safteUnits = readSafteUnits(0, 0);
		return safteUnits;
	}

	/** Brings the state of every unit's devices up to date. Returns as refreshSafteDeviceStatus(int,int). */
	public int refreshSafteDeviceStatus() {
		return refreshSafteDeviceStatus(0, 0);
	}

	/**
	 * Brings the state of the devices of the units of a type (1 SAF-TE, 2 board, 3 IIC bus, 4 SES)
	 * up to date in the objects getSafteLogicalUnit gave. Option 1 has the controller poll the
	 * devices before it answers, 0 takes its last poll. Returns 0, or 2 when they cannot be read.
	 */
	public int refreshSafteDeviceStatus(int type, int option) {
		SAFTELogicalUnit[] known = getSafteLogicalUnit();
		SAFTELogicalUnit[] fresh = readSafteUnits(type, option);
		if (known == null || fresh == null)
			return 2;
		for (int i = 0, k = 0; i < known.length && k < fresh.length; i++)
			if (type == 0 || known[i].typeCode == type)
				known[i].update(fresh[k++]);
		return 0;
	}

	/** Reads the peripheral status (cmd PERIPHERAL) again for getPeripheralRedundantStatus. Returns as sendMonitorCmd. */
	public int refreshRedundantCtlrStatus() {
		cfgPeripheral p = new cfgPeripheral();
		int rc = sendMonitorCmd(new job(), new cmd(cmd.PERIPHERAL), 4, 16, cfgPeripheral.pattern, p);
		if (rc == 0)
			peripheral = p;
		return rc;
	}

	/** The redundant-controller status as read: 0 without a partner, 0x3f for a pair in step. */
	public int getPeripheralRedundantStatus() {
		return peripheral.getRedundantStatus();
	}

	/** The failed peripheral devices as read: bits 1 power supply, 2 fan, 4 temperature, 8 UPS. */
	public int getPeripheralDeviceStatus() {
		return peripheral.getDeviceStatus();
	}

	/** The fault-bus devices the controller supports (bits 1 power supply, 2 fan, 4 temperature, 8 UPS). */
	public int getFaultBusSupport() {
		return readFaultBus(0);
	}

	/** The fault-bus devices entered (enabled), bits as getFaultBusSupport. */
	public int getFaultBusStatus() {
		return readFaultBus(1);
	}

	/** The fault-bus devices whose signal is active high, bits as getFaultBusSupport. */
	public int getFaultBusPolarity() {
		return readFaultBus(2);
	}

	/**
	 * Sets the fault-bus devices entered and the ones whose signal is active high (bits as
	 * getFaultBusSupport); -1 leaves either as it is. Returns as sendMonitorCmd.
	 */
	public int setFaultBusParameter(int entries, int signals) {
		return sendMonitorCmd(new job(), new cmdMonitor(cmdMonitor.FAULT_BUS, 1, new int[] {entries, signals}), 8, null,
			null);
	}

	/**
	 * Passes a file command through to the controller; the reply carries up to dataSize bytes after
	 * its general part. The reply stays in aJob. Returns as sendMonitorCmd.
	 */
	int sendFileCmd(job aJob, cmdFile command, int dataSize) {
		return sendMonitorCmd(aJob, command, command.size(), 8 + dataSize, null, null);
	}

	/**
	 * Sends a local file to the controller in chunks as an image of a kind (cmdFile.BOOT_CODE,
	 * FIRMWARE, BOOT_INFO, CONFIGURATION), then has the controller take it. Returns 1 when the
	 * file cannot be read, else as sendFileCmd.
	 */
	int sendImage(int kind, String file) {
		byte[] image;
		try {
			image = Files.readAllBytes(Paths.get(file));
		} catch (IOException e) {
			return 1;
		}
		job aJob = new job();
		for (int offset = 0; offset < image.length; offset += CHUNK) {
			int n = Math.min(CHUNK, image.length - offset);
			int rc = sendFileCmd(aJob, new cmdFile(cmdFile.DOWNLOAD, kind, null, offset, n,
				Arrays.copyOfRange(image, offset, offset + n)), 0);
			if (rc != 0)
				return rc;
		}
		return sendFileCmd(aJob, new cmdFile(cmdFile.DOWNLOAD_DONE, kind), 0);
	}

	/**
	 * Reads up to length bytes from offset of a file on the controller into buffer from index 0.
	 * actualLength[0] receives the length of the whole file; at the end of the file fewer bytes
	 * come and the rest of buffer is left as it was. Returns 0, or as sendFileCmd (7: no such
	 * file).
	 */
	public int readFile(String name, int offset, int length, byte[] buffer, int[] actualLength) {
		job aJob = new job();
		int rc = sendFileCmd(aJob, new cmdFile(cmdFile.READ_FILE, 0, name, offset, length, null), 4 + length);
		if (rc != 0)
			return rc;
		byte[] out = aJob.getOutput();
		if (out.length < 12)
			return 2;
		actualLength[0] = IftMessageManager.getInt(out, out.length, 8);
		System.arraycopy(out, 12, buffer, 0, out.length - 12);
		return 0;
	}

	/**
	 * Writes length bytes of buffer into a file on the controller at offset. A write at offset 0
	 * starts the file anew; later writes extend it. Returns 0, or as sendFileCmd.
	 */
	public int writeFile(String name, int offset, int length, byte[] buffer) {
		return sendFileCmd(new job(), new cmdFile(cmdFile.WRITE_FILE, 0, name, offset, length, buffer), 0);
	}

	/**
	 * Downloads boot code, boot information and firmware from local files (null: not sent), in
	 * that order; the controller then reports the version each image carries. Returns 0, 1 when a
	 * file cannot be read, 8 when the controller refuses an image, or as sendFileCmd.
	 */
	public int download(String bootFile, String firmwareFile, String bootInfo) {
		String[] files = {bootFile, bootInfo, firmwareFile};
		int[] kinds = {cmdFile.BOOT_CODE, cmdFile.BOOT_INFO, cmdFile.FIRMWARE};
		for (int i = 0; i < files.length; i++) {
			if (files[i] == null)
				continue;
			int rc = sendImage(kinds[i], files[i]);
			if (rc != 0)
				return rc;
		}
		return 0;
	}

	/**
	 * Restores a configuration saved by uploadConfiguration: sends the local file, and the
	 * controller's configuration becomes the one in it. Returns as download.
	 */
	public int downloadConfiguration(String file) {
		return sendImage(cmdFile.CONFIGURATION, file);
	}

	/**
	 * Saves the controller's configuration to a local file, read from the controller in chunks.
	 * Returns 0, 1 when the file cannot be written, or as sendFileCmd.
	 */
	public int uploadConfiguration(String file) {
		job aJob = new job();
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		int total;
		byte[] out;
		do {
			int rc = sendFileCmd(aJob, new cmdFile(cmdFile.UPLOAD_CONFIGURATION, 0, null, saved.size(), CHUNK, null),
				4 + CHUNK);
			if (rc != 0)
				return rc;
			out = aJob.getOutput();
			total = IftMessageManager.getInt(out, out.length, 8);
			if (out.length > 12)
				saved.write(out, 12, out.length - 12);
		} while (saved.size() < total && out.length > 12);
		try {
			Files.write(Paths.get(file), saved.toByteArray());
		} catch (IOException e) {
			return 1;
		}
		return 0;
	}

	/** Resets the controller; the agent keeps this host's session and lock. Returns as sendFileCmd. */
	public int reset() {
		return sendFileCmd(new job(), new cmdFile(cmdFile.RESET, 0), 0);
	}

	/** Shuts the controller down: it flushes its cache and reports done. Returns as sendFileCmd. */
	public int shutdown() {
		return sendFileCmd(new job(), new cmdFile(cmdFile.SHUTDOWN, 0), 0);
	}

	/** The model and serial number, as the connection tree shows the controller. */
	public String toString() {
		String label = controllerCfg.getModel().length() > 0 ? controllerCfg.getModel() : "RAID Controller";
		return label + " (" + Integer.toHexString(serialNo) + ")";
	}
}
