package com.quadefen.raidclass;

/**
 * A sensor with a reading: temperature (type code 3), voltage (5) or current (6).
 */
public class SAFTESensor extends SAFTEDevice {

}
