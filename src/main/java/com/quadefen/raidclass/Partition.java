package com.quadefen.raidclass;

/**
 * One partition of a logical drive: its index and size.
 */
public class Partition {
	int index;
	int size;

	public Partition(int index, int size) {
		this.index = index;
		this.size = size;
	}

	/** The size in MB. */
	public int getSize() {
		return size;
	}

	public String toString() {
		return "Partition " + index;
	}
}
