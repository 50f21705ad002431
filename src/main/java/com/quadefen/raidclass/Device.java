package com.quadefen.raidclass;

import com.quadefen.raidclass.method.Method;
import java.util.Vector;

public class Device {

	public Device(Agent4 agent, int serialNo, int controllerClass) {
	}

	public void addMethod(Method m) {
		throw new UnsupportedOperationException("Device.addMethod");
	}

	public boolean hasMethod(Method m) {
		throw new UnsupportedOperationException("Device.hasMethod");
	}

	public Method[] getMethod() {
		throw new UnsupportedOperationException("Device.getMethod");
	}

	public Method getWorkingMethod() {
		throw new UnsupportedOperationException("Device.getWorkingMethod");
	}

	public int getControllerClass() {
		throw new UnsupportedOperationException("Device.getControllerClass");
	}

	public int getControllerCfg(Method m) {
		throw new UnsupportedOperationException("Device.getControllerCfg");
	}

	public String getSetLogo() {
		throw new UnsupportedOperationException("Device.getSetLogo");
	}

	public String getSetModel() {
		throw new UnsupportedOperationException("Device.getSetModel");
	}

	public String getSetVender() {
		throw new UnsupportedOperationException("Device.getSetVender");
	}

	public String getSetName() {
		throw new UnsupportedOperationException("Device.getSetName");
	}

	public String getSetFwVersion() {
		throw new UnsupportedOperationException("Device.getSetFwVersion");
	}

	public int getSerialNo() {
		throw new UnsupportedOperationException("Device.getSerialNo");
	}

	public String getPassword() {
		throw new UnsupportedOperationException("Device.getPassword");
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
		throw new UnsupportedOperationException("Device.setStripeSizeValidValueList");
	}

	public void setFirstOldAgentEventIndex(int index) {
		throw new UnsupportedOperationException("Device.setFirstOldAgentEventIndex");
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
}
