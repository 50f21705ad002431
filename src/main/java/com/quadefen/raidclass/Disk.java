package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

public class Disk {

	public int abortCloning() {
		throw new UnsupportedOperationException("Disk.abortCloning");
	}

	public int addSpareDiskTo() {
		throw new UnsupportedOperationException("Disk.addSpareDiskTo");
	}

	public int addSpareDiskTo(LogicalDrive ld) {
		throw new UnsupportedOperationException("Disk.addSpareDiskTo");
	}

	public int cloneAndReplaceFrom(Disk source) {
		throw new UnsupportedOperationException("Disk.cloneAndReplaceFrom");
	}

	public int cloneFrom(Disk source) {
		throw new UnsupportedOperationException("Disk.cloneFrom");
	}

	public int copyAndReplaceFrom(Disk source) {
		throw new UnsupportedOperationException("Disk.copyAndReplaceFrom");
	}

	public Channel getChannel() {
		throw new UnsupportedOperationException("Disk.getChannel");
	}

	public int getClonedLogicalChannelId() {
		throw new UnsupportedOperationException("Disk.getClonedLogicalChannelId");
	}

	public int getClonedScsiId() {
		throw new UnsupportedOperationException("Disk.getClonedScsiId");
	}

	public int getClonedScsiLun() {
		throw new UnsupportedOperationException("Disk.getClonedScsiLun");
	}

	public int getCompletedStatusForCloneOrCopy(rspCompletedStatus s) {
		throw new UnsupportedOperationException("Disk.getCompletedStatusForCloneOrCopy");
	}

	public int getDrvResvSpace() {
		throw new UnsupportedOperationException("Disk.getDrvResvSpace");
	}

	public String getFwString() {
		throw new UnsupportedOperationException("Disk.getFwString");
	}

	public int getLogicalDriveId() {
		throw new UnsupportedOperationException("Disk.getLogicalDriveId");
	}

	public String getModelString() {
		throw new UnsupportedOperationException("Disk.getModelString");
	}

	public int getPhysicalChannelId() {
		throw new UnsupportedOperationException("Disk.getPhysicalChannelId");
	}

	public int getScsiId() {
		throw new UnsupportedOperationException("Disk.getScsiId");
	}

	public int getScsiLun() {
		throw new UnsupportedOperationException("Disk.getScsiLun");
	}

	public String getSerialNumString() {
		throw new UnsupportedOperationException("Disk.getSerialNumString");
	}

	public long getSize() {
		throw new UnsupportedOperationException("Disk.getSize");
	}

	public int getSlot() {
		throw new UnsupportedOperationException("Disk.getSlot");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("Disk.getStatus");
	}

	public String getVendorString() {
		throw new UnsupportedOperationException("Disk.getVendorString");
	}

	public String getXferRateString() {
		throw new UnsupportedOperationException("Disk.getXferRateString");
	}

	public int replaceTheCloned() {
		throw new UnsupportedOperationException("Disk.replaceTheCloned");
	}
}
