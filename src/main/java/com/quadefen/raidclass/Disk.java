package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.extSpec.rspDisk;

/**
 * A disk on a drive channel as read at lock.
 */
public class Disk {
	Channel channel;
	rspDisk data;

	public Disk(Channel channel, rspDisk data) {
		this.channel = channel;
		this.data = data;
	}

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
		return channel;
	}

	/** The logical channel id of the drive a clone or copy is made from. */
	public int getClonedLogicalChannelId() {
		return data.getClonedChannel();
	}

	public int getClonedScsiId() {
		return data.getClonedId();
	}

	public int getClonedScsiLun() {
		return data.getClonedLun();
	}

	public int getCompletedStatusForCloneOrCopy(rspCompletedStatus s) {
		throw new UnsupportedOperationException("Disk.getCompletedStatusForCloneOrCopy");
	}

	/** The reserved space in blocks of 64 KB. */
	public int getDrvResvSpace() {
		return data.getReservedSpace();
	}

	/** The firmware revision. */
	public String getFwString() {
		return data.getRevision();
	}

	/** The logical drive it is a member or local spare of, 0 for none. */
	public int getLogicalDriveId() {
		return data.getLogicalDriveId();
	}

	/** Vendor and product. */
	public String getModelString() {
		return (data.getVendor() + " " + data.getProduct()).trim();
	}

	public int getPhysicalChannelId() {
		return data.getChannel();
	}

	public int getScsiId() {
		return data.getId();
	}

	public int getScsiLun() {
		return data.getLun();
	}

	public String getSerialNumString() {
		return data.getSerialNo();
	}

	/** The size in MB. */
	public long getSize() {
		return data.getSize();
	}

	/** The enclosure slot, 0 when unknown. */
	public int getSlot() {
		return data.getSlot();
	}

	/** As rspDisk documents: 0 new, 1 on-line, 2 used, 3 local spare, 9 global spare... */
	public int getStatus() {
		return data.getDriveStatus();
	}

	public String getVendorString() {
		return data.getVendor();
	}

	/** The transfer rate, e.g. "160MB", or "Async". */
	public String getXferRateString() {
		return data.getTransferRate() == 0 ? "Async" : data.getTransferRate() + "MB";
	}

	public int replaceTheCloned() {
		throw new UnsupportedOperationException("Disk.replaceTheCloned");
	}

	public String toString() {
		return "HDD ";
	}
}
