/*
 * Starts the program under a display against a StandIn controller, connects as a user would, and
 * checks the main window, the RAID View's trees and pages, updates driven by events, tiling, the
 * Panel View and the current sensor warnings. launch builds the GrmApplet. connect picks the
 * method node and presses Connect while a helper thread confirms the password dialog. select and
 * userObjects walk the trees. The program keeps windows and threads in static fields, so closeAll
 * stops and clears them after each test before it closes the StandIn.
 */
package grm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTEManagementDevice;
import com.quadefen.raidclass.SAFTESESManagementDevice;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.StandIn;

/** The program's start and its RAID View, under a display, against the controller stand-in. */
public class RaidViewTest {
  StandIn standIn;

  @Before
  public void startStandIn() throws Exception {
    standIn = new StandIn();
  }

  @After
  public void closeAll() throws Exception {
    // Only a test that opened a RAID View has a session to end. For those, the view is closed, the
    // program's threads are stopped and the controller's lock is released.
    if (GrmFrame.rv != null && GrmApplet.f != null) {
      SwingUtilities.invokeAndWait(() -> GrmFrame.rv.doDefaultCloseAction());
      GrmApplet.f.grmThreadStop();
      GrmFrame.rv = null;
      // as Disconnect does: the event thread leaves the controller's log and ends
      GrmFrame.ctlr.unlock();
    }
    // Clearing isConnected lets the event thread end. Waiting up to five seconds for it keeps that
    // thread from running into the next test.
    GrmAfterConnect.isConnected = false;
    if (GrmAfterConnect.evtThread != null)
      GrmAfterConnect.evtThread.join(5000);
    SwingUtilities.invokeAndWait(() -> {
      if (GrmApplet.f != null)
        GrmApplet.f.dispose();
    });
    if (GrmInit.agent != null)
      GrmInit.agent.disconnect();
    if (standIn != null)
      standIn.close();
  }

  /** The launcher start: the main window comes up connected to the agent given. */
  static void launch(int port) throws Exception {
    String folder = new File(GrmResource.class.getResource("IFTBundle_0.str").toURI()).getParent() + "/";
    new GrmApplet("127.0.0.1", port, 0, 'e', new GrmResource(0, "file", "localhost", folder), true);
    // An empty task run through invokeAndWait returns only after everything already queued on the
    // event thread has run, so the window is built when launch returns.
    SwingUtilities.invokeAndWait(() -> {});
  }

