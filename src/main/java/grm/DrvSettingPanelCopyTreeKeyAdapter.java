/*
 * Passes key presses on the panel's copyTree to DrvSettingPanel.copyTree_keyPressed.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanelCopyTreeKeyAdapter extends KeyAdapter {
  DrvSettingPanel panel;

  DrvSettingPanelCopyTreeKeyAdapter(DrvSettingPanel panel) {
    this.panel = panel;
  }

  public void keyPressed(KeyEvent e) {
    panel.copyTree_keyPressed(e);
  }
}
