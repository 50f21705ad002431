/*
 * Pairs a controller with a channel setting and an integer type that starts at 0 and can be
 * changed later. A chlset that cannot be cast to ChannelSetting is stored as null.
 */
package grm;

import com.quadefen.raidclass.ChannelSetting;
import com.quadefen.raidclass.Device;

public class ChannelPanel {
    Device ctlr;
    ChannelSetting chlset;	
    private int type=0;
    
    public ChannelPanel(Object chlset, Device ctlr) {
        this.ctlr = ctlr;
        try {
            this.chlset = (ChannelSetting)chlset;
        } catch (Exception e) {
            this.chlset = null;
        }
    }

    /**
     * Like the two-argument constructor, but also sets the type.
     */
    public ChannelPanel(Object chlset, Device ctlr, int type) {
        this.ctlr = ctlr;
        this.type = type;
        try {
            this.chlset = (ChannelSetting)chlset;
        } catch (Exception e) {
            this.chlset = null;
        }
    }

    public Device getController() {
        return ctlr;
    }
    
    public ChannelSetting getChannelSetting() {
	return chlset;
    }

    public int getType() {
	return type;
    }

    public void setType(int newtype) {
		this.type = newtype;
    }

}
