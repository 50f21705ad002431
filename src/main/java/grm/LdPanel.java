/*
 * Builds the page of one logical drive as four tabs: a read-only information grid, then add,
 * expand and rebuild tabs, each pairing a button with a 0 to 100 progress bar and a label. The add
 * and spare trees come from the channel and disk lists of GrmFrame.ctlr. A button asks for
 * confirmation and calls the matching LogicalDrive method; a return of 0 starts a progress poller
 * held in a static field, and any other code is shown in a warning.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.borland.jbcl.control.BevelPanel;

/**
 * The page of one logical drive: what it is, and the add drives, expand and rebuild operations
 * with their progress.
 */
public class LdPanel extends BevelPanel {
  /**
   * Static, so every LdPanel shares them: each new page reassigns addTree and spareTree, but a
   * poller field changes only when a page starts a poller, so it may still hold one from an
   * earlier page.
   */
  static UpdateAddProgress uap;
  static UpdateExpandProgress uep;
  static UpdateRebuildProgress urp;
  static JTree addTree, spareTree;

  ResourceBundle res = GrmApplet.messages;
  LogicalDrive ld;
  JProgressBar addProgressBar = new JProgressBar();
  JLabel addProgressLabel = new JLabel();
  JProgressBar expProgressBar = new JProgressBar();
  JLabel progressLabel = new JLabel();
  JProgressBar rebProgressBar = new JProgressBar();
  JLabel rebLabel = new JLabel();
  JTabbedPane tabs = new JTabbedPane();
  JButton addBut = new JButton();
  JButton expBut = new JButton();
  JButton rebBut = new JButton();

