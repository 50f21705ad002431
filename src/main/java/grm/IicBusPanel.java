package grm;

import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import com.borland.jbcl.control.BevelPanel;

/**
 * Shows the devices of the IIC bus unit in ibTree and repaints it once a second, while
 * UpdateManagementDevicesPanel refreshes their status.
 */
public class IicBusPanel extends BevelPanel implements Runnable {
  /** Static, so the refresh threads reach the tree of the panel shown. */
  static JTree ibTree = new JTree(new Vector());
  /** Static, so setting it stops whichever repaint thread runs. */
  static volatile boolean ancestorRemoved;
  static Thread iicThread;
  SAFTELogicalUnit lu;

  public IicBusPanel(SAFTELogicalUnit lu) {
    this.lu = lu;
    try {
      jbInit();
      // stop the previous repaint thread before starting this one
      ancestorRemoved = true;
      while (iicThread != null && iicThread.isAlive())
        Thread.sleep(100);
      ancestorRemoved = false;
      iicThread = new Thread(this);
      iicThread.start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new BorderLayout());
    setBevelInner(0);
    setBackground(new Color(220, 255, 255));
    JTabbedPane tabs = new JTabbedPane();
    tabs.setPreferredSize(new Dimension(400, 380));
    BevelPanel monitor = new BevelPanel();
    monitor.setBevelInner(0);
    monitor.setLayout(new BorderLayout());
    BevelPanel titlePanel = new BevelPanel();
    titlePanel.setBevelInner(0);
    titlePanel.setLayout(new FlowLayout());
    JLabel title = new JLabel("IIC Bus Device Status");
    title.setFont(new Font(GrmApplet.langType == 'w' ? "SansSerif" : "Dialog",
        GrmApplet.langType == 'w' ? Font.BOLD : Font.PLAIN, 14));
    title.setForeground(Color.blue);
    title.setHorizontalAlignment(SwingConstants.CENTER);
    titlePanel.add(title, null);
    monitor.add(titlePanel, BorderLayout.NORTH);

    ibTree.setModel(new JTree(getIbHash()).getModel());
    ibTree.setCellRenderer(new IicBusTreeCellRenderer());
    ibTree.setRowHeight(25);
    ibTree.setBackground(Color.white);
    ToolTipManager.sharedInstance().registerComponent(ibTree);
    ibTree.setSelectionRow(0);
    ibTree.expandRow(0);
    monitor.add(new JScrollPane(ibTree), BorderLayout.CENTER);
    tabs.add(monitor, GrmApplet.messages.getString("Monitor"));
    add(tabs, BorderLayout.CENTER);
  }

  /** The unit with its devices; a message stands in when it has none. */
  private Hashtable getIbHash() {
    Vector v = new Vector();
    SAFTEDevice[] dev = lu.getDevices();
    for (int i = 0; i < dev.length; i++)
      v.addElement(dev[i]);
    if (v.isEmpty())
      v.addElement(GrmApplet.messages.getString("No Devices"));
    Hashtable h = new Hashtable();
    h.put(lu, v);
    return h;
  }

  /** Repaints the tree once a second until ancestorRemoved is set. */
  public void run() {
    while (!ancestorRemoved) {
      ibTree.repaint();
      try {
        Thread.sleep(1000);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
