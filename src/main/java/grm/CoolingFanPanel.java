/*
 * Holds a controller Device and, when the given object is a SAFTEDevice, that device; any other
 * object leaves getSafteDevice returning null.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

public class CoolingFanPanel {

  Device ctlr;
  SAFTEDevice sdev;

	public CoolingFanPanel(Object obj,Device ctlr) {
		try {
			sdev = (SAFTEDevice)obj;//with SAFTE agent
		} catch (Exception E) {
			sdev = null;
		}
    this.ctlr = ctlr;
	}

  public Device getController() {
    return ctlr;
  }

  public SAFTEDevice getSafteDevice() {
    return sdev;
  }

}
