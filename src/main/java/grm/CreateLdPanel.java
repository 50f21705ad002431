/*
 * Builds the Swing panel for creating a RAID logical drive. It shows an Available tree of channels
 * and eligible disks read from GrmFrame.ctlr, a Selected list backed by the DefaultListModel
 * model, and fields for RAID level, capacity and controller. The Add and Remove buttons and
 * double-clicks move Disk objects between the tree and model. After each move, initCreateParams
 * offers the RAID levels that fit the disk count and fills in the smallest disk size, and
 * reInitLdAssign decides whether a controller can be chosen. OK confirms the request, turns the
 * choices into numeric codes and calls createLogicalDrive; on success it updates RaidView's
 * navigation and structure trees and shows a ProgressPanel. Cancel, and each failure after the
 * confirm dialog, rebuilds the tree from the controller and resets every field.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel's state lives in two places: the tree model (disks not yet chosen) and model (disks
 * chosen). Every handler keeps a disk in exactly one of them.
 */
public class CreateLdPanel extends BevelPanel {
  /**
   * Localized text for labels, tooltips and dialogs. Some dialogs and combo items below use
   * literal English strings instead.
   */
  ResourceBundle res = GrmApplet.messages;
  /**
   * Set to the result of createLogicalDrive in okBut_create_actionPerformed; it is null when the
   * create fails. initNaviStructPane and initProgressPanel read it afterwards.
   */
  LogicalDrive ld;
  /**
   * The view whose contentScrollPane receives the ProgressPanel after a successful create.
   */
  RaidView rv;
  Object selItem;
  Object selNode;

