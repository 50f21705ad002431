package grm;

import com.borland.jbcl.control.BevelPanel;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTEManagementDevice;
import com.quadefen.raidclass.SAFTESESManagementDevice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The RAID View: a navigation tree of the connected controller (its logical and physical view),
 * a structure tree of the selected node, and the page of the selected node on the right.
 */
public class RaidView extends JInternalFrame {
  static GrmFrame f;
  static JTree naviTree, structTree, contTree;
  static Object naviSelNode;
  /**
   * LD id (Integer) to the name of its colour. The names are the literals below, and the
   * renderers compare them with ==.
   */
  static Hashtable ldColorHash = new Hashtable();
  static ProgressPanel pp;
  static SaftePanel sp;
  static IicBusPanel ib;
  static SesManDevPanel sesPanel;
  static SAFTELogicalUnit ses;
  static UpdateBoardInfoPane ubp;
  static UpdateManagementDevicesPanel ump;
  static UpdateNetworkStatisticsPanel unp;

  ResourceBundle res = GrmApplet.messages;
  Device ctlr;
  JScrollPane contentScrollPane = new JScrollPane();
  JPanel contPanel;
  JTable boardTable;
  DefaultTableModel btm;
  SAFTEDevice[] bdev;
  JTable lanStsTable;
  DefaultTableModel btm1;
  ChlSettingPanel csp;

  static final String[] ldColors = {"yellow", "cyan", "blue", "green", "light green",
      "orange", "purple", "magenta"};
  JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  JSplitPane treeSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  JScrollPane naviScrollPane = new JScrollPane();
  JScrollPane structScrollPane = new JScrollPane();
  DefaultMutableTreeNode naviRoot = new DefaultMutableTreeNode("RAID View");
  DefaultMutableTreeNode ctlrNode, ldNode, lvNode;
  /** The unit of each SAF-TE and SES device node of the navigation tree. */
  Hashtable unitOf = new Hashtable();
  /** The structure tree node whose page is shown, or null. */
  Object structSelNode;

