// Stand-in for Borland JBCL's GroupBox (not served by any registry): a panel framed by a titled
// border that shows its label.
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupBox extends JPanel {
  public GroupBox() {
    setLabel("");
  }

  public void setLabel(String label) {
    setBorder(BorderFactory.createTitledBorder(label));
  }
}
