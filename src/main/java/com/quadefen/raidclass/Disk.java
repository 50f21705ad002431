package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cmdChange;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.job.job;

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

	/** Adds this drive to a configuration change: its channel, id and LUN. */
	cmdChange addTo(cmdChange command) {
		return command.addDrive(getPhysicalChannelId(), getScsiId(), getScsiLun());
	}

	/** Sends a configuration change about this drive. Returns as Device.change. */
	int change(int code, int sub) {
		return channel.device.change(new job(), addTo(new cmdChange(code, sub)), 8);
	}

	/**
	 * Aborts the copy (status 19) or clone (17) to this drive, which takes back the status it had,
	 * or deletes this clone (18), which leaves a used drive. Returns 0, or as Device.sendMonitorCmd.
	 */
	public int abortCloning() {
		return change(cmdChange.ABORT_CLONE, 0);
	}

	/** Makes this new or used drive a global spare (status 9). Returns 0, or as Device.sendMonitorCmd. */
	public int addSpareDiskTo() {
		return change(cmdChange.SPARE, 2);
	}

	/**
	 * Makes this new or used drive a local spare (status 3) of ld, or with null makes this spare
	 * a used drive again. Returns 0, or as Device.sendMonitorCmd.
	 */
	public int addSpareDiskTo(LogicalDrive ld) {
		if (ld == null)
			return change(cmdChange.SPARE, 0);
		return channel.device.change(new job(), addTo(new cmdChange(cmdChange.SPARE, 1)).addLong(ld.getLogicalId()), 8);
	}

	/**
	 * Clones a member drive of a logical drive onto this spare (status 17 while it does), which
	 * then replaces the member in the logical drive. Returns 0, or as Device.sendMonitorCmd.
	 */
	public int cloneAndReplaceFrom(Disk source) {
		return channel.device.change(new job(), source.addTo(addTo(new cmdChange(cmdChange.CLONE, 1))), 8);
	}

	/**
	 * Clones a member drive of a logical drive onto this spare (status 17 while it does), which is
	 * then its clone (18). Returns 0, or as Device.sendMonitorCmd.
	 */
	public int cloneFrom(Disk source) {
		return channel.device.change(new job(), source.addTo(addTo(new cmdChange(cmdChange.CLONE, 0))), 8);
	}

	/**
	 * Copies a member drive of a logical drive onto this new or used drive (status 19 while it
	 * does), which then replaces the member. Returns 0, or as Device.sendMonitorCmd.
	 */
	public int copyAndReplaceFrom(Disk source) {
		return channel.device.change(new job(), source.addTo(addTo(new cmdChange(cmdChange.COPY, 0))), 8);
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

	/**
	 * Reads into s how far the copy or clone to this drive has come (state 0 while there is one),
	 * with the drive's status now; when that differs from the one read before, reads the
	 * configuration again. Returns 0, or as Device.sendMonitorCmd.
	 */
	public int getCompletedStatusForCloneOrCopy(rspCompletedStatus s) {
		int rc = channel.device.sendMonitorCmd(new job(), addTo(new cmdChange(cmdChange.COMPLETED_STATUS, 1)), 6,
			8 + 44, rspCompletedStatus.pattern, s);
		if (rc == 0 && s.getLdStatus() != getStatus())
			channel.device.refresh();
		return rc;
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

	/**
	 * Puts this clone (status 18) in the place of the member it was cloned from, which becomes a
	 * used drive. Returns 0, or as Device.sendMonitorCmd.
	 */
	public int replaceTheCloned() {
		return change(cmdChange.REPLACE_CLONED, 0);
	}

	public String toString() {
		return "HDD ";
	}
}
