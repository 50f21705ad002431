// Stand-in for Borland JBCL's SplitPanel (not served by any registry): the first child added
// with PaneConstraints fills the panel, and each later one takes its proportion of the area of
// the child it names, on the side it names (top or right), with the gap between them.
package com.borland.jbcl.control;

import com.borland.jbcl.layout.PaneConstraints;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class SplitPanel extends JPanel {
  private int gap = 2;

  public SplitPanel() {
    setLayout(new PaneLayout());
  }

  public void setGap(int gap) {
    this.gap = gap;
    revalidate();
  }

  private class PaneLayout implements LayoutManager2 {
    private final List<Component> comps = new ArrayList<>();
    private final List<PaneConstraints> cons = new ArrayList<>();

    public void addLayoutComponent(Component comp, Object constraints) {
      comps.add(comp);
      cons.add(constraints instanceof PaneConstraints ? (PaneConstraints) constraints
          : new PaneConstraints(comp.getName(), comp.getName(), PaneConstraints.ROOT, 0.5f));
    }

    public void addLayoutComponent(String name, Component comp) {
      addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp) {
      int i = comps.indexOf(comp);
      if (i >= 0) {
        comps.remove(i);
        cons.remove(i);
      }
    }

    public void layoutContainer(Container parent) {
      java.awt.Insets in = parent.getInsets();
      Rectangle[] areas = new Rectangle[comps.size()];
      for (int i = 0; i < comps.size(); i++) {
        PaneConstraints c = cons.get(i);
        int target = -1;
        for (int j = 0; j < i; j++)
          if (cons.get(j).name != null && cons.get(j).name.equals(c.splitComponentName))
            target = j;
        if (i == 0 || target < 0 || PaneConstraints.ROOT.equals(c.position)) {
          areas[i] = new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right,
              parent.getHeight() - in.top - in.bottom);
          continue;
        }
        Rectangle r = areas[target];
        // Only TOP is told apart from the rest: any other position, JBCL's BOTTOM or LEFT
        // included, is placed on the right here, while JBCL puts it on its own side.
        boolean top = PaneConstraints.TOP.equals(c.position);
        int whole = (top ? r.height : r.width) - gap;
        int mine = Math.max(0, Math.round(whole * c.proportion));
        int rest = Math.max(0, whole - mine);
        if (top) {
          areas[i] = new Rectangle(r.x, r.y, r.width, mine);
          areas[target] = new Rectangle(r.x, r.y + mine + gap, r.width, rest);
        } else {
          areas[i] = new Rectangle(r.x + rest + gap, r.y, mine, r.height);
          areas[target] = new Rectangle(r.x, r.y, rest, r.height);
        }
      }
      for (int i = 0; i < comps.size(); i++)
        comps.get(i).setBounds(areas[i]);
    }

    public Dimension preferredLayoutSize(Container parent) {
      Dimension d = new Dimension(0, 0);
      for (Component c : comps) {
        Dimension p = c.getPreferredSize();
        d.width = Math.max(d.width, p.width);
        d.height += p.height + gap;
      }
      return d;
    }

    public Dimension minimumLayoutSize(Container parent) {
      return new Dimension(0, 0);
    }

    public Dimension maximumLayoutSize(Container target) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
      return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
      return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
  }
}
