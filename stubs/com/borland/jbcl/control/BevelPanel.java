// Stand-in for Borland JBCL's BevelPanel (not served by any registry): a JPanel whose border
// shows the inner and outer bevels and the margins the callers set.
package com.borland.jbcl.control;

import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class BevelPanel extends JPanel {
  public static final int LOWERED = 0;
  public static final int RAISED = 1;
  public static final int FLAT = 2;

  private int bevelInner = FLAT;
  private int bevelOuter = RAISED;
  private Insets margins = new Insets(0, 0, 0, 0);

  public BevelPanel() {
    updateBorder();
  }

  public void setBevelInner(int bevel) {
    bevelInner = bevel;
    updateBorder();
  }

  public void setBevelOuter(int bevel) {
    bevelOuter = bevel;
    updateBorder();
  }

  public void setMargins(Insets margins) {
    this.margins = margins;
    updateBorder();
  }

  private static Border bevel(int type) {
    if (type == LOWERED)
      return BorderFactory.createBevelBorder(BevelBorder.LOWERED);
    if (type == RAISED)
      return BorderFactory.createBevelBorder(BevelBorder.RAISED);
    return BorderFactory.createEmptyBorder(1, 1, 1, 1);
  }

  protected void updateBorder() {
    Border inside = BorderFactory.createCompoundBorder(bevel(bevelInner),
        BorderFactory.createEmptyBorder(margins.top, margins.left, margins.bottom, margins.right));
    setBorder(BorderFactory.createCompoundBorder(bevel(bevelOuter), inside));
  }
}
