package com.quadefen.raidclass.job;

//
// ioMonitor2 that accepts every message without checking its CRC
//
public class ioMonitor3 extends ioMonitor2 {

public ioMonitor3(LockChangeProcessor lcp) {
	super(lcp);
}

public ioMonitor3(boolean debug,LockChangeProcessor lcp) {
	super(debug,lcp);
}

    boolean checkCRC(byte[] buffer,byte[] message) {
    		return true;
    }
}
