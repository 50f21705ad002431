/*
 * Holds a controller Device, its network channel and a type number that stays 0 unless the
 * three-argument constructor sets it; setNetworkChannel can replace the channel later.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.extSpec.cfgChannel;

public class LanPanel {
    Device ctlr;
    cfgChannel nwChannel;
    private int type=0;

    public LanPanel(Object nwChannel, Device ctlr) {
        this.ctlr = ctlr;
        try {
            // A value that is not a cfgChannel throws ClassCastException here, which leaves the
            // channel null.
            this.nwChannel = (cfgChannel)nwChannel;
        } catch (Exception e) {
            this.nwChannel = null;
        }
    }

    public LanPanel(Object nwChannel, Device ctlr, int type) {
        this(nwChannel, ctlr);
        this.type = type;
    }

    public Device getController() {
        return ctlr;
    }

    public cfgChannel getNetworkChannel() {
        return nwChannel;
    }

    public void setNetworkChannel(cfgChannel nwChannel) {
        this.nwChannel = nwChannel;
    }

    public int getType() {
        return type;
    }
}
