// Stand-in for Borland JBCL's VerticalFlowLayout (not served by any registry): children in a
// column at their preferred sizes, with gaps, placed at the top or in the middle.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
  public static final int TOP = 0;
  public static final int MIDDLE = 1;

  private int alignment = TOP;
  private int hgap = 5;
  private int vgap = 5;

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public void setHgap(int hgap) {
    this.hgap = hgap;
  }

  public void setVgap(int vgap) {
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container c) {
    Insets in = c.getInsets();
    Dimension d = new Dimension(0, vgap);
    for (Component comp : c.getComponents()) {
      if (!comp.isVisible())
        continue;
      Dimension p = comp.getPreferredSize();
      d.width = Math.max(d.width, p.width);
      d.height += p.height + vgap;
    }
    d.width += in.left + in.right + 2 * hgap;
    d.height += in.top + in.bottom;
    return d;
  }

  public Dimension minimumLayoutSize(Container c) {
    return preferredLayoutSize(c);
  }

  public void layoutContainer(Container c) {
    Insets in = c.getInsets();
    int width = c.getWidth() - in.left - in.right - 2 * hgap;
    int free = c.getHeight() - preferredLayoutSize(c).height;
    // Only MIDDLE moves the column down; any other alignment, JBCL's BOTTOM included, starts at
    // the top here, where JBCL puts a BOTTOM column at the bottom.
    int y = in.top + vgap + (alignment == MIDDLE ? free / 2 : 0);
    for (Component comp : c.getComponents()) {
      if (!comp.isVisible())
        continue;
      int h = comp.getPreferredSize().height;
      comp.setBounds(in.left + hgap, y, width, h);
      y += h + vgap;
    }
  }
}