  /**
   * Any exception from jbInit is printed, and the page is left as far as it got.
   */
  public LdPanel(LogicalDrive ld) {
    this.ld = ld;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setLayout(new BorderLayout());
    setBevelInner(0);
    setBackground(new Color(220, 255, 255));
    // The id is shown in hex, so logical id 26 appears as Logical Drive 1a.
    JLabel title = new JLabel(res.getString("Logical Drive") + " "
        + Integer.toHexString(ld.getLogicalId()));
    title.setFont(new Font("Dialog", GrmApplet.langType == 'w' ? Font.BOLD : Font.PLAIN, 14));
    title.setForeground(Color.blue);
    title.setHorizontalAlignment(SwingConstants.CENTER);
    add(title, BorderLayout.NORTH);
    add(tabs, BorderLayout.CENTER);
    tabs.setPreferredSize(new Dimension(440, 360));

    tabs.add(getInfoPanel(), res.getString("Information"));

    // JTree(Hashtable) makes each key a child of a hidden root and each Vector value the children
    // of that key.
    addTree = new JTree(getAvaDrvHash());
    initTree(addTree, TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    addBut.setText(res.getString("Add"));
    addBut.setToolTipText("Add the selected drives to this logical drive");
    addBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addBut_actionPerformed(e);
      }
    });
    tabs.add(getOpPanel(addTree, addBut, addProgressBar, addProgressLabel), "Add Drives");

    expBut.setText("Expand");
    expBut.setToolTipText("Use the free space of the member drives");
    expBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        expBut_actionPerformed(e);
      }
    });
    tabs.add(getOpPanel(null, expBut, expProgressBar, progressLabel), "Expand");

    spareTree = new JTree(getSpareHash());
    initTree(spareTree, TreeSelectionModel.SINGLE_TREE_SELECTION);
    rebBut.setText("Rebuild");
    rebBut.setToolTipText("Rebuild this logical drive onto a spare drive");
    rebBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rebBut_actionPerformed(e);
      }
    });
    tabs.add(getOpPanel(spareTree, rebBut, rebProgressBar, rebLabel), "Rebuild");

    // follow an operation that is already running
    if (ld.getStatus() == 1)
      urp = new UpdateRebuildProgress(this);
    else if (ld.getState() == 4 || ld.getState() == 68)
      uap = new UpdateAddProgress(this);
    else if (ld.getState() == 2)
      uep = new UpdateExpandProgress(this);
  }

  private JPanel getInfoPanel() {
    // Zero rows and two columns let GridLayout add one row for each label and value pair.
    JPanel p = new JPanel(new GridLayout(0, 2, 10, 4));
    p.setBackground(new Color(220, 255, 255));
    p.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    // Indexed by RAID level: 0 is Single Drive, 1 Non RAID, 2 RAID 0, and so on up to 6 for RAID
    // 5. getDrvSizeOfLd uses the same numbering.
    String[] lvl = {res.getString("Single Drive"), res.getString("Non RAID"), "RAID 0", "RAID 1",
        "RAID 3", "RAID 4", "RAID 5"};
    int level = ld.getRaidLevel();
    // A level outside 0 to 6 shows Unknown instead of indexing past the end of lvl.
    String[][] rows = {
        {"ID :", Integer.toHexString(ld.getLogicalId())},
        {res.getString("RAID Level :"), level >= 0 && level < lvl.length ? lvl[level]
            : res.getString("Unknown")},
        {"Size (MB) :", String.valueOf(ld.getCapacity())},
        {"Drives :", String.valueOf(ld.getDriveCount())},
        {res.getString("Maximum Drive Size (MB) :"), String.valueOf(getDrvSizeOfLd(ld))},
        {res.getString("LD Assignment : "), ld.getAssignment() == 0
            ? res.getString("Primary Controller") : res.getString("Secondary Controller")}};
    for (int i = 0; i < rows.length; i++) {
      p.add(new JLabel(rows[i][0]), null);
      p.add(new JLabel(rows[i][1]), null);
    }
    // Putting the grid at NORTH of a BorderLayout keeps its rows at their preferred height instead
    // of stretching them over the tab.
    JPanel q = new JPanel(new BorderLayout());
    q.setBackground(new Color(220, 255, 255));
    q.add(p, BorderLayout.NORTH);
    return q;
  }

  /** An operation tab: an optional drive tree, the button, and the progress bar with its label. */
  private JPanel getOpPanel(JTree tree, JButton but, JProgressBar bar, JLabel label) {
    JPanel p = new JPanel(new BorderLayout());
    p.setBackground(new Color(220, 255, 255));
    if (tree != null)
      p.add(new JScrollPane(tree), BorderLayout.CENTER);
    JPanel s = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
    s.setBackground(new Color(220, 255, 255));
    // The bar counts percent, and the label starts with the 0 % text.
    bar.setMinimum(0);
    bar.setMaximum(100);
    bar.setPreferredSize(new Dimension(126, 15));
    label.setText(res.getString("0 % Completed"));
    s.add(but, null);
    s.add(bar, null);
    s.add(label, null);
    // With a tree, the button row sits below it; without one, it goes at the top.
    p.add(s, tree != null ? BorderLayout.SOUTH : BorderLayout.NORTH);
    return p;
  }

  private void initTree(JTree tree, int mode) {
    tree.getSelectionModel().setSelectionMode(mode);
    tree.setCellRenderer(new GrmTreeCellRenderer());
    ToolTipManager.sharedInstance().registerComponent(tree);
    // getRowCount is read on every pass and grows as rows expand, so nested rows are expanded too.
    for (int i = 0; i < tree.getRowCount(); i++)
      tree.expandRow(i);
  }

  /** Each drive channel with its new and used drives, the ones a logical drive can take. */
  private Hashtable getAvaDrvHash() {
    Hashtable h = new Hashtable();
    for (Enumeration en = GrmFrame.ctlr.getScsiChannelList().elements(); en.hasMoreElements(); ) {
      Channel ch = (Channel) en.nextElement();
      // Skips channels whose mode has bit 0 set, which RaidView treats as host channels, and
      // channels of type 64.
      if ((ch.getMode() & 1) != 0 || ch.getChannelType() == 64)
        continue;
      Vector v = new Vector();
      for (Enumeration d = ch.getScsiDiskList().elements(); d.hasMoreElements(); ) {
        Disk dsk = (Disk) d.nextElement();
        // Only disks of status 0 or 2 are listed. A channel with none of them is left out, and
        // when every channel is left out, a single No Drives key with an empty list stands in.
        if (dsk.getStatus() == 0 || dsk.getStatus() == 2)
          v.addElement(dsk);
      }
      if (!v.isEmpty())
        h.put(ch, v);
    }
    if (h.isEmpty())
      h.put(res.getString("No Drives"), new Vector());
    return h;
  }

  /** The spares a rebuild of this drive can use: its local spares and the global spares. */
  private Hashtable getSpareHash() {
    Vector v = new Vector();
    for (Enumeration en = GrmFrame.ctlr.getScsiChannelList().elements(); en.hasMoreElements(); ) {
      Channel ch = (Channel) en.nextElement();
      if ((ch.getMode() & 1) != 0 || ch.getChannelType() == 64)
        continue;
      for (Enumeration d = ch.getScsiDiskList().elements(); d.hasMoreElements(); ) {
        Disk dsk = (Disk) d.nextElement();
        // A status 9 disk is taken from any channel, but a status 3 disk only when its logical
        // drive id is this drive's id.
        if (dsk.getStatus() == 9
            || (dsk.getStatus() == 3 && dsk.getLogicalDriveId() == ld.getLogicalId()))
          v.addElement(dsk);
      }
    }
    Hashtable h = new Hashtable();
    // There is always exactly one key, so the tree shows one heading whose children are the
    // spares, or no children at all.
    h.put(v.isEmpty() ? "No Spare Drives" : "Spare Drives", v);
    return h;
  }

  private boolean confirm() {
    ConfirmDialog cd = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true);
    // Returns true only for OK_OPTION; any other response counts as no.
    return cd.getResponse() == ConfirmDialog.OK_OPTION;
  }

  private void failed(String what, int rc) {
    JOptionPane.showMessageDialog(this, what + " failed ! (rc = " + rc + ")",
        res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
  }

  /** Adds the drives selected in the add tree to the logical drive and follows the adding. */
  void addBut_actionPerformed(ActionEvent e) {
    Vector v = new Vector();
    TreePath[] tp = addTree.getSelectionPaths();
    // getSelectionPaths returns null when nothing is selected, hence the tp != null test. Only
    // Disk user objects are kept, so channel nodes and the No Drives key are skipped.
    for (int i = 0; tp != null && i < tp.length; i++) {
      Object o = ((DefaultMutableTreeNode) tp[i].getLastPathComponent()).getUserObject();
      if (o instanceof Disk)
        v.addElement(o);
    }
    if (v.isEmpty()) {
      JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."),
          res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return;
    }
    if (!confirm())
      return;
    Disk[] disks = new Disk[v.size()];
    v.copyInto(disks);
    int rc = ld.addDisks(disks);
    // A nonzero code leaves the tree as it was and starts no poller.
    if (rc != 0) {
      failed("Add drives", rc);
      return;
    }
    // Rebuilt from the current disk statuses before the poller starts.
    addTree.setModel(new JTree(getAvaDrvHash()).getModel());
    uap = new UpdateAddProgress(this);
  }

  /** Expands the logical drive and follows the expansion. */
  void expBut_actionPerformed(ActionEvent e) {
    if (!confirm())
      return;
    int rc = ld.expand();
    if (rc != 0) {
      failed("Expand", rc);
      return;
    }
    uep = new UpdateExpandProgress(this);
  }

  /** Rebuilds the logical drive and follows the rebuild. */
  void rebBut_actionPerformed(ActionEvent e) {
    if (!confirm())
      return;
    int rc = ld.rebuild();
    if (rc != 0) {
      failed("Rebuild", rc);
      return;
    }
    urp = new UpdateRebuildProgress(this);
  }

  /**
   * The size each member drive gives the logical drive, from its capacity, drive count and level
   * (NRAID and RAID 0 stripe all drives, RAID 1 mirrors pairs, RAID 3 to 5 keep one for parity).
   */
  static int getDrvSizeOfLd(LogicalDrive ld) {
    // The capacity is held as a long, so the mirror case computes cap * 2 in long before the int
    // cast.
    long cap = ld.getCapacity();
    int n = ld.getDriveCount();
    // Expects at least one drive, or two for levels 4 to 6; otherwise the division throws
    // ArithmeticException. For example, level 6 with 3000 MB over 4 drives gives 3000 / 3 = 1000.
    switch (ld.getRaidLevel()) {
      case 1:
      case 2:
        return (int) (cap / n);
      case 3:
        return (int) (cap * 2 / n);
      case 4:
      case 5:
      case 6:
        return (int) (cap / (n - 1));
      default:
        return (int) cap;
    }
  }
}
