/*
 * Passes key presses on the panel's cloneTree to DrvSettingPanel.cloneTree_keyPressed.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanelCloneTreeKeyAdapter extends KeyAdapter {
  DrvSettingPanel panel;

  DrvSettingPanelCloneTreeKeyAdapter(DrvSettingPanel panel) {
    this.panel = panel;
  }

  public void keyPressed(KeyEvent e) {
    panel.cloneTree_keyPressed(e);
  }
}
