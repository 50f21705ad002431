/*
 * Shows the current controller's SES management devices as a tree in a "Monitor" tab and keeps the
 * tree refreshed from a background thread. The constructor builds the layout through jbInit, which
 * fills the static ibTree from RaidView.ses through initIbTree and getIbHash. It then waits for
 * any refresh thread left from an earlier panel to end and starts its own. That thread, run, calls
 * refreshSafteDeviceStatus on the controller and repaints ibTree about once a second until the
 * static ancestorRemoved flag is set. Because sesThread, ancestorRemoved and ibTree are static,
 * all panel instances share them.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class SesManDevPanel extends BevelPanel implements Runnable
{
   /**
    * Setting this true makes the refresh thread return after its current pass. It is volatile so
    * the thread sees a change made from another thread.
    */
   public static volatile boolean ancestorRemoved = false;
   /**
    * The running refresh thread, kept so a new panel can wait for it to finish.
    */
   public static Thread sesThread;
   SAFTEDevice[] dev;
   Device ctlr;
   public SesManDevPanel()
   {
      // The controller is taken from GrmFrame when the panel is created, and run refreshes that
      // one.
      ctlr = GrmFrame.ctlr;
      try
      {
         jbInit();
         // Raises the stop flag and polls every 100 ms until the old thread exits. The thread
         // checks the flag only after a refresh, so this can take about a second. The flag must be
         // cleared again before the new thread starts, or that thread would stop after its first
         // pass.
         ancestorRemoved = true;

         // wait for the previous refresh thread to stop
         while(sesThread != null && sesThread.isAlive())
            try
            {
               Thread.sleep(100);
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
         ancestorRemoved = false;
         sesThread = new Thread(this);
         sesThread.start();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   public void run()
   {
      try
      {
         // A refresh failure is printed and the loop keeps going; only ancestorRemoved ends it.
         while(true)
         {
            try
            {
               ctlr.refreshSafteDeviceStatus();
               ibTree.revalidate();
               ibTree.repaint();
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
            // Checked after the refresh and before the sleep, so a stop request is seen within
            // about one second.
            if(ancestorRemoved)
            {
               return;
            }
            try
            {
               Thread.sleep(1000);
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }


   JTabbedPane jTabbedPane1 = new JTabbedPane();

   BevelPanel bevelPanel1 = new BevelPanel();
   JPanel jPanel1 = new JPanel();

   JPanel jPanel2 = new JPanel();

   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout2 = new BorderLayout();

   BevelPanel bevelPanel5 = new BevelPanel();  //title bar

   GroupBox groupBox1 = new GroupBox();

   JPanel jPanel3 = new JPanel();
   JPanel jPanel4 = new JPanel();
   JPanel jPanel5 = new JPanel();
   FlowLayout flowLayout1 = new FlowLayout();
   JLabel jLabel1 = new JLabel();
   BorderLayout borderLayout3 = new BorderLayout();
   JScrollPane jScrollPane1 = new JScrollPane();

   /**
    * Static, so every panel shows and repaints the same tree.
    */
   public static JTree ibTree = new JTree(new Vector());

   JPanel jPanel6 = new JPanel();
   JPanel jPanel7 = new JPanel();
   JPanel jPanel8 = new JPanel();
   JPanel jPanel9 = new JPanel();
   JPanel jPanel10 = new JPanel();
   JPanel jPanel11 = new JPanel();

   private void jbInit() throws Exception
   {
      this.setLayout(borderLayout1);
      jPanel1.setBackground(new Color(220, 255, 255));
      jPanel1.setPreferredSize(new Dimension(20, 20));
      jPanel2.setBackground(new Color(220, 255, 255));
      jPanel2.setPreferredSize(new Dimension(20, 20));
      bevelPanel1.setLayout(borderLayout2);
      bevelPanel5.setBevelInner(0);
      bevelPanel5.setLayout(flowLayout1);

      // The font depends on GrmApplet.langType; style 1 is bold and 0 is plain.
      if( GrmApplet.langType == 'w' ) {
          jLabel1.setFont(new java.awt.Font("SansSerif", 1, 14));
      } else {
          jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
      }

      jLabel1.setForeground(Color.blue);
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel1.setText("SES Management Device Status");
      groupBox1.setLayout(borderLayout3);
      jPanel5.setPreferredSize(new Dimension(30, 30));
      jPanel4.setPreferredSize(new Dimension(30, 30));
      jPanel3.setPreferredSize(new Dimension(20, 20));
      jTabbedPane1.setPreferredSize(new Dimension(400, 380));
      ibTree.setRowHeight(25);
      this.setBackground(new Color(220, 255, 255));
      this.setBevelInner(0);
      jScrollPane1.setPreferredSize(new Dimension(0, 0));
      jPanel11.setBackground(new Color(220, 255, 255));
      jPanel11.setPreferredSize(new Dimension(60, 60));
      jPanel10.setBackground(new Color(220, 255, 255));
      jPanel10.setPreferredSize(new Dimension(60, 60));
      bevelPanel1.setBevelInner(0);
      this.add(jTabbedPane1, BorderLayout.CENTER);
      jTabbedPane1.add(bevelPanel1, GrmApplet.messages.getString("Monitor"));
      bevelPanel1.add(bevelPanel5, BorderLayout.NORTH);
      bevelPanel5.add(jLabel1, null);
      bevelPanel1.add(groupBox1, BorderLayout.CENTER);
      groupBox1.add(jScrollPane1, BorderLayout.CENTER);
      groupBox1.add(jPanel6, BorderLayout.SOUTH);
      groupBox1.add(jPanel7, BorderLayout.WEST);
      groupBox1.add(jPanel8, BorderLayout.EAST);
      groupBox1.add(jPanel9, BorderLayout.NORTH);


      initIbTree();           // create SES device tree

      jScrollPane1.getViewport().add(ibTree, null);

      bevelPanel1.add(jPanel3, BorderLayout.SOUTH);
      bevelPanel1.add(jPanel4, BorderLayout.EAST);
      bevelPanel1.add(jPanel5, BorderLayout.WEST);
      this.add(jPanel1, BorderLayout.NORTH);
      this.add(jPanel2, BorderLayout.SOUTH);
      this.add(jPanel10, BorderLayout.EAST);
      this.add(jPanel11, BorderLayout.WEST);
     }

  private void initIbTree()
  {
    ibTree.setBackground( new Color(255, 255, 255));
    // JTree's Hashtable constructor builds a hidden root with one child per key and expands a
    // Vector value into that key's children. Only the resulting model is kept and installed in the
    // shared ibTree.
    JTree ibTree1 = new JTree(getIbHash());                   // constructor for DefaultTreeModel

    ibTree.setModel(ibTree1.getModel());

    // custom renderer for the device nodes
    SesManDevTreeCellRenderer renderer = new SesManDevTreeCellRenderer();
    ibTree.setCellRenderer(renderer);
    ToolTipManager.sharedInstance().registerComponent(ibTree);

    // set selected node
    ibTree.setSelectionRow(0);
    ibTree.expandRow(0);
  }

  private Hashtable getIbHash()
  {
    Vector initDevInfo = new Vector();
    Hashtable h = new Hashtable();
    dev = RaidView.ses.getDevices();

    for(int i = 0, length = Array.getLength(dev); i < length; i++)
    {
      // Null array entries are skipped.
      if(dev[i] != null)
      {
        dev[i].getDeviceTypeCode();
        initDevInfo.addElement(dev[i]);
      }
    }	
    // With no devices, the node gets a localized message as its only child, so it is never left
    // empty.
    if( initDevInfo.isEmpty() )
      {
         initDevInfo.addElement(GrmApplet.messages.getString("No SES Management Devices"));
      }
    // The only key is RaidView.ses, so the tree has one top node holding the device list.
    h.put(RaidView.ses, initDevInfo);
    return h;
  }
}
