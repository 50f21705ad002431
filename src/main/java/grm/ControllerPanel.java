/*
 * Holds one controller Device, set at construction and returned by getController.
 */
package grm;

import com.quadefen.raidclass.Device;

public class ControllerPanel {
    Device ctlr;

    public ControllerPanel(Device ctlr) {
        this.ctlr = ctlr;
    }

    public Device getController() {
        return ctlr;
    }
}
