/*
 * On a single click in the panel's avaLdTree, stores the selected node in panel.selNode. If the
 * node's text begins with "LD", that text is copied into targetLd; otherwise targetLd is cleared.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DrvSettingPanelAvaLdTreeMouseAdapter
    extends MouseAdapter {
  DrvSettingPanel panel;
  DrvSettingPanelAvaLdTreeMouseAdapter(DrvSettingPanel panel) {
    this.panel = panel;
  }
  public void mouseClicked(MouseEvent e) {
    // Only a click count of exactly 1 is handled, so double clicks change nothing.
    if (e.getClickCount() == 1) {
      if (!panel.avaLdTree.isSelectionEmpty()) {
        try {
          panel.selNode = panel.avaLdTree.getSelectionPath().
              getLastPathComponent();
        }
        catch (Exception ex) {}
        // Compares the first two characters case-sensitively: "LD 3" fills targetLd, while "ld 3"
        // or "HDD1" clear it.
        if (panel.selNode.toString().regionMatches(0, "LD", 0, 2) == true)
          panel.targetLd.setText(panel.selNode.toString());
        else
          panel.targetLd.setText("");
      }
    }
  }
}