  public RaidView(GrmFrame f) {
    RaidView.f = f;
    ctlr = GrmFrame.ctlr;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setClosable(true);
    setResizable(true);
    setMaximizable(true);
    setIconifiable(true);
    setFrameIcon(new ImageIcon(Class.forName("grm.RaidView").getResource("Ldrive.gif")));
    setTitle(res.getString("RAID View"));
    setSize(new Dimension(760, 520));
    addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosed(InternalFrameEvent e) {
        this_internalFrameClosed(e);
      }
    });

    initNaviTree();
    structTree = new JTree(new Vector());
    initTree(structTree);
    structTree.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        structTree_select();
      }
    });
    structTree.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        structTree_select();
      }
    });

    naviScrollPane.getViewport().add(naviTree, null);
    structScrollPane.getViewport().add(structTree, null);
    treeSplit.setTopComponent(naviScrollPane);
    treeSplit.setBottomComponent(structScrollPane);
    treeSplit.setResizeWeight(0.6);
    treeSplit.setDividerLocation(380);
    mainSplit.setLeftComponent(treeSplit);
    mainSplit.setRightComponent(contentScrollPane);
    mainSplit.setDividerLocation(360);
    contentScrollPane.getViewport().setBackground(new Color(220, 255, 255));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mainSplit, BorderLayout.CENTER);
    setVisible(true);

    naviTree.setSelectionPath(new TreePath(ctlrNode.getPath()));
    showNaviNode(ctlrNode);
  }

  /**
   * Builds the navigation tree: the controller, its logical view (create LD with the LDs under
   * it, create LV with the LVs) and its physical view (channels, fault bus, IIC bus, SES and
   * SAF-TE devices).
   */
  private void initNaviTree() {
    ctlrNode = new DefaultMutableTreeNode(ctlr);
    naviRoot.add(ctlrNode);

    DefaultMutableTreeNode logical = new DefaultMutableTreeNode(res.getString("Logical View"));
    ctlrNode.add(logical);
    ldNode = new DefaultMutableTreeNode(res.getString("Logical Drive"));
    lvNode = new DefaultMutableTreeNode(res.getString("Logical Volume"));
    logical.add(ldNode);
    logical.add(lvNode);
    for (Enumeration en = ctlr.getLogicalDriveList().elements(); en.hasMoreElements(); )
      ldNode.add(new DefaultMutableTreeNode(en.nextElement()));
    for (Enumeration en = getLvList().elements(); en.hasMoreElements(); )
      lvNode.add(new DefaultMutableTreeNode(en.nextElement()));

    DefaultMutableTreeNode physical = new DefaultMutableTreeNode(res.getString("Physical View"));
    ctlrNode.add(physical);
    for (Enumeration en = ctlr.getScsiChannelList().elements(); en.hasMoreElements(); )
      physical.add(new DefaultMutableTreeNode(en.nextElement()));
    physical.add(new DefaultMutableTreeNode("Fault Bus"));

    SAFTELogicalUnit[] lus = ctlr.getSafteLogicalUnit();
    DefaultMutableTreeNode safteNode = new DefaultMutableTreeNode("SAF-TE Management Devices");
    DefaultMutableTreeNode sesNode = new DefaultMutableTreeNode("SES Management Devices");
    DefaultMutableTreeNode iicNode = null;
    for (int i = 0; lus != null && i < lus.length; i++) {
      switch (lus[i].getTypeCode()) {
        case 1:
          SAFTEManagementDevice md = new SAFTEManagementDevice(lus[i]);
          unitOf.put(md, lus[i]);
          safteNode.add(new DefaultMutableTreeNode(md));
          break;
        case 3:
          if (iicNode == null)
            iicNode = new DefaultMutableTreeNode("IIC Bus");
          iicNode.add(new DefaultMutableTreeNode(lus[i]));
          break;
        case 4:
          SAFTESESManagementDevice sd = new SAFTESESManagementDevice(lus[i]);
          unitOf.put(sd, lus[i]);
          sesNode.add(new DefaultMutableTreeNode(sd));
          break;
        default:
          break;
      }
    }
    if (iicNode != null)
      physical.add(iicNode);
    if (sesNode.getChildCount() > 0)
      physical.add(sesNode);
    if (safteNode.getChildCount() > 0)
      physical.add(safteNode);

    naviTree = new JTree(new DefaultTreeModel(naviRoot));
    naviTree.setRootVisible(false);
    naviTree.setShowsRootHandles(true);
    initTree(naviTree);
    for (int i = 0; i < naviTree.getRowCount(); i++)
      naviTree.expandRow(i);
    naviTree.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        naviTree_select();
      }
    });
    naviTree.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        naviTree_select();
      }
    });
  }

  private void initTree(JTree tree) {
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setCellRenderer(new GrmTreeCellRenderer());
    tree.setBackground(new Color(220, 255, 255));
    ToolTipManager.sharedInstance().registerComponent(tree);
  }

  /** Shows the page of the navigation node the user selected, if it is not shown already. */
  void naviTree_select() {
    TreePath tp = naviTree.getSelectionPath();
    if (tp == null || tp.getLastPathComponent() == naviSelNode)
      return;
    showNaviNode((DefaultMutableTreeNode) tp.getLastPathComponent());
  }

  /** Shows the page of a structure tree node: a drive, a channel or a logical drive. */
  void structTree_select() {
    TreePath tp = structTree.getSelectionPath();
    if (tp == null || tp.getLastPathComponent() == structSelNode)
      return;
    showStructNode((DefaultMutableTreeNode) tp.getLastPathComponent());
  }

  /**
   * Makes node the selected navigation node, rebuilds the structure tree for it and shows its
   * page, starting the pollers that page needs.
   */
  void showNaviNode(DefaultMutableTreeNode node) {
    naviSelNode = node;
    Object o = node.getUserObject();
    leaveContent();
    refreshStructTree();

    if (o instanceof Device) {
      setContent(getContPanel());
      if (bdev != null)
        ubp = new UpdateBoardInfoPane(this);
      if (lanStsTable != null)
        unp = new UpdateNetworkStatisticsPanel(this);
    }
    else if (node == ldNode) {
      setContent(new CreateLdPanel(node, this));
    }
    else if (node == lvNode) {
      setContent(new CreateLvPanel(node, this));
    }
    else if (o instanceof LogicalDrive) {
      setContent(new LdPanel((LogicalDrive) o));
    }
    else if (o instanceof Channel) {
      setContent(csp = new ChlSettingPanel((Channel) o));
    }
    else if (o instanceof SAFTELogicalUnit) {
      setContent(ib = new IicBusPanel((SAFTELogicalUnit) o));
      ump = new UpdateManagementDevicesPanel(this);
    }
    else if (o instanceof SAFTESESManagementDevice) {
      ses = (SAFTELogicalUnit) unitOf.get(o);
      setContent(sesPanel = new SesManDevPanel());
    }
    else if (o instanceof SAFTEManagementDevice) {
      setContent(sp = new SaftePanel(new DefaultMutableTreeNode(unitOf.get(o))));
      ump = new UpdateManagementDevicesPanel(this);
    }
    else if ("Fault Bus".equals(o)) {
      setContent(new FaultBusPanel());
    }
    else {
      setContent(getBlankPanel(node.toString()));
    }
  }

  /** Shows the page of a structure tree node. Nodes under a drive channel open the drive page. */
  void showStructNode(DefaultMutableTreeNode node) {
    structSelNode = node;
    Object o = node.getUserObject();
    Object parent = node.getParent() == null ? null
        : ((DefaultMutableTreeNode) node.getParent()).getUserObject();
    if (parent instanceof Channel && (((Channel) parent).getMode() & 1) == 0) {
      leaveContent();
      setContent(new DrvSettingPanel(node, this));
    }
    else if (o instanceof Channel) {
      leaveContent();
      setContent(csp = new ChlSettingPanel((Channel) o));
    }
    else if (o instanceof LogicalDrive) {
      leaveContent();
      setContent(new LdPanel((LogicalDrive) o));
    }
  }

  /** Stops the threads of the page being left that do not stop by themselves. */
  private void leaveContent() {
    Component view = contentScrollPane.getViewport().getView();
    if (view != null && view == pp)
      ProgressPanel.ancestorRemoved = true;
    if (view != null && view == sesPanel)
      SesManDevPanel.ancestorRemoved = true;
    if (view != null && view == ib)
      IicBusPanel.ancestorRemoved = true;
  }

  void setContent(Component c) {
    contentScrollPane.getViewport().removeAll();
    contentScrollPane.getViewport().add(c);
    contentScrollPane.revalidate();
    contentScrollPane.repaint();
  }

  private JPanel getBlankPanel(String title) {
    BevelPanel p = new BevelPanel();
    p.setBevelInner(0);
    p.setBackground(new Color(220, 255, 255));
    p.setLayout(new FlowLayout());
    JLabel l = new JLabel(title);
    l.setFont(new Font("Dialog", Font.PLAIN, 14));
    l.setForeground(Color.blue);
    p.add(l, null);
    return p;
  }

  /**
   * The controller page: its drives by channel (contTree), the board sensors, the LAN statistics
   * when it has a network channel, and the maintenance buttons.
   */
  private JPanel getContPanel() {
    contPanel = new JPanel(new BorderLayout());
    contPanel.setBackground(new Color(220, 255, 255));
    JLabel title = new JLabel(ctlr.toString());
    title.setFont(new Font("Dialog", Font.PLAIN, 14));
    title.setForeground(Color.blue);
    title.setHorizontalAlignment(SwingConstants.CENTER);
    contPanel.add(title, BorderLayout.NORTH);
    JTabbedPane tabs = new JTabbedPane();
    contPanel.add(tabs, BorderLayout.CENTER);

    contTree = new JTree(getContHash());
    initTree(contTree);
    contTree.setBackground(Color.white);
    for (int i = 0; i < contTree.getRowCount(); i++)
      contTree.expandRow(i);
    tabs.add(new JScrollPane(contTree), res.getString("All Drives"));

    bdev = getBoardDevices();
    if (bdev != null) {
      btm = new DefaultTableModel(new String[] {"Device", "Value", "Status"}, bdev.length);
      boardTable = new JTable(btm);
      boardTable.setEnabled(false);
      tabs.add(new JScrollPane(boardTable), "Board");
    }

    if (!ctlr.getNetworkChannelList().isEmpty()) {
      btm1 = new DefaultTableModel(new String[] {"LAN", "Value"}, 7);
      lanStsTable = new JTable(btm1);
      lanStsTable.setEnabled(false);
      tabs.add(new JScrollPane(lanStsTable), "LAN");
    }
    else {
      btm1 = null;
      lanStsTable = null;
    }

    tabs.add(getMaintenancePanel(), "Maintenance");
    return contPanel;
  }

  /**
   * The devices of the controller board's SAF-TE unit (type 2), at most the 16 rows
   * UpdateBoardInfoPane holds, or null when there is no such unit.
   */
  private SAFTEDevice[] getBoardDevices() {
    SAFTELogicalUnit[] lus = ctlr.getSafteLogicalUnit();
    for (int i = 0; lus != null && i < lus.length; i++) {
      if (lus[i].getTypeCode() == 2) {
        SAFTEDevice[] d = lus[i].getDevices();
        SAFTEDevice[] a = new SAFTEDevice[Math.min(d.length, 16)];
        System.arraycopy(d, 0, a, 0, a.length);
        return a;
      }
    }
    return null;
  }

  /** The buttons that start DownloadMessage1: firmware and boot download, configuration, reset. */
  private JPanel getMaintenancePanel() {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    p.setBackground(new Color(220, 255, 255));
    p.setPreferredSize(new Dimension(260, 200));
    String[] names = {"Download Firmware", "Download Boot Record and Firmware",
        "Restore Configuration", "Save Configuration", "Reset Controller", "Shutdown Controller"};
    for (int i = 0; i < names.length; i++) {
      JButton b = new JButton(names[i]);
      b.setActionCommand(names[i]);
      b.setPreferredSize(new Dimension(250, 27));
      b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          maintenance_actionPerformed(e.getActionCommand());
        }
      });
      p.add(b, null);
    }
    return p;
  }

  /**
   * Asks for the files the operation needs and a password confirmation, then runs it in
   * DownloadMessage1 and shows its return code.
   */
  void maintenance_actionPerformed(String cmd) {
    String boot = null, bootInfo = null, fw = null, dlCfg = null, ulCfg = null;
    if (cmd.equals("Download Firmware")) {
      if ((fw = chooseFile("Firmware File", false)) == null)
        return;
    }
    else if (cmd.equals("Download Boot Record and Firmware")) {
      if ((boot = chooseFile("Boot Record File", false)) == null
          || (bootInfo = chooseFile("Boot Information File", false)) == null
          || (fw = chooseFile("Firmware File", false)) == null)
        return;
    }
    else if (cmd.equals("Restore Configuration")) {
      if ((dlCfg = chooseFile("Restore Configuration", false)) == null)
        return;
    }
    else if (cmd.equals("Save Configuration")) {
      if ((ulCfg = chooseFile("Save Configuration", true)) == null)
        return;
    }
    if (ulCfg == null) {
      ConfirmDialog cd = new ConfirmDialog(f, res.getString("Please Confirm"), true, null,
          "*" + cmd + ".");
      if (cd.getResponse() != ConfirmDialog.OK_OPTION)
        return;
    }
    DownloadMessage1.rc = -1;
    new DownloadMessage1(f, cmd, true, boot, fw, bootInfo, dlCfg, ulCfg);
    if (DownloadMessage1.rc == 0)
      JOptionPane.showMessageDialog(this, cmd + " : OK", res.getString("Information"),
          JOptionPane.INFORMATION_MESSAGE);
    else
      JOptionPane.showMessageDialog(this, cmd + " : " + res.getString("Return Code = ")
          + DownloadMessage1.rc, res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
  }

  private String chooseFile(String title, boolean save) {
    JFileChooser fc = new JFileChooser(new File("").getAbsoluteFile());
    fc.setDialogTitle(title);
    int r = save ? fc.showSaveDialog(this) : fc.showOpenDialog(this);
    if (r != JFileChooser.APPROVE_OPTION)
      return null;
    return fc.getSelectedFile().getPath();
  }

  /** The controller with each channel: a drive channel with its drives, a host one with its IDs. */
  private Hashtable getContHash() {
    Hashtable chHash = new Hashtable();
    for (Enumeration en = ctlr.getScsiChannelList().elements(); en.hasMoreElements(); ) {
      Channel ch = (Channel) en.nextElement();
      chHash.put(ch, getChlChildren(ch));
    }
    Hashtable h = new Hashtable();
    h.put(ctlr, chHash);
    return h;
  }

  /** The children of a channel node: the drives of a drive channel, the IDs of a host channel. */
  private Vector getChlChildren(Channel ch) {
    Vector v = new Vector();
    if ((ch.getChannelType() & 0x40) != 0)
      return v;
    if ((ch.getMode() & 1) == 0) {
      v.addAll(ch.getScsiDiskList());
      if (v.isEmpty())
        v.addElement(res.getString("No Drives"));
    }
    else {
      v.addAll(ch.getAllIdString(true));
      v.addAll(ch.getAllIdString(false));
    }
    return v;
  }

  /** The logical volumes, found through the volume ids of the logical drives. */
  private Vector getLvList() {
    Vector v = new Vector();
    Vector ids = new Vector();
    for (Enumeration en = ctlr.getLogicalDriveList().elements(); en.hasMoreElements(); ) {
      Integer id = Integer.valueOf(((LogicalDrive) en.nextElement()).getLogicalVolumeId());
      if (id.intValue() != 0 && !ids.contains(id)) {
        ids.addElement(id);
        Object lv = ctlr.getPartitionContainer(id.intValue());
        if (lv instanceof LogicalVolume)
          v.addElement(lv);
      }
    }
    return v;
  }

  /**
   * Gives each logical drive of the controller a colour: an LD keeps its colour while it exists,
   * a new LD takes the first free one, and LDs gone are dropped.
   */
  static synchronized void initLdColorHash() {
    Vector lds = GrmFrame.ctlr.getLogicalDriveList();
    Vector ids = new Vector();
    for (int i = 0; i < lds.size(); i++)
      ids.addElement(getLdIdObj(((LogicalDrive) lds.elementAt(i)).getLogicalId()));
    Vector old = new Vector(ldColorHash.keySet());
    for (int i = 0; i < old.size(); i++)
      if (!ids.contains(old.elementAt(i)))
        ldColorHash.remove(old.elementAt(i));
    for (int i = 0; i < ids.size(); i++) {
      if (ldColorHash.containsKey(ids.elementAt(i)))
        continue;
      String color = ldColors[ldColors.length - 1];
      for (int j = 0; j < ldColors.length; j++) {
        if (!ldColorHash.contains(ldColors[j])) {
          color = ldColors[j];
          break;
        }
      }
      ldColorHash.put(ids.elementAt(i), color);
    }
  }

  /** The key of an LD id in ldColorHash. */
  static Integer getLdIdObj(int id) {
    return Integer.valueOf(id);
  }

  /**
   * The structure tree of a logical drive node (the LD, its channels and its member drives) or of
   * a logical volume node (the LV with each of its LDs so).
   */
  Hashtable getLdHash(DefaultMutableTreeNode node) {
    Object o = node.getUserObject();
    Hashtable h = new Hashtable();
    if (o instanceof LogicalVolume) {
      Hashtable lds = new Hashtable();
      Vector v = ((LogicalVolume) o).getLogicalDriveList();
      for (int i = 0; i < v.size(); i++)
        lds.put(v.elementAt(i), getLdMembers((LogicalDrive) v.elementAt(i)));
      h.put(o, lds);
    }
    else if (o instanceof LogicalDrive) {
      h.put(o, getLdMembers((LogicalDrive) o));
    }
    return h;
  }

  private Hashtable getLdMembers(LogicalDrive ld) {
    Hashtable h = new Hashtable();
    for (Enumeration en = ld.getScsiChannelList().elements(); en.hasMoreElements(); ) {
      Channel ch = (Channel) en.nextElement();
      h.put(ch, ch.getMemberDisksOf(ld));
    }
    return h;
  }

  /** The structure tree of a channel: the channel with its drives or its host IDs. */
  Hashtable getDrvChlHash(Channel ch) {
    Hashtable h = new Hashtable();
    h.put(ch, getChlChildren(ch));
    return h;
  }

  /** The structure tree of the logical view: all LDs and all LVs. */
  private Hashtable getLogicalHash() {
    Hashtable h = new Hashtable();
    h.put(res.getString("All LDs"), new Vector(ctlr.getLogicalDriveList()));
    h.put(res.getString("All LVs"), getLvList());
    return h;
  }

  /** The structure tree of the physical view: the drive channels and the host channels. */
  private Hashtable getPhysicalHash() {
    Hashtable drv = new Hashtable();
    Hashtable host = new Hashtable();
    for (Enumeration en = ctlr.getScsiChannelList().elements(); en.hasMoreElements(); ) {
      Channel ch = (Channel) en.nextElement();
      if ((ch.getChannelType() & 0x40) != 0)
        continue;
      if ((ch.getMode() & 1) == 0)
        drv.put(ch, getChlChildren(ch));
      else
        host.put(ch, getChlChildren(ch));
    }
    Hashtable h = new Hashtable();
    h.put(res.getString("All Drives"), drv);
    h.put("Host IDs", host);
    return h;
  }

  /** Rebuilds the structure tree for the selected navigation node, all rows expanded. */
  void refreshStructTree() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviSelNode;
    Object o = node == null ? null : node.getUserObject();
    Hashtable h = new Hashtable();
    if (o instanceof LogicalDrive || o instanceof LogicalVolume)
      h = getLdHash(node);
    else if (o instanceof Channel)
      h = getDrvChlHash((Channel) o);
    else if (o != null && o.equals(res.getString("Logical View")))
      h = getLogicalHash();
    else if (o != null && o.equals(res.getString("Physical View")))
      h = getPhysicalHash();
    structSelNode = null;
    structTree.setModel(new JTree(h).getModel());
    for (int i = 0; i < structTree.getRowCount(); i++)
      structTree.expandRow(i);
  }

  /**
   * After a drive operation changed the drive's state: rebuilds the structure tree and shows a
   * new drive page for the same drive.
   */
  void reInitDrvSettingPanel() {
    Component view = contentScrollPane.getViewport().getView();
    Disk dsk = view instanceof DrvSettingPanel ? ((DrvSettingPanel) view).dsk : null;
    refreshStructTree();
    if (dsk == null)
      return;
    for (int i = 0; i < structTree.getRowCount(); i++) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) structTree.getPathForRow(i)
          .getLastPathComponent();
      Object o = n.getUserObject();
      if (o instanceof Disk && ((Disk) o).getPhysicalChannelId() == dsk.getPhysicalChannelId()
          && ((Disk) o).getScsiId() == dsk.getScsiId()) {
        structTree.setSelectionRow(i);
        showStructNode(n);
        return;
      }
    }
  }

  /**
   * Called on new controller events, after the device has read its configuration again: the
   * trees, and a shown drive page, show the states the controller now reports.
   */
  void updateData() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (contentScrollPane.getViewport().getView() instanceof DrvSettingPanel)
          reInitDrvSettingPanel();
        else
          refreshStructTree();
        naviTree.repaint();
        structTree.repaint();
        if (contTree != null)
          contTree.repaint();
      }
    });
  }

  /** Closing lets the view be opened again and stops the pollers it started. */
  void this_internalFrameClosed(InternalFrameEvent e) {
    f.menuOpenRaidView.setEnabled(true);
    f.butRaidView.setEnabled(true);
    ProgressPanel.ancestorRemoved = true;
    SesManDevPanel.ancestorRemoved = true;
    IicBusPanel.ancestorRemoved = true;
    UpdateBoardInfoPane.ancestorRemoved = true;
    UpdateManagementDevicesPanel.ancestorRemoved = true;
    UpdateNetworkStatisticsPanel.ancestorRemoved = true;
    UpdateAddProgress.ancestorRemoved = true;
    UpdateExpandProgress.ancestorRemoved = true;
    UpdateRebuildProgress.ancestorRemoved = true;
  }
}
