package com.quadefen.raidclass;

public class Partition {

	public int getSize() {
		throw new UnsupportedOperationException("Partition.getSize");
	}
}
