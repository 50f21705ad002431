package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.method.Method;
import java.util.Vector;

/**
 * One RAID controller the agent reaches: the methods it is reached by, its configuration as read
 * through the agent, and the operations on it.
 */
public class Device {
	Agent4 agent;
	int serialNo;
	int controllerClass;
	Vector methods = new Vector();
	Method workingMethod;
	String password = "";
	cfgController00 controllerCfg = new cfgController00();
	String setLogo, setModel, setVender, setName, setFwVersion;
	byte[] stripeSizeValidValueList;
	int firstOldAgentEventIndex = -1;
	Eventlog eventlog;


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
		return setLogo = controllerCfg.getLogo();
	}

	public String getSetModel() {
		return setModel = controllerCfg.getModel();
	}

	public String getSetVender() {
		return setVender = controllerCfg.getVendor();
	}

	public String getSetName() {
		return setName = controllerCfg.getName();
	}

	public String getSetFwVersion() {
		return setFwVersion = controllerCfg.getFwVersion();
	}

	public int getSerialNo() {
		return serialNo;
	}

	public String getPassword() {
		return password;
	}

	public int checkSetPassword(int level, String password) {
		throw new UnsupportedOperationException("Device.checkSetPassword");
	}

	public int lock(Method m, int level, byte[] lockHolder) {
		throw new UnsupportedOperationException("Device.lock");
	}

	public int forceLock(Method m, int level, byte[] lockHolder) {
		throw new UnsupportedOperationException("Device.forceLock");
	}

	public int unlock() {
		throw new UnsupportedOperationException("Device.unlock");
	}

	public int unlockCheck() {
		throw new UnsupportedOperationException("Device.unlockCheck");
	}

	public int reinit() {
		throw new UnsupportedOperationException("Device.reinit");
	}

	public String getName() {
		throw new UnsupportedOperationException("Device.getName");
	}

	public String getFwVersion() {
		throw new UnsupportedOperationException("Device.getFwVersion");
	}

	public String getBrVersion() {
		throw new UnsupportedOperationException("Device.getBrVersion");
	}

	public String getCpuType() {
		throw new UnsupportedOperationException("Device.getCpuType");
	}

	public int getMemoryType() {
		throw new UnsupportedOperationException("Device.getMemoryType");
	}

	public long getCacheSize() {
		throw new UnsupportedOperationException("Device.getCacheSize");
	}

	public int getControllerSlot() {
		throw new UnsupportedOperationException("Device.getControllerSlot");
	}

	public int getMyId() {
		throw new UnsupportedOperationException("Device.getMyId");
	}

	public Vector getScsiChannelList() {
		throw new UnsupportedOperationException("Device.getScsiChannelList");
	}

	public Vector getFibreChannelList() {
		throw new UnsupportedOperationException("Device.getFibreChannelList");
	}

	public Vector getNetworkChannelList() {
		throw new UnsupportedOperationException("Device.getNetworkChannelList");
	}

	public Vector getLogicalDriveList() {
		throw new UnsupportedOperationException("Device.getLogicalDriveList");
	}

	public Object getPartitionContainer(int id) {
		throw new UnsupportedOperationException("Device.getPartitionContainer");
	}

	public void setStripeSizeValidValueList(byte[] list) {
		stripeSizeValidValueList = list;
	}

	public void setFirstOldAgentEventIndex(int index) {
		firstOldAgentEventIndex = index;
	}

	public Eventlog getEventlog() {
		throw new UnsupportedOperationException("Device.getEventlog");
	}

	public LogicalDrive createLogicalDrive(Disk[] disks, Disk[] spares, int raidLevel, int sizeMB, short option) {
		throw new UnsupportedOperationException("Device.createLogicalDrive");
	}

	public int abortLogicalDrive(int mode, LogicalDrive ld) {
		throw new UnsupportedOperationException("Device.abortLogicalDrive");
	}

	public LogicalVolume createLogicalVolume(LogicalDrive[] lds, boolean primary) {
		throw new UnsupportedOperationException("Device.createLogicalVolume");
	}

	public int[] getSupportedRedChlIdxBitmapArray() {
		throw new UnsupportedOperationException("Device.getSupportedRedChlIdxBitmapArray");
	}

	public int setStatistic(boolean on) {
		throw new UnsupportedOperationException("Device.setStatistic");
	}

	public int getCacheStatistic(CacheStatistic s) {
		throw new UnsupportedOperationException("Device.getCacheStatistic");
	}

	public int getReadWriteStatistic(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("Device.getReadWriteStatistic");
	}

	public int getDriveReadWriteStatistic(ReadWriteStatistic s) {
		throw new UnsupportedOperationException("Device.getDriveReadWriteStatistic");
	}

	public long getClockTickPeriod() {
		throw new UnsupportedOperationException("Device.getClockTickPeriod");
	}

	public int getDirtyCacheBlock() {
		throw new UnsupportedOperationException("Device.getDirtyCacheBlock");
	}

	public int getNetworkStatistics(NetworkStatistics s) {
		throw new UnsupportedOperationException("Device.getNetworkStatistics");
	}

	public SAFTELogicalUnit[] getSafteLogicalUnit() {
		throw new UnsupportedOperationException("Device.getSafteLogicalUnit");
	}

	public int refreshSafteDeviceStatus() {
		throw new UnsupportedOperationException("Device.refreshSafteDeviceStatus");
	}

	public int refreshSafteDeviceStatus(int type, int option) {
		throw new UnsupportedOperationException("Device.refreshSafteDeviceStatus");
	}

	public int refreshRedundantCtlrStatus() {
		throw new UnsupportedOperationException("Device.refreshRedundantCtlrStatus");
	}

	public int getPeripheralRedundantStatus() {
		throw new UnsupportedOperationException("Device.getPeripheralRedundantStatus");
	}

	public int getPeripheralDeviceStatus() {
		throw new UnsupportedOperationException("Device.getPeripheralDeviceStatus");
	}

	public int getFaultBusSupport() {
		throw new UnsupportedOperationException("Device.getFaultBusSupport");
	}

	public int getFaultBusStatus() {
		throw new UnsupportedOperationException("Device.getFaultBusStatus");
	}

	public int getFaultBusPolarity() {
		throw new UnsupportedOperationException("Device.getFaultBusPolarity");
	}

	public int setFaultBusParameter(int entries, int signals) {
		throw new UnsupportedOperationException("Device.setFaultBusParameter");
	}

	public int readFile(String name, int offset, int length, byte[] buffer, int[] actualLength) {
		throw new UnsupportedOperationException("Device.readFile");
	}

	public int writeFile(String name, int offset, int length, byte[] buffer) {
		throw new UnsupportedOperationException("Device.writeFile");
	}

	public int download(String bootFile, String firmwareFile, String bootInfo) {
		throw new UnsupportedOperationException("Device.download");
	}

	public int downloadConfiguration(String file) {
		throw new UnsupportedOperationException("Device.downloadConfiguration");
	}

	public int uploadConfiguration(String file) {
		throw new UnsupportedOperationException("Device.uploadConfiguration");
	}

	public int reset() {
		throw new UnsupportedOperationException("Device.reset");
	}

	public int shutdown() {
		throw new UnsupportedOperationException("Device.shutdown");
	}

	/** The model and serial number, as the connection tree shows the controller. */
	public String toString() {
		String label = setModel != null && setModel.length() > 0 ? setModel : "RAID Controller";
		return label + " (" + Integer.toHexString(serialNo) + ")";
	}
}