  /**
   * node is stored for later use and passed on to the ProgressPanel.
   */
  public CreateLdPanel(Object node, RaidView rv) {
    this.node = node;
    this.rv = rv;
    // Any exception from building the UI is only printed, so the panel can be left partly built
    // without the caller knowing.
    try {
      jbInit();

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sets up every component, listener and layout, then nests the panels. The order of the init*
   * calls matters because they create or fill components that are added further down.
   */
  private void jbInit() throws Exception {

    // Capacity starts disabled because the first level ever offered is "Non RAID", which
    // raidLevel_actionPerformed keeps disabled.
    drvCapacity.setEnabled(false);

    // Only the title font depends on the language flag in both branches; the group-box fonts below
    // are set only when langType is 'w' and otherwise keep their defaults.
    if (GrmApplet.langType == 'w') {
      jLabel1.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
    }
    else{
      jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    }
    jLabel1.setForeground(Color.blue);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText(res.getString("Create Logical Drive"));
    this.setLayout(borderLayout8);
    if (GrmApplet.langType == 'w')
      groupBox2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    groupBox2.setForeground(new Color(0,0,128));
    groupBox2.setLabel(res.getString("Available"));
    groupBox2.setLayout(borderLayout1);
    if (GrmApplet.langType == 'w')
      groupBox3.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    groupBox3.setForeground(new Color(0,0,128));
    groupBox3.setLabel(res.getString("Selected"));
    groupBox3.setLayout(borderLayout2);
    groupBox4.setLayout(boxLayout24);
    okBut_create.setToolTipText(res.getString("Start to create logical drive."));
    okBut_create.setMnemonic('O');

    okBut_create.setText(res.getString("OK"));
    // Each button forwards to a package-private handler. The double-click listeners also call
    // these handlers with a synthetic event, so none of them reads its ActionEvent argument.
    okBut_create.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okBut_create_actionPerformed(e);
      }
    });
    canBut_create.setToolTipText(res.getString("Reset create logical drive parameters selection."));
    canBut_create.setMnemonic('C');
    canBut_create.setText(res.getString("Cancel"));
    canBut_create.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canBut_create_actionPerformed(e);
      }
    });
    if (GrmApplet.langType == 'w')
      groupBox4.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    groupBox4.setForeground(new Color(0,0,128));
    groupBox4.setLabel(res.getString("RAID Parameters"));
    if (GrmApplet.langType == 'w')
      groupBox5.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    groupBox5.setForeground(new Color(0,0,128));
    groupBox5.setLabel(res.getString("Drives Selection"));
    groupBox5.setLayout(borderLayout9);
    drvCapacity.setPreferredSize(new Dimension(80, 24));
    // Capacity is kept as text. okBut_create_actionPerformed parses it with Integer.parseInt and
    // clamps negative values to 0.
    drvCapacity.setText("0");
    drvCapacity.setHorizontalAlignment(JTextField.RIGHT);
    // On a fresh instance ka1 is still null, and AWT ignores a null listener in removeKeyListener,
    // so this remove-then-add pattern cannot stack duplicate listeners.
    drvCapacity.removeKeyListener(ka1);
    drvCapacity.addKeyListener(ka1 = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        drvCapacity_keyPressed(e);
      }
    });

    bevelPanel1.setLayout(borderLayout3);

    // initSelList installs the renderer and the double-click listener on selList before its
    // colours and selection mode are set here.
    initSelList();
    selList.setBackground(new Color(255, 255, 255));
    selList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // avaDrvTree is assigned inside initAvaDrvTree, so this call has to run before the listener
    // below and before the tree is placed in jScrollPane1.
    initAvaDrvTree();
    avaDrvTree.setBackground(new Color(255, 255, 255));
    avaDrvTree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        avaDrvTree_keyPressed(e);
      }
    });
    bevelPanel4.setLayout(flowLayout1);
    bevelPanel7.setLayout(borderLayout6);
    bevelPanel5.setLayout(borderLayout5);
    jScrollPane1.setPreferredSize(new Dimension(60, 80));
    jScrollPane2.setPreferredSize(new Dimension(60, 80));
    bevelPanel5.setBevelInner(0);
    bevelPanel7.setBevelInner(0);
    bevelPanel8.setLayout(boxLayout22);
    bevelPanel9.setLayout(boxLayout23);
    bevelPanel8.setBevelInner(0);
    bevelPanel8.setMargins(new Insets(2, 2, 2, 2));
    bevelPanel9.setBevelInner(0);
    bevelPanel9.setMargins(new Insets(2, 2, 2, 2));
    raidLevel.setPreferredSize(new Dimension(80, 24));
    raidLevel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        raidLevel_actionPerformed(e);
      }
    });
    bevelPanel4.setBevelInner(0);
    flowLayout1.setHgap(10);
    jPanel1.setBackground(new Color(220, 255, 255));
    jPanel2.setBackground(new Color(220, 255, 255));
    bevelPanel10.setLayout(flowLayout2);
    bevelPanel10.setBevelInner(0);
    boxLayout24.setAxis(BoxLayout.Y_AXIS);
    jLabel2.setPreferredSize(new Dimension(240, 17));
    jLabel2.setText(res.getString("RAID Level :"));
    jLabel3.setPreferredSize(new Dimension(240, 17));
    jLabel3.setText(res.getString("Maximum Drive Size (MB) :"));
    this.setBevelInner(0);

    // Only ancestorRemoved is forwarded, and its handler has an empty body.
    this.addAncestorListener(new javax.swing.event.AncestorListener() {
      public void ancestorMoved(AncestorEvent event) {
      }
      public void ancestorAdded(AncestorEvent event) {
      }
      public void ancestorRemoved(AncestorEvent event) {
        this_ancestorRemoved(event);
      }
    });

    jPanel5.setLayout(borderLayout4);
    jPanel5.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanel5.setPreferredSize(new Dimension(540, 410));
    jPanel6.setBackground(new Color(220, 255, 255));
    jPanel6.setPreferredSize(new Dimension(40, 40));
    jPanel7.setBackground(new Color(220, 255, 255));
    jPanel7.setPreferredSize(new Dimension(40, 40));
    bevelPanel2.setLayout(boxLayout25);
    jLabel4.setPreferredSize(new Dimension(240, 17));
    jLabel4.setText(res.getString("LD Assignment : "));
    ldAssign.setPreferredSize(new Dimension(80, 24));
    bevelPanel2.setBevelInner(0);
    bevelPanel2.setMargins(new Insets(2, 2, 2, 2));
    jPanel8.setLayout(borderLayout7);
    jPanel9.setLayout(boxLayout21);

    addBut_create.setToolTipText(res.getString("Add drives from Available list to Selected list."));
    addBut_create.setActionCommand(res.getString("Add"));
    addBut_create.setMnemonic('A');
    addBut_create.setText(" Add >> ");
    addBut_create.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addBut_create_actionPerformed(e);
      }
    });
    // Tab from Add All moves focus straight to the Selected list.
    addAllBut.setNextFocusableComponent(selList);
    addAllBut.setToolTipText(res.getString("Add all drives from Available list to Selected list."));
    addAllBut.setActionCommand(res.getString("Add All"));
    addAllBut.setMargin(new Insets(2, 9, 2, 9));
    addAllBut.setMnemonic('D');
    addAllBut.setText("Add All >>");
    addAllBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addAllBut_actionPerformed(e);
      }
    });
    remBut_create.setToolTipText(res.getString("Remove drives from Selected list to Available list."));
    remBut_create.setActionCommand(res.getString("Remove"));
    remBut_create.setMargin(new Insets(2, 5, 2, 5));
    remBut_create.setMnemonic('R');
    remBut_create.setText("<< Remove");
    remBut_create.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        remBut_create_actionPerformed(e);
      }
    });
    remAllBut.setToolTipText(res.getString("Remove all drives from Selected list to Available list."));
    remAllBut.setActionCommand("Rem All");
    remAllBut.setMargin(new Insets(2, 6, 2, 6));
    remAllBut.setMnemonic('E');
    remAllBut.setText("<< Rem All");
    remAllBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        remAllBut_actionPerformed(e);
      }
    });
    jPanel9.setPreferredSize(new Dimension(480, 151));
    bevelPanel1.setBevelInner(0);

    bevelPanel3.setLayout(flowLayout3);
    bevelPanel3.setBevelInner(0);
    bevelPanel3.setMargins(new Insets(0, 0, 5, 0));
    flowLayout3.setHgap(10);
    bevelPanel6.setLayout(flowLayout4);
    bevelPanel6.setBevelInner(0);
    bevelPanel6.setMargins(new Insets(0, 0, 5, 0));
    flowLayout4.setHgap(10);
    // The outer panel uses a BorderLayout. Coloured strips sit on all four sides and jPanel5 fills
    // the centre, holding bevelPanel1 with the title, the drive lists, the parameters and the
    // OK/Cancel row.
    this.add(jPanel1, BorderLayout.NORTH);
    this.add(jPanel2, BorderLayout.SOUTH);
    this.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(bevelPanel1, java.awt.BorderLayout.CENTER);

    // The two controller choices must be loaded before ldAssign is added to bevelPanel2.
    initLdAssign();
    bevelPanel1.add(bevelPanel4, BorderLayout.SOUTH);
    bevelPanel4.add(okBut_create, null);
    bevelPanel4.add(canBut_create, null);
    bevelPanel1.add(jPanel3, BorderLayout.EAST);
    bevelPanel1.add(jPanel4, BorderLayout.WEST);
    bevelPanel1.add(bevelPanel10, java.awt.BorderLayout.NORTH);
    bevelPanel10.add(jLabel1, null);
    bevelPanel1.add(jPanel8, java.awt.BorderLayout.CENTER);
    jPanel8.add(groupBox5, java.awt.BorderLayout.CENTER);
    groupBox5.add(jPanel9, java.awt.BorderLayout.CENTER);
    jPanel9.add(bevelPanel5, null);
    bevelPanel5.add(groupBox2, java.awt.BorderLayout.CENTER);
    groupBox2.add(jScrollPane1, java.awt.BorderLayout.CENTER);
    jScrollPane1.getViewport().add(avaDrvTree, null);
    bevelPanel5.add(bevelPanel3, java.awt.BorderLayout.SOUTH);
    bevelPanel3.add(addBut_create, null);
    bevelPanel3.add(addAllBut, null);
    jPanel9.add(bevelPanel7, null);
    bevelPanel7.add(groupBox3, java.awt.BorderLayout.CENTER);
    groupBox3.add(jScrollPane2, java.awt.BorderLayout.CENTER);
    bevelPanel7.add(bevelPanel6, java.awt.BorderLayout.SOUTH);
    bevelPanel6.add(remBut_create, null);
    bevelPanel6.add(remAllBut, null);
    jScrollPane2.getViewport().add(selList, null);
    jPanel8.add(groupBox4, java.awt.BorderLayout.SOUTH);
    groupBox4.add(bevelPanel8, null);
    bevelPanel8.add(jLabel2, null);
    bevelPanel8.add(raidLevel, null);
    groupBox4.add(bevelPanel9, null);
    bevelPanel9.add(jLabel3, null);
    bevelPanel9.add(drvCapacity, null);
    groupBox4.add(bevelPanel2, null);
    bevelPanel2.add(jLabel4, null);
    bevelPanel2.add(ldAssign, null);
    this.add(jPanel6, BorderLayout.EAST);
    this.add(jPanel7, BorderLayout.WEST);
  }

  /**
   * Builds the Available tree from getAvaDrvHash, expands every channel, and installs the
   * renderer, tooltips and a double-click listener that adds the selected drives.
   */
  void initAvaDrvTree() {
    // JTree(Hashtable) turns each key (a Channel) into a child of a hidden, expanded root, and
    // each Vector value into that channel's disk children. Channel order follows Hashtable
    // enumeration, not controller order.
    avaDrvTree = new JTree(getAvaDrvHash());
    // rc counts the channel nodes. With the root hidden and all channels collapsed, rows 0 to rc-1
    // are exactly those channels.
    int rc = ((DefaultTreeModel) avaDrvTree.getModel()).getChildCount(((
        DefaultTreeModel)
        avaDrvTree.
        getModel()).getRoot());
    // All paths are collected before any are expanded, because expanding a channel inserts its
    // disk rows and shifts the row numbers. For example, with channels A and B and two disks under
    // A, expanding A first would make row 1 a disk of A, not B.
    TreePath[] tempTreePath = new TreePath[rc];
    for (int i = 0; i < rc; i++) {
      tempTreePath[i] = avaDrvTree.getPathForRow(i);
    }
    for (int i = 0; i < rc; i++) {
      avaDrvTree.expandPath(tempTreePath[i]);
    }
    // Lets several disks, even on different channels, be selected and added in one action.
    avaDrvTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
        DISCONTIGUOUS_TREE_SELECTION);
    avaDrvTree.setCellRenderer(new GrmTreeCellRenderer());
    javax.swing.ToolTipManager.sharedInstance().registerComponent(avaDrvTree);
    // Row 0 is the first channel node, since the root is hidden.
    avaDrvTree.setSelectionRow(0); /*default root node is selected*/

    //Event Process
    avaDrvTree.removeMouseListener(ma1);
    // ma1 is static, so the remove-then-add pattern relies on the same field across instances.
    // Removing a null listener does nothing.
    avaDrvTree.addMouseListener(ma1 = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {

        // A double click on a non-empty selection acts like Add. The Add handler still filters out
        // nodes that are not drives.
        if (e.getClickCount() == 2) {
          if (!avaDrvTree.isSelectionEmpty()) {
            addBut_create_actionPerformed(new ActionEvent(new Object(), 0,
                                                          new String()));
          }
        }
      }
    });
  }

  /**
   * Maps each eligible Channel to a Vector of its eligible Disks: a channel needs bit 0 of its
   * mode clear and a type other than 64, and a disk needs status 0 or 2. A channel with no such
   * disk is left out, so the tree lists only channels with a candidate disk.
   */
  private Hashtable getAvaDrvHash() {
    int i = 0;
    Hashtable drvHash = new Hashtable();
    // One Vector per channel position i, created fresh on each pass; only non-empty ones are
    // stored.
    Vector[] drvListV = new Vector[16];
    Vector scsiChannelList = new Vector();

    Vector scsiDiskList = new Vector();
    scsiChannelList = GrmFrame.ctlr.getScsiChannelList();
    for (Enumeration en1 = scsiChannelList.elements(); en1.hasMoreElements(); ) {
      drvListV[i] = new Vector();
      Channel channel = (Channel) en1.nextElement();

      if ( (channel.getMode() & 1) == 0 &&
          channel.getChannelType() != 64) {
        scsiDiskList = channel.getScsiDiskList();
        if (scsiDiskList.isEmpty()) {
          continue;
        }
        for (Enumeration en2 = scsiDiskList.elements(); en2.hasMoreElements(); ) {
          Disk disk = (Disk) en2.nextElement();
          int status = disk.getStatus();
          // Disks with any other status are not offered for a new logical drive.
          if (status == 0 || status == 2) {
            drvListV[i].addElement(disk);
          }
        }
        // Omitting empty channels means a channel node never appears without children, which the
        // Add handler's parent-removal step depends on.
        if (!drvListV[i].isEmpty()) {
          drvHash.put(channel, drvListV[i]);
        }
      }
      i++;
    }
    return drvHash;
  }

  /**
   * Filters the controller to the one disk at selNode's physical channel ID and SCSI ID, taking
   * only the first match on each channel. Every eligible channel is still kept, mapped either to
   * that disk or to a single localized "No Drive" string. selNode must be a Disk or the cast
   * fails.
   */
  private Hashtable getAvaDrvHash1(Object selNode) {
    int i = 0;
    Hashtable drvHash = new Hashtable();
    Vector[] drvListV = new Vector[16];
    Vector scsiChannelList = new Vector();

    Vector scsiDiskList = new Vector();
    // A non-Disk argument throws ClassCastException here, before any channel is read.
    Disk disk1 = (Disk)selNode;
    scsiChannelList = GrmFrame.ctlr.getScsiChannelList();
    for (Enumeration en1 = scsiChannelList.elements(); en1.hasMoreElements(); ) {
      drvListV[i] = new Vector();
      Channel channel = (Channel) en1.nextElement();

      if ( (channel.getMode() & 1) == 0 &&
          channel.getChannelType() != 64) {
        scsiDiskList = channel.getScsiDiskList();
        if (!scsiDiskList.isEmpty()) {
          for (Enumeration en2 = scsiDiskList.elements(); en2.hasMoreElements(); ) {
            Disk disk = (Disk) en2.nextElement();
            int status = disk.getStatus();
            if (status == 0 || status == 2) {
              // A disk is matched by the pair (physical channel ID, SCSI ID), not by object
              // identity.
              if(disk.getPhysicalChannelId() == disk1.getPhysicalChannelId() &&
                 disk.getScsiId() == disk1.getScsiId()){
                drvListV[i].addElement(disk);
                // Stops scanning this channel after the first match, so each channel's Vector
                // holds at most one disk.
                break;
              }
            }
          }
        }
        // Unlike getAvaDrvHash, a channel with no match still gets a node. Its single "No Drive"
        // string child starts with neither "HDD" nor a Disk type.
        if (!drvListV[i].isEmpty()) {
          drvHash.put(channel, drvListV[i]);
        }else{
          drvListV[i].addElement(res.getString("No Drive"));
          drvHash.put(channel, drvListV[i]);
        }
      }
      i++;
    }
    return drvHash;
  }

  /**
   * Maps every eligible channel to a single localized "No Drive" placeholder, so a tree built from
   * it shows the channels with no disks.
   */
  private Hashtable getAvaDrvHash2() {
      int i = 0;
      Hashtable drvHash = new Hashtable();
      Vector[] drvListV = new Vector[16];
      Vector scsiChannelList = new Vector();

      scsiChannelList = GrmFrame.ctlr.getScsiChannelList();
      for (Enumeration en1 = scsiChannelList.elements(); en1.hasMoreElements(); ) {
        drvListV[i] = new Vector();
        Channel channel = (Channel) en1.nextElement();

        // Uses the same channel filter as getAvaDrvHash, but no disk is read.
        if ( (channel.getMode() & 1) == 0 &&
            channel.getChannelType() != 64) {
          drvListV[i].addElement(res.getString("No Drive"));
          drvHash.put(channel, drvListV[i]);
        }
        i++;
      }
      return drvHash;
    }



  /**
   * Empties the Selected list and attaches its renderer and double-click listener; jbInit calls it
   * before configuring selList.
   */
  private void initSelList() {
    /*init selected list*/
    model.clear();
    selList.setCellRenderer(new GrmListCellRenderer());

    // ma2 is static and is removed before being replaced, the same pattern as ma1.
    selList.removeMouseListener(ma2);
    selList.addMouseListener(ma2 = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {

        if (e.getClickCount() == 2) {
          if (!selList.isSelectionEmpty()) {
            remBut_create_actionPerformed(new ActionEvent(new Object(), 0,
                new String()));
          }
        }
      }
    });
  }

  /**
   * Moves the selected drive nodes from the Available tree to the end of model, then recomputes
   * the RAID choices and the controller option.
   */
  void addBut_create_actionPerformed(ActionEvent e) {
    int pathCount;
    boolean found = false;
    // With the hidden root, zero rows means no channel has an eligible disk left.
    if (avaDrvTree.getRowCount() == 0) {
      JOptionPane.showMessageDialog(this, res.getString("There is no available drive to add."), res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    if (avaDrvTree.isSelectionEmpty()) {
      JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    // The selection paths are read once, before nodes are removed. Each path still holds its node
    // objects even after the model changes.
    pathCount = avaDrvTree.getSelectionCount();
    TreePath[] tpa = avaDrvTree.getSelectionPaths();

    // Each selected node is checked by its display text. A selected channel node, or any node
    // whose text does not start with "HDD", is skipped without an error.
    for (int i = 0; i < pathCount; i++) {
      Object o1 = tpa[i].getLastPathComponent();
      MutableTreeNode parent = (MutableTreeNode)((DefaultMutableTreeNode) o1).getParent();
      String prefixObjStr1 = o1.toString();
      if (prefixObjStr1.regionMatches(0, "HDD", 0, 3)) {
        found = true;
        model.addElement( ( (DefaultMutableTreeNode) o1).getUserObject());

        // A channel with only this disk left is removed first, so no empty channel node stays
        // behind. The disk is then detached from that already removed parent.
        if(parent.getChildCount()==1)
          ((DefaultTreeModel) avaDrvTree.getModel()).removeNodeFromParent(parent);
        ((DefaultTreeModel) avaDrvTree.getModel()).removeNodeFromParent((
            MutableTreeNode) o1);
      }
    }

    // The warning appears only when no selected node was a drive. A partial success gives no
    // message.
    if(!found){
      JOptionPane.showMessageDialog(this,
            res.getString("Please choose a target drive to add."),
            res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    // Runs even when nothing moved, which simply recomputes the current state.
    initCreateParams();
    reInitLdAssign();

  }

  /**
   * Moves each selected disk from model back into the tree, under the channel node with the same
   * physical channel ID, or under a new channel node when none exists. It then re-expands the tree
   * and recomputes the parameters.
   */
  void remBut_create_actionPerformed(ActionEvent e) {
      // The values are captured before the loop, because removing elements from model changes the
      // list's selection.
      Object[] selArray = selList.getSelectedValues();

      // An empty list is reported before the no-selection case, so each situation gets its own
      // message.
      if (model.getSize() == 0) {
        JOptionPane.showMessageDialog(this,
              res.getString("There is no selected drive to remove !"),
              res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        return;
      }

      if (selList.getSelectedIndex() == -1) {
        JOptionPane.showMessageDialog(this,
              res.getString("Please choose a target drive to remove !"),
              res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        return;
      }

      // Each selected value is cast to Disk, so model must hold only Disk objects.
      for (int i = 0; i < Array.getLength(selArray); i++) {
        Object selListDisk = selArray[i];
        model.removeElement(selListDisk);

        Disk disk = (Disk)selListDisk;
        DefaultMutableTreeNode diskNode = new DefaultMutableTreeNode(
            selListDisk);
        // This new channel node is used only when no existing channel node matches.
        Channel diskChannel = disk.getChannel();
        DefaultMutableTreeNode parent = new DefaultMutableTreeNode(diskChannel);
        Object root = ((DefaultTreeModel) avaDrvTree.getModel()).getRoot();
        int rc = ((DefaultTreeModel) avaDrvTree.getModel()).
            getChildCount(
            root);

        int j;
        // Channels are compared by physical channel ID, not by object, so a disk returns to the
        // node that already shows its channel. It is inserted at index 0, the top of that channel.
        for (j = 0; j < rc; j++) {
          Object ca = ((DefaultTreeModel) avaDrvTree.getModel()).
              getChild(
              root, j);
          if((diskChannel.getPhysicalChannelId() ==
              ((Channel)((DefaultMutableTreeNode)ca).getUserObject())
              .getPhysicalChannelId()) ){
            ((DefaultTreeModel) avaDrvTree.getModel()).insertNodeInto(diskNode,
                (DefaultMutableTreeNode) ca, 0);
            break;
          }
          else continue;

        }
        // The loop ran out without a match, or there were no channels at all. The disk then gets a
        // new channel node at the top of the root.
        if(rc==0 || j>=rc){
          ((DefaultTreeModel) avaDrvTree.getModel()).insertNodeInto(parent,
              (DefaultMutableTreeNode)root, 0);
          ((DefaultTreeModel) avaDrvTree.getModel()).insertNodeInto(diskNode,
              parent, 0);
        }
      }

      //Re-Expand the tree
      int rc1 = ( (DefaultTreeModel) avaDrvTree.getModel()).getChildCount( (
          (DefaultTreeModel)
          avaDrvTree.getModel()).getRoot());
      // The same collect-then-expand pattern as initAvaDrvTree, so that new or collapsed channels
      // show their disks.
      TreePath[] tempTreePath = new TreePath[rc1];
      for (int i = 0; i < rc1; i++) {
        tempTreePath[i] = avaDrvTree.getPathForRow(i);
      }
      for (int i = 0; i < rc1; i++) {
        avaDrvTree.expandPath(tempTreePath[i]);
      }

      // Recomputed after every removal so the offered levels match the new drive count.
      initCreateParams();
      reInitLdAssign();
  }

  /**
   * Rebuilds the RAID level choices from the number of selected drives and puts the smallest
   * selected drive's size in the capacity field. For zero drives it empties the combo and shows 0.
   */
  void initCreateParams() {
    int chkDrvNum = model.getSize();
    int size = 0;
    Vector param = new Vector();
    // The choices grow with the drive count. For example, 2 drives give Non RAID, RAID 0 and RAID
    // 1, while 4 drives (even) give seven levels including RAID 1, and 5 drives (odd) give seven
    // levels with RAID 1 + Spare instead.
    switch (chkDrvNum) {
      case 0:
        break;
      // Cases 1 to 3 add the localized "Non RAID" text and the default case adds the literal one;
      // getRaidLevel accepts both.
      case 1:
        param.addElement(res.getString("Non RAID"));
        size = getMaxSize();
        break;
      case 2:
        param.addElement(res.getString("Non RAID"));
        param.addElement("RAID 0");
        param.addElement("RAID 1");
        size = getMaxSize();
        break;
      case 3:
        param.addElement(res.getString("Non RAID"));
        param.addElement("RAID 0");
        param.addElement("RAID 3");
        param.addElement("RAID 5");
        param.addElement("RAID 1 + Spare");
        size = getMaxSize();
        break;
      // Drive counts of 4 or more split on parity. Plain RAID 1 is offered only for an even count,
      // and RAID 1 + Spare only for an odd one.
      default:
        if (chkDrvNum % 2 == 0) { //even
          param.addElement("Non RAID");
          param.addElement("RAID 0");
          param.addElement("RAID 1");
          param.addElement("RAID 3");
          param.addElement("RAID 5");
          param.addElement("RAID 3 + Spare");
          param.addElement("RAID 5 + Spare");
        }
        else {
          param.addElement("Non RAID");
          param.addElement("RAID 0");
          param.addElement("RAID 3");
          param.addElement("RAID 5");
          param.addElement("RAID 1 + Spare");
          param.addElement("RAID 3 + Spare");
          param.addElement("RAID 5 + Spare");
        }
        size = getMaxSize();
        break;
    }
    // JComboBox(Vector) builds a DefaultComboBoxModel that selects its first item when the list is
    // non-empty. Here that item is "Non RAID" in every case.
    raidLevel.setModel(new JComboBox(param).getModel());
    // Called directly so the capacity field's enabled state matches the newly selected first
    // level. With "Non RAID" this disables it.
    if (raidLevel.getItemCount() > 0) {
      raidLevel_actionPerformed(null);
    }
    // For zero drives size stays 0, so the field shows "0".
    drvCapacity.setText(String.valueOf(size));
  }

  /**
   * Returns the size of the smallest disk in model, narrowed to int. For example, sizes 500, 300
   * and 700 give 300.
   */
  private int getMaxSize() {
    // Starting at Integer.MAX_VALUE means an empty model returns that value. initCreateParams
    // calls this only when at least one drive is selected.
    int max = Integer.MAX_VALUE;
    Disk disk;
    int size = 0;

    Enumeration en = model.elements();
    while (en.hasMoreElements()) {
      disk = (Disk) en.nextElement();
      // The cast narrows whatever type getSize returns to int before comparing.
      size = (int) disk.getSize();
      if (max > size) {
        max = size;
      }
    }

    return max;
  }

  /**
   * After the confirm dialog, checks the drive count and the existing number of logical drives,
   * packs the level, spare and controller choices into codes, and calls createLogicalDrive. Every
   * failure path reports it and then resets the panel through canBut_create_actionPerformed.
   */
  void okBut_create_actionPerformed(ActionEvent e) {
    int isStandby = 0;

    ConfirmDialog cd1 = new ConfirmDialog(RaidView.f, "Please Confirm",
                                          true, null, "*This will create a new logical drive.");

    // Only OK_OPTION continues; any other value leaves the panel untouched.
    if (cd1.getResponse() != ConfirmDialog.OK_OPTION) {
      return;
    }

    // Undoes the read-only state that drvCapacity_keyPressed sets when Alt is pressed.
    drvCapacity.setEditable(true);
    // The same count as model.getSize(); it sizes the Disk array passed to the controller.
    int selDrvNum = java.lang.reflect.Array.getLength(model.
        toArray());
    int ldSelect = 0;
    if (model.getSize() > 0) {
      int raidType = getRaidLevel();
      int actualRaidLevel;
      // "+ Spare" levels map to the base level with the standby flag set
      switch (raidType) {
        case 7:
          actualRaidLevel = 3;
          isStandby = 2;
          break;
        case 8:
          actualRaidLevel = 4;
          isStandby = 2;
          break;
        case 9:
          actualRaidLevel = 6;
          isStandby = 2;
          break;
        default:
          actualRaidLevel = raidType;
          break;
      }

      // Codes 4 and 6 are RAID 3 and RAID 5, including their spare variants, so 32 or more
      // selected drives are refused for either.
      if ( (actualRaidLevel == 4 ||
            actualRaidLevel == 6) && selDrvNum >= 32) {
        JOptionPane.showMessageDialog(this,
                                      "Maximum RAID 3 or RAID 5 drive count is 31 !",
                                      "Warning", JOptionPane.WARNING_MESSAGE);
        canBut_create_actionPerformed(e); //reset
        return;
      }

      Vector ldList = GrmFrame.ctlr.getLogicalDriveList();

      // A null list is treated as no existing drives; 8 or more existing drives stop the create.
      if (ldList != null && ldList.size() >= 8) {
        JOptionPane.showMessageDialog(this,
                                      "Currently, the controller supports 8 LDs.", "Warning",
                                      JOptionPane.WARNING_MESSAGE);
        canBut_create_actionPerformed(e); //reset
        return;
      }

      // Index 0 is "Primary Controller"; any other index adds 128 to the flags passed below.
      if (ldAssign.getSelectedIndex() != 0) {
        ldSelect = 128; // assigned to the secondary controller
      }

      // The array is sized before the item check, but it is filled only inside the branch that
      // calls the controller.
      Disk[] disk = new Disk[selDrvNum];
      if(raidLevel.getItemCount()>0){
        int capacity = 0;
        try{
          // Text such as "12a" or an empty field throws NumberFormatException and leads to the
          // error-and-reset path.
          capacity = Integer.parseInt(drvCapacity.getText());
          // For example, -5 becomes 0.
          if (capacity < 0) {
            capacity = 0;
          }
        }catch(Exception exc){
          JOptionPane.showMessageDialog(this,
                  "Capacity field must be a number.", "Error",
                  JOptionPane.ERROR_MESSAGE);
          canBut_create_actionPerformed(e);
          return;
        }

        // Disks are passed in the order they appear in the Selected list.
        int index = 0;
        Disk d;
        Enumeration en = model.elements();
        while (en.hasMoreElements()) {
          d = (Disk) en.nextElement();
          disk[index++] = d;
        }

        // The last argument combines both flags. For example, "RAID 5 + Spare" on the secondary
        // controller gives level 6 with flags 128 + 2 = 130, and plain "RAID 0" on the primary
        // gives level 2 with flags 0.
        ld = GrmFrame.ctlr.createLogicalDrive(disk, null, actualRaidLevel, capacity,
            (short) (ldSelect+isStandby));

        // Both refresh steps read ld, which has just been set. The navigation tree is updated
        // before the content pane is replaced.
        if (ld != null) {
          RaidView.initLdColorHash();
          /*update structure panel navitree*/
          initNaviStructPane();
          /*update progress panel*/
          initProgressPanel();
        }
        else {
          JOptionPane.showMessageDialog(this,
                                        res.getString("Create Logical Drive failed !"),
                                        res.getString("Error"), JOptionPane.ERROR_MESSAGE);
          canBut_create_actionPerformed(e);
        }
      }else{
          JOptionPane.showMessageDialog(this,
            res.getString("Please select available drives to create."),
            res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
          canBut_create_actionPerformed(e);
          return;
        }
    }else{
      JOptionPane.showMessageDialog(this,
            res.getString("Please select available drives to create."),
            res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      canBut_create_actionPerformed(e);
      return;
    }
  }

  /**
   * Rebuilds the Available tree from the controller's current disks, not from the removed nodes,
   * and clears every choice.
   */
  void canBut_create_actionPerformed(ActionEvent e) {
    /*get avaDrvHash for the avaDrvTree model*/
    avaDrvTree.setModel(new JTree(getAvaDrvHash()).getModel());
    int rc = ( (DefaultTreeModel) avaDrvTree.getModel()).getChildCount( (
        (DefaultTreeModel)
        avaDrvTree.getModel()).getRoot());
    TreePath[] tempTreePath = new TreePath[rc];
    for (int i = 0; i < rc; i++) {
      tempTreePath[i] = avaDrvTree.getPathForRow(i);
    }
    for (int i = 0; i < rc; i++) {
      avaDrvTree.expandPath(tempTreePath[i]);
    }

    /*reset all the fields*/
    model.clear();
    // An empty model means getRaidLevel must not be called until drives are added again.
    raidLevel.setModel(new DefaultComboBoxModel());
    drvCapacity.setEditable(true);
    drvCapacity.setText("0");
    ldAssign.setSelectedIndex(0);
    ldAssign.setEnabled(false);
  }

  /**
   * Converts the selected level text to the numeric code that okBut_create_actionPerformed maps:
   * Non RAID 1, RAID 0 2, RAID 1 3, RAID 3 4, RAID 5 6, and the spare variants 7, 8 and 9.
   */
  private int getRaidLevel() {
    int level = 0;
    String selected = raidLevel.getSelectedItem().toString();
    // Both spellings are checked because initCreateParams adds "Non RAID" either localized or
    // literal, depending on the drive count.
    if (selected.equals("Non RAID") || selected.equals(res.getString("Non RAID"))) {
      level = 1;
    }
    else if (selected.equals("RAID 0")) {
      level = 2;
    }
    else if (selected.equals("RAID 1")) {
      level = 3;
    }
    else if (selected.equals("RAID 3")) {
      level = 4;
    }
    else if (selected.equals("RAID 5")) {
      level = 6;
    }
    else if (selected.equals("RAID 1 + Spare")) {
      level = 7;
    }
    else if (selected.equals("RAID 3 + Spare")) {
      level = 8;
    }
    else if (selected.equals("RAID 5 + Spare")) {
      level = 9;
    }
    // Text that matches no branch leaves 0.
    return level;
  }

  /**
   * Replaces whatever the content viewport shows with a new ProgressPanel for the created drive
   * and stores it in RaidView.pp.
   */
  private void initProgressPanel() {
    rv.contentScrollPane.getViewport().removeAll();
    RaidView.pp=new ProgressPanel(node, ld, rv);
    rv.contentScrollPane.getViewport().add(RaidView.pp);

    // Swing does not re-layout or repaint after removeAll/add on its own, so both calls are needed
    // for the new panel to appear.
    rv.contentScrollPane.revalidate();
    rv.contentScrollPane.repaint();
  }

  /**
   * Inserts the new logical drive as the first child of RaidView.naviSelNode, selects it and makes
   * it the new naviSelNode. It then rebuilds the structure tree for it and records it in newNode.
   */
  private void initNaviStructPane() {
    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(ld);
    // naviSelNode must be a MutableTreeNode, because it is cast for insertNodeInto.
    Object root = RaidView.naviSelNode;
    ( (DefaultTreeModel) RaidView.naviTree.getModel()).insertNodeInto(newNode, (
        MutableTreeNode)
        root, 0);
    TreePath tp = new TreePath(newNode.getPath());
    RaidView.naviTree.setSelectionPath(tp);
    // From here on, other code that reads naviSelNode sees the new drive rather than its parent.
    RaidView.naviSelNode = newNode; /*update RaidView.naviSelNode*/

    // The structure tree's model is built the same throwaway-JTree way, from the Hashtable
    // rv.getLdHash returns for the new node.
    RaidView.structTree.setModel(new JTree(rv.getLdHash(newNode)).getModel());
    RaidView.structTree.setSelectionRow(0); /*default root node is selected*/
    CreateLdPanel.newNode=newNode; /*update new node*/
  }

  /**
   * Invoked when the panel is removed from its ancestor; the body is empty.
   */
  void this_ancestorRemoved(AncestorEvent event) {
  }

  /**
   * Static and public, so the node of the most recently created logical drive is visible without a
   * panel reference.
   */
  public static Object newNode;
  /**
   * Static mouse listeners, shared by every instance, for the Available tree (ma1) and the
   * Selected list (ma2).
   */
  static MouseAdapter ma1;
  static MouseAdapter ma2;
  JLabel jLabel1 = new JLabel();
  GroupBox groupBox2 = new GroupBox();
  GroupBox groupBox3 = new GroupBox();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * The Selected list's data. Handlers cast its elements to Disk, so only Disk objects may be
   * added.
   */
  DefaultListModel model = new DefaultListModel();
  JList selList = new JList(model);
  GroupBox groupBox4 = new GroupBox();
  JTextField drvCapacity = new JTextField();
  JButton okBut_create = new JButton();
  JButton canBut_create = new JButton();
  JComboBox raidLevel = new JComboBox();
  GroupBox groupBox5 = new GroupBox();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  BevelPanel bevelPanel1 = new BevelPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BevelPanel bevelPanel4 = new BevelPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  BevelPanel bevelPanel5 = new BevelPanel();
  BevelPanel bevelPanel7 = new BevelPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  BevelPanel bevelPanel8 = new BevelPanel();
  BevelPanel bevelPanel9 = new BevelPanel();
  BoxLayout2 boxLayout23 = new BoxLayout2();
  BevelPanel bevelPanel10 = new BevelPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  BoxLayout2 boxLayout22 = new BoxLayout2();
  BoxLayout2 boxLayout24 = new BoxLayout2();
  /**
   * The object passed to the constructor, handed on to the ProgressPanel.
   */
  Object node;
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  BevelPanel bevelPanel2 = new BevelPanel();
  BoxLayout2 boxLayout25 = new BoxLayout2();
  JLabel jLabel4 = new JLabel();
  JComboBox ldAssign = new JComboBox();
  JPanel jPanel8 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  JPanel jPanel9 = new JPanel();
  BoxLayout2 boxLayout21 = new BoxLayout2();
  JButton addBut_create = new JButton();
  JButton addAllBut = new JButton();
  JButton remBut_create = new JButton();
  JButton remAllBut = new JButton();
  /**
   * Public and static, and reassigned by each call to initAvaDrvTree, so it refers to the tree of
   * the most recently built panel.
   */
  public static JTree avaDrvTree;
  BevelPanel bevelPanel3 = new BevelPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  BevelPanel bevelPanel6 = new BevelPanel();
  FlowLayout flowLayout4 = new FlowLayout();
  /**
   * Holds the capacity field's key listener so it can be removed before a new one is added.
   */
  KeyAdapter ka1;

  /**
   * Selects every disk with status 0 or 2 on channels with mode bit 0 clear and type other than
   * 64 (the channels the Available tree lists). The disks are read fresh from the controller
   * rather than from the tree, after clearing the list so no disk is added twice.
   */
  void addAllBut_actionPerformed(ActionEvent e) {
    boolean found = false;
    Vector scsiChannelList = new Vector();
    Vector scsiDiskList = new Vector();

    if (avaDrvTree.getRowCount() == 0) {
      JOptionPane.showMessageDialog(this, "There is no available drive to add.", "Warning",
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    // Clearing first means drives added earlier are not listed twice when every eligible disk is
    // added again below.
    model.clear();

    scsiChannelList = GrmFrame.ctlr.getScsiChannelList();
    for (Enumeration e1 = scsiChannelList.elements(); e1.hasMoreElements(); ) {
      Channel channel = (Channel) e1.nextElement();

      if ( (channel.getMode() & 1) == 0 &&
          channel.getChannelType() != 64) {
        scsiDiskList = channel.getScsiDiskList();
        if (scsiDiskList.isEmpty()) {
          continue;
        }

        for (Enumeration e2 = scsiDiskList.elements(); e2.hasMoreElements(); ) {
          Disk disk = (Disk) e2.nextElement();
          int status = disk.getStatus();
          if (status == 0 || status == 2) {
            model.addElement(disk);
          }
        }
      }
    }

    // Empties the Available tree, since every eligible disk is now in model.
    Object root = ( (DefaultTreeModel) avaDrvTree.getModel()).getRoot();
    int rc = ( (DefaultTreeModel) avaDrvTree.getModel()).getChildCount(root);
    // Child 0 is removed rc times, because each removal shifts the remaining children down one
    // index.
    for (int i = 0; i < rc; i++) {
      Object ca = ( (DefaultTreeModel) avaDrvTree.getModel()).getChild(root, 0);
      ( (DefaultTreeModel) avaDrvTree.getModel()).removeNodeFromParent( (
          DefaultMutableTreeNode) ca);
    }

    // With every disk selected, the offered levels follow the total drive count.
    initCreateParams();
    reInitLdAssign();
  }

  void remAllBut_actionPerformed(ActionEvent e) {
    if (model.getSize() == 0) {
      JOptionPane.showMessageDialog(this,
                                    "There is no selected drive to remove !",
                                    "Warning", JOptionPane.WARNING_MESSAGE);
      return;
    }

    model.clear();
    avaDrvTree.setModel(new JTree(getAvaDrvHash()).getModel());
    int rc = ( (DefaultTreeModel) avaDrvTree.getModel()).getChildCount( (
        (DefaultTreeModel)
        avaDrvTree.getModel()).getRoot());
    TreePath[] tempTreePath = new TreePath[rc];
    for (int i = 0; i < rc; i++) {
      tempTreePath[i] = avaDrvTree.getPathForRow(i);
    }
    for (int i = 0; i < rc; i++) {
      avaDrvTree.expandPath(tempTreePath[i]);
    }
    initCreateParams();
    reInitLdAssign();
  }

  /**
   * Loads the two controller choices, selects Primary and disables the combo until reInitLdAssign
   * allows a choice.
   */
  void initLdAssign() {
    /*init ldAssign*/
    Vector ldAssignV = new Vector();
    ldAssignV.addElement("Primary Controller");
    ldAssignV.addElement("Secondary Controller");
    // The combo takes the model of a throwaway JComboBox built from the Vector.
    ldAssign.setModel(new JComboBox(ldAssignV).getModel());
    ldAssign.setSelectedIndex(0);
    ldAssign.setEnabled(false);
  }

  /**
   * A controller can be chosen only when every selected disk's channel returns a non-empty ID
   * string; a single empty string, or no drives, sets the combo back to Primary and disables it.
   */
  void reInitLdAssign() {
    if(model.isEmpty()){
      ldAssign.setSelectedIndex(0);
      ldAssign.setEnabled(false);
      return;
    }
    Enumeration en = model.elements();
    while (en.hasMoreElements()) {
      Disk tmp = (Disk) en.nextElement();
      if (tmp.getChannel().getChannelSettings().getAllIdString(false).isEmpty()) {
        ldAssign.setSelectedIndex(0);
        ldAssign.setEnabled(false);
        return;
      }
      // This runs once per passing disk, but a later disk with an empty ID string still disables
      // the combo and returns.
      ldAssign.setEnabled(true);
    }
  }


  /**
   * Pressing Alt makes the capacity field read-only. The OK handler and the Cancel reset make it
   * editable again.
   */
  void drvCapacity_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ALT) {
      drvCapacity.setEditable(false);
    }
  }

  /**
   * Tab moves the selection to the second visible row, which is the first disk when the first
   * channel is expanded. It does nothing when there is at most one row.
   */
  void avaDrvTree_keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_TAB) {
      if (avaDrvTree.getRowCount() > 1) {
        avaDrvTree.setSelectionRow(1);
      }
    }
  }

  /**
   * Capacity can be edited for every level except code 1 ("Non RAID"). The event argument is
   * unused, which is why initCreateParams can pass null.
   */
  void raidLevel_actionPerformed(ActionEvent e) {
    if(getRaidLevel() == 1){
      drvCapacity.setEnabled(false);
    }
    else{
      drvCapacity.setEnabled(true);
    }
  }

}
