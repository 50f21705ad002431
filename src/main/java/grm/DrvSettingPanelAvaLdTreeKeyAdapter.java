/*
 * Passes key presses on the panel's avaLdTree to DrvSettingPanel.avaLdTree_keyPressed.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanelAvaLdTreeKeyAdapter
    extends KeyAdapter {
  DrvSettingPanel panel;

  DrvSettingPanelAvaLdTreeKeyAdapter(DrvSettingPanel panel) {
    this.panel = panel;
  }

  public void keyPressed(KeyEvent e) {
    panel.avaLdTree_keyPressed(e);
  }
}
