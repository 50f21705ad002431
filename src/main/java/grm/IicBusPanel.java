package grm;

import javax.swing.JTree;

import com.borland.jbcl.control.BevelPanel;

// SKELETON: filled in by the RAID View work.
public class IicBusPanel extends BevelPanel implements Runnable {
  static JTree ibTree;
  static boolean ancestorRemoved;
  static Thread iicThread;

  public void run() {
    throw new UnsupportedOperationException("IicBusPanel.run");
  }
}
