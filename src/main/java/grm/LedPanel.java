/*
 * Holds a controller Device with either a PanelView or a PanelView1. The two-argument constructor
 * sets panelView and leaves type at 0. The three-argument one sets panelView1 and type and leaves
 * panelView null. The battery stays null until setBattery is called.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

public class LedPanel {
    Device ctlr;
    PanelView panelView;
    PanelView1 panelView1;
    SAFTEDevice battery;
    private int type=0;

    public LedPanel(PanelView panelView, Device ctlr) {
        this.panelView = panelView;
        this.ctlr = ctlr;
    }

    public LedPanel(PanelView1 panelView1, Device ctlr, int type) {
        this.panelView1 = panelView1;
        this.ctlr = ctlr;
        this.type = type;
    }

    public Device getController() {
        return ctlr;
    }

    public PanelView getPanelView() {
        return panelView;
    }

    public PanelView1 getPanelView1() {
        return panelView1;
    }

    public SAFTEDevice getBattery() {
        return battery;
    }

    public void setBattery(SAFTEDevice battery) {
        this.battery = battery;
    }

    public int getType() {
        return type;
    }
}
