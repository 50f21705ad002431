package com.quadefen.raidclass;

public class NetworkStatistics {

	public long getTotalPacketsCollided() {
		throw new UnsupportedOperationException("NetworkStatistics.getTotalPacketsCollided");
	}

	public long getTotalPacketsReceived() {
		throw new UnsupportedOperationException("NetworkStatistics.getTotalPacketsReceived");
	}

	public long getTotalPacketsTransmitted() {
		throw new UnsupportedOperationException("NetworkStatistics.getTotalPacketsTransmitted");
	}

	public long getTotalReceiveErrors() {
		throw new UnsupportedOperationException("NetworkStatistics.getTotalReceiveErrors");
	}

	public long getTotalReceiveMissPackets() {
		throw new UnsupportedOperationException("NetworkStatistics.getTotalReceiveMissPackets");
	}

	public long getTotalTransmitErrors() {
		throw new UnsupportedOperationException("NetworkStatistics.getTotalTransmitErrors");
	}

	public int getTransmissionSpeed() {
		throw new UnsupportedOperationException("NetworkStatistics.getTransmissionSpeed");
	}
}
