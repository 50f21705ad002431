package com.quadefen.raidclass;

public class SAFTELogicalUnit {

	public SAFTEDevice[] getDevices() {
		throw new UnsupportedOperationException("SAFTELogicalUnit.getDevices");
	}

	public String getHwVer() {
		throw new UnsupportedOperationException("SAFTELogicalUnit.getHwVer");
	}

	public String getLogicalUnitId() {
		throw new UnsupportedOperationException("SAFTELogicalUnit.getLogicalUnitId");
	}

	public String getSwVer() {
		throw new UnsupportedOperationException("SAFTELogicalUnit.getSwVer");
	}

	public int getTypeCode() {
		throw new UnsupportedOperationException("SAFTELogicalUnit.getTypeCode");
	}

	public String getVendorId() {
		throw new UnsupportedOperationException("SAFTELogicalUnit.getVendorId");
	}
}
