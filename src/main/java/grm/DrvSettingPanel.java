/*
 * Builds the settings panel for one drive node of the structure tree and runs the drive operations
 * it offers: copy and replace, cloning, scanning a channel ID for a new drive, adding or deleting
 * spare status, and replacing with a cloned drive. The constructor keeps the node and its parent
 * channel node, and jbInit lays out up to four tabs. It fills their trees and combo boxes from the
 * controller in GrmFrame.ctlr, then removes the tabs the drive's status code does not allow. A
 * double click or Enter in a tree puts the chosen source drive in copyDsk or cloneDsk and shows it
 * in a read-only field, or puts a chosen LD name in targetLd; every tree writes its last selection
 * into the shared selNode field. Each button handler asks for confirmation, checks those fields,
 * calls one Disk method and shows any nonzero return code in a dialog; on success several handlers
 * ask the RaidView to rebuild the panel.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class DrvSettingPanel extends BevelPanel {
  /**
   * Static, so it holds the progress updater from whichever panel instance last entered the
   * copying view; each call of initCopyingPane replaces it.
   */
  public static UpdateCopyReplaceProgress ucp; // copying and replacing
  /**
   * Every res.getString call in this class looks its text up here; ResourceBundle.getString throws
   * MissingResourceException for a key the bundle lacks.
   */
  ResourceBundle res =  GrmApplet.messages;
  /**
   * Static like ucp; initCloningPane assigns a new updater each time the cloning view is built.
   */
  public static UpdateCloneReplaceProgress urp; // cloning and replacing

  /**
   * Tree node the panel describes; the constructor casts it to DefaultMutableTreeNode, and its
   * user object may or may not be a Disk.
   */
  Object node;
  /**
   * Last node selected in the copy, clone or available-LD tree; all three share this one field, so
   * a selection in any tree replaces what another tree set, and localBut_actionPerformed reads it.
   */
  Object selNode;
  Object dskobj;
  /**
   * Destination drive the panel acts on; null when the node's user object is not a Disk, in which
   * case only the scan tab survives.
   */
  Disk dsk;
  /**
   * Source for cloning; set only by a clone-tree selection that passes the online-status and size
   * checks, and not cleared when a later selection fails them.
   */
  Disk cloneDsk;
  /**
   * Source for copy and replace, set under the same rules as cloneDsk but from the copy tree.
   */
  Disk copyDsk;
  /**
   * Top-level tabs Drive Info, Operation, Scan New Drive and Add Spare, in that order;
   * initDrvSettingPane removes some of them according to the drive status.
   */
  public JTabbedPane DrvSettingTabbedPane = new JTabbedPane();
  BevelPanel DrvInfoPanel = new BevelPanel();
  public BevelPanel DrvOpPanel = new BevelPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  /**
   * Inner tabs of the Operation tab: the copy panel and the clone panel, either of which
   * initDrvSettingPane may remove.
   */
  JTabbedPane DrvOpTabbedPane = new JTabbedPane();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();

  BevelPanel copyPanel = new BevelPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  GroupBox copyGb = new GroupBox();
  BevelPanel bevelPanel7 = new BevelPanel();
  BevelPanel bevelPanel8 = new BevelPanel();
  JLabel copyLbl = new JLabel();
  FlowLayout flowLayout2 = new FlowLayout();
  JButton okBut_copy = new JButton();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  /**
   * Not editable by the user; only a valid copy-tree selection fills it, and
   * okBut_copy_actionPerformed requires its text to begin with "HDD".
   */
  JTextField target_copy = new JTextField();
  JLabel target = new JLabel();
  JProgressBar copyPb = new JProgressBar();
  JLabel perCopy = new JLabel();
  BevelPanel copyBp = new BevelPanel();
  JScrollPane copySp = new JScrollPane();
  /**
   * Created in initCopyTree rather than here, so it stays null until jbInit reaches that call.
   */
  JTree copyTree;
  BevelPanel clonePanel = new BevelPanel();
  /**
   * Created in initCloneTree, so it is null until jbInit reaches that call.
   */
  JTree cloneTree;
  JPanel jPanel9 = new JPanel();
  GroupBox cloneGb = new GroupBox();
  JLabel cloneLbl = new JLabel();
  JButton abort = new JButton();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JProgressBar clonePb = new JProgressBar();
  JLabel clonePgs = new JLabel();
  JLabel targetLbl = new JLabel();
  BorderLayout borderLayout8 = new BorderLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  JButton cloneBut = new JButton();
  JButton replaceBut = new JButton();
  FlowLayout flowLayout4 = new FlowLayout();
  FlowLayout flowLayout5 = new FlowLayout();
  FlowLayout flowLayout6 = new FlowLayout();
  BevelPanel cloneBp = new BevelPanel();
  BevelPanel cloneBp1 = new BevelPanel();
  BevelPanel bevelPanel10 = new BevelPanel();
  JScrollPane cloneSp = new JScrollPane();
  /**
   * Not editable; filled only by a valid clone-tree selection, and both clone buttons require its
   * text to begin with "HDD".
   */
  JTextField target_clone = new JTextField();
  JPanel jPanel10 = new JPanel();
  BevelPanel DrvScanPanel = new BevelPanel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel14 = new JPanel();
  BevelPanel bevelPanel6 = new BevelPanel();
  BevelPanel bevelPanel13 = new BevelPanel();
  BevelPanel bevelPanel14 = new BevelPanel();
  BevelPanel bevelPanel15 = new BevelPanel();
  BoxLayout2 boxLayout22 = new BoxLayout2();
  JPanel jPanel16 = new JPanel();
  JLabel slotLabel = new JLabel();
  FlowLayout flowLayout7 = new FlowLayout();
  BoxLayout2 boxLayout23 = new BoxLayout2();
  JPanel jPanel17 = new JPanel();
  JPanel jPanel18 = new JPanel();
  FlowLayout flowLayout9 = new FlowLayout();
  FlowLayout flowLayout10 = new FlowLayout();
  JLabel chlLabel = new JLabel();
  JLabel chlLbl = new JLabel();
  BoxLayout2 boxLayout24 = new BoxLayout2();
  JPanel jPanel19 = new JPanel();
  JPanel jPanel20 = new JPanel();
  JLabel idLabel = new JLabel();
  JLabel idLbl = new JLabel();
  FlowLayout flowLayout11 = new FlowLayout();
  FlowLayout flowLayout12 = new FlowLayout();
  BoxLayout2 boxLayout25 = new BoxLayout2();
  JPanel jPanel21 = new JPanel();
  JPanel jPanel22 = new JPanel();
  FlowLayout flowLayout13 = new FlowLayout();
  FlowLayout flowLayout14 = new FlowLayout();
  JLabel capLabel = new JLabel();
  JLabel capLbl = new JLabel();
  BevelPanel bevelPanel16 = new BevelPanel();
  BevelPanel bevelPanel17 = new BevelPanel();
  BoxLayout2 boxLayout26 = new BoxLayout2();
  JPanel jPanel23 = new JPanel();
  JPanel jPanel24 = new JPanel();
  FlowLayout flowLayout15 = new FlowLayout();
  FlowLayout flowLayout16 = new FlowLayout();
  JLabel statusLabel = new JLabel();
  JLabel statusLbl = new JLabel();
  BoxLayout2 boxLayout27 = new BoxLayout2();
  JPanel jPanel25 = new JPanel();
  JPanel jPanel26 = new JPanel();
  JLabel xferLabel = new JLabel();
  JLabel xferLbl = new JLabel();
  FlowLayout flowLayout17 = new FlowLayout();
  FlowLayout flowLayout18 = new FlowLayout();
  BevelPanel bevelPanel18 = new BevelPanel();
  BevelPanel bevelPanel19 = new BevelPanel();
  BoxLayout2 boxLayout28 = new BoxLayout2();
  JPanel jPanel27 = new JPanel();
  JPanel jPanel28 = new JPanel();
  JLabel ldLabel = new JLabel();
  JLabel ldLbl = new JLabel();
  FlowLayout flowLayout19 = new FlowLayout();
  FlowLayout flowLayout20 = new FlowLayout();
  JLabel venderLabel = new JLabel();
  JLabel venderLbl = new JLabel();
  BoxLayout2 boxLayout29 = new BoxLayout2();
  JPanel jPanel29 = new JPanel();
  JPanel jPanel30 = new JPanel();
  FlowLayout flowLayout21 = new FlowLayout();
  FlowLayout flowLayout22 = new FlowLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  GroupBox groupBox4 = new GroupBox();
  BevelPanel bevelPanel20 = new BevelPanel();
  BevelPanel bevelPanel21 = new BevelPanel();
  FlowLayout flowLayout23 = new FlowLayout();
  JLabel jLabel5 = new JLabel();
  JButton okBut_scan = new JButton();
  FlowLayout flowLayout24 = new FlowLayout();
  JPanel jPanel31 = new JPanel();
  JPanel jPanel32 = new JPanel();
  BoxLayout2 boxLayout210 = new BoxLayout2();

  BevelPanel bevelPanel22 = new BevelPanel();
  BevelPanel bevelPanel23 = new BevelPanel();
  BevelPanel bevelPanel24 = new BevelPanel();
  JPanel jPanel33 = new JPanel();
  FlowLayout flowLayout25 = new FlowLayout();
  JPanel jPanel34 = new JPanel();
  FlowLayout flowLayout26 = new FlowLayout();
  JLabel jLabel7 = new JLabel();
  JPanel jPanel35 = new JPanel();
  JPanel jPanel36 = new JPanel();
  JLabel jLabel8 = new JLabel();
  BorderLayout borderLayout10 = new BorderLayout();
  JScrollPane jScrollPane3 = new JScrollPane();
  /**
   * Starts with an empty model; initAllDrvTree replaces the model while keeping this same
   * component.
   */
  JTree allDrvTree = new JTree(new Vector());
  /**
   * Lists the channels that may be scanned; selecting an item re-runs initIdSel so the ID list
   * follows the channel.
   */
  JComboBox chlSel = new JComboBox();
  /**
   * Free SCSI IDs of the channel chosen in chlSel, as built by initIdSel; the scan handler reads
   * the number back from the chosen entry's text.
   */
  JComboBox idSel = new JComboBox();
  BevelPanel drvAddSparePanel = new BevelPanel();
  GroupBox groupBox5 = new GroupBox();
  BevelPanel bevelPanel1 = new BevelPanel();
  JButton globalBut = new JButton();
  FlowLayout flowLayout28 = new FlowLayout();
  BevelPanel bevelPanel2 = new BevelPanel();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPanel37 = new JPanel();
  JPanel jPanel38 = new JPanel();
  JPanel jPanel39 = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JButton localBut = new JButton();
  BorderLayout borderLayout13 = new BorderLayout();
  BevelPanel bevelPanel5 = new BevelPanel();
  JScrollPane jScrollPane4 = new JScrollPane();
  BevelPanel bevelPanel25 = new BevelPanel();
  JLabel jLabel9 = new JLabel();
  /**
   * Not editable; holds the text of the LD node chosen in avaLdTree, or stays empty, and
   * localBut_actionPerformed refuses to act while it is empty.
   */
  JTextField targetLd = new JTextField();
  JLabel jLabel10 = new JLabel();
  FlowLayout flowLayout30 = new FlowLayout();
  /**
   * Created in initAvaLdTree from getAvaLdsHash, so it is null until jbInit reaches that call.
   */
  JTree avaLdTree;
  /**
   * The view that owns this panel; handlers use it to refresh the structure tree or rebuild the
   * panel after a change.
   */
  RaidView rv;
  JButton delBut = new JButton();
  JLabel jLabel11 = new JLabel();
  /**
   * Static references to the last mouse listener added to each tree, so a tree-building method can
   * remove it before adding a new one; they are shared by all instances of the class.
   */
  static MouseAdapter ma1;
  static MouseAdapter ma2;
  static MouseAdapter ma3;
  JButton delBut_clone = new JButton();
  /**
   * Parent of the drive node; initChlSel casts its user object to Channel, so the drive node is
   * expected to sit under a channel node.
   */
  Object parent;
  FlowLayout flowLayout27 = new FlowLayout();
  FlowLayout flowLayout32 = new FlowLayout();
  FlowLayout flowLayout33 = new FlowLayout();
  FlowLayout flowLayout34 = new FlowLayout();
  JPanel jPanel40 = new JPanel();
  JPanel jPanel41 = new JPanel();
  /**
   * Per-instance counterparts of the mouse listener fields, for the key listeners of the three
   * trees.
   */
  KeyAdapter ka1;
  KeyAdapter ka2;
  KeyAdapter ka3;

  /**
   * Stores the node and view, records the parent tree node, then builds the components; an
   * exception from jbInit is only printed, leaving the panel as far as it got built. A node that
   * is not a DefaultMutableTreeNode throws ClassCastException before jbInit runs.
   */
  public DrvSettingPanel(Object nd,RaidView rv) {
    node = nd;
    this.rv = rv;
    parent = ((DefaultMutableTreeNode)nd).getParent();
    try {
      jbInit();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Reads the drive before any layout, since tab pruning and both status switches at the end
    // depend on it.
    dskobj = ((DefaultMutableTreeNode)node).getUserObject();
    int status;
    if (dskobj instanceof Disk) {
      dsk = (Disk)dskobj;
      dsk.getScsiId();
      status = dsk.getStatus();
    }
    else {
      dsk = null;
      // A status of -1 matches no case in the two switches at the end of this method, so both take
      // their default branches and show the idle copy and clone views.
      status = -1;
    }
    this.setLayout(borderLayout2);
    DrvInfoPanel.setLayout(borderLayout1);
    DrvOpPanel.setLayout(borderLayout4);
    copyPanel.setLayout(borderLayout5);
    // A langType of 'w' selects bold SansSerif; any other value uses plain Dialog, and the same
    // choice is repeated for each heading below.
    if(GrmApplet.langType == 'w') {
       copyLbl.setFont(new Font("SansSerif", Font.BOLD, 14));
    }
    else {
       copyLbl.setFont(new Font("Dialog", Font.PLAIN, 14));
    }
    copyLbl.setForeground(Color.blue);
    copyLbl.setHorizontalAlignment(SwingConstants.CENTER);
    // Initial English text; initCopyPane and initCopyingPane later replace it with text looked up
    // in the message bundle.
    copyLbl.setText("Copy and Replace Member of Logical Drive");
    bevelPanel7.setLayout(flowLayout1);
    bevelPanel7.setBevelInner(0);
    okBut_copy.setToolTipText("Start to copy and then replace with this source drive");
    // okBut_copy_actionPerformed compares this command with "OK" to choose between starting a copy
    // and aborting one; initCopyingPane changes it to "Cancel".
    okBut_copy.setActionCommand("OK");
    okBut_copy.setMnemonic('O');
    okBut_copy.setText("OK");
    okBut_copy.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
                okBut_copy_actionPerformed(e);
      }
    });
    bevelPanel8.setLayout(flowLayout2);
    bevelPanel8.setBevelInner(0);
    flowLayout2.setHgap(10);
    copyGb.setLayout(borderLayout6);
    target.setPreferredSize(new Dimension(120, 17));
    target.setText("Target Drive :");
    copyBp.setLayout(flowLayout3);
    target_copy.setPreferredSize(new Dimension(150, 21));
    target_copy.setEditable(false);
    copyBp.setBevelInner(0);
    cloneGb.setLayout(borderLayout9);
    if(GrmApplet.langType == 'w') {
       cloneLbl.setFont(new Font("SansSerif", Font.BOLD, 14));
    }
    else {
       cloneLbl.setFont(new Font("Dialog", Font.PLAIN, 14));
    }
    cloneLbl.setForeground(Color.blue);
    cloneLbl.setHorizontalAlignment(SwingConstants.CENTER);
    cloneLbl.setText("Clone Failing Drive of Logical Drive");
    targetLbl.setPreferredSize(new Dimension(120, 17));
    targetLbl.setText("Target Drive :");
    flowLayout5.setHgap(10);
    clonePanel.setLayout(borderLayout8);
    replaceBut.setToolTipText("Start to clone and then replace with this source drive");
    replaceBut.setMnemonic('R');
    replaceBut.setText("Replace");
    // The replace button starts a clone that ends by replacing the member, while the clone button
    // below starts a clone without the replace step; they call different Disk methods.
    replaceBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        replaceBut_actionPerformed(e);
      }
    });

    cloneBut.setToolTipText("Start to perpetual clone the target drive");
    cloneBut.setMnemonic('C');
    cloneBut.setText("Clone");
    cloneBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
                cloneBut_actionPerformed(e);
      }
    });
    bevelPanel10.setLayout(flowLayout4);
    bevelPanel10.setBevelInner(0);
    cloneBp1.setLayout(flowLayout5);
    cloneBp1.setBevelInner(0);
    cloneBp.setLayout(flowLayout6);
    cloneBp.setBevelInner(0);
    target_clone.setPreferredSize(new Dimension(150, 21));
    target_clone.setEditable(false);
    DrvSettingTabbedPane.setPreferredSize(new Dimension(480, 410));
    bevelPanel15.setLayout(boxLayout22);
    slotLabel.setPreferredSize(new Dimension(160, 17));
    slotLabel.setText("Slot Number");
    jPanel16.setLayout(flowLayout7);
    flowLayout7.setAlignment(FlowLayout.LEFT);
    bevelPanel15.setBevelInner(0);
    bevelPanel14.setLayout(boxLayout23);
    jPanel18.setLayout(flowLayout9);
    jPanel17.setLayout(flowLayout10);
    chlLabel.setPreferredSize(new Dimension(200, 17));
    chlLabel.setText("Channel Number");
    chlLbl.setPreferredSize(new Dimension(280, 17));
    // The "0", "On-Line" and similar values set on these labels are placeholders; initDriveInfo
    // replaces all of them whenever dsk is non-null.
    chlLbl.setText("0");
    flowLayout9.setAlignment(FlowLayout.LEFT);
    flowLayout10.setAlignment(FlowLayout.LEFT);
    bevelPanel14.setBevelInner(0);
    bevelPanel13.setLayout(boxLayout24);
    idLabel.setPreferredSize(new Dimension(200, 17));
    idLabel.setText("ID Number");
    idLbl.setPreferredSize(new Dimension(280, 17));
    idLbl.setText("0");
    jPanel20.setLayout(flowLayout11);
    flowLayout11.setAlignment(FlowLayout.LEFT);
    jPanel19.setLayout(flowLayout12);
    flowLayout12.setAlignment(FlowLayout.LEFT);
    bevelPanel13.setBevelInner(0);
    bevelPanel6.setLayout(boxLayout25);
    jPanel22.setLayout(flowLayout13);
    jPanel21.setLayout(flowLayout14);
    capLabel.setPreferredSize(new Dimension(200, 17));
    capLabel.setText("Capacity");
    capLbl.setPreferredSize(new Dimension(280, 17));
    capLbl.setText("0");
    flowLayout13.setAlignment(FlowLayout.LEFT);
    flowLayout14.setAlignment(FlowLayout.LEFT);
    bevelPanel6.setBevelInner(0);
    bevelPanel16.setLayout(boxLayout26);
    jPanel24.setLayout(flowLayout15);
    jPanel23.setLayout(flowLayout16);
    statusLabel.setPreferredSize(new Dimension(200, 17));
    statusLabel.setText("Status");
    statusLbl.setPreferredSize(new Dimension(280, 17));
    statusLbl.setText("On-Line");
    flowLayout15.setAlignment(FlowLayout.LEFT);
    flowLayout16.setAlignment(FlowLayout.LEFT);
    bevelPanel16.setBevelInner(0);
    bevelPanel17.setLayout(boxLayout27);
    xferLabel.setPreferredSize(new Dimension(200, 17));
    xferLabel.setText("Transfer Rate");
    xferLbl.setPreferredSize(new Dimension(280, 17));
    xferLbl.setText("20 MB");
    jPanel26.setLayout(flowLayout17);
    flowLayout17.setAlignment(FlowLayout.LEFT);
    jPanel25.setLayout(flowLayout18);
    flowLayout18.setAlignment(FlowLayout.LEFT);
    bevelPanel17.setBevelInner(0);
    bevelPanel18.setLayout(boxLayout28);
    ldLabel.setPreferredSize(new Dimension(200, 17));
    ldLabel.setText("Logical Drive ID");
    ldLbl.setPreferredSize(new Dimension(280, 17));
    ldLbl.setText("0");
    jPanel28.setLayout(flowLayout19);
    flowLayout19.setAlignment(FlowLayout.LEFT);
    jPanel27.setLayout(flowLayout20);
    flowLayout20.setAlignment(FlowLayout.LEFT);
    bevelPanel18.setBevelInner(0);
    venderLabel.setPreferredSize(new Dimension(200, 17));
    venderLabel.setText("Vendor/Product ID");
    venderLbl.setPreferredSize(new Dimension(280, 17));
    venderLbl.setText("Seagate 31055");
    venderLbl.setText("Seagate 31055");
    bevelPanel19.setLayout(boxLayout29);
    jPanel30.setLayout(flowLayout21);
    jPanel29.setLayout(flowLayout22);
    flowLayout22.setAlignment(FlowLayout.LEFT);
    flowLayout21.setAlignment(FlowLayout.LEFT);
    bevelPanel19.setBevelInner(0);
    DrvScanPanel.setLayout(borderLayout7);
    bevelPanel21.setLayout(flowLayout23);
    if(GrmApplet.langType == 'w') {
       jLabel5.setFont(new Font("SansSerif", Font.BOLD, 14));
    }
    else {
       jLabel5.setFont(new Font("Dialog", Font.PLAIN, 14));
    }
    jLabel5.setForeground(Color.blue);
    jLabel5.setText("Scan New Drive");
    bevelPanel21.setBevelInner(0);
    okBut_scan.setToolTipText("Start to scan SCSI drive.");
    okBut_scan.setMnemonic('O');
    okBut_scan.setText("OK");
    okBut_scan.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
                okBut_scan_actionPerformed(e);
      }
    });
    bevelPanel20.setLayout(flowLayout24);
    flowLayout24.setHgap(10);
    bevelPanel20.setBevelInner(0);
    groupBox4.setLayout(boxLayout210);
    // Stacks the channel row, the ID row and the drive tree of the scan tab vertically.
    boxLayout210.setAxis(BoxLayout.Y_AXIS);
    bevelPanel24.setLayout(flowLayout34);
    jPanel33.setLayout(flowLayout25);
    jPanel34.setLayout(flowLayout26);
    jLabel7.setPreferredSize(new Dimension(150, 17));
    jLabel7.setText("Channel Number :");
    flowLayout26.setAlignment(FlowLayout.LEFT);
    flowLayout26.setVgap(0);
    bevelPanel23.setLayout(flowLayout33);
    jLabel8.setPreferredSize(new Dimension(150, 17));
    jLabel8.setText("ID Number :");
    jPanel36.setLayout(flowLayout32);
    bevelPanel22.setLayout(borderLayout10);
    jScrollPane3.setPreferredSize(new Dimension(82, 100));
    bevelPanel22.setBevelInner(0);
    bevelPanel24.setBevelInner(0);
    bevelPanel23.setBevelInner(0);
    if(GrmApplet.langType == 'w') {
       groupBox4.setFont(new java.awt.Font("Dialog", 1, 12));
    }
    groupBox4.setForeground(new Color(0, 0, 128));
    // Registered before initChlSel runs, so the selection initChlSel makes can fire this listener;
    // jbInit also calls initIdSel directly afterwards.
    chlSel.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
      chlSel_itemStateChanged(e);
      }
    });
    this.setBackground(new Color(220, 255, 255));
    this.setBevelInner(0);
    // Only the removal callback forwards to a method of this class; the added and moved callbacks
    // have empty bodies.
    this.addAncestorListener(new javax.swing.event.AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {

      }

      public void ancestorMoved(AncestorEvent e) {
      }

      public void ancestorRemoved(AncestorEvent e) {
       this_ancestorRemoved(e);
      }
    });
    drvAddSparePanel.setLayout(borderLayout11);
    if(GrmApplet.langType == 'w') {
       groupBox5.setFont(new java.awt.Font("Dialog", 1, 12));
    }
    groupBox5.setForeground(new Color(0, 0, 128));
    groupBox5.setLayout(borderLayout13);
    globalBut.setMnemonic('G');
    globalBut.setText("Global");
    globalBut.setToolTipText("Create global spare drive.");
    // globalBut_actionPerformed does not read this command; it always adds a global spare.
    globalBut.setActionCommand("Global");
    globalBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        globalBut_actionPerformed(e);
      }
    });
    bevelPanel1.setLayout(flowLayout28);
    bevelPanel2.setLayout(borderLayout12);
    bevelPanel2.setBevelInner(0);
    bevelPanel1.setBevelInner(0);
    localBut.setToolTipText("Create local spare drive for  the target LD.");
    localBut.setMnemonic('L');
    localBut.setText("Local");
    localBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        localBut_actionPerformed(e);
      }
    });
    flowLayout28.setHgap(10);
    bevelPanel25.setLayout(flowLayout35);
    jLabel9.setPreferredSize(new Dimension(120, 17));
    jLabel9.setText("Target LD :");
    if(GrmApplet.langType == 'w') {
       jLabel10.setFont(new java.awt.Font("SansSerif", 1, 12));
    }
    jLabel10.setForeground(Color.blue);
    jLabel10.setText("*Global spare drive is for any rebuildable LD.");
    bevelPanel5.setLayout(flowLayout30);
    flowLayout30.setAlignment(FlowLayout.LEFT);
    bevelPanel5.setBevelInner(0);
    targetLd.setPreferredSize(new Dimension(120, 21));
    targetLd.setEditable(false);
    // Starts empty, so the Local button warns until an LD node has been chosen in avaLdTree.
    targetLd.setText("");
    bevelPanel25.setBevelInner(0);
    delBut.setToolTipText("Delete spare setting of this drive.");
    delBut.setMnemonic('D');
    delBut.setText("Delete Spare");
    delBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        delBut_actionPerformed(e);
      }
    });
    if(GrmApplet.langType == 'w') {
       jLabel11.setFont(new Font("SansSerif", Font.BOLD, 14));
    }
    else {
       jLabel11.setFont(new Font("Dialog", Font.PLAIN, 14));
    }
    jLabel11.setForeground(Color.blue);
    jLabel11.setText("Drive Information");
    verticalFlowLayout2.setAlignment(1);
    perCopy.setHorizontalAlignment(SwingConstants.CENTER);
    // Initial text of the copy progress view that initCopyingPane puts in the copy group box.
    perCopy.setText("0 % Completed");
    if(GrmApplet.langType == 'w') {
       copyGb.setFont(new java.awt.Font("Dialog", 1, 12));
    }
    copyGb.setForeground(new Color(0, 0, 128));
    if(GrmApplet.langType == 'w') {
       cloneGb.setFont(new java.awt.Font("Dialog", 1, 12));
    }
    cloneGb.setForeground(new Color(0, 0, 128));
    abort.setMnemonic('A');
    abort.setText("Abort");
    abort.setToolTipText("Abort cloning");
    abort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        abort_actionPerformed(e);
      }
    });
    verticalFlowLayout3.setAlignment(1);
    clonePgs.setHorizontalAlignment(SwingConstants.CENTER);
    // Initial text of the clone progress view that initCloningPane puts in the clone group box.
    clonePgs.setText("0 % Completed");
    delBut_clone.setToolTipText("Delete clone drive");
    delBut_clone.setMnemonic('D');
    // Stays hidden unless initDriveInfo sees status 18, where it sits beside delBut relabelled as
    // Replace.
    delBut_clone.setText("Delete");
    delBut_clone.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        delBut_clone_actionPerformed(e);
      }
    });
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(10);
    flowLayout6.setAlignment(FlowLayout.LEFT);
    flowLayout6.setHgap(10);
    jPanel4.setBackground(new Color(220, 255, 255));
    jPanel1.setBackground(new java.awt.Color(220, 255, 255));
    DrvInfoPanel.setBevelInner(0);
    if(GrmApplet.langType == 'w') {
       DrvInfoPanel.setFont(new java.awt.Font("Dialog", 1, 12));
    }
    DrvInfoPanel.setForeground(SystemColor.textHighlight);
    DrvOpPanel.setBevelInner(0);
    if(GrmApplet.langType == 'w') {
       DrvOpPanel.setFont(new java.awt.Font("Dialog", 1, 12));
    }
    DrvOpPanel.setForeground(SystemColor.textHighlight);
    jPanel35.setLayout(flowLayout27);
    jPanel35.setPreferredSize(new Dimension(150, 34));
    flowLayout32.setAlignment(FlowLayout.LEFT);
    flowLayout32.setVgap(0);
    flowLayout33.setAlignment(FlowLayout.LEFT);
    flowLayout34.setAlignment(FlowLayout.LEFT);
    jPanel34.setPreferredSize(new Dimension(160, 27));
    jPanel36.setPreferredSize(new Dimension(160, 27));
    jPanel33.setPreferredSize(new Dimension(150, 34));
    jPanel41.setBackground(new java.awt.Color(220, 255, 255));
    jPanel41.setPreferredSize(new java.awt.Dimension(60, 60));
    jPanel40.setBackground(new java.awt.Color(220, 255, 255));
    jPanel40.setPreferredSize(new java.awt.Dimension(60, 60));
    DrvScanPanel.setBevelInner(0);
    drvAddSparePanel.setBevelInner(0);
    copyPanel.setBevelInner(0);
    clonePanel.setBevelInner(0);
    jPanel29.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel30.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel28.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel27.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel26.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel25.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel23.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel24.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel22.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel21.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel19.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel20.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel17.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel18.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel16.setPreferredSize(new java.awt.Dimension(160, 27));
    flowLayout35.setAlignment(FlowLayout.LEFT);
    flowLayout35.setHgap(10);
    flowLayout25.setVgap(0);
    flowLayout27.setVgap(0);
    jPanel42.setLayout(boxLayout21);
    flowLayout211.setAlignment(FlowLayout.LEFT);
    flowLayout212.setAlignment(FlowLayout.LEFT);
    nodeName.setText("Node Name(WWN)");
    nodeName.setPreferredSize(new java.awt.Dimension(200, 17));
    jPanel211.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel211.setLayout(flowLayout212);
    jPanel311.setLayout(flowLayout211);
    jPanel311.setPreferredSize(new java.awt.Dimension(160, 27));
    nodeNameVal.setPreferredSize(new java.awt.Dimension(280, 17));
    nodeNameVal.setText("Seagate 31055");
    nodeNameVal.setText("0000000000000000        ");
    bevelPanel111.setLayout(boxLayout213);
    bevelPanel111.setBevelInner(0);
    flowLayout29.setAlignment(FlowLayout.LEFT);
    flowLayout210.setAlignment(FlowLayout.LEFT);
    serial.setText("Revision/Serial Number");
    serial.setPreferredSize(new java.awt.Dimension(200, 17));
    jPanel210.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel210.setLayout(flowLayout210);
    jPanel310.setLayout(flowLayout29);
    jPanel310.setPreferredSize(new java.awt.Dimension(160, 27));
    serialVal.setPreferredSize(new java.awt.Dimension(280, 17));
    serialVal.setText("Seagate 31055");
    serialVal.setText("12345");
    bevelPanel110.setLayout(boxLayout212);
    bevelPanel110.setBevelInner(0);
    // The Y axis makes the drive information rows added to jPanel42 stack vertically inside the
    // scroll pane.
    boxLayout21.setAxis(BoxLayout.Y_AXIS);
    jPanel42.setMinimumSize(new java.awt.Dimension(0, 0));
    jPanel42.setPreferredSize(new java.awt.Dimension(0, 0));
    jPanel12.setPreferredSize(new Dimension(20, 20));
    jPanel13.setPreferredSize(new Dimension(20, 20));
    jPanel43.setBevelInner(0);
    jPanel43.setLayout(flowLayout36);
    jPanel312.setPreferredSize(new java.awt.Dimension(160, 27));
    jPanel312.setLayout(flowLayout213);
    flowLayout213.setAlignment(FlowLayout.LEFT);
    flowLayout214.setAlignment(FlowLayout.LEFT);
    bevelPanel112.setLayout(boxLayout214);
    bevelPanel112.setBevelInner(0);
    resvSpaceVal.setPreferredSize(new java.awt.Dimension(280, 17));
    resvSpaceVal.setText("Seagate 31055");
    resvSpaceVal.setText("256");
    jPanel212.setPreferredSize(new java.awt.Dimension(300, 27));
    jPanel212.setLayout(flowLayout214);
    resvSpace.setText("Disk Reserved Space");
    resvSpace.setPreferredSize(new java.awt.Dimension(200, 17));
    soltBut.setPreferredSize(new Dimension(60, 20));
    soltBut.setMnemonic('S');
    soltBut.setText("Set");
    slotTxt.setPreferredSize(new Dimension(80, 20));
    // Not editable; initDriveInfo writes the slot number or "N/A" into it.
    slotTxt.setEditable(false);
    jPanel11.setLayout(flowLayout37);
    jPanel44.setLayout(flowLayout38);
    flowLayout38.setAlignment(FlowLayout.LEFT);
    flowLayout37.setAlignment(FlowLayout.LEFT);
    jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
    jLabel1.setForeground(Color.blue);
    jLabel1.setText("Create Spare Drive");
    jPanel39.setLayout(flowLayout8);
    jPanel11.setPreferredSize(new java.awt.Dimension(200, 27));
    jPanel44.setPreferredSize(new java.awt.Dimension(100, 31));
    // The panel uses a BorderLayout: spacer panels on the north, south, east and west sides and
    // the tabbed pane in the center.
    this.add(jPanel1, BorderLayout.SOUTH);
    this.add(jPanel4, BorderLayout.NORTH);
    this.add(DrvSettingTabbedPane, BorderLayout.CENTER);
    DrvSettingTabbedPane.add(DrvInfoPanel, "Drive Info");
    DrvInfoPanel.add(jPanel14, BorderLayout.NORTH);
    jPanel14.add(jLabel11, null);
    DrvInfoPanel.add(jPanel12, BorderLayout.WEST);
    // The information rows sit in a scroll pane so they stay reachable when the tab is shorter
    // than the column.
    DrvInfoPanel.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jPanel42, null);
    // Each information row is a BevelPanel holding a caption panel followed by a value panel, both
    // left-aligned.
    jPanel42.add(bevelPanel15, null);
    bevelPanel15.add(jPanel16, null);
    jPanel16.add(slotLabel, null);
    bevelPanel15.add(jPanel11, null);
    jPanel11.add(slotTxt, null);
    bevelPanel15.add(jPanel44,null);
    jPanel42.add(bevelPanel14, null);
    bevelPanel14.add(jPanel18, null);
    jPanel18.add(chlLabel, null);
    bevelPanel14.add(jPanel17, null);
    jPanel17.add(chlLbl, null);
    jPanel42.add(bevelPanel13, null);
    bevelPanel13.add(jPanel20, null);
    jPanel20.add(idLabel, null);
    bevelPanel13.add(jPanel19, null);
    jPanel19.add(idLbl, null);
    jPanel42.add(bevelPanel6, null);
    bevelPanel6.add(jPanel22, null);
    jPanel22.add(capLabel, null);
    bevelPanel6.add(jPanel21, null);
    jPanel21.add(capLbl, null);
    jPanel42.add(bevelPanel17, null);
    bevelPanel17.add(jPanel26, null);
    jPanel26.add(xferLabel, null);
    bevelPanel17.add(jPanel25, null);
    jPanel25.add(xferLbl, null);
    jPanel42.add(bevelPanel18, null);
    bevelPanel18.add(jPanel28, null);
    jPanel28.add(ldLabel, null);
    bevelPanel18.add(jPanel27, null);
    jPanel27.add(ldLbl, null);
    jPanel42.add(bevelPanel16, null);
    bevelPanel16.add(jPanel24, null);
    jPanel24.add(statusLabel, null);
    bevelPanel16.add(jPanel23, null);
    jPanel23.add(statusLbl, null);
    jPanel42.add(bevelPanel19, null);
    bevelPanel19.add(jPanel30, null);
    jPanel30.add(venderLabel, null);
    bevelPanel19.add(jPanel29, null);
    jPanel29.add(venderLbl, null);
    jPanel42.add(bevelPanel110, null);
    bevelPanel110.add(jPanel310, null);
    jPanel310.add(serial, null);
    bevelPanel110.add(jPanel210, null);
    jPanel210.add(serialVal, null);

    if (dsk != null && dsk.getChannel().getChannelType() == 2) {
    }
    // the node name row is built but never added to jPanel42
    bevelPanel111.add(jPanel311, null);
    jPanel311.add(nodeName, null);
    bevelPanel111.add(jPanel211, null);
    jPanel211.add(nodeNameVal, null);

    // Reserved-space row; initDriveInfo fills its value in KB.
    jPanel42.add(bevelPanel112, null);
    bevelPanel112.add(jPanel312, null);
    jPanel312.add(resvSpace, null);
    bevelPanel112.add(jPanel212, null);
    jPanel212.add(resvSpaceVal, null);
    DrvInfoPanel.add(jPanel13, BorderLayout.EAST);
    // Button row under the information column; initDriveInfo decides which of the two buttons show
    // and what delBut says.
    DrvInfoPanel.add(jPanel43, BorderLayout.SOUTH);
    jPanel43.add(delBut, null);
    jPanel43.add(delBut_clone, null);
    DrvSettingTabbedPane.add(DrvOpPanel, "Operation");
    DrvOpPanel.add(DrvOpTabbedPane, BorderLayout.CENTER);
    DrvOpTabbedPane.add(copyPanel, "Copy & Replace");
    copyPanel.add(copyGb, BorderLayout.CENTER);
    copyGb.add(copyBp, BorderLayout.NORTH);
    copyBp.add(target, null);
    copyBp.add(target_copy, null);
    copyGb.add(copySp, BorderLayout.CENTER);
    // Must run before the next line, because it is what creates copyTree.
    initCopyTree();
    copyTree.setBackground(new Color(255,255,255));
    copySp.getViewport().add(copyTree, null);
    copyPanel.add(bevelPanel7, BorderLayout.NORTH);
    bevelPanel7.add(copyLbl, null);
    copyPanel.add(bevelPanel8, BorderLayout.SOUTH);
    bevelPanel8.add(okBut_copy, null);
    copyPanel.add(jPanel7, BorderLayout.EAST);
    copyPanel.add(jPanel8, BorderLayout.WEST);
    DrvOpTabbedPane.add(clonePanel, "Clone Failing Drive");
    clonePanel.add(cloneGb, BorderLayout.CENTER);
    cloneGb.add(cloneBp, BorderLayout.NORTH);
    cloneBp.add(targetLbl, null);
    cloneBp.add(target_clone, null);
    cloneGb.add(cloneSp, BorderLayout.CENTER);
    clonePanel.add(bevelPanel10, BorderLayout.NORTH);
    bevelPanel10.add(cloneLbl, null);
    clonePanel.add(cloneBp1, BorderLayout.SOUTH);
    cloneBp1.add(cloneBut, null);
    cloneBp1.add(replaceBut, null);
    clonePanel.add(jPanel10, BorderLayout.EAST);
    clonePanel.add(jPanel9, BorderLayout.WEST);
    // Creates cloneTree, which the following two lines use.
    initCloneTree();
    cloneTree.setBackground(new Color(255,255,255));
    cloneSp.getViewport().add(cloneTree, null);
    DrvOpPanel.add(jPanel2, BorderLayout.SOUTH);
    DrvOpPanel.add(jPanel3, BorderLayout.WEST);
    DrvOpPanel.add(jPanel5, BorderLayout.EAST);
    DrvOpPanel.add(jPanel6, BorderLayout.NORTH);
    DrvSettingTabbedPane.add(DrvScanPanel, "Scan New Drive");
    DrvScanPanel.add(groupBox4, BorderLayout.CENTER);
    groupBox4.add(bevelPanel24, null);
    bevelPanel24.add(jPanel34, null);
    jPanel34.add(jLabel7, null);
    bevelPanel24.add(jPanel33, null);
    // Must precede initIdSel, which reads the channel chosen in chlSel.
    initChlSel();
    jPanel33.add(chlSel, null);
    groupBox4.add(bevelPanel23, null);
    bevelPanel23.add(jPanel36, null);
    jPanel36.add(jLabel8, null);
    bevelPanel23.add(jPanel35, null);
    initIdSel();
    jPanel35.add(this.idSel, null);
    groupBox4.add(bevelPanel22, null);
    bevelPanel22.add(jScrollPane3, BorderLayout.CENTER);
    // Replaces the empty model the field was created with by the tree of all drives.
    initAllDrvTree();
    allDrvTree.setBackground(new Color(255,255,255));
    jScrollPane3.getViewport().add(allDrvTree, null);
    DrvScanPanel.add(bevelPanel20, BorderLayout.SOUTH);
    bevelPanel20.add(okBut_scan, null);
    DrvScanPanel.add(bevelPanel21, BorderLayout.NORTH);
    bevelPanel21.add(jLabel5, null);
    DrvScanPanel.add(jPanel31, BorderLayout.EAST);
    DrvScanPanel.add(jPanel32, BorderLayout.WEST);
    DrvSettingTabbedPane.add(drvAddSparePanel, "Add Spare");
    drvAddSparePanel.add(bevelPanel1, BorderLayout.SOUTH);
    bevelPanel1.add(localBut, null);
    bevelPanel1.add(globalBut, null);
    drvAddSparePanel.add(bevelPanel2, BorderLayout.CENTER);
    bevelPanel2.add(groupBox5, BorderLayout.CENTER);
    groupBox5.add(bevelPanel5, BorderLayout.SOUTH);
    bevelPanel5.add(jLabel10, null);
    groupBox5.add(jScrollPane4, BorderLayout.CENTER);
    // Creates avaLdTree, which the following two lines use.
    initAvaLdTree();
    avaLdTree.setBackground(new Color(255,255,255));
    jScrollPane4.getViewport().add(avaLdTree, null);
    groupBox5.add(bevelPanel25, BorderLayout.NORTH);
    bevelPanel25.add(jLabel9, null);
    bevelPanel25.add(targetLd, null);
    drvAddSparePanel.add(jPanel37, BorderLayout.WEST);
    drvAddSparePanel.add(jPanel38, BorderLayout.EAST);
    drvAddSparePanel.add(jPanel39, BorderLayout.NORTH);
    jPanel39.add(jLabel1, null);
    this.add(jPanel40, BorderLayout.EAST);
    this.add(jPanel41, BorderLayout.WEST);
    // Fills the information labels and button row first, then initDrvSettingPane removes the tabs
    // that the status code rules out.
    initDriveInfo();
    initDrvSettingPane();
    // Status 19 gets the copy progress view and any other value the idle copy view; the second
    // switch decides the clone view the same way on its own, with status 17 getting the progress
    // view.
    switch (status) {
    case 19: // copying
      initCopyingPane();
      break;
    default:
      initCopyPane();
    }
    switch (status) {
    case 17: // cloning
      initCloningPane();
      break;
    default:
      initClonePane();
    }
  }

  /**
   * get hashtable that contains all available LD <br>
   * (LD whose per-drive capacity is <= source drive, RAID levels 1 and 3 excluded).
   * If source drive is a local spare, only its associated LD is kept.
   * @return Hashtable with "Available LDs" string and associated hashtable,
   * or null if there is no source drive
   */
  Hashtable getAvaLdHash() {
    // build "Available LDs" node
    if (dsk != null) {
      // Maps each qualifying LD to a table from its channels to its member disks, so the tree
      // shows LD, then channel, then disks under the "Available LDs" root.
      Hashtable allLdHash = new Hashtable();
      Hashtable avaLdHash = new Hashtable();
      Vector LdVect = GrmFrame.ctlr.getLogicalDriveList();
      Enumeration alsel;
      // One table per LD by position in LdVect; i advances for every LD, so skipped LDs leave an
      // unused empty table in their slot.
      Hashtable[] alHashTab = new Hashtable[LdVect.size()];
      Channel ch;
      Vector vd = new Vector();
      int i = 0;
      long LDcapa = 0;
      Enumeration enumCh;
      alsel = LdVect.elements();
      while (alsel.hasMoreElements()) {
        alHashTab[i] = new Hashtable();
        LogicalDrive ld = (LogicalDrive) alsel.nextElement();
        int ldrl = ld.getRaidLevel();
        // a local spare (status 3) only serves its associated LD
        if ((dsk.getStatus() != 3 || dsk.getLogicalDriveId() == ld.getLogicalId())
            && ldrl != 1 && ldrl != 3) {
          // Per-drive share: level code 2 divides capacity by the drive count, codes 4 and 6 by
          // one less. Example: capacity 3000 over 3 drives with code 2, or over 4 drives with code
          // 4, gives 1000, so a source drive of size 1000 or more qualifies. Integer division
          // truncates, and a drive count of 0 (or 1 for codes 4 and 6) makes the long division
          // throw ArithmeticException.
          switch (ldrl) {
          case 2:
            LDcapa = ld.getCapacity()/ld.getDriveCount();
            break;
          case 4:
          case 6:
            LDcapa = ld.getCapacity()/(ld.getDriveCount()-1);
            break;
          default: LDcapa = 0; break;
          }
          // Other level codes leave LDcapa at 0, which this test rejects, so only codes 2, 4 and 6
          // can be listed.
          if (dsk.getSize() >= LDcapa && LDcapa != 0) {
            enumCh = ld.getScsiChannelList().elements();
            while (enumCh.hasMoreElements()) {
              ch = (Channel)enumCh.nextElement();
              alHashTab[i].put(ch,ch.getMemberDisksOf(ld));
            }
            allLdHash.put(ld, alHashTab[i]);
          }
        }
        i++;
      }
      // When no LD qualifies, a single entry keyed by the "No Available LD" text with an empty
      // vector keeps the root from being empty.
      if(allLdHash.isEmpty()) {
          allLdHash.put(res.getString("No Available LD"),vd);
      }
      avaLdHash.put(res.getString("Available LDs"),allLdHash);
      return avaLdHash;
    }
    else
      return null;
  }



  /**
   * Build copy management tree for copy destination.
   */
  void initCopyTree() {

    // Built fresh from the controller's current state on each call; the clone tree is built from
    // the same method, so both trees list the same LDs.
    copyTree = new JTree(getAvaLdHash());
    copyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    copyTree.setCellRenderer(new GrmTreeCellRenderer());

    ToolTipManager.sharedInstance().registerComponent(copyTree);
    // Selecting row 0 gives the tree a selection path before the user picks anything.
    copyTree.setSelectionRow(0);
    // On the first call ka1 is null, and removeKeyListener does nothing for null.
    copyTree.removeKeyListener(ka1);
    copyTree.addKeyListener(ka1 = new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        copyTree_keyPressed(evt);
      }
    });
    copyTree.removeMouseListener(ma1);
    copyTree.addMouseListener(ma1 = new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        try {
          // With no selection path the exception is printed and selNode keeps its previous value.
          selNode = copyTree.getSelectionPath().getLastPathComponent();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // Only a double click picks a source; a single click just records selNode.
        if(evt.getClickCount() == 2) {
          // Drive nodes are recognised by their display text starting with "HDD", and the user
          // object is then cast to Disk.
          if(selNode.toString().regionMatches(0, "HDD", 0, "HDD".length())) {
            Disk ds = (Disk)((DefaultMutableTreeNode)selNode).getUserObject();
            //Judge whether it can be the chosen source
            if(!isSrcDrvBeingCopying(ds)){
              // Example: with a destination dsk of size 1000, an online (status 1) source of size
              // 1000 or less is accepted, while one of size 1001 gets the warning and clears the
              // field.
              if(ds.getStatus() == 1 && ds.getSize() <= dsk.getSize()) {
                copyDsk = ds;
                int id = ds.getScsiId();
                int ch = ds.getPhysicalChannelId();
                // The field begins with the node text, so it carries the "HDD" prefix that
                // okBut_copy_actionPerformed checks.
                target_copy.setText("" + selNode.toString()
                              + " " + "(" +
                              "CHL :" + ch + res.getString(" ID : ") + id +
                              ")");
              } else {
                JOptionPane.showMessageDialog(RaidView.f, res.getString
                    ("The source drive must be an on-line drive, and it's") + " "
                    + "\n" + res.getString("capacity must be less than or equal to the destination drive."),
                    res.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
                // An empty field makes a later OK press warn instead of copying, even though
                // copyDsk still holds the last accepted drive.
                target_copy.setText("");
              }
            }
            else {
              JOptionPane.showMessageDialog(RaidView.f, res.getString("The source drive is being copied !"),
                  res.getString("Warning"),
                  JOptionPane.WARNING_MESSAGE);
              target_copy.setText("");
            }
          }
        }
      }
    });
  }

   /**
   * Judge whether there is a source drive being copied.
   * @param ds The drive checked.
   * @return true if there is a source drive being copied.
   */
  boolean isSrcDrvBeingCopying(Disk ds) {
    // Searches only channels whose mode has bit 0 clear, looking for a disk in status 19 whose
    // cloned logical channel ID, SCSI ID and LUN all equal those of ds; the first match returns
    // true.
    Channel ch;
    Disk cpDsk;
    Enumeration eu, dsEu;
    Vector vc = new Vector();
    vc = GrmFrame.ctlr.getScsiChannelList();
    eu = vc.elements();
    while(eu.hasMoreElements()) {
      ch = (Channel)eu.nextElement();
      int mode = ch.getMode();
      if ((mode & 1) == 0) {
        dsEu = ch.getScsiDiskList().elements();
        while(dsEu.hasMoreElements()) {
          cpDsk = (Disk)dsEu.nextElement();
          if(cpDsk.getStatus() == 19) {
            if(cpDsk.getClonedLogicalChannelId() == ds.getChannel().getLogicalChannelId()
                  && cpDsk.getClonedScsiId() == ds.getScsiId()
                  && cpDsk.getClonedScsiLun() == ds.getScsiLun()) {
                return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Judge whether there is a source drive being cloned.
   * @param ds The drive checked.
   * @return true if there is a source drive being cloned.
   */
  boolean isSrcDrvBeingCloning(Disk ds) {
    // Same search as isSrcDrvBeingCopying, except that the disk it looks for is in status 17.
    Channel ch;
    Disk clDsk;
    Enumeration eu, dsEu;
    Vector vc = new Vector();
    vc = GrmFrame.ctlr.getScsiChannelList();
    eu = vc.elements();
    while(eu.hasMoreElements()) {
      ch = (Channel)eu.nextElement();
      int mode = ch.getMode();
      if ((mode & 1) == 0) {
        dsEu = ch.getScsiDiskList().elements();
        while(dsEu.hasMoreElements()) {
          clDsk = (Disk)dsEu.nextElement();
          if(clDsk.getStatus() == 17) {
            if(clDsk.getClonedLogicalChannelId() == ds.getChannel().getLogicalChannelId()
                  && clDsk.getClonedScsiId() == ds.getScsiId()
                  && clDsk.getClonedScsiLun() == ds.getScsiLun()) {
                return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Build clone management tree.
   */
  void initCloneTree() {

    // Same construction and listener pattern as initCopyTree; the difference is that selections
    // here feed cloneDsk and target_clone.
    cloneTree = new JTree(getAvaLdHash());
    cloneTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    cloneTree.setCellRenderer(new GrmTreeCellRenderer());

    ToolTipManager.sharedInstance().registerComponent(cloneTree);
    cloneTree.setSelectionRow(0);
    // On the first call ka2 is null, and removeKeyListener does nothing for null.
    cloneTree.removeKeyListener(ka2);
    cloneTree.addKeyListener(ka2 = new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        cloneTree_keyPressed(evt);
      }
    });
    cloneTree.removeMouseListener(ma2);
    cloneTree.addMouseListener(ma2 = new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        try {
          selNode = cloneTree.getSelectionPath().getLastPathComponent();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // Only a double click picks a source; a single click just records selNode.
        if(evt.getClickCount() == 2) {
          if(selNode.toString().regionMatches(0, "HDD", 0, "HDD".length())) {
            Disk ds = (Disk)((DefaultMutableTreeNode)selNode).getUserObject();
            //Judge whether it can be the chosen source
            if(!isSrcDrvBeingCloning(ds)) {
              // Same rule as the copy tree: the source must be online (status 1) and no larger
              // than dsk.
              if(ds.getStatus() == 1 && ds.getSize() <= dsk.getSize()) {
                cloneDsk = ds;
                int id = ds.getScsiId();
                int ch = ds.getPhysicalChannelId();
                target_clone.setText("" + selNode.toString()
                              + " " + "(" +
                              "CHL :" + ch + res.getString(" ID : ") + id +
                              ")");
              } else {
                JOptionPane.showMessageDialog(RaidView.f, res.getString("The source drive must be an on-line drive, and it's") + " "
                                              + "\n" + res.getString("capacity must be less or equal to the destination drive."),
                                              res.getString("Warning"),
                                              JOptionPane.WARNING_MESSAGE);
                target_clone.setText("");
              }
            }
            else {
              JOptionPane.showMessageDialog(RaidView.f, res.getString("The source drive is being cloned !"),
                                            res.getString("Warning"),
                                            JOptionPane.WARNING_MESSAGE);
              target_clone.setText("");
            }
          }
        }
      }
    });
  }


  /**
   * Build all drives management tree.
   */
  void initAllDrvTree() {
    // Takes only the model of a temporary JTree built from the hashtable, so the component created
    // in the field initialiser is the one placed in the scroll pane.
    allDrvTree.setModel(new JTree(getAllDrvsHash()).getModel());
    allDrvTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    allDrvTree.setCellRenderer(new GrmTreeCellRenderer());

    ToolTipManager.sharedInstance().registerComponent(allDrvTree);
    allDrvTree.setSelectionRow(0);
  }


  /**
   * Get a hashtable that contains all drives wanted to check.
   * @return all drives hashtable.
   */
  private Hashtable getAllDrvsHash() {
    Vector vc = new Vector();
    Channel ch;
    Enumeration eu;
    Hashtable chHa = new Hashtable();
    Hashtable dsHa = new Hashtable();
    vc = GrmFrame.ctlr.getScsiChannelList();
    eu = vc.elements();
    while (eu.hasMoreElements()) {
      ch = (Channel)eu.nextElement();
      int mode = ch.getMode();
      // Keeps channels whose mode has bit 0 clear and whose type code is not 64; initChlSel
      // applies the same filter, so the tree and the channel list agree.
      if ((mode & 1) == 0 && ch.getChannelType() != 64) {
        Vector vd;
        // The placeholder text is appended to the vector getScsiDiskList returned, not to a new
        // vector.
        if((vd = ch.getScsiDiskList()).isEmpty())
          vd.addElement(res.getString("No Drives"));
        chHa.put(ch,vd);
      }
    }
    // A single "All Drives" root holds channel nodes, each with its disks or the placeholder.
    dsHa.put(res.getString("All Drives"),chHa);
    return dsHa;
  }


  /**
   * Fills chlSel with the channels that pass the getAllDrvsHash filter, then preselects the one
   * whose physical channel ID matches the channel of the parent tree node.
   */
  private void initChlSel() {
    Vector tmpVec = new Vector();
    Vector vc = new Vector();
    Channel ch;
    Enumeration eu;
    vc = GrmFrame.ctlr.getScsiChannelList();
    eu = vc.elements();
    while (eu.hasMoreElements()) {
      ch = (Channel)eu.nextElement();
      int mode = ch.getMode();
      if ((mode & 1) == 0 && (ch.getChannelType() != 64)) {
        tmpVec.addElement(ch);
      }
    }
    // The model comes from a temporary JComboBox built on the vector, which leaves chlSel and its
    // item listener in place.
    chlSel.setModel(new JComboBox(tmpVec).getModel());
    Channel selChl = (Channel)((DefaultMutableTreeNode)parent).getUserObject();
    Enumeration fd = tmpVec.elements();
    Channel dCh = null;
    // When no physical ID matches, the loop ends with dCh on the last channel scanned, so that
    // channel is selected; dCh stays null only when no channel passed the filter.
    while (fd.hasMoreElements()) {
      dCh = (Channel)fd.nextElement();
      if (selChl.getPhysicalChannelId() == dCh.getPhysicalChannelId()) {
        break;
      }
    }
    if (dCh != null)
      chlSel.setSelectedItem(dCh);
    else
      chlSel.setSelectedIndex(0);
  }

  /**
   * Offers the IDs from 0 to maxId - 1 on the selected channel that no present drive holds and
   * that differ from the first ID reported by each getAllId call.
   */
  private void initIdSel() {
    Vector tmpVec = new Vector();
    Vector vec = new Vector();
    int maxId;
    Channel ch = (Channel)chlSel.getSelectedItem();
    // Channel type 0 gives IDs 0 to 15; any other type gives 0 to 125.
    maxId = (ch.getChannelType() == 0 ? 16 : 126);
    Vector dskvc = ch.getScsiDiskList();
    Enumeration enumeration;
    Disk tempDsk;
    boolean contid = false;
    // Only element 0 of each array is compared with the candidate ID; this local rv hides the
    // RaidView field of the same name inside this method.
    int[] rv = ch.getAllId(true);
    int[] redu = ch.getAllId(false);
    for (int i = 0; i < maxId; i++) {
      if (ch == null) {
        continue;
      }
      enumeration = dskvc.elements();
      while (enumeration.hasMoreElements()) {
        tempDsk = (Disk)enumeration.nextElement();
        // A drive at ID i blocks it unless its status is 255, 63, 252, 253 or 254, which
        // initDriveInfo shows as Bad, Absent, Global Spare Drive Missing, Local Spare Drive
        // Missing and Drive Missing, so those IDs stay on offer.
        if (tempDsk.getScsiId() == i) {
          int status = tempDsk.getStatus();
          if (status != 255 &&
              status != 63 &&
              status != 252 &&
              status != 253 &&
              status != 254) {
            contid = true;
            break;
          }
        }
      }
      // contid is reset after each ID on both paths, so a blocked ID does not carry over to the
      // next one.
      if (!contid) {
        if (((rv != null) && (rv[0] == i)) || ((redu != null) && (redu[0] == i))) { // channel id is used
          contid = false;
          continue;
        }
        // Each entry is the bundle's "ID" text, the number and trailing spaces; getNumber later
        // takes the digits back out.
        vec.addElement(res.getString("ID") + i + "          ");
      }
      else {
        contid = false;
      }
    }
    // With every ID blocked the list holds only an "N/A" entry; it has no digits, so getNumber
    // throws NumberFormatException and the scan handler reports failure.
    if (vec.size() == 0) {
      vec.addElement("N/A              ");
    }
    idSel.setModel(new JComboBox(vec).getModel());
  }


  /**
   * chlSel combobox listener for maintaining item status.
   * @param e is the corresponding event.
   */
  void chlSel_itemStateChanged(ItemEvent e) {
    initIdSel();
  }


/**
 * Event for okBut_scan being pressed.
 * @param e ActionEvent.
 */
  void okBut_scan_actionPerformed(ActionEvent e) {
    ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                         res.getString("Please Confirm"),
                                         true);
    int response = cf.getResponse();
    // Any answer other than OK leaves without scanning.
    if (response != ConfirmDialog.OK_OPTION) return;
    Channel ch = (Channel)chlSel.getSelectedItem();
    int scanId;
    try {
      // Example: an entry reading ID12 followed by spaces yields 12.
      scanId = getNumber(idSel.getSelectedItem().toString());
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, res.getString("Scan new drive failed !"),
                                    res.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    // A return code of 0 means success; any other value is shown to the user.
    int retcode = ch.scanDisk(scanId);
    if(retcode != 0) {
        JOptionPane.showMessageDialog(this,res.getString("Scan new drive failed !") + " \n "
                                      + res.getString("Return Code = ") + retcode,
                                      res.getString("Error"),
                                      JOptionPane.ERROR_MESSAGE);
    } else {
        JOptionPane.showMessageDialog(this, res.getString("Scan new drive successful !") + " \n",
                                          res.getString("Information"),
                                          JOptionPane.INFORMATION_MESSAGE);
        // On success the structure tree and content area are rebuilt for the scanned channel,
        // which replaces this panel with a channel panel.
        reInitStructTreeContPane(ch);
    }
  }

  /**
   * Rebuilds the shared structure tree from the view's hashtable for the channel, selects its
   * first row, and swaps a new ChlSettingPanel into the content viewport, storing it in rv.csp;
   * revalidate and repaint make the swap visible.
   */
  private void reInitStructTreeContPane(Channel ch) {
    RaidView.structTree.setModel(new JTree(rv.getDrvChlHash(ch)).getModel());
    RaidView.structTree.setSelectionRow(0);
    rv.contentScrollPane.getViewport().removeAll();
    rv.contentScrollPane.getViewport().add(rv.csp = new ChlSettingPanel(ch));
    rv.contentScrollPane.revalidate();
    rv.contentScrollPane.repaint();
  }

  /**
   * Concatenates every digit of str in order and ignores all other characters; for example "ID 1
   * 2" gives 12. No digits gives an empty string, and digits beyond int range both make parseInt
   * throw NumberFormatException.
   */
  private int getNumber(String str) {
    StringBuffer number = new StringBuffer();
    for (int i = 0; i < str.length(); i++) {
      if (Character.isDigit(str.charAt(i))) {
        number.append(str.charAt(i));
      }
    }
    return Integer.parseInt(number.toString());
  }

  /**
   * Does nothing when dsk is null; that case keeps only the scan tab, so the placeholders are
   * never shown.
   */
  private void initDriveInfo() {
    if (dsk != null) {
      int ldid = dsk.getLogicalDriveId();
      int status = dsk.getStatus();
      long cap = dsk.getSize();
      // Every value label is cleared before being filled, so no placeholder survives a getter that
      // fails partway.
      slotTxt.setText("");
      chlLbl.setText("");
      idLbl.setText("");
      capLbl.setText("");
      statusLbl.setText("");
      xferLbl.setText("");
      ldLbl.setText("");
      venderLbl.setText("");
      serialVal.setText("");
      resvSpaceVal.setText("");

      // A slot of 0 or less shows "N/A".
      if(dsk.getSlot() > 0) {
        slotTxt.setText(dsk.getSlot() + "");
      } else {
        slotTxt.setText("N/A");
      }
      chlLbl.setText(dsk.getChannel().getPhysicalChannelId() + "");
      idLbl.setText(dsk.getScsiId() + "");
      // Size is shown in MB; 0 or a negative size shows "N/A".
      if(cap > 0)
        capLbl.setText(dsk.getSize() + " MB");
      else 
        capLbl.setText(res.getString("N/A"));
      switch (status) {
        case 1:
          statusLbl.setText(res.getString("On-Line Drive"));
          break;
        case 2:
          statusLbl.setText(res.getString("Used Drive"));
          break;
        case 0:
          statusLbl.setText(res.getString("New Drive"));
          break;
        case 255:
          statusLbl.setText(res.getString("Bad"));
          break;
        case 5:
          statusLbl.setText(res.getString("Rebuilding"));
          break;
        case 4:
          statusLbl.setText(res.getString("Initializing"));
          break;
        case 6:
          statusLbl.setText(res.getString("Adding"));
          break;
        case 3:
          statusLbl.setText(res.getString("Local Spare"));
          break;
        case 9:
          statusLbl.setText(res.getString("Global Spare"));
          break;
        case 17:
          statusLbl.setText(res.getString("Cloning"));
          break;
        case 18:
          statusLbl.setText(res.getString("Clone1"));
          break;
        case 19:
          statusLbl.setText(res.getString("Copying"));
          break;
        case 63:
          statusLbl.setText(res.getString("Absent"));
          break;
        case 253:
          statusLbl.setText(res.getString("Local Spare Drive Missing"));
          break;
        case 252:
          statusLbl.setText(res.getString("Global Spare Drive Missing"));
          break;
        case 254:
          statusLbl.setText(res.getString("Drive Missing"));
          break;
        default:
          statusLbl.setText(res.getString("Unknown"));
      }

      xferLbl.setText(dsk.getXferRateString() + res.getString("/Sec."));
      // LD ID 0 shows "None"; any other value is shown in hexadecimal, for example 26 becomes
      // "1a".
      if(ldid == 0)
        ldLbl.setText(res.getString("None"));
      else
        ldLbl.setText(Integer.toHexString(ldid));
      venderLbl.setText(dsk.getModelString());
      serialVal.setText(dsk.getFwString() + "/" + dsk.getSerialNumString());
      // Reserved space is counted in 64 KB units: a value of 4 shows "256 KB".
      resvSpaceVal.setText(dsk.getDrvResvSpace() * 64 + " KB");
      // Spare statuses 3 and 9 show only delBut; the "Delete Spare" command sends
      // delBut_actionPerformed down its spare-removal branch.
      if (status == 3 || status == 9) { //"delete" for spare drive
        jPanel43.setVisible(true);
        delBut_clone.setVisible(false);
        delBut.setMnemonic('D');
        delBut.setText(res.getString("Delete Spare"));
        delBut.setActionCommand("Delete Spare");
        delBut.setToolTipText(res.getString("Delete spare drive"));
        jPanel43.revalidate();
        jPanel43.repaint();
      }
      else if (status == 18) //"replace" for clone drive
      {
        jPanel43.setVisible(true);
        delBut_clone.setVisible(true);
        delBut.setMnemonic('R');
        delBut.setText(res.getString("Replace"));
        delBut.setActionCommand("Replace");
        delBut.setToolTipText(res.getString("Replace with this clone drive"));
        jPanel43.revalidate();
        jPanel43.repaint();
      }
      else
      {
        // Every other status hides both buttons but keeps their row visible at 20 by 20.
        jPanel43.setVisible(true);
        jPanel43.setPreferredSize(new Dimension(20,20));
        delBut.setVisible(false);
        delBut_clone.setVisible(false);
      }
    }
  }

  /**
   * Statuses 9, 3 and 17 keep Drive Info, Operation with only the clone panel, and Scan. Statuses
   * 0 and 2 keep all four tabs but drop the clone panel. Statuses 1, 5, 4, 6, 18 and 255 keep
   * Drive Info and Scan. Status 19 keeps Drive Info, Operation with only the copy panel, and Scan.
   * Any other code, or a null dsk, keeps only the scan tab.
   */
  public void initDrvSettingPane() {
    if (dsk != null) {
      switch (dsk.getStatus()) {
        case 9:
        case 3:
        case 17:
          DrvOpTabbedPane.remove(copyPanel);
          DrvSettingTabbedPane.remove(this.drvAddSparePanel);
          break;
        case 0:
        case 2:
          DrvOpTabbedPane.remove(clonePanel);
          break;
        case 1:
        case 5:
        case 4:
        case 6:
        case 18:
        case 255:
          DrvSettingTabbedPane.remove(DrvOpPanel);
          DrvSettingTabbedPane.remove(this.drvAddSparePanel);
          break;
        case 19:
          DrvOpTabbedPane.remove(clonePanel);
          DrvSettingTabbedPane.remove(this.drvAddSparePanel);
          break;
        default:
          DrvSettingTabbedPane.remove(DrvInfoPanel);
          DrvSettingTabbedPane.remove(DrvOpPanel);
          DrvSettingTabbedPane.remove(this.drvAddSparePanel);
      }
    }
    else {
      DrvSettingTabbedPane.remove(DrvInfoPanel);
      DrvSettingTabbedPane.remove(DrvOpPanel);
      DrvSettingTabbedPane.remove(this.drvAddSparePanel);
    }
  }

  /**
   * The button's action command decides the branch: "OK" starts copy and replace, and any other
   * command, such as the "Cancel" set by initCopyingPane, aborts it.
   */
  void okBut_copy_actionPerformed(ActionEvent e) {
    String str;
    int retcode;

    ConfirmDialog cf = null;
    if(okBut_copy.getActionCommand().equals("OK")) {
      cf = new ConfirmDialog(RaidView.f,
                             res.getString("Please Confirm"),
                             true,
                             null,
                             null);
      int response = cf.getResponse();
      if(response != ConfirmDialog.OK_OPTION)
        return;
      str = target_copy.getText();
      // Only a valid tree selection writes text with the "HDD" prefix, so this check ensures
      // copyDsk was set by an accepted selection.
      if (str == null || !str.regionMatches(0, "HDD", 0, "HDD".length())) {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Please choose a member drive of LD to copy."),
                                      res.getString("Warning"),
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
      //start to copy
      retcode = dsk.copyAndReplaceFrom(copyDsk);
      if (retcode != 0) {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Copy and Replace failed ! (rc =") +
                                      retcode + ")",
                                      res.getString("Warning"),
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
    }
    else {
      cf = new ConfirmDialog(RaidView.f,
                             res.getString("Please Confirm"),
                             true,
                             null,
                             null);
      int response = cf.getResponse();
      if(response != ConfirmDialog.OK_OPTION)
        return;
      // Aborting a copy uses the same abortCloning call as aborting a clone.
      retcode = dsk.abortCloning();
      if (retcode != 0) {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Abort copying failed ! (rc = ")
                                      + retcode + ")",
                                      res.getString("Warning"),
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
    }
  }

 /**
  * An empty target or a failed call resets the idle clone view and the drive labels; on success
  * the method switches to the cloning progress view, refreshes the labels and asks the view to
  * refresh the structure tree.
  */
 void cloneBut_actionPerformed(ActionEvent e) {
   String str;
   ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                        res.getString("Please Confirm"),
                                        true);
   int response = cf.getResponse();
   if (response != ConfirmDialog.OK_OPTION) return;
   str = target_clone.getText();
   if (str == null || !str.regionMatches(0, "HDD", 0, "HDD".length())) {
     JOptionPane.showMessageDialog(this,
                                   res.getString("Please choose a member drive of LD to clone."),
                                   res.getString("Warning"),
                                   JOptionPane.WARNING_MESSAGE);
     initClonePane();
     initDriveInfo();
     return;
   }
   int id = dsk.getScsiId();
   int retcode = dsk.cloneFrom(cloneDsk);
   if(retcode != 0) {
     JOptionPane.showMessageDialog(this,
                                   res.getString("Clone failed ! (rc = ") +
                                   retcode + ")",
                                   res.getString("Warning"),
                                   JOptionPane.WARNING_MESSAGE);
     initClonePane();
     initDriveInfo();
     return;
   }
   initCloningPane();
   initDriveInfo();
   rv.refreshStructTree();
 }

 /**
  * Unlike cloneBut_actionPerformed, this handler changes no view either after a failure or after
  * success.
  */
 void replaceBut_actionPerformed(ActionEvent e) {
   String str;
   ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                        res.getString("Please Confirm"),
                                        true);
   int response = cf.getResponse();
   if(response != ConfirmDialog.OK_OPTION)
     return;
   str = target_clone.getText();
   if(str == null || !str.regionMatches(0, "HDD", 0, "HDD".length())) {
     JOptionPane.showMessageDialog(this,
                                   res.getString("Please choose a member drive of LD to clone."),
                                   res.getString("Warning"),
                                   JOptionPane.WARNING_MESSAGE);
     return;
   }
   // cloneAndReplaceFrom is the clone-then-replace counterpart of the cloneFrom call used by the
   // Clone button.
   int retcode = dsk.cloneAndReplaceFrom(cloneDsk);
   if(retcode != 0) {
     JOptionPane.showMessageDialog(this,
                                   res.getString("Clone failed ! (rc = ") +
                                   retcode + ")",
                                   res.getString("Warning"),
                                   JOptionPane.WARNING_MESSAGE);
     return;
   }
 }

  /**
   * add local spare drive to the selected target LD
   */
  void localBut_actionPerformed(ActionEvent e) {
    // Adds dsk as a local spare for an LD after confirmation.
    ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                         res.getString("Please Confirm"),
                                         true);
    int response = cf.getResponse();
    if(response != ConfirmDialog.OK_OPTION)
      return;
    // The LD acted on is the user object of selNode, the last node selected in any tree, while
    // targetLd only has to be non-empty; a user object that is not a LogicalDrive gets the same
    // warning as no selection.
    if (selNode != null && !targetLd.getText().equals("")) {
      Object obj = ((DefaultMutableTreeNode)selNode).getUserObject();
      LogicalDrive nldr = null;
      if (obj instanceof LogicalDrive) {
        nldr = (LogicalDrive)obj;
        if (dsk != null) {
          // On success rv.reInitDrvSettingPanel rebuilds the panel so the tabs and labels follow
          // the new spare status.
          int retcode = dsk.addSpareDiskTo(nldr);
          //init the whole content panel
          if (retcode != 0) {
            JOptionPane.showMessageDialog(this,
                                          res.getString("Add local spare drive failed ! (rc = ") +
                                          retcode + ")",
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
          }
          rv.reInitDrvSettingPanel();
        }
      } else {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Pleae choose a target LD !"),
                                      res.getString("Warning"),
                                      JOptionPane.WARNING_MESSAGE);
      }
    } else {
      JOptionPane.showMessageDialog(this,
                                    res.getString("Pleae choose a target LD !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
    }
  }

/**
 * add global spare drive
 */
  void globalBut_actionPerformed(ActionEvent e) {
    ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                         res.getString("Please Confirm"),
                                         true);
    int response = cf.getResponse();
    if(response != ConfirmDialog.OK_OPTION)
      return;
    if (dsk != null) {
      // The overload without an argument makes a global spare, as opposed to the LD-specific call
      // in localBut_actionPerformed.
      int retcode = dsk.addSpareDiskTo();
      if (retcode != 0) {
        JOptionPane.showMessageDialog(this,
                                      "Add global spare drive failed ! (rc = " +
                                      retcode + ")",
                                      res.getString("Warning"),
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
      rv.reInitDrvSettingPanel();
    }
  }

  /**
   * Built like the copy tree, but a double click or Enter only copies the node text into targetLd
   * when it begins with "LD", and clears it otherwise.
   */
  private void initAvaLdTree() {
    avaLdTree = new JTree(getAvaLdsHash());
    avaLdTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    avaLdTree.setCellRenderer(new GrmTreeCellRenderer());
    ToolTipManager.sharedInstance().registerComponent(avaLdTree);
    // Selecting row 0 gives the tree a selection path before the user picks anything.
    avaLdTree.setSelectionRow(0);
    avaLdTree.removeKeyListener(ka3);
    avaLdTree.addKeyListener(ka3 = new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        avaLdTree_keyPressed(evt);
      }
    });
    avaLdTree.removeMouseListener(ma3);
    avaLdTree.addMouseListener(ma3 = new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        try {
          selNode = avaLdTree.getSelectionPath().getLastPathComponent();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        if(evt.getClickCount() == 2) {
          if(selNode.toString().regionMatches(0, "LD", 0, "LD".length())) {
            targetLd.setText(selNode.toString());
          }
          else {
            targetLd.setText("");
          }
        }
      }
    });
  }

  /**
   * Flat list under "Available LDs": LDs with level code 3, 4 or 6 whose per-drive size from
   * LdPanel.getDrvSizeOfLd is no more than dsk's size. With dsk null no LD passes, so only the
   * placeholder is listed.
   */
  private Hashtable getAvaLdsHash() {
    Vector vc = new Vector();
    Vector ldVc = GrmFrame.ctlr.getLogicalDriveList();
    Hashtable ldsHa = new Hashtable();
    Enumeration eu;
    LogicalDrive ld;
    eu = ldVc.elements();
    while (eu.hasMoreElements()) {
      ld = (LogicalDrive)eu.nextElement();
      int ldrl = ld.getRaidLevel();
      if ((ldrl == 3 || ldrl == 4 || ldrl == 6) && dsk != null &&
          (dsk.getSize() >= LdPanel.getDrvSizeOfLd(ld)))
      {
         vc.addElement(ld);
      }
    }
    // When no LD passes, the "No Available LD" text is listed instead; it does not start with
    // "LD", so choosing it leaves targetLd empty.
    if(vc.isEmpty()) {
      vc.addElement(res.getString("No Available LD"));
    }
    ldsHa.put(res.getString("Available LDs"),vc);
    return ldsHa;
  }

  void delBut_actionPerformed(ActionEvent e) {
    int retcode;
    // initDriveInfo sets this command: "Delete Spare" for statuses 3 and 9, "Replace" for status
    // 18.
    if(delBut.getActionCommand().equals("Delete Spare")) {
      ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                           res.getString("Please Confirm"),
                                           true,
                                           null,
                                           null);
      int response = cf.getResponse();
      if(response != ConfirmDialog.OK_OPTION)
        return;
      //delete the spare and init the panel
      if (dsk != null) {
        // Passing null to addSpareDiskTo is how the spare setting is deleted.
        retcode  = dsk.addSpareDiskTo(null);
        if (retcode != 0) {
          JOptionPane.showMessageDialog(this,
                                        res.getString("Delete spare drive failed ! (rc = ") +
                                        retcode + ")",
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
          return;
        }
        rv.reInitDrvSettingPanel();
      }
    } else {
      ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                           res.getString("Please Confirm"),
                                           true,
                                           null,
                                           null);
      int response = cf.getResponse();
      if(response != ConfirmDialog.OK_OPTION)
        return;
      // Unlike the spare branch, this call has no null check on dsk; it is reached only when
      // delBut shows Replace, which needs a non-null dsk.
      retcode = dsk.replaceTheCloned();
      if (retcode != 0) {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Replace the cloned drive failed ! (rc = ") +
                                      retcode + ")",
                                      res.getString("Warning"),
                                      JOptionPane.WARNING_MESSAGE);
        return;
      }
      rv.reInitDrvSettingPanel();
    }
  }

  /**
   * Called by the ancestor listener registered in jbInit when the panel is removed from its
   * container.
   */
  void this_ancestorRemoved(AncestorEvent e) {
  }

  /**
   * reinit copy and replace panel before copying completed
   */
  void initCopyPane() {
    // Restores the idle copy view: the group box gets the target row and tree back under
    // BorderLayout, and the button returns to "OK" so its handler starts a copy.
    copyLbl.setText(res.getString("Copy and Replace Member of Logical Drive"));
    // Removing everything before switching layout means no component added under the vertical
    // layout of the copying view remains.
    this.copyGb.removeAll();
    this.copyGb.setLayout(borderLayout6);
    this.copyGb.add(copySp, BorderLayout.CENTER);
    this.copyGb.add(copyBp, BorderLayout.NORTH);
    this.okBut_copy.setActionCommand("OK");
    this.okBut_copy.setMnemonic('O');
    this.okBut_copy.setText(res.getString("OK"));
    this.okBut_copy.setToolTipText(res.getString("Start to copy and then replace with this source drive"));
  }

  /**
   * init copy and replace panel during copying
   */
  void initCopyingPane() {
    // Replaces the tree with a progress bar and percentage label, turns the button into Abort with
    // command "Cancel", and creates the static progress updater bound to this panel.
    copyLbl.setText(res.getString("Drive Copying In Progress"));
    this.copyGb.setLabel(res.getString("Copying"));
    this.copyGb.removeAll();
    this.copyGb.setLayout(verticalFlowLayout2);
    this.copyGb.add(copyPb,null);
    this.copyGb.add(perCopy,null);
    this.okBut_copy.setActionCommand("Cancel");
    this.okBut_copy.setMnemonic('A');
    this.okBut_copy.setText(res.getString("Abort"));
    this.okBut_copy.setToolTipText(res.getString("Abort copying operation"));
    ucp = new UpdateCopyReplaceProgress(this);
  }

  /**
   * reinit clone and replace panel before cloning is completed
   */
  void initClonePane() {
    // Restores the idle clone view; unlike the copy pane it also rebuilds the button row with
    // Clone and Replace, because initCloningPane replaces them with Abort.
    cloneLbl.setText(res.getString("Clone Failing Drive of Logical Drive"));
    this.cloneGb.removeAll();
    this.cloneGb.setLayout(borderLayout9);
    this.cloneGb.add(cloneBp, BorderLayout.NORTH);
    this.cloneGb.add(cloneSp, BorderLayout.CENTER);
    cloneBp1.removeAll();
    this.cloneBp1.add(cloneBut, null);
    this.cloneBp1.add(replaceBut, null);
    this.cloneBp1.revalidate();
    this.cloneBp1.repaint();
  }

  /**
   * init clone and replace panel during cloning
   */
  void initCloningPane() {
    // Replaces the tree with the clone progress bar and label, shows only the Abort button, and
    // creates the static clone progress updater bound to this panel.
    cloneLbl.setText(res.getString("Drive Cloning In Progress"));
    this.cloneGb.setLabel(res.getString("Cloning"));
    this.cloneGb.removeAll();
    this.cloneGb.setLayout(verticalFlowLayout3);
    this.cloneGb.add(clonePb,null);
    this.cloneGb.add(clonePgs,null);
    this.cloneBp1.removeAll();
    this.cloneBp1.add(abort, null);
    this.cloneBp1.revalidate();
    this.cloneBp1.repaint();
    urp = new UpdateCloneReplaceProgress(this);
  }


/**
 * abort cloning as per "Abort"
 */
  void abort_actionPerformed(ActionEvent e) {
    ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                         res.getString("Please Confirm"),
                                         true);
    int response = cf.getResponse();
    if(response != ConfirmDialog.OK_OPTION)
      return;
    // A successful abort changes no view here.
    int retcode = dsk.abortCloning();
    if (retcode != 0) {
      JOptionPane.showMessageDialog(this,
                                    res.getString("Abort cloning failed ! (rc = ") +
                                    retcode + ")",
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
  }


  /**
   * delete cloned drive as per "delete" button
   */
  void delBut_clone_actionPerformed(ActionEvent e) {
    int retcode;
    ConfirmDialog cf = new ConfirmDialog(RaidView.f,
                                           res.getString("Please Confirm"),
                                           true);
    int response = cf.getResponse();
    if(response != ConfirmDialog.OK_OPTION)
      return;
    // Deleting a clone drive uses abortCloning; on success the panel is rebuilt for the drive's
    // new status.
    retcode = dsk.abortCloning();
    if (retcode != 0) {
      JOptionPane.showMessageDialog(this,
                                    res.getString("Delete cloned drive failed ! (rc = ") +
                                    retcode + ")",
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
    rv.reInitDrvSettingPanel();
  }

 /**
  * add listener for copy tree so that keyboard navigation is available
  */
  void copyTree_keyPressed(KeyEvent e) {
	// Enter gives the same checks as a double click in the copy tree, except that the warnings use
	// rv as their parent instead of RaidView.f.
	Disk ds;
	int id, ch;
    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
     try {
       selNode = copyTree.getSelectionPath().getLastPathComponent();
     }
     catch (Exception ex) {
       ex.printStackTrace();
     }
     if(selNode.toString().regionMatches(0, "HDD", 0, "HDD".length())) {
        ds = (Disk)((DefaultMutableTreeNode)selNode).getUserObject();
        //Judge whether it can be the chosen source
        if(!isSrcDrvBeingCopying(ds)) {
          if(ds.getStatus() == 1 && ds.getSize() <= dsk.getSize()) {
            copyDsk = ds;
            id = ds.getScsiId();
            ch = ds.getPhysicalChannelId();
            target_copy.setText("" + selNode.toString()
                          + " " + "(" +
                          "CHL :" + ch + res.getString(" ID : ") + id +
                          ")");
          } else {
            JOptionPane.showMessageDialog(rv, res.getString("The source drive must be an on-line drive, and it's") + " "
                                          + "\n" + res.getString("capacity must be less than or equal to the destination drive."),
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
            target_copy.setText("");
          }
        }
        else {
          JOptionPane.showMessageDialog(rv, res.getString("The source drive is being copied !"),
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
          target_copy.setText("");
        }
     }
   }
  }

 /**
  * add listener for clone tree so that keyboard navigation is available
  */
  void cloneTree_keyPressed(KeyEvent e) {
	// Keyboard counterpart of the clone tree's double click, with the same checks; warnings use rv
	// as their parent.
	int id, ch;
   Disk ds;
   if(e.getKeyCode() == KeyEvent.VK_ENTER) {
     try {
       selNode = cloneTree.getSelectionPath().getLastPathComponent();
     }
     catch (Exception ex) {
       ex.printStackTrace();
     }
     if(selNode.toString().regionMatches(0, "HDD", 0, "HDD".length())) {
        ds = (Disk)((DefaultMutableTreeNode)selNode).getUserObject();
        //Judge whether it can be the chosen source
        if(!isSrcDrvBeingCloning(ds)) {
          if(ds.getStatus() == 1 && ds.getSize() <= dsk.getSize()) {
            cloneDsk = ds;
            id = ds.getScsiId();
            ch = ds.getPhysicalChannelId();
            target_clone.setText("" + selNode.toString()
                          + " " + "(" +
                          "CHL :" + ch + res.getString(" ID : ") + id +
                          ")");
          } else {
            JOptionPane.showMessageDialog(rv, res.getString("The source drive must be an on-line drive, and it's") + " "
                                          + "\n" + res.getString("capacity must be less or equal to the destination drive."),
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
            target_clone.setText("");
          }
        }
        else {
          JOptionPane.showMessageDialog(rv, res.getString("The source drive is being cloned !"),
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
          target_clone.setText("");
        }
     }
   }
 }

  /**
   * Keyboard counterpart of the available-LD tree's double click.
   */
  void avaLdTree_keyPressed(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
      try {
        selNode = avaLdTree.getSelectionPath().getLastPathComponent();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      if(selNode.toString().regionMatches(0, "LD", 0, "LD".length())) {
        targetLd.setText(selNode.toString());
      }
      else {
        targetLd.setText("");
      }
    }
  }

  /**
   * Instance fields declared down here are still initialised before the constructor body runs, so
   * jbInit can use them; this layout belongs to the target-LD row.
   */
  FlowLayout flowLayout35 = new FlowLayout();
  /**
   * Scroll pane around the column of drive information rows.
   */
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Vertical column that holds the drive information rows.
   */
  JPanel jPanel42 = new JPanel();
  BoxLayout2 boxLayout213 = new BoxLayout2();
  FlowLayout flowLayout211 = new FlowLayout();
  FlowLayout flowLayout212 = new FlowLayout();
  JLabel nodeName = new JLabel();
  JPanel jPanel211 = new JPanel();
  JPanel jPanel311 = new JPanel();
  JLabel nodeNameVal = new JLabel();
  BevelPanel bevelPanel111 = new BevelPanel();
  BoxLayout2 boxLayout212 = new BoxLayout2();
  FlowLayout flowLayout29 = new FlowLayout();
  FlowLayout flowLayout210 = new FlowLayout();
  JLabel serial = new JLabel();
  JPanel jPanel210 = new JPanel();
  JPanel jPanel310 = new JPanel();
  /**
   * Shows the firmware and serial number strings joined by a slash.
   */
  JLabel serialVal = new JLabel();
  BevelPanel bevelPanel110 = new BevelPanel();
  BoxLayout2 boxLayout21 = new BoxLayout2();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout31 = new FlowLayout();
  /**
   * Button row holding delBut and delBut_clone; initDriveInfo sets its visibility and contents.
   */
  BevelPanel jPanel43 = new BevelPanel();
  FlowLayout flowLayout36 = new FlowLayout();
  JPanel jPanel312 = new JPanel();
  FlowLayout flowLayout213 = new FlowLayout();
  FlowLayout flowLayout214 = new FlowLayout();
  BevelPanel bevelPanel112 = new BevelPanel();
  /**
   * Shows the reserved space converted to KB.
   */
  JLabel resvSpaceVal = new JLabel();
  JPanel jPanel212 = new JPanel();
  JLabel resvSpace = new JLabel();
  BoxLayout2 boxLayout214 = new BoxLayout2();
  /**
   * Read-only slot field filled by initDriveInfo.
   */
  JTextField slotTxt = new JTextField();
  JButton soltBut = new JButton();
  JPanel jPanel11 = new JPanel();
  FlowLayout flowLayout37 = new FlowLayout();
  JPanel jPanel44 = new JPanel();
  FlowLayout flowLayout38 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  FlowLayout flowLayout8 = new FlowLayout();
}
