// Stand-in for Borland JBCL's BoxLayout2 (not served by any registry): a BoxLayout that needs no
// target when it is made and lays out whichever container it is set on, along the axis set.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2 {
  private int axis = BoxLayout.X_AXIS;
  private BoxLayout box;
  private Container target;

  public void setAxis(int axis) {
    this.axis = axis;
    box = null;
  }

  private BoxLayout box(Container c) {
    if (box == null || target != c) {
      target = c;
      box = new BoxLayout(c, axis);
    }
    return box;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container c) {
    return box(c).preferredLayoutSize(c);
  }

  public Dimension minimumLayoutSize(Container c) {
    return box(c).minimumLayoutSize(c);
  }

  public Dimension maximumLayoutSize(Container c) {
    return box(c).maximumLayoutSize(c);
  }

  public void layoutContainer(Container c) {
    box(c).layoutContainer(c);
  }

  public float getLayoutAlignmentX(Container c) {
    return box(c).getLayoutAlignmentX(c);
  }

  public float getLayoutAlignmentY(Container c) {
    return box(c).getLayoutAlignmentY(c);
  }

  public void invalidateLayout(Container c) {
    box(c).invalidateLayout(c);
  }
}