  /** The user objects of a tree's nodes, depth first. */
  static List<Object> userObjects(JTree tree) throws Exception {
    List<Object> all = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> collect(tree.getModel(), tree.getModel().getRoot(), all));
    return all;
  }

  /**
   * Walks depth first, each node before its children, and casts every node to
   * DefaultMutableTreeNode.
   */
  static void collect(TreeModel m, Object node, List<Object> all) {
    all.add(((DefaultMutableTreeNode) node).getUserObject());
    for (int i = 0; i < m.getChildCount(node); i++)
      collect(m, m.getChild(node, i), all);
  }

  /** Selects the first row of a tree whose user object is wanted, and returns that object. */
  static Object select(JTree tree, Predicate<Object> wanted) {
    // Only visible rows are searched, so a node inside a collapsed branch is never found.
    for (int row = 0; row < tree.getRowCount(); row++) {
      Object o = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
      if (wanted.test(o)) {
        tree.setSelectionRow(row);
        return o;
      }
    }
    throw new AssertionError("no such row");
  }

  @Test(timeout = 60000)
  public void theMainWindowListsTheControllerOfTheAgentGiven() throws Exception {
    launch(standIn.port());
    assertTrue(GrmApplet.f.isShowing());
    List<Object> nodes = userObjects(GrmFrame.conTree);
    Device d = null;
    for (Object o : nodes)
      if (o instanceof Device)
        d = (Device) o;
    assertNotNull("no controller listed", d);
    assertEquals(0x0012ab34, d.getSerialNo());
    assertTrue(nodes.toString(), nodes.toString().contains("PCI Bus"));
  }

  /** Starts the program and connects to the stand-in's controller as the user does. */
  static void connect(int port) throws Exception {
    launch(port);
    // the method node the user double-clicks
    for (int i = 0; i < GrmFrame.conTree.getRowCount(); i++)
      if (GrmFrame.conTree.getPathForRow(i).getLastPathComponent().toString().equals("PCI Bus"))
        GrmApplet.f.selNode = GrmFrame.conTree.getPathForRow(i).getLastPathComponent();
    assertTrue("no method node listed", GrmApplet.f.selNode instanceof DefaultMutableTreeNode);
    // Agent4 asks for the secure session first, in a modal dialog
    Thread answer = new Thread(() -> {
      try {
        while (true) {
          for (Window w : Window.getWindows())
            if (w instanceof CtlrNamePasswd && w.isShowing()) {
              SwingUtilities.invokeAndWait(() -> ((CtlrNamePasswd) w).butOk.doClick());
              return;
            }
          Thread.sleep(50);
        }
      } catch (Exception e) {
        // connecting ended without the dialog
      }
    });
    answer.start();
    try {
      GrmApplet.f.butConnect_actionPerformed(new java.awt.event.ActionEvent(new Object(), 0, ""));
    } finally {
      // If connecting finished without the dialog, the interrupt makes sleep throw, and the catch
      // lets the watcher end so join can return.
      answer.interrupt();
    }
    answer.join();
    SwingUtilities.invokeAndWait(() -> {});
  }

  @Test(timeout = 60000)
  public void connectingOpensTheRaidViewWithTheLogicalDrivesAndChannels() throws Exception {
    connect(standIn.port());
    assertNotNull("RAID View not opened", GrmFrame.rv);
    assertTrue(GrmFrame.rv.isShowing());
    List<Object> nodes = userObjects(RaidView.naviTree);
    int lds = 0, channels = 0;
    for (Object o : nodes) {
      if (o instanceof LogicalDrive)
        lds++;
      if (o instanceof Channel)
        channels++;
    }
    // The tree must hold exactly one node per logical drive and one per channel of the controller.
    assertEquals(GrmFrame.ctlr.getLogicalDriveList().size(), lds);
    assertEquals(GrmFrame.ctlr.getScsiChannelList().size(), channels);
    assertTrue(lds > 0 && channels > 0);
  }

  @Test(timeout = 120000)
  public void eachNavigationNodeOpensItsPage() throws Exception {
    connect(standIn.port());
    RaidView rv = GrmFrame.rv;
    List<String> seen = new ArrayList<>();
    for (int row = 0; row < RaidView.naviTree.getRowCount(); row++) {
      int r = row;
      SwingUtilities.invokeAndWait(() -> {
        RaidView.naviTree.setSelectionRow(r);
        rv.naviTree_select();
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) RaidView.naviTree.getPathForRow(r)
            .getLastPathComponent();
        Object o = n.getUserObject();
        Object page = rv.contentScrollPane.getViewport().getView();
        // The create nodes are matched by identity, and other nodes by the type of their user
        // object. For the controller node, and for any node of no listed kind, the page shown is
        // accepted as it is.
        Class expected = o instanceof Device ? page.getClass()
            : n == rv.ldNode ? CreateLdPanel.class
            : n == rv.lvNode ? CreateLvPanel.class
            : o instanceof LogicalDrive ? LdPanel.class
            : o instanceof Channel ? ChlSettingPanel.class
            : o instanceof SAFTELogicalUnit ? IicBusPanel.class
            : o instanceof SAFTEManagementDevice ? SaftePanel.class
            : o instanceof SAFTESESManagementDevice ? SesManDevPanel.class
            : "Fault Bus".equals(o) ? FaultBusPanel.class : page.getClass();
        assertEquals(n.toString(), expected, page.getClass());
        if (o instanceof Device)
          assertTrue(page == rv.contPanel);
        seen.add(page.getClass().getSimpleName());
      });
    }
    // Each of these page types must be reached at least once, so the model has to hold a node of
    // every kind.
    for (String page : new String[] {"CreateLdPanel", "CreateLvPanel", "LdPanel", "ChlSettingPanel",
        "FaultBusPanel", "IicBusPanel", "SaftePanel", "SesManDevPanel"})
      assertTrue(page + " not reached: " + seen, seen.contains(page));
  }

  @Test(timeout = 60000)
  public void aDriveOfAChannelOpensTheDrivePage() throws Exception {
    connect(standIn.port());
    RaidView rv = GrmFrame.rv;
    SwingUtilities.invokeAndWait(() -> {
      select(RaidView.naviTree, o -> o instanceof Channel && (((Channel) o).getMode() & 1) == 0
          && !((Channel) o).getScsiDiskList().isEmpty());
      rv.naviTree_select();
      // the structure tree shows the channel with its drives
      RaidView.structTree.setSelectionRow(1);
      rv.structTree_select();
      assertTrue(rv.contentScrollPane.getViewport().getView() instanceof DrvSettingPanel);
      assertNotNull(((DrvSettingPanel) rv.contentScrollPane.getViewport().getView()).dsk);
    });
  }

  /** Changes made outside the views reach them only by the controller's events. */
  @Test(timeout = 60000)
  public void theModelAndAShownDrivePageFollowTheControllersEvents() throws Exception {
    connect(standIn.port());
    RaidView rv = GrmFrame.rv;
    Device c = GrmFrame.ctlr;
    Disk drive = null, other = null;
    // drive is the first disk with status 0 and other is the last. The test needs at least two
    // such disks, or other stays null.
    for (Object o : c.getScsiChannelList())
      for (Object k : ((Channel) o).getScsiDiskList())
        if (((Disk) k).getStatus() == 0)
          if (drive == null)
            drive = (Disk) k;
          else
            other = (Disk) k;
    // no page polls it: only the event of its end tells that the drive has initialized
    LogicalDrive ld = c.createLogicalDrive(new Disk[] {drive}, null, 1, 2000, (short) 0);
    // Polls up to 100 × 100 ms for the new logical drive's status to reach 0, after which its
    // member disk must read 1.
    for (int i = 0; i < 100 && ld.getStatus() != 0; i++)
      Thread.sleep(100);
    assertEquals(0, ld.getStatus());
    assertEquals(1, drive.getStatus());

    Disk shown = other;
    SwingUtilities.invokeAndWait(() -> {
      select(RaidView.naviTree, o -> o == shown.getChannel());
      rv.naviTree_select();
      select(RaidView.structTree, o -> o == shown);
      rv.structTree_select();
    });
    // The spare is assigned outside the view. The shown page's status label must switch to the
    // translated "Global Spare" text within about ten seconds.
    assertEquals(0, other.addSpareDiskTo());
    String spare = GrmApplet.messages.getString("Global Spare");
    for (int i = 0; i < 100; i++) {
      Object page = rv.contentScrollPane.getViewport().getView();
      if (((DrvSettingPanel) page).statusLbl.getText().equals(spare))
        return;
      Thread.sleep(100);
    }
    throw new AssertionError("the drive page still shows the drive as it was");
  }

  @Test(timeout = 60000)
  public void tilingRestoresAMaximizedFrameToItsTile() throws Exception {
    connect(standIn.port());
    SwingUtilities.invokeAndWait(() -> {
      try {
        GrmFrame.rv.setMaximum(true);
      } catch (java.beans.PropertyVetoException e) {
        throw new RuntimeException(e);
      }
      GrmApplet.f.butTile_actionPerformed(null);
      assertTrue(!GrmFrame.rv.isMaximum());
      // Tiling leaves the view un-maximized and sized exactly to the desktop.
      assertEquals(GrmApplet.f.desktop.getSize(), GrmFrame.rv.getSize());
    });
  }

  /** The Panel View, as connecting opens it when GrmFrame.getIft5251fr knows the IIC unit's id. */
  @Test(timeout = 60000)
  public void thePanelViewFollowsTheControllersLiveState() throws Exception {
    connect(standIn.port());
    GrmFrame.ift5251fr = 0;
    SwingUtilities.invokeAndWait(() -> GrmApplet.f.butPanelView_actionPerformed(null));
    assertTrue(GrmFrame.pv.isShowing());
    assertSame(GrmFrame.ctlr, GrmFrame.pv.ctp.getController());
    // the poller reads the dirty cache blocks of the stand-in's file
    for (int i = 0; i < 100 && GrmFrame.pv.getDirtyCacheBlock() != 12; i++)
      Thread.sleep(100);
    // The assertion is repeated after the loop so that a timeout reports the last value read.
    assertEquals(12, GrmFrame.pv.getDirtyCacheBlock());
  }

  /** A host workload of one request a second: the Panel View's host busy light goes on. */
  @Test(timeout = 60000)
  public void aSlowHostWorkloadLightsThePanelViewsHostBusy() throws Exception {
    standIn.close();
    // The StandIn started by @Before is closed and replaced by one whose model adds a host
    // workload line.
    standIn = new StandIn(StandIn.model("workload host 1 1 1 1\n"));
    connect(standIn.port());
    GrmFrame.ift5251fr = 0;
    SwingUtilities.invokeAndWait(() -> GrmApplet.f.butPanelView_actionPerformed(null));
    for (int i = 0; i < 100 && !GrmFrame.pv.isHostBusy(); i++)
      Thread.sleep(100);
    assertTrue(GrmFrame.pv.isHostBusy());
  }

  /** Current sensors over their warning and their limit read so in the RAID View's and the IIC bus's trees. */
  @Test(timeout = 60000)
  public void overCurrentSensorsShowTheirWarningInBothTrees() throws Exception {
    standIn.close();
    // The model adds a unit with two current devices. That unit is the last SAFTE unit, and both
    // renderers must label its first device with the warning text and its second with the limit
    // text.
    standIn = new StandIn(StandIn.model(
        "unit 3 255 255 Generic 1.0 A Current monitor\ndevice 6 0x06 12.5 Load\ndevice 6 0x0a 20.5 Bus\n"));
    connect(standIn.port());
    SAFTELogicalUnit[] units = GrmFrame.ctlr.getSafteLogicalUnit();
    SAFTELogicalUnit u = units[units.length - 1];
    // Each renderer gets a fresh JTree and a node that wraps the device directly, so no tree from
    // the program is involved.
    for (TreeCellRenderer r : new TreeCellRenderer[] {new GrmTreeCellRenderer(), new IicBusTreeCellRenderer()}) {
      JLabel warning = (JLabel) r.getTreeCellRendererComponent(new JTree(),
          new DefaultMutableTreeNode(u.getDevices()[0]), false, false, true, 0, false);
      assertTrue(warning.getText(), warning.getText().contains("Over current warning"));
      JLabel limit = (JLabel) r.getTreeCellRendererComponent(new JTree(),
          new DefaultMutableTreeNode(u.getDevices()[1]), false, false, true, 0, false);
      assertTrue(limit.getText(), limit.getText().contains("Over current limit exceeded"));
    }
  }
}
