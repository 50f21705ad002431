package com.quadefen.raidclass;

public class SAFTESensor extends SAFTEDevice {

}
