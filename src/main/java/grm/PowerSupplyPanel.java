/*
 * Holds a controller Device, the SAFTEDevice it shows and a type number, which stays 0 unless the
 * three-argument constructor gives one.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

public class PowerSupplyPanel {
    Device ctlr;
    SAFTEDevice sdev;
    private int type=0;

    public PowerSupplyPanel(Object obj, Device ctlr) {
        try {
            // Any object that is not a SAFTEDevice throws ClassCastException here, which leaves
            // sdev null.
            sdev = (SAFTEDevice)obj;
        } catch (Exception e) {
            sdev = null;
        }
        this.ctlr = ctlr;
    }

    public PowerSupplyPanel(Object obj, Device ctlr, int type) {
        this(obj, ctlr);
        this.type = type;
    }

    public Device getController() {
        return ctlr;
    }

    public SAFTEDevice getSafteDevice() {
        return sdev;
    }

    public int getType() {
        return type;
    }
}
