/*
 * Pairs a controller with a SAFTE device; a dev that cannot be cast to SAFTEDevice leaves
 * getSafteDevice returning null.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

public class BatteryPanel {
    Device ctlr;
    SAFTEDevice sdev;
    public BatteryPanel(Object dev, Device ctlr) {
        this.ctlr=ctlr;
        try {
              sdev = (SAFTEDevice)dev;
        } catch (Exception e) {
              sdev = null;
        }
    }
    
    public Device getController() {
        return ctlr;
    }
    
    public SAFTEDevice getSafteDevice() {
        return sdev;
    }
    
}
