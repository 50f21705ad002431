package com.quadefen.raidclass;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The counters of the controller's LAN port (reply to cmdMonitor.NETWORK), from offset 8: the
 * link speed (0 10 Mbit/s, 1 100 Mbit/s, 2 1 Gbit/s), packets transmitted, received and collided,
 * transmit errors, receive errors and received packets missed (longs).
 */
public class NetworkStatistics implements parsingTarget {
	static final int SPEED = 0x1, TRANSMITTED = 0x2, RECEIVED = 0x4, COLLIDED = 0x8, TRANSMIT_ERRORS = 0x10,
		RECEIVE_ERRORS = 0x20, RECEIVE_MISSED = 0x40;

	static int[][] pattern = new int[][] {
		{0, 0, 0}, {0, 0, 0},
		{SPEED, 0, 0}, {TRANSMITTED, 0, 0}, {RECEIVED, 0, 0}, {COLLIDED, 0, 0}, {TRANSMIT_ERRORS, 0, 0},
		{RECEIVE_ERRORS, 0, 0}, {RECEIVE_MISSED, 0, 0}};

	int transmissionSpeed = -1;
	long totalPacketsTransmitted, totalPacketsReceived, totalPacketsCollided, totalTransmitErrors,
		totalReceiveErrors, totalReceiveMissPackets;

	public void setField(int flag, int value) {
		long v = value & 0xffffffffL;
		switch (flag) {
		case SPEED: transmissionSpeed = value; break;
		case TRANSMITTED: totalPacketsTransmitted = v; break;
		case RECEIVED: totalPacketsReceived = v; break;
		case COLLIDED: totalPacketsCollided = v; break;
		case TRANSMIT_ERRORS: totalTransmitErrors = v; break;
		case RECEIVE_ERRORS: totalReceiveErrors = v; break;
		case RECEIVE_MISSED: totalReceiveMissPackets = v; break;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	public long getTotalPacketsCollided() {
		return totalPacketsCollided;
	}

	public long getTotalPacketsReceived() {
		return totalPacketsReceived;
	}

	public long getTotalPacketsTransmitted() {
		return totalPacketsTransmitted;
	}

	public long getTotalReceiveErrors() {
		return totalReceiveErrors;
	}

	public long getTotalReceiveMissPackets() {
		return totalReceiveMissPackets;
	}

	public long getTotalTransmitErrors() {
		return totalTransmitErrors;
	}

	/** 0 10 Mbit/s, 1 100 Mbit/s, 2 1 Gbit/s; -1 before a read. */
	public int getTransmissionSpeed() {
		return transmissionSpeed;
	}
}
