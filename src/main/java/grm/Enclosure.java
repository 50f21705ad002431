/*
 * Builds an internal frame in which drives of the connected controller are arranged into two grid
 * tables, hTable and vTable, by picking them from a tree of the controller's channels and disks.
 * Setup reads the controller serial number, fetches each table's saved layout file (named from
 * that number) through the controller, parses its fixed-width 16-character records and otherwise
 * falls back to an empty 30 by 30 grid. Two static flags, viewMode and editMode, switch together
 * between a read-only state and one where tree clicks, the Insert key, the Add and Remove buttons
 * and the popup menus change cells. In edit mode, table clicks go through GrmMouseAdapter, which
 * records which table the next add or remove targets and resets that table's stepping counter. The
 * tables, tree, flags and several listeners are static, so every Enclosure instance shares them;
 * closing the frame saves through GrmAfterDisconnect and clears GrmFrame.en.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Fields hold the widgets that jbInit lays out, plus the state the handlers share: cached table
 * sizes, stepping counters, selection models and listener references kept so they can be swapped.
 */
public class Enclosure extends JInternalFrame {

    /**
     * Marks hTable as the target of the next add or remove. Table clicks in edit mode and the
     * table key handlers set it with isVTableSelected as an exclusive pair. It is static, so every
     * open Enclosure shares it, and the constructor resets it.
     */
    public static boolean isHTableSelected;

    public static boolean isVTableSelected;

    /**
     * jbInit and every mode switch assign it together with viewMode: both are true after entering
     * edit mode through editBut or the Edit popup item, and both are false in view mode. The
     * constructor sets it true, but jbInit ends by clearing both, so a new frame starts in view
     * mode.
     */
    public static boolean editMode;

    public static boolean viewMode = true;

    /**
     * Step offset for repeated adds into hTable without a fresh click. addBut_actionPerformed
     * places the disk cnt rows below the selected cell and then increments cnt. GrmMouseAdapter
     * resets it to 0 on an hTable click in edit mode. cnt1 is the threshold it is compared with,
     * and it is only ever set to 0.
     */
    int cnt = 0;

    int cnt1 = 0;

    /**
     * The same step offset for vTable, moving along columns instead of rows. A vTable click resets
     * it, and count1 is its threshold, only ever set to 0.
     */
    int count = 0;

    int count1 = 0;

    int selRow;

    int selCol;

    /**
     * Cached hTable row and column counts, refreshed by reshapeHTable. The duplicate search and
     * the no-selection defaults of the row and column menu items read them, so every model change
     * must be followed by a reshape.
     */
    int row;

    int col;

    /**
     * Same cached sizes for vTable, refreshed by reshapeVTable.
     */
    int row1;

    int col1;

    /**
     * Low 32 bits of the controller serial number, taken as an unsigned value. sn is its lowercase
     * hex text and names the layout files "s" + sn + ".h" and "s" + sn + ".v". For a serial whose
     * low bits are 0x00ABCDEF, sn is "abcdef" and the files are sabcdef.h and sabcdef.v.
     */
    long sn1;

    /**
     * Text bundle shared with GrmApplet; res.getString throws MissingResourceException for a key
     * the bundle lacks.
     */
    ResourceBundle res = GrmApplet.messages;

    String sn;

    Object selNode;

    /**
     * Owning frame; its enclosure menu item and button are re-enabled when this frame closes.
     */
    GrmFrame f;

    BorderLayout borderLayout1 = new BorderLayout();

    SplitPanel splitPanel1 = new SplitPanel();

    BevelPanel bevelPanel1 = new BevelPanel();

    BevelPanel bevelPanel2 = new BevelPanel();

    JScrollPane jScrollPane1 = new JScrollPane();

    BorderLayout borderLayout2 = new BorderLayout();

    BevelPanel bevelPanel3 = new BevelPanel();

    JButton addBut = new JButton();

    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Shared drive tree. initAllDrvTree replaces its model with one built from the controller's
     * channel list each time a frame is built.
     */
    public static JTree allDrvTree = new JTree(new Vector());

    BevelPanel bevelPanel4 = new BevelPanel();

    BevelPanel bevelPanel5 = new BevelPanel();

    JButton remBut = new JButton();

    FlowLayout flowLayout2 = new FlowLayout();

    BorderLayout borderLayout4 = new BorderLayout();

    JTabbedPane enclosureTabbedPane = new JTabbedPane();

    BevelPanel hPanel = new BevelPanel();

    BevelPanel vPanel = new BevelPanel();

    JPanel jPanel1 = new JPanel();

    JPanel jPanel2 = new JPanel();

    JPanel jPanel3 = new JPanel();

    JPanel jPanel4 = new JPanel();

    BorderLayout borderLayout5 = new BorderLayout();

    GroupBox groupBox1 = new GroupBox();

    BevelPanel bevelPanel8 = new BevelPanel();

    BevelPanel bevelPanel9 = new BevelPanel();

    FlowLayout flowLayout3 = new FlowLayout();

    JLabel jLabel1 = new JLabel();

    FlowLayout flowLayout4 = new FlowLayout();

    JButton hCreateBut = new JButton();

    JButton hDeleteBut = new JButton();

    JPanel jPanel5 = new JPanel();

    JPanel jPanel6 = new JPanel();

    JScrollPane hTableScrollPane = new JScrollPane();

    /**
     * Static, so the static nested GrmMouseAdapter can compare a click's component against it;
     * every Enclosure reuses the same table object.
     */
    public static JTable hTable = new JTable();

    BorderLayout borderLayout7 = new BorderLayout();

    GroupBox groupBox2 = new GroupBox();

    BevelPanel bevelPanel10 = new BevelPanel();

    BevelPanel bevelPanel11 = new BevelPanel();

    FlowLayout flowLayout5 = new FlowLayout();

    JLabel jLabel2 = new JLabel();

    FlowLayout flowLayout6 = new FlowLayout();

    JButton vCreateBut = new JButton();

    JButton vDeleteBut = new JButton();

    JPanel jPanel7 = new JPanel();

    JPanel jPanel8 = new JPanel();

    BorderLayout borderLayout8 = new BorderLayout();

    JScrollPane vTableScrollPane = new JScrollPane();

    /**
     * Static for the same reason as hTable. Its cells are 18 pixels wide and 42 high, the
     * transpose of hTable's 42 by 18.
     */
    public static JTable vTable = new JTable();

    /**
     * Selection models of hTable and vTable, captured by the reshape methods. An empty one means
     * that table has no target cell, and handlers check it before calling getSelectedRow or
     * getSelectedColumn.
     */
    DefaultListSelectionModel lsm;

    DefaultListSelectionModel lsm1;

    /**
     * Column model last worked on by initColWidth or initColWidth1.
     */
    DefaultTableColumnModel tcm;

    BorderLayout borderLayout6 = new BorderLayout();

    JPanel jPanel9 = new JPanel();

    JPanel jPanel10 = new JPanel();

    JPanel jPanel11 = new JPanel();

    JPanel jPanel12 = new JPanel();

    JOptionPane createOptPane;

    /**
     * Dialog made by the last Create button press.
     */
    JDialog d;

    BevelPanel selPanel;

    JButton hInsertBut = new JButton();

    JButton vInsertBut = new JButton();

    JPopupMenu mnuDel = new JPopupMenu();

    JMenuItem mnuDelRow = new JMenuItem();

    JMenuItem mnuDelCol = new JMenuItem();

    JPopupMenu mnuAdd = new JPopupMenu();

    JMenuItem mnuAddRow = new JMenuItem();

    JMenuItem mnuAddCol = new JMenuItem();

    /**
     * Table and column models last fetched by the row and column menu handlers.
     */
    DefaultTableModel dtm;

    DefaultTableColumnModel dtcm;

    /**
     * Listener references are static, so setup code can remove the adapter an earlier frame
     * installed on the shared static tables before adding a new one. Without that removal, each
     * new frame would stack another click handler on the same table.
     */
    static GrmMouseAdapter gma;

    static GrmMouseAdapter gma1;

    /**
     * Tree click listener. It is replaced when edit mode is entered and removed when view mode is
     * entered, so in view mode tree clicks add nothing.
     */
    static MouseAdapter ma;

    static MouseAdapter ma1;

    static MouseAdapter ma2;

    static MouseAdapter ma3;

    static MouseAdapter ma4;

    JScrollPane jScrollPane2 = new JScrollPane();

    BorderLayout borderLayout3 = new BorderLayout();

    JButton hEditBut = new JButton();

    JButton vEditBut = new JButton();

    BevelPanel bevelPanel6 = new BevelPanel();

    BorderLayout borderLayout9 = new BorderLayout();

    BevelPanel bevelPanel7 = new BevelPanel();

    FlowLayout flowLayout7 = new FlowLayout();

    JLabel enTitle = new JLabel();

    JButton editBut = new JButton();

    BevelPanel bevelPanel13 = new BevelPanel();

    JPanel jPanel13 = new JPanel();

    JPanel jPanel14 = new JPanel();

    BorderLayout borderLayout10 = new BorderLayout();

    SplitPanel splitPanel2 = new SplitPanel();

    JScrollPane jScrollPane3 = new JScrollPane();

    JScrollPane jScrollPane4 = new JScrollPane();

    JLabel modeTitle = new JLabel();

    JPanel jPanel15 = new JPanel();

    BorderLayout borderLayout11 = new BorderLayout();

    JPanel jPanel16 = new JPanel();

    BorderLayout borderLayout12 = new BorderLayout();

    JScrollPane jScrollPane5 = new JScrollPane();

    JPanel jPanel17 = new JPanel();

    /**
     * Resets the shared selection flags, since static values survive from earlier frames, then
     * builds the frame. An exception from jbInit is printed and leaves the frame partly built.
     */
    public Enclosure(GrmFrame f) {
        isHTableSelected = false;
        isVTableSelected = false;
        editMode = true;
        this.f = f;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and wires the whole frame, ending in view mode with selection off and the Add and
     * Remove buttons disabled. The serial number is read first because initHTable and initVTable
     * build their file names from sn.
     */
    private void jbInit() throws Exception {
        // A serial of -1 masks to 4294967295, whose hex text is "ffffffff".
        sn1 = GrmFrame.ctlr.getSerialNo() & 0x00000000FFFFFFFFL;
        sn = Long.toHexString(sn1);
        this.setClosable(true);
        this.setResizable(true);
        this.setFrameIcon(new ImageIcon(Class.forName("grm.Enclosure")
                .getResource("Enclosure.gif")));
        this.setTitle("Enclosure");
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setEnabled(true);
        this.setSize(new Dimension(632, 475));
        // Only removal from the container hierarchy is forwarded, to this_ancestorRemoved.
        this.addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
                this_ancestorRemoved(event);
            }
        });
        this.getContentPane().setLayout(borderLayout1);
        // Of the frame events, only internalFrameClosed is acted on; it re-enables the launcher
        // and saves.
        this.addInternalFrameListener(new InternalFrameListener() {

            public void internalFrameOpened(InternalFrameEvent event) {
            }

            public void internalFrameIconified(InternalFrameEvent event) {
            }

            public void internalFrameDeiconified(InternalFrameEvent event) {
            }

            public void internalFrameDeactivated(InternalFrameEvent event) {
            }

            public void internalFrameClosing(InternalFrameEvent event) {
            }

            public void internalFrameClosed(InternalFrameEvent event) {
                this_internalFrameClosed(event);
            }

            public void internalFrameActivated(InternalFrameEvent event) {
            }
        });

        this.setVisible(true);
        addBut.setToolTipText("Choose a target drive to add to the Enclosure.");
        addBut.setActionCommand("Add");
        addBut.setText("Add  >>");
        remBut.setText("<< Remove");
        addBut.setText("Delete");
        remBut.setText("Create");
        addBut.setText("Create");
        remBut.setText("Delete");
        bevelPanel1.setLayout(borderLayout2);
        addBut.setMnemonic('A');
        addBut.setText("Add >>");
        addBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addBut_actionPerformed(e);
            }
        });
        bevelPanel3.setLayout(flowLayout1);
        bevelPanel2.setLayout(borderLayout3);
        remBut
                .setToolTipText("Choose a target drive to remove from the Enclosure.");
        remBut.setActionCommand("Remove");
        remBut.setMnemonic('R');
        remBut.setText("<< Remove");

        remBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                remBut_actionPerformed(e);
            }
        });
        bevelPanel5.setLayout(flowLayout2);
        bevelPanel4.setLayout(borderLayout4);
        hPanel.setLayout(borderLayout5);
        bevelPanel9.setLayout(flowLayout3);

        // Font style 1 is bold and 0 is plain; the choice depends only on GrmApplet.langType being
        // 'w'.
        if (GrmApplet.langType == 'w') {
            jLabel1.setFont(new Font("Dialog", 1, 14));
        } else {
            jLabel1.setFont(new Font("Dialog", 0, 14));
        }

        jLabel1.setForeground(Color.blue);
        jLabel1.setText("Vertical Enclosure");
        bevelPanel8.setLayout(flowLayout4);
        hCreateBut.setMnemonic('C');
        hCreateBut.setText("Create");
        hCreateBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hCreateBut_actionPerformed(e);
            }
        });
        hDeleteBut.setMnemonic('D');
        hDeleteBut.setText(res.getString("Delete"));

        hDeleteBut.removeMouseListener(ma1);
        // A mouse click on the Delete button opens the mnuDel popup at the click point, where Row
        // or Column is chosen; the button's action listener is separate.
        ma1 = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                hDeleteBut_mouseClicked(e);
            }
        };
        hDeleteBut.addMouseListener(ma1);

        hDeleteBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hDeleteBut_actionPerformed(e);
            }
        });
        groupBox1.setLayout(borderLayout6);
        vPanel.setLayout(borderLayout7);
        bevelPanel11.setLayout(flowLayout5);

        if (GrmApplet.langType == 'w') {
            jLabel2.setFont(new Font("Dialog", 1, 14));
        } else {
            jLabel2.setFont(new Font("Dialog", 0, 14));
        }

        jLabel2.setForeground(Color.blue);
        jLabel2.setText(res.getString("Horizontal Enclosure"));

        bevelPanel10.setLayout(flowLayout6);
        vCreateBut.setMnemonic('C');
        vCreateBut.setText(res.getString("Create"));
        vCreateBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                vCreateBut_actionPerformed(e);
            }
        });
        vDeleteBut.setMnemonic('D');
        vDeleteBut.setText(res.getString("Delete"));

        vDeleteBut.removeMouseListener(ma2);
        ma2 = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                vDeleteBut_mouseClicked(e);
            }
        };
        vDeleteBut.addMouseListener(ma2);

        vDeleteBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                vDeleteBut_actionPerformed(e);
            }
        });
        groupBox2.setLayout(borderLayout8);

        bevelPanel9.setBevelInner(0);
        bevelPanel8.setBevelInner(0);
        bevelPanel11.setBevelInner(0);
        bevelPanel10.setBevelInner(0);
        bevelPanel4.setBevelInner(0);
        hTableScrollPane.setPreferredSize(new Dimension(50, 100));
        hInsertBut.setMnemonic('I');
        hInsertBut.setText(res.getString("Insert"));
        hInsertBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hInsertBut_actionPerformed(e);
            }
        });

        hInsertBut.removeMouseListener(ma3);
        // Likewise, a click on Insert opens mnuAdd to choose Row or Column.
        ma3 = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                hInsertBut_mouseClicked(e);
            }
        };
        hInsertBut.addMouseListener(ma3);

        vInsertBut.setMnemonic('I');
        vInsertBut.setText(res.getString("Insert"));
        vInsertBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                vInsertBut_actionPerformed(e);
            }
        });

        vInsertBut.removeMouseListener(ma4);
        ma4 = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                vInsertBut_mouseClicked(e);
            }
        };
        vInsertBut.addMouseListener(ma4);

        mnuDelRow.setMnemonic('R');
        mnuDelRow.setText(res.getString("Row"));
        mnuDelRow.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuDelRow_actionPerformed(e);
            }
        });
        mnuDelCol.setMnemonic('C');
        mnuDelCol.setText(res.getString("Column"));
        mnuDelCol.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuDelCol_actionPerformed(e);
            }
        });
        mnuAddRow.setMnemonic('R');
        mnuAddRow.setText(res.getString("Row"));
        mnuAddRow.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuAddRow_actionPerformed(e);
            }
        });
        mnuAddCol.setMnemonic('C');
        mnuAddCol.setText(res.getString("Column"));
        mnuAddCol.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuAddCol_actionPerformed(e);
            }
        });
        jPanel2.setBackground(new Color(220, 255, 255));
        jPanel2.setPreferredSize(new Dimension(20, 20));
        jPanel3.setBackground(new Color(220, 255, 255));
        jPanel3.setPreferredSize(new Dimension(20, 20));
        jScrollPane2.setPreferredSize(new Dimension(0, 0));
        enclosureTabbedPane.setPreferredSize(new Dimension(400, 380));
        splitPanel1.setGap(1);
        hEditBut.setActionCommand("View");
        hEditBut.setMnemonic('V');
        hEditBut.setText("View");

        // Focus moves from one table to the other; the Shift key handlers make the same hop with
        // grabFocus.
        hTable.setNextFocusableComponent(vTable);
        hTable.setIntercellSpacing(new Dimension(1, 1));

        // ka2 is static and hTable is shared, so the previous frame's key adapter is removed
        // before a new one is added, keeping one handler per key press.
        hTable.removeKeyListener(ka2);
        ka2 = new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                hTable_keyPressed(e);
            }
        };
        hTable.addKeyListener(ka2);

        hEditBut.setToolTipText(res.getString("Go to View Mode"));
        hEditBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hEditBut_actionPerformed(e);
            }
        });
        vEditBut.setMnemonic('V');
        vEditBut.setText("View1");
        vEditBut.setActionCommand("View");
        vEditBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                vEditBut_actionPerformed(e);
            }
        });
        bevelPanel6.setLayout(borderLayout9);
        bevelPanel7.setBevelInner(0);
        bevelPanel7.setLayout(flowLayout7);

        if (GrmApplet.langType == 'w') {
            enTitle.setFont(new Font("Dialog", 1, 15));
        } else {
            enTitle.setFont(new Font("Dialog", 0, 15));
        }

        enTitle.setForeground(Color.blue);
        enTitle.setHorizontalAlignment(SwingConstants.CENTER);
        enTitle.setText("Enclosure");
        enTitle.setVisible(false);
        editBut.setActionCommand("Edit");
        editBut.setMnemonic('E');
        editBut.setText("Edit");
        editBut.setToolTipText("Go to Edit Mode");
        editBut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Shows a wait cursor on the button while the mode switch swaps listeners and
                // redraws.
                editBut.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                editBut_actionPerformed(e);
                editBut.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        bevelPanel13.setLayout(borderLayout10);
        jScrollPane3.setPreferredSize(new Dimension(0, 0));
        jScrollPane4.setPreferredSize(new Dimension(0, 0));

        vTable.setNextFocusableComponent(hTable);
        vTable.removeKeyListener(ka3);
        ka3 = new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                vTable_keyPressed(e);
            }
        };
        vTable.addKeyListener(ka3);

        if (GrmApplet.langType == 'w') {
            modeTitle.setFont(new Font("Dialog", 1, 15));
        } else {
            modeTitle.setFont(new Font("Dialog", 0, 15));
        }

        modeTitle.setForeground(Color.yellow);
        modeTitle.setHorizontalAlignment(SwingConstants.CENTER);
        modeTitle.setText("(View Mode)");
        modeTitle.setVisible(false);
        jPanel15.setLayout(borderLayout11);
        jPanel15.setPreferredSize(new Dimension(480, 380));
        jPanel16.setLayout(borderLayout12);
        jPanel16.setBorder(BorderFactory.createRaisedBevelBorder());
        jPanel16.setPreferredSize(new Dimension(0, 0));
        bevelPanel1.setBevelInner(0);
        bevelPanel2.setBevelInner(0);
        jPanel1.setBackground(new Color(220, 255, 255));
        jPanel4.setBackground(new Color(220, 255, 255));
        // Builds the tree model and a tree click listener; the end of this method removes that
        // listener again, so view mode starts without it.
        initAllDrvTree();
        allDrvTree.removeKeyListener(ka1);
        ka1 = new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                allDrvTree_keyPressed(e);
            }
        };
        allDrvTree.addKeyListener(ka1);
        // initHTable and initVTable load or create each table's model and then reshape it, which
        // also sets the cached sizes row, col, row1 and col1.
        initHTable();
        hTable.removeMouseListener(gma);
        // Table click adapters mark the target table and show the cell popup.
        gma = new GrmMouseAdapter(this);
        hTable.addMouseListener(gma);
        initVTable();
        vTable.removeMouseListener(gma1);
        gma1 = new GrmMouseAdapter(this);
        vTable.addMouseListener(gma1);
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane1.setPreferredSize(new Dimension(0, 0));
        jScrollPane5.setBorder(null);
        jScrollPane5.setPreferredSize(new Dimension(0, 0));
        allDrvTree.setBackground(new Color(220, 255, 255));
        flowLayout1.setVgap(2);
        flowLayout2.setVgap(2);
        borderLayout9.setVgap(1);
        mnuAddTo.setText("Add");
        mnuAddTo.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuAddTo_actionPerformed(e);
            }
        });
        mnuRemFrom.setText("Remove");
        mnuRemFrom.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuRemFrom_actionPerformed(e);
            }
        });
        mnuView.setText("View");
        mnuView.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuView_actionPerformed(e);
            }
        });
        mnuEdit.setText("Edit");
        mnuEdit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mnuEdit_actionPerformed(e);
            }
        });
        bevelPanel6.setBevelInner(0);
        bevelPanel3.setBevelOuter(2);
        bevelPanel5.setBevelOuter(2);
        bevelPanel12.setLayout(flowLayout9);
        bevelPanel12.setBevelInner(0);

        getContentPane().add(jScrollPane5, BorderLayout.CENTER);
        // The left pane of splitPanel1 is the drive tree with the Add button below it. bevelPanel2
        // is placed to its right and holds the two tables, the Edit button, the titles and the
        // Remove button.
        jScrollPane5.getViewport().add(splitPanel1, null);
        splitPanel1.add(bevelPanel1, new PaneConstraints("bevelPanel1",
                "bevelPanel1", "Root", 0.5f));
        bevelPanel1.add(jScrollPane1, BorderLayout.CENTER);
        bevelPanel1.add(bevelPanel3, BorderLayout.SOUTH);
        bevelPanel3.add(addBut, null);
        splitPanel1.add(bevelPanel2, new PaneConstraints("bevelPanel2",
                "bevelPanel1", "Right", 0.75f));
        bevelPanel2.add(bevelPanel5, BorderLayout.SOUTH);
        bevelPanel5.add(remBut, null);
        bevelPanel2.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jPanel15, null);
        jPanel15.add(bevelPanel4, BorderLayout.CENTER);
        bevelPanel4.add(jPanel1, BorderLayout.SOUTH);
        bevelPanel4.add(jPanel2, BorderLayout.WEST);
        bevelPanel4.add(jPanel3, BorderLayout.EAST);
        bevelPanel4.add(jPanel4, BorderLayout.NORTH);
        bevelPanel4.add(jPanel16, BorderLayout.CENTER);
        jPanel16.add(bevelPanel6, BorderLayout.CENTER);
        bevelPanel6.add(bevelPanel7, BorderLayout.SOUTH);
        bevelPanel7.add(bevelPanel12, null);
        bevelPanel12.add(editBut, null);
        bevelPanel7.add(enTitle, null);
        bevelPanel7.add(modeTitle, null);
        bevelPanel6.add(bevelPanel13, BorderLayout.CENTER);
        bevelPanel13.add(splitPanel2, BorderLayout.CENTER);
        // hTable goes into jScrollPane3 on the left of splitPanel2, and vTable into jScrollPane4
        // on the right.
        splitPanel2.add(jScrollPane3, new PaneConstraints("jScrollPane3",
                "jScrollPane3", "Root", 0.5f));
        splitPanel2.add(jScrollPane4, new PaneConstraints("jScrollPane4",
                "jScrollPane3", "Right", 0.5f));
        bevelPanel6.add(jPanel13, BorderLayout.WEST);
        bevelPanel6.add(jPanel14, BorderLayout.EAST);
        bevelPanel6.add(jPanel17, BorderLayout.NORTH);

        jScrollPane4.getViewport().add(vTable, null);
        jScrollPane3.getViewport().add(hTable, null);
        jScrollPane1.getViewport().add(allDrvTree, null);
        // Tab 0 holds hPanel and tab 1 holds vPanel; the row and column menu handlers choose
        // hTable or vTable from the selected tab index.
        enclosureTabbedPane.add(hPanel, res.getString("Vertical"));
        hPanel.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(hTableScrollPane, BorderLayout.CENTER);
        groupBox1.add(jPanel9, BorderLayout.SOUTH);
        groupBox1.add(jPanel10, BorderLayout.WEST);
        groupBox1.add(jPanel11, BorderLayout.EAST);
        groupBox1.add(jPanel12, BorderLayout.NORTH);
        hPanel.add(bevelPanel8, BorderLayout.SOUTH);
        bevelPanel8.add(hCreateBut, null);
        bevelPanel8.add(hDeleteBut, null);

        bevelPanel8.add(hInsertBut, null);
        bevelPanel8.add(hEditBut, null);

        hPanel.add(bevelPanel9, BorderLayout.NORTH);
        bevelPanel9.add(jLabel1, null);
        hPanel.add(jPanel5, BorderLayout.EAST);
        hPanel.add(jPanel6, BorderLayout.WEST);
        enclosureTabbedPane.add(vPanel, res.getString("Horizontal"));
        vPanel.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(vTableScrollPane, BorderLayout.CENTER);
        vPanel.add(bevelPanel10, BorderLayout.SOUTH);
        bevelPanel10.add(vCreateBut, null);
        bevelPanel10.add(vDeleteBut, null);
        bevelPanel10.add(vInsertBut, null);
        bevelPanel10.add(vEditBut, null);
        vPanel.add(bevelPanel11, BorderLayout.NORTH);
        bevelPanel11.add(jLabel2, null);
        vPanel.add(jPanel7, BorderLayout.WEST);
        vPanel.add(jPanel8, BorderLayout.EAST);
        mnuDel.add(mnuDelRow);
        mnuDel.add(mnuDelCol);
        mnuAdd.add(mnuAddRow);
        mnuAdd.add(mnuAddCol);

        // mnuCell is the tables' right-click menu; GrmMouseAdapter enables its Remove, View and
        // Edit items by mode before showing it.
        mnuNode.add(mnuAddTo);

        mnuCell.add(mnuRemFrom);
        mnuCell.addSeparator();
        mnuCell.add(mnuView);
        mnuCell.add(mnuEdit);
        RaidView.initLdColorHash();

        // Leaves the frame in view mode, matching what editBut's view branch sets: flags cleared,
        // cell selection off, no grid gap, Add and Remove disabled, and no tree click listener.
        viewMode = false;
        editMode = false;
        hTable.setCellSelectionEnabled(false);
        hTable.setIntercellSpacing(new Dimension(0, 0));
        vTable.setCellSelectionEnabled(false);
        vTable.setIntercellSpacing(new Dimension(0, 0));
        addBut.setEnabled(false);
        remBut.setEnabled(false);
        allDrvTree.removeMouseListener(ma);
    }

    /**
     * Runs after the frame closes. It re-enables the menu item and button that open an enclosure,
     * saves through GrmAfterDisconnect and clears GrmFrame.en.
     */
    void this_internalFrameClosed(InternalFrameEvent event) {
        f.menuOpenEnclosure.setEnabled(true);
        f.butEnclosure.setEnabled(true);
        GrmAfterDisconnect.saveEnclosureFile(f);
        GrmFrame.en = null;
    }

    /**
     * Loads hTable from the controller's copy of "s<sn>.h". readFromServer writes that copy to a
     * local file of the same name, restoreEnclosureTable parses it, and the local file is then
     * cleared. If the read fails or the local file cannot be opened, hTable gets an empty 30 by 30
     * model. Either way, reshapeHTable then fixes column widths, renderers and the cached size,
     * and the zero spacing matches view mode.
     */
    private void initHTable() {
        if (readFromServer("s" + sn + ".h")) {
            if (isEnclosureFileExist("s" + sn + ".h")) {
                restoreEnclosureTable(hTable, "s" + sn + ".h");
                GrmAfterDisconnect.clearFromLocal("s" + sn + ".h");
            } else {
                hTable.setModel(new EnclosureTableModel(30, 30));
            }
        } else {
            hTable.setModel(new EnclosureTableModel(30, 30));
        }
        reshapeHTable();
        hTable.setIntercellSpacing(new Dimension(0, 0));
    }

    /**
     * Must follow every hTable model change. A new model gives JTable new columns without the
     * fixed widths and renderer, and row and col would still hold the old size. Selection is
     * limited to one cell at a time.
     */
    private void reshapeHTable() { // Reshape the HTable.
        row = hTable.getRowCount();
        col = hTable.getColumnCount();
        hTable.setTableHeader(new JTableHeader());
        hTable.setRowSelectionAllowed(false);
        hTable.setColumnSelectionAllowed(false);
        hTable.setCellSelectionEnabled(true);
        hTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        hTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The cast relies on JTable's default selection model being a DefaultListSelectionModel.
        lsm = (DefaultListSelectionModel) hTable.getSelectionModel();
        initColWidth();
        initRowHeight();
    }

    private void reshapeVTable() { // Reshape the VTable.
        row1 = vTable.getRowCount();
        col1 = vTable.getColumnCount();
        vTable.setTableHeader(new JTableHeader());
        vTable.setRowSelectionAllowed(false);
        vTable.setColumnSelectionAllowed(false);
        vTable.setCellSelectionEnabled(true);
        vTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        vTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        lsm1 = (DefaultListSelectionModel) vTable.getSelectionModel();
        initColWidth1();
        initRowHeight1();
    }

    private void initRowHeight() {
        hTable.setRowHeight(18);
    }

    /**
     * Fixes each column at 42 pixels by setting preferred, minimum and maximum width, which
     * AUTO_RESIZE_OFF then keeps. With 18-pixel rows, each hTable cell is 42 by 18. Each column
     * gets its own EnclosureCellRenderer.
     */
    private void initColWidth() {
        TableColumn curCol;
        tcm = (DefaultTableColumnModel) hTable.getColumnModel();
        // This local cnt shadows the field of the same name, so the add stepping counter is
        // untouched.
        int cnt = tcm.getColumnCount();
        for (int i = 0; i < cnt; i++) {
            curCol = tcm.getColumn(i);
            curCol.setPreferredWidth(42);
            curCol.setMaxWidth(42); // make all columns of equal size
            curCol.setMinWidth(42);
            curCol.setCellRenderer(new EnclosureCellRenderer());
        }
    }

    /**
     * vTable rows are 42 pixels high and its columns 18 wide, so its cells are 18 by 42.
     */
    private void initRowHeight1() {
        vTable.setRowHeight(42);
    }

    /**
     * Same as initColWidth, but for vTable, with 18-pixel columns and EnclosureCellRenderer1.
     */
    private void initColWidth1() {
        TableColumn curCol;
        tcm = (DefaultTableColumnModel) vTable.getColumnModel();
        int cnt = tcm.getColumnCount();
        for (int i = 0; i < cnt; i++) {
            curCol = tcm.getColumn(i);
            curCol.setPreferredWidth(18);
            curCol.setMaxWidth(18); // make all columns of equal size
            curCol.setMinWidth(18);
            curCol.setCellRenderer(new EnclosureCellRenderer1());
        }
    }

    /**
     * Same load-or-default sequence as initHTable, for "s<sn>.v" and vTable.
     */
    private void initVTable() {
        if (readFromServer("s" + sn + ".v")) {
            if (isEnclosureFileExist("s" + sn + ".v")) {
                restoreEnclosureTable(vTable, "s" + sn + ".v");
                GrmAfterDisconnect.clearFromLocal("s" + sn + ".v");
            } else {
                vTable.setModel(new EnclosureTableModel(30, 30));
            }
        } else {
            vTable.setModel(new EnclosureTableModel(30, 30));
        }
        reshapeVTable();
        vTable.setIntercellSpacing(new Dimension(0, 0));
    }

    /**
     * Table model whose cells cannot be edited through the UI; cells change only through
     * setValueAt calls in this class. The size constructor fills every cell with null, and the
     * no-argument one gives zero rows and columns.
     */
    class EnclosureTableModel extends DefaultTableModel {

        public EnclosureTableModel(Object[][] data, Object columnNames[]) {
            super(data, columnNames);
        }

        public EnclosureTableModel(int numRow, int numColumn) {
            super(numRow, numColumn);
        }

        public EnclosureTableModel() {
            super();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    /**
     * Opens a modal OK/Cancel dialog holding a CreateEnclosurePanel. On OK, it replaces hTable's
     * model with one of the entered size, discarding every placed drive. createDialog is modal, so
     * setVisible returns only after the dialog closes; closing the window leaves value null, and
     * nothing changes.
     */
    void hCreateBut_actionPerformed(ActionEvent event) {
        int setRow = 0;
        int setCol = 0;
        CreateEnclosurePanel crtPanel;

        createOptPane = new JOptionPane(new CreateEnclosurePanel(),
                JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        d = createOptPane.createDialog(this, res.getString("Create Enclosure"));
        d.setVisible(true);

        Object value = createOptPane.getValue();
        if (value != null && value instanceof Integer) {
            switch (((Integer) value).intValue()) {
            case JOptionPane.OK_OPTION:
                crtPanel = (CreateEnclosurePanel) createOptPane.getMessage();
                try {
                    // A field that does not parse leaves its value at 0. With row text "4" and
                    // column text "x", setRow is 4 and setCol is 0, so the empty model is used.
                    setRow = Integer.parseInt(crtPanel.row.getText());
                    setCol = Integer.parseInt(crtPanel.col.getText());
                } catch (NumberFormatException e) {
                }
                // Zero or negative input gives an empty model. Either way the table is
                // reshaped, so row and col follow the new size.
                if (setRow > 0 && setCol > 0) {
                    hTable.setModel(new EnclosureTableModel(setRow, setCol));
                    reshapeHTable();
                } else {
                    hTable.setModel(new EnclosureTableModel());
                    reshapeHTable();
                }
                break;
            case JOptionPane.CANCEL_OPTION:
                break;
            default:
                break;
            }
        }
    }

    void hDeleteBut_actionPerformed(ActionEvent event) {
    }

    /**
     * Places the tree's selected drive into the target cell. A node whose text starts with "HDD"
     * is treated as a Disk: it is refused if either table already holds a Disk with the same
     * physical channel and SCSI id; otherwise it goes into the selected cell of the table marked
     * by isHTableSelected or isVTableSelected, stepped by cnt or count. A Device whose controller
     * class is 1 may appear only once across both tables, and any Device cell counts as a match.
     * Several warnings show only when the event command is the literal "Add" that addBut carries,
     * so events built with an empty command skip them.
     */
    void addBut_actionPerformed(ActionEvent event) {
        Object nodeObj = null;
        Device drv = null;
        Disk disk = null;
        // These locals shadow the selRow and selCol fields. The duplicate search leaves them at
        // their end values, which the check after it reads.
        int selRow = 0;
        int selCol;
        int selCol1 = 0;
        int selPhysCh;
        int selSCSIID;
        int newPhysCh;
        int newSCSIID;

        boolean isAlreadyChosen = false;

        if (!allDrvTree.isSelectionEmpty()) {

            try {
                // The cast holds because a JTree built from a Hashtable makes
                // DefaultMutableTreeNode nodes.
                selNode = allDrvTree.getSelectionPath().getLastPathComponent();
                nodeObj = ((DefaultMutableTreeNode) selNode).getUserObject();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // DefaultMutableTreeNode.toString returns its user object's text, so this tests the
            // drive's own description.
            if (selNode.toString().regionMatches(0, "HDD", 0, 3)) {
                disk = (Disk) ((DefaultMutableTreeNode) selNode)
                        .getUserObject();

                // check whether this drive has been chosen.
                isAlreadyChosen = false;
                // search in the hTable
                cols: for (selCol = 0; selCol < col; selCol++) {
                    // Scans column by column. With a 30 by 30 hTable and no match, the loops end
                    // with selCol 30 and selRow 30. A match at row 2, column 5 breaks out with
                    // selCol 5, which the later check treats as a duplicate.
                    for (selRow = 0; selRow < row; selRow++) {
                        Object obj = hTable.getValueAt(selRow, selCol);
                        if (obj instanceof Disk) {
                            // Drives match by physical channel and SCSI id, not by object
                            // identity, so two Disk objects for the same slot count as the same
                            // drive.
                            newPhysCh = disk.getPhysicalChannelId();
                            newSCSIID = disk.getScsiId();
                            selPhysCh = ((Disk) obj).getPhysicalChannelId();
                            selSCSIID = ((Disk) obj).getScsiId();
                            if (newPhysCh == selPhysCh && newSCSIID == selSCSIID) {
                                isAlreadyChosen = true;
                                break cols;
                            }
                        }

                    }
                }

                // search in the vTable
                if (!isAlreadyChosen) {
                    // Runs only when hTable had no match. Otherwise selCol1 stays 0, which differs
                    // from col1 for any vTable with columns, so the later check still reports the
                    // duplicate.
                    cols: for (selCol1 = 0; selCol1 < col1; selCol1++) {
                        for (int vRow = 0; vRow < row1; vRow++) {
                            Object obj = vTable.getValueAt(vRow, selCol1);
                            if (obj instanceof Disk) {
                                newPhysCh = disk.getPhysicalChannelId();
                                newSCSIID = disk.getScsiId();
                                selPhysCh = ((Disk) obj).getPhysicalChannelId();
                                selSCSIID = ((Disk) obj).getScsiId();
                                if (newPhysCh == selPhysCh
                                        && newSCSIID == selSCSIID) {
                                    isAlreadyChosen = true;
                                    break cols;
                                }
                            }
                        }
                    }
                }

                // a search that stopped early found the drive
                if (selCol != col || selRow != row || selCol1 != col1) {
                    JOptionPane
                            .showMessageDialog(this, res
                                    .getString("Can't add the same drive twice into an enclosure !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // to place the disk to correct position

                if (isHTableSelected && !lsm.isSelectionEmpty()) {
                    // With single-cell selection, these return the one selected cell.
                    selRow = hTable.getSelectedRow();
                    selCol = hTable.getSelectedColumn();
                    // Consecutive adds without a new click on hTable fill successive rows below
                    // the selected cell. If row 3 is selected, the first add goes to row 3, the
                    // second to row 4 (3 + 1) and the third to row 5 (3 + 2). cnt1 stays 0 in the
                    // shown code, so the offset applies whenever cnt is above zero and the stepped
                    // row still lies inside the table. The counter
                    // advances even when the target cell turns out occupied, so the next add moves
                    // past it.
                    if (cnt > cnt1 && !(selRow + cnt >= row)) {
                        selRow = selRow + cnt;
                        cnt++;
                    } else {
                        cnt++;
                    }
                    // Only Disk and Device values count as occupied. Cells cleared by remBut hold
                    // a plain Object and count as empty, as do the null cells of a new model.
                    if ((hTable.getValueAt(selRow, selCol) instanceof Disk)
                            || (hTable.getValueAt(selRow, selCol) instanceof Device)) {
                        JOptionPane
                                .showMessageDialog(this, res
                                        .getString("Target cell is not empty !"),
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
                    } else {
                        hTable.setValueAt(disk, selRow, selCol);
                    }
                } else if (isVTableSelected && !lsm1.isSelectionEmpty()) {
                    selRow = vTable.getSelectedRow();
                    selCol = vTable.getSelectedColumn();
                    // Same stepping as for hTable, but along columns. Repeated adds fill cells to
                    // the right of the selected one until a click on vTable resets count, while the
                    // stepped column lies inside the table.
                    if (count > count1 && !(selCol + count >= col1)) {
                        selCol = selCol + count;
                        count++;
                    } else {
                        count++;
                    }

                    if ((vTable.getValueAt(selRow, selCol) instanceof Disk)
                            || (vTable.getValueAt(selRow, selCol) instanceof Device)) {
                        JOptionPane
                                .showMessageDialog(this, res
                                        .getString("Target cell is not empty !"),
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
                    } else {
                        vTable.setValueAt(disk, selRow, selCol);
                    }
                } else {
                    JOptionPane
                            .showMessageDialog(this, res
                                    .getString("Please choose an enclosure destination cell !"),
                                    res.getString("Warning"),
                                    JOptionPane.WARNING_MESSAGE);
                }
            } else if (nodeObj instanceof Device
                    && ((Device) nodeObj).getControllerClass() == 1) {
                // The stepping counters are not used for a Device, so it always goes to the
                // selected cell itself.
                drv = (Device) ((DefaultMutableTreeNode) selNode)
                        .getUserObject();
                // check whether this Device has been chosen.
                isAlreadyChosen = false;
                // Any Device in hTable stops the scan, whichever device it is.
                cols: for (selCol = 0; selCol < col; selCol++) {
                    for (selRow = 0; selRow < row; selRow++) {
                        Object obj = hTable.getValueAt(selRow, selCol);
                        if (obj instanceof Device) {
                            isAlreadyChosen = true;
                            break cols;
                        }
                    }
                }
                if (isAlreadyChosen == false) {
                    cols: for (selCol1 = 0; selCol1 < col1; selCol1++) {
                        for (int vRow = 0; vRow < row1; vRow++) {
                            Object obj = vTable.getValueAt(vRow, selCol1);
                            if (obj instanceof Device) {
                                isAlreadyChosen = true;
                                break cols;
                            }
                        }
                    }
                }
                // a search that stopped early found a controller
                if (selCol != col || selRow != row || selCol1 != col1) {
                    if (event.getActionCommand() == "Add") {
                        JOptionPane
                                .showMessageDialog(
                                        this,
                                        res
                                                .getString("Can't add the same controller twice into an enclosure !"),
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    if (isHTableSelected && !lsm.isSelectionEmpty()) {
                        selRow = hTable.getSelectedRow();
                        selCol = hTable.getSelectedColumn();
                        if ((hTable.getValueAt(selRow, selCol) instanceof Disk)
                                || (hTable.getValueAt(selRow, selCol) instanceof Device)) {
                            JOptionPane
                                    .showMessageDialog(this, res
                                            .getString("Target cell is not empty !"),
                                            res.getString("Warning"),
                                            JOptionPane.WARNING_MESSAGE);
                        } else {
                            hTable.setValueAt(drv, selRow, selCol);
                        }
                    } else if (isVTableSelected && !lsm1.isSelectionEmpty()) {
                        selRow = vTable.getSelectedRow();
                        selCol = vTable.getSelectedColumn();

                        if ((vTable.getValueAt(selRow, selCol) instanceof Disk)
                                || (vTable.getValueAt(selRow, selCol) instanceof Device)) {
                            JOptionPane
                                    .showMessageDialog(this, res
                                            .getString("Target cell is not empty !"),
                                            res.getString("Warning"),
                                            JOptionPane.WARNING_MESSAGE);
                        } else {
                            vTable.setValueAt(drv, selRow, selCol);
                        }
                    } else if (event.getActionCommand() == "Add") {
                        JOptionPane
                                .showMessageDialog(
                                        this,
                                        res
                                                .getString("Please choose an enclosure destination cell !"),
                                        res.getString("Warning"),
                                        JOptionPane.WARNING_MESSAGE);
                    }
                }
            } else if (event.getActionCommand() == "Add") {
                JOptionPane.showMessageDialog(this, res
                        .getString("Please choose a target drive."), res
                        .getString("Warning"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, res
                    .getString("Please choose a target drive."), res
                    .getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Empties the selected cell of the table marked by the selection flags by storing a plain
     * Object, which every occupied-cell check treats as empty. An empty cell or no selection only
     * gives a warning. The Delete key and the Remove popup item also land here.
     */
    void remBut_actionPerformed(ActionEvent event) {
        int tempRow = 0;
        int tempCol = 0;

        if (isHTableSelected && !lsm.isSelectionEmpty()) {
            tempRow = hTable.getSelectedRow();
            tempCol = hTable.getSelectedColumn();
            if ((hTable.getValueAt(tempRow, tempCol) instanceof Disk)
                    || (hTable.getValueAt(tempRow, tempCol) instanceof Device)) {
                hTable.setValueAt(new Object(), tempRow, tempCol);
            } else {
                JOptionPane.showMessageDialog(this, res
                        .getString("Target cell is Empty !"), res
                        .getString("Warning"), JOptionPane.WARNING_MESSAGE);
            }
        } else if (isVTableSelected && !lsm1.isSelectionEmpty()) {
            tempRow = vTable.getSelectedRow();
            tempCol = vTable.getSelectedColumn();
            if ((vTable.getValueAt(tempRow, tempCol) instanceof Disk)
                    || (vTable.getValueAt(tempRow, tempCol) instanceof Device)) {
                vTable.setValueAt(new Object(), tempRow, tempCol);
            } else {
                JOptionPane.showMessageDialog(this, res
                        .getString("Target cell is Empty !"), res
                        .getString("Warning"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, res
                    .getString("Please choose a target cell to remove !"), res
                    .getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Rebuilds the shared tree by taking the model of a throwaway JTree built from the
     * getAllDrvsHash Hashtable. The hidden root has one child, the controller. Its children are
     * the channels, and their children are drives or a placeholder text.
     */
    private void initAllDrvTree() {
        allDrvTree.setModel(new JTree(getAllDrvsHash()).getModel());
        // Row 0 is the controller, since the root is hidden; expanding it shows the channels as
        // rows 1 to chCnt.
        allDrvTree.expandRow(0);

        Object masterRoot = ((DefaultTreeModel) allDrvTree.getModel())
                .getRoot();
        Object controllerNode = ((DefaultTreeModel) allDrvTree.getModel())
                .getChild(masterRoot, 0);
        int chCnt = ((DefaultTreeModel) allDrvTree.getModel())
                .getChildCount(controllerNode);

        // collect the channel paths first, then expand them
        TreePath[] treePaths = new TreePath[chCnt];

        // All channel paths are read before any is expanded, because expanding a channel inserts
        // its drives as rows and shifts the rows below. With two channels at rows 1 and 2,
        // expanding the first one with three drives would move the second to row 5.
        for (int i = 0; i < chCnt; i++) {
            treePaths[i] = allDrvTree.getPathForRow(i + 1);
        }
        for (int i = 0; i < chCnt; i++) {
            allDrvTree.expandPath(treePaths[i]);
        }
        allDrvTree.setCellRenderer(new GrmTreeCellRenderer());
        // Selects the controller row.
        allDrvTree.setSelectionRow(0);
        allDrvTree.removeMouseListener(ma);
        // On a single click whose modifiers are exactly BUTTON1_MASK, while both mode flags are
        // true, this calls the add handler with an empty command. jbInit removes this listener
        // again at its end.
        ma = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    if (e.getModifiers() == MouseEvent.BUTTON1_MASK
                            && (editMode && viewMode)) {
                        addBut_actionPerformed(new ActionEvent(
                                new Object(), 0,
                                new String()));
                    }
                }
            }
        };
        allDrvTree.addMouseListener(ma);

        // JTree shows tooltips only after it is registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(allDrvTree);
    }

    /**
     * Returns a one-entry Hashtable that maps the controller to a Hashtable of channel to drive
     * Vector; JTree turns this into controller, channel and drive levels. Channels appear in
     * Hashtable key order, which need not match the controller's list order.
     */
    private Hashtable getAllDrvsHash() {
        Channel ch;
        Vector chList = new Vector();
        Vector drvList = new Vector();
        Hashtable drvHash = new Hashtable();
        Hashtable chHash = new Hashtable();

        Enumeration eu;
        eu = GrmFrame.ctlr.getScsiChannelList().elements();
        while (eu.hasMoreElements()) {
            ch = (Channel) eu.nextElement();
            // Channels whose mode has bit 0 set, or whose type is 0x40, are left out of the tree.
            if (((ch.getMode() & 1) == 1) || (ch.getChannelType() == 0x40)) {
                continue;
            }
            Vector v1;
            v1 = ch.getScsiDiskList();
            if (v1.isEmpty()) {
                // An empty channel gets one placeholder text element, so it still shows a child.
                v1.addElement(res.getString("No Drives"));
            }

            drvHash.put(ch, v1);
        }

        chHash.put(GrmFrame.ctlr, drvHash);

        return chHash;
    }

    /**
     * Same dialog and sizing rules as hCreateBut_actionPerformed, applied to vTable.
     */
    void vCreateBut_actionPerformed(ActionEvent event) {
        int setRow = 0;
        int setCol = 0;
        CreateEnclosurePanel crtPanel;
        createOptPane = new JOptionPane(new CreateEnclosurePanel(),
                JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        d = createOptPane.createDialog(this, res.getString("Create Enclosure"));
        d.setVisible(true);

        Object value = createOptPane.getValue();
        if (value != null && value instanceof Integer) {
            switch (((Integer) value).intValue()) {
            case JOptionPane.OK_OPTION:
                crtPanel = (CreateEnclosurePanel) createOptPane.getMessage();
                try {
                    setRow = Integer.parseInt(crtPanel.row.getText());
                    setCol = Integer.parseInt(crtPanel.col.getText());
                } catch (NumberFormatException e) {
                }
                if (setRow > 0 && setCol > 0) {
                    vTable.setModel(new EnclosureTableModel(setRow, setCol));
                    reshapeVTable();
                } else {
                    vTable.setModel(new EnclosureTableModel());
                    reshapeVTable();
                }
                break;
            case JOptionPane.CANCEL_OPTION:
                break;
            default:
                break;
            }
        }
    }

    void vDeleteBut_actionPerformed(ActionEvent event) {
    }

    /**
     * Appends one placement record to Enclosure.log in the working directory. The record is four
     * 16-character fields, Row, Column, Channel and ID, in the layout restoreEnclosureTable reads.
     * Write errors are printed, not thrown.
     */
    private void refreshEnclosureFile(Disk d, int row, int col) {
        FileWriter fw;
        try {
            fw = new FileWriter("Enclosure.log", true);
            fw.write(getFormattedString("Row:" + row));
            fw.write(getFormattedString("Column:" + col));
            fw.write(getFormattedString("Channel:"
                    + d.getChannel().getPhysicalChannelId()));
            fw.write(getFormattedString("ID:" + d.getScsiId()));

            fw.flush();
            fw.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Overwrites Enclosure.log with the S/N, Row Count and Column Count header fields. The serial
     * is written in decimal, as isTheSameCtlr expects.
     */
    private void initEnclosureFile(int row, int col) {
        FileWriter fw;
        try {
            fw = new FileWriter("Enclosure.log");
            fw.write(getFormattedString("S/N:"
                    + (GrmFrame.ctlr.getSerialNo() & 0xffffffffL)));
            fw.write(getFormattedString("Row Count:" + row));
            fw.write(getFormattedString("Column Count:" + col));

            fw.flush();
            fw.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Pads with NUL characters, or truncates, to exactly 16 characters, so records can be read
     * back in 16-character chunks. "Row:3" becomes those five characters plus eleven NULs, and
     * "Column Count:12345" keeps only "Column Count:123".
     */
    private String getFormattedString(String targetString) {
        final int formattedWidth = 16;
        StringBuffer strbuf = new StringBuffer(targetString);
        strbuf.setLength(formattedWidth);
        return strbuf.toString();
    }

    /**
     * Tests existence by opening the file for reading and closing it at once; any failure is
     * printed and reported as false.
     */
    private boolean isEnclosureFileExist(String fileName) {
        FileReader fr = null;
        try {
            fr = new FileReader(fileName);
            fr.close();
        } catch (FileNotFoundException e) {
            System.err.println(e);
            return false;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds table from a file of 16-character fields, reading one chunk at a time and matching
     * each by prefix. Header fields give the controller serial, the size and the disk count. Each
     * placement record is four fields: Row and Column, then either Channel and ID for a disk or
     * Controller and SerialNo for the controller. A different serial or a disk count of 0 leaves
     * an empty 30 by 30 model. Read errors are printed, but a chunk with no digits makes getNumber
     * throw NumberFormatException, which leaves this method.
     */
    private void restoreEnclosureTable(JTable table, String fileName) {
        int fieldIndex = 0;

        FileReader fr;
        try {
            int row = 0;
            int col = 0;
            int rows = 0;
            int cols = 0;
            int channel = 0;
            int id = 0;
            int diskCount = 0;
            int controller = -1;
            int cSerialNo = -1; // controller serial no.

            final int formattedWidth = 16;
            fr = new FileReader(fileName);
            char[] cbuf = new char[formattedWidth];
            int n;
            // Ends when read returns -1 at end of file.
            while ((n = fr.read(cbuf)) >= 0) {
                String inputString = new String(cbuf);

                if (inputString.regionMatches(0, "S/N:", 0, "S/N:".length())) {
                    if (!isTheSameCtlr(cbuf)) {
                        // saved for another controller: start with an empty table
                        table.setModel(new EnclosureTableModel(30, 30));
                        fr.close();
                        return;
                    }
                } else if (inputString.regionMatches(0, "Row Count:", 0,
                        "Row Count:".length())) {
                    rows = getNumber(cbuf);
                } else if (inputString.regionMatches(0, "Column Count:", 0,
                        "Column Count:".length())) {
                    cols = getNumber(cbuf);
                } else if (inputString.regionMatches(0, "Disk Count:", 0,
                        "Disk Count:".length())) {
                    diskCount = getNumber(cbuf);
                    if (diskCount == 0) {
                        table.setModel(new EnclosureTableModel(30, 30));
                        fr.close();
                        return;
                    }
                } else if (inputString.regionMatches(0, "Row:", 0, "Row:"
                        .length())) {
                    // Each record field increments fieldIndex; header fields do not.
                    row = getNumber(cbuf);
                    fieldIndex++;
                } else if (inputString.regionMatches(0, "Column:", 0,
                        "Column:".length())) {
                    col = getNumber(cbuf);
                    fieldIndex++;
                } else if (inputString.regionMatches(0, "Channel:", 0,
                        "Channel:".length())) {
                    channel = getNumber(cbuf);
                    fieldIndex++;
                } else if (inputString.regionMatches(0, "ID:", 0, "ID:".length())) {
                    id = getNumber(cbuf);
                    fieldIndex++;
                } else if (inputString.regionMatches(0, "Controller:", 0,
                        "Controller:".length())) {
                    controller = getNumber(cbuf);
                    fieldIndex++;
                } else if (inputString.regionMatches(0, "SerialNo", 0,
                        "SerialNo".length())) {
                    cSerialNo = getNumber(cbuf);
                    fieldIndex++;
                } // end if.. else
                // Until the first record field arrives, the model is recreated with the header
                // size on every chunk once both counts are known; the last one made is the one the
                // records fill.
                if (rows != 0 && cols != 0 && fieldIndex == 0) {
                    table.setModel(new EnclosureTableModel(rows, cols));
                }
                // Every fourth record field completes a record, and fieldIndex / 4 is its number.
                // With diskCount 2, the fields Row:1, Column:4, Channel:0 and ID:3 bring
                // fieldIndex to 4, and the disk with SCSI id 3 on channel 0 goes to row 1, column
                // 4. At fieldIndex 12, the third record exceeds the count and reading stops.
                if ((fieldIndex % 4) == 0 && fieldIndex >= 4) {
                    if (fieldIndex / 4 <= diskCount) {
                        // A controller record sets both markers, so its cell gets GrmFrame.ctlr.
                        // The markers are then reset to -1, so the next record is read as a disk
                        // unless it carries them again.
                        if ((controller != -1) && (cSerialNo != -1)) {
                            table.setValueAt(GrmFrame.ctlr, row, col);
                            controller = -1;
                            cSerialNo = -1;
                        } else {
                            // A disk no longer found on the controller leaves its cell empty.
                            Disk d = getDisk(channel, id);
                            if (d != null) {
                                table.setValueAt(d, row, col);
                            }
                        }
                    } else {
                        fr.close();
                        return;
                    }
                }
            } // end while
            fr.close();
        } catch (FileNotFoundException e) {
            System.err.println(e);
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Collects the digit characters of the S/N chunk and compares them, as a decimal number, with
     * the low 32 bits of the controller serial. "S/N:4294967295" gives 4294967295, which matches a
     * serial whose low 32 bits are all set.
     */
    private boolean isTheSameCtlr(char[] cbuf) {
        StringBuffer strbuf = new StringBuffer();
        final int formattedWidth = 16;
        long sn = GrmFrame.ctlr.getSerialNo() & 0xffffffffL;
        for (int i = 0; i < formattedWidth; i++) {
            if (Character.isDigit(cbuf[i])) {
                strbuf.append(cbuf[i]);
            }
        }
        if (sn == Long.parseLong(strbuf.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the first channel with the given physical id, then the first Disk on it with the given
     * SCSI id; returns null when either is missing.
     */
    private Disk getDisk(int ch, int id) {
        Channel chObj;
        Enumeration eu;
        Vector chList = new Vector();

        eu = GrmFrame.ctlr.getScsiChannelList().elements();
        while (eu.hasMoreElements()) {
            chObj = (Channel) eu.nextElement();
            if (chObj.getPhysicalChannelId() != ch) {
                continue;
            }
            Vector v1 = null;
            v1 = chObj.getScsiDiskList();
            if (!v1.isEmpty()) {

                Enumeration e = v1.elements();
                while (e.hasMoreElements()) {
                    Disk disk = (Disk) e.nextElement();
                    if (disk.getScsiId() == id) {
                        return disk;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a number from every digit in the 16-character chunk and ignores all other characters.
     * "Row:12" followed by NULs gives 12, and "ID:-3" gives 3. A chunk with no digits, or with
     * more than an int holds, throws NumberFormatException.
     */
    private int getNumber(char[] cbuf) {
        StringBuffer strbuf = new StringBuffer();
        final int formattedWidth = 16;
        for (int i = 0; i < formattedWidth; i++) {
            if (Character.isDigit(cbuf[i])) {
                strbuf.append(cbuf[i]);
            }
        }
        return Integer.parseInt(strbuf.toString());
    }

    /**
     * Removes a column from the current tab's table, either the selected one or else the last one,
     * then saves through GrmAfterDisconnect and reloads that table with initHTable or initVTable.
     * JTable.removeColumn drops only the view column; the model keeps its data.
     */
    void mnuDelCol_actionPerformed(ActionEvent event) {
        int indx = enclosureTabbedPane.getSelectedIndex();
        if (indx == 0) {
            dtcm = (DefaultTableColumnModel) hTable.getColumnModel();
            if (!lsm.isSelectionEmpty()) {
                selCol = hTable.getSelectedColumn();
                if (selCol >= 0) {
                    hTable.removeColumn(dtcm.getColumn(selCol));
                }
            } else {
                hTable.removeColumn(dtcm.getColumn(col - 1));
            }
            GrmAfterDisconnect.saveEnclosureFile(f);
            initHTable();
        } else if (indx == 1) {
            dtcm = (DefaultTableColumnModel) vTable.getColumnModel();
            if (!lsm1.isSelectionEmpty()) {
                // On this tab the selected column is removed.
                selCol = vTable.getSelectedColumn();
                if (selCol >= 0) {
                    vTable.removeColumn(dtcm.getColumn(selCol));
                }
            } else {
                vTable.removeColumn(dtcm.getColumn(col1 - 1));
            }
            GrmAfterDisconnect.saveEnclosureFile(f);
            initVTable();
        }
    }

    /**
     * Removes the selected row, or else the last one, from the model of the current tab's table,
     * then reshapes it so row or row1 follows.
     */
    void mnuDelRow_actionPerformed(ActionEvent event) {
        int indx = enclosureTabbedPane.getSelectedIndex();
        if (indx == 0) {
            dtm = (DefaultTableModel) hTable.getModel();
            if (!lsm.isSelectionEmpty()) {
                selRow = hTable.getSelectedRow();
                if (selRow >= 0) {
                    dtm.removeRow(selRow);
                }
            } else {
                dtm.removeRow(row - 1);
            }
            reshapeHTable();
        } else if (indx == 1) {
            dtm = (DefaultTableModel) vTable.getModel();
            if (!lsm1.isSelectionEmpty()) {
                selRow = vTable.getSelectedRow();
                if (selRow >= 0) {
                    dtm.removeRow(selRow);
                }
            } else {
                dtm.removeRow(row1 - 1);
            }
            reshapeVTable();
        }
    }

    /**
     * Inserts an empty row above the selected one, pushing the selected row down, or appends one
     * when nothing is selected. The Vector has capacity for col cells but no elements;
     * DefaultTableModel sizes it to the column count, so every new cell is null and counts as
     * empty.
     */
    void mnuAddRow_actionPerformed(ActionEvent event) {
        int indx = enclosureTabbedPane.getSelectedIndex();
        if (indx == 0) {
            dtm = (DefaultTableModel) hTable.getModel();
            if (!lsm.isSelectionEmpty()) {
                selRow = hTable.getSelectedRow();
                if (selRow >= 0) {
                    dtm.insertRow(selRow, new Vector(col));
                }
            } else {
                dtm.addRow(new Vector(col));
            }
            reshapeHTable();
        } else if (indx == 1) {
            dtm = (DefaultTableModel) vTable.getModel();
            if (!lsm1.isSelectionEmpty()) {
                selRow = vTable.getSelectedRow();
                if (selRow >= 0) {
                    dtm.insertRow(selRow, new Vector(col1));
                }
            } else {
                dtm.addRow(new Vector(col1));
            }
            reshapeVTable();
        }
    }

    /**
     * Appends a column of null cells at the end of the current tab's table, with a new Object as
     * its identifier. DefaultTableModel.addColumn fires a structure change, so JTable rebuilds its
     * columns and loses the fixed widths and renderers; the reshape call reapplies them.
     */
    void mnuAddCol_actionPerformed(ActionEvent event) {
        int indx = enclosureTabbedPane.getSelectedIndex();
        if (indx == 0) {
            dtm = (DefaultTableModel) hTable.getModel();
            if (!lsm.isSelectionEmpty()) {
                selCol = hTable.getSelectedColumn();
                if (selCol >= 0) {
                    dtm.addColumn(new Object(), new Vector(row));
                }
            } else {
                dtm.addColumn(new Object(), new Vector(row));
            }
            reshapeHTable();
        } else if (indx == 1) {
            dtm = (DefaultTableModel) vTable.getModel();
            if (!lsm1.isSelectionEmpty()) {
                selCol = vTable.getSelectedRow();
                if (selCol >= 0) {
                    dtm.addColumn(new Object(), new Vector(row1));
                }
            } else {
                dtm.addColumn(new Object(), new Vector(row1));
            }
            reshapeVTable();
        }
    }

    /**
     * Shows the Row/Column delete popup at the click point, relative to the button.
     */
    void hDeleteBut_mouseClicked(MouseEvent e) {
        mnuDel.show(hDeleteBut, e.getX(), e.getY());
    }

    void vDeleteBut_mouseClicked(MouseEvent e) {
        mnuDel.show(vDeleteBut, e.getX(), e.getY());
    }

    void hInsertBut_mouseClicked(MouseEvent e) {
        mnuAdd.show(hInsertBut, e.getX(), e.getY());
    }

    void vInsertBut_mouseClicked(MouseEvent e) {
        mnuAdd.show(vInsertBut, e.getX(), e.getY());
    }

    void hInsertBut_actionPerformed(ActionEvent event) {
    }

    void vInsertBut_actionPerformed(ActionEvent event) {
    }

    /**
     * Only repaints the tree and both tables; no data is reloaded.
     */
    public void updateData() {
        refreshAllDrvTree();
        refreshHTable();
        refreshVTable();
    }

    /**
     * Copies a file from the controller to a local file of the same name. The first readFile call
     * requests 4 bytes at offset 0, and the length used is the count it reports in numOfBytesRead;
     * the rest is then read 16 bytes at a time. Returns true whenever that first call returned 0,
     * even if later reads or the local write fail, so callers still check the local file.
     */
    private boolean readFromServer(String fileName) {

        byte[] fileBuf = new byte[16];
        byte[] byteSize = new byte[4];
        int[] numOfBytesRead = new int[1];
        int ret = GrmFrame.ctlr.readFile(fileName, 0, 4, byteSize,
                numOfBytesRead);
        int logSize = numOfBytesRead[0];
        if (ret == 0) {
            byte[] totalBytes = new byte[logSize];
            // read the file from the controller in 16-byte chunks
            int offset = 0;
            // With a length of 40, chunks are read at offsets 0, 16 and 32, and the last chunk
            // copies only bytes 32 to 39 because the copy stops at the buffer's end.
            while (logSize > 0) {
                ret = GrmFrame.ctlr.readFile(fileName, offset, 16, fileBuf,
                        numOfBytesRead);
                for (int i = 0; i < 16 && i + offset < totalBytes.length; i++) {
                    totalBytes[i + offset] = fileBuf[i];
                }

                logSize -= 16;
                offset += 16;
            }
            try {
                // Each byte goes through FileWriter.write(int), so it is written as one character
                // in the platform default encoding.
                OutputStreamWriter fw = new FileWriter(fileName);
                for (int i = 0; i < numOfBytesRead[0]; i++) {
                    fw.write(totalBytes[i]);
                }
                fw.flush();
                fw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Transferable that hands back the wrapped object for any flavor asked. It lists the string
     * and plain-text flavors and reports every flavor as supported.
     */
    static class GrmObject implements Transferable {

        DataFlavor[] flavors = { DataFlavor.stringFlavor,
                DataFlavor.plainTextFlavor, };
        private Object data;

        public GrmObject(Object o) {
            data = o;
        }

        public synchronized DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return true;
        }

        public synchronized Object getTransferData(DataFlavor flavor)
                throws IOException, UnsupportedFlavorException {
            return data;
        }
    }

    /**
     * Holder marked Serializable; serializing it also requires the wrapped object to be
     * serializable.
     */
    static class SerializedGrmObject implements Serializable {
        Object obj;

        public SerializedGrmObject(Object obj) {
            this.obj = obj;
        }

        public Object getObj() {
            return obj;
        }
    }

    /**
     * Tree that starts a move drag only from a node whose user object is a Disk or a Device.
     */
    static class DndTree extends JTree implements DragSourceListener,
            DragGestureListener {

        DragSource dragSource = null;

        public DndTree(Vector vec) {
            super(vec);
            dragSource = new DragSource();
            // Recognizes the platform's drag gesture on this tree and reports it to
            // dragGestureRecognized, allowing only move actions.
            dragSource.createDefaultDragGestureRecognizer(this, // component where
                    // drag originates
                    DnDConstants.ACTION_MOVE, // actions
                    this); // drag gesture listener
        }

        // BEGIN DragGestureListiner interface implementation
        public void dragGestureRecognized(DragGestureEvent e) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();

            if (node == null)
                return;

            Object obj = node.getUserObject();

            if (!(obj instanceof Disk) && !(obj instanceof Device)) {
                return;
            }

            // The drag carries Color.red wrapped in a GrmObject, not the node's drive.
            GrmObject trans = new GrmObject(Color.red);
            dragSource.startDrag(e, DragSource.DefaultMoveDrop, // cursor
                    trans, this); // drag source listener
        }

        // END DragGestureListiner interface implementation
        // BEGIN DragSourceListener interface implementation
        public void dragDropEnd(DragSourceDropEvent e) {
            if (e.getDropSuccess()) {
            }
        }

        public void dragEnter(DragSourceDragEvent e) {
        }

        public void dragExit(DragSourceEvent e) {
        }

        public void dragOver(DragSourceDragEvent e) {
        }

        public void dropActionChanged(DragSourceDragEvent e) {
        }
        // end DragSourceListener interface implementation
    }

    /**
     * Table registered as a drop target. It accepts move drags, pulls the payload with
     * stringFlavor and reports the drop complete; an IO or flavor error rejects the drop.
     */
    static class DndTable extends JTable implements DropTargetListener {
        DropTarget dropTarget = null;

        public DndTable() {
            dropTarget = new DropTarget(this, // component that accepts drops
                    this); // drop target listener
        }

        public void dragEnter(DropTargetDragEvent e) {
            e.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        public void dragExit(DropTargetEvent e) {
        }

        public void dragOver(DropTargetDragEvent e) {
        }

        public void drop(DropTargetDropEvent e) {
            try {
                Transferable tr = e.getTransferable();

                e.acceptDrop(DnDConstants.ACTION_MOVE);
                Object data = tr.getTransferData(DataFlavor.stringFlavor);
                e.getDropTargetContext().dropComplete(true);

            } catch (IOException io) {
                io.printStackTrace();
                System.err.println("Exception" + io.getMessage());
                e.rejectDrop();
            } catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
                System.err.println("Exception" + ufe.getMessage());
                e.rejectDrop();
            }

        }

        public void dropActionChanged(DropTargetDragEvent e) {
        }
    }

    /**
     * Click handler shared by both tables. It selects the enclosure frame and shows mnuCell on a
     * single right click. In edit mode, it also records which table was clicked as the target and
     * resets that table's stepping counter. It then repaints both tables so their renderers redraw
     * with the new state.
     */
    static class GrmMouseAdapter extends MouseAdapter {
        final Enclosure enclosure;

        GrmMouseAdapter(Enclosure owner) {
            enclosure = owner;
        }

        public void mouseClicked(MouseEvent e) {
            try {
                // setSelected can be vetoed with an exception, which is only printed.
                enclosure.setSelected(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (e.getClickCount() == 1) {
                // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or
                // Ctrl held shows no menu.
                if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                    // In edit mode (viewMode true), Remove and View are enabled and Edit is
                    // disabled; in view mode it is the reverse.
                    if (Enclosure.viewMode) {
                        enclosure.mnuEdit.setEnabled(false);
                        enclosure.mnuView.setEnabled(true);
                        enclosure.mnuRemFrom.setEnabled(true);
                    } else {
                        enclosure.mnuEdit.setEnabled(true);
                        enclosure.mnuView.setEnabled(false);
                        enclosure.mnuRemFrom.setEnabled(false);
                    }
                    enclosure.mnuCell.show((Component) e.getSource(), e.getX(),
                            e.getY());
                }
            }

            // In view mode, a click changes neither the target table nor the counters.
            if (viewMode) {
                if (e.getComponent().equals(hTable)) {
                    enclosure.cnt = 0;
                    enclosure.cnt1 = 0;
                    isHTableSelected = true;
                    isVTableSelected = false;
                } else {
                    enclosure.count = 0;
                    enclosure.count1 = 0;
                    isHTableSelected = false;
                    isVTableSelected = true;
                }
            }
            hTable.revalidate();
            hTable.repaint();
            vTable.revalidate();
            vTable.repaint();
        }
    }

    void this_ancestorRemoved(AncestorEvent event) {
    }

    /**
     * Toggles hTable alone between cell selection with a 1-pixel grid gap and no selection with no
     * gap. The command starts as "View", so the first press takes the else branch into the "Edit"
     * state. The identity comparison works because every command here is set from a string
     * literal.
     */
    void hEditBut_actionPerformed(ActionEvent event) {
        if (hEditBut.getActionCommand() == "Edit") {
            hEditBut.setActionCommand("View");
            hEditBut.setMnemonic('V');
            hEditBut.setText(res.getString("View1"));
            hTable.setCellSelectionEnabled(true);
            hEditBut.setToolTipText("Go to View Mode");
            hTable.setIntercellSpacing(new Dimension(1, 1));
        } else {
            hEditBut.setActionCommand("Edit");
            hEditBut.setMnemonic('E');
            hEditBut.setText(res.getString("Edit1"));
            hTable.setCellSelectionEnabled(false);
            hTable.setIntercellSpacing(new Dimension(0, 0));
            hEditBut.setToolTipText(res.getString("Go to Edit Mode"));
        }
    }

    /**
     * Same toggle for vTable alone.
     */
    void vEditBut_actionPerformed(ActionEvent event) {
        if (vEditBut.getActionCommand() == "Edit") {
            vEditBut.setActionCommand("View");
            vEditBut.setMnemonic('V');
            vEditBut.setText(res.getString("View1"));
            vTable.setCellSelectionEnabled(true);
            vEditBut.setToolTipText(res.getString("Go to View Mode"));
            vTable.setIntercellSpacing(new Dimension(1, 1));
        } else {
            vEditBut.setActionCommand("Edit");
            vEditBut.setMnemonic('E');
            vEditBut.setText(res.getString("Edit1"));
            vTable.setCellSelectionEnabled(false);
            vTable.setIntercellSpacing(new Dimension(0, 0));
            vEditBut.setToolTipText(res.getString("Go to Edit Mode"));
        }
    }

    /**
     * Switches the whole frame between modes. The command starts as "Edit", so the first press
     * enters edit mode: both flags become true, both tables get selection and a grid gap, Add and
     * Remove are enabled, and fresh tree and table click adapters are installed after the old ones
     * are removed, so none are doubled. Otherwise it returns to view mode and removes the tree
     * click listener.
     */
    void editBut_actionPerformed(ActionEvent event) {

        if (editBut.getActionCommand() == "Edit") {
            viewMode = true;
            editMode = true;
            editBut.setActionCommand("View");
            editBut.setMnemonic('V');
            editBut.setText(res.getString("View1"));
            editBut.setToolTipText(res.getString("Go to View Mode"));
            hTable.setCellSelectionEnabled(true);
            hTable.setIntercellSpacing(new Dimension(1, 1));
            vTable.setCellSelectionEnabled(true);
            vTable.setIntercellSpacing(new Dimension(1, 1));
            addBut.setEnabled(true);
            remBut.setEnabled(true);
            allDrvTree.removeMouseListener(ma);
            ma = new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 1) {
                        // Only a single click whose modifiers are exactly BUTTON1_MASK, while both
                        // flags are true, adds the selected node; the empty command keeps the
                        // "Add"-only warnings quiet.
                        if (e.getModifiers() == MouseEvent.BUTTON1_MASK
                                && (editMode && viewMode)) {
                            addBut_actionPerformed(new ActionEvent(
                                    new Object(), 0, new String()));
                        }
                    }
                }
            };
            allDrvTree.addMouseListener(ma);
            hTable.removeMouseListener(gma);
            gma = new GrmMouseAdapter(this);
            hTable.addMouseListener(gma);
            vTable.removeMouseListener(gma1);
            gma1 = new GrmMouseAdapter(this);
            vTable.addMouseListener(gma1);
            modeTitle.setText(res.getString("(Edit Mode)"));
        } else {
            viewMode = false;
            editMode = false;
            editBut.setActionCommand("Edit");
            editBut.setMnemonic('E');
            editBut.setText(res.getString("Edit1"));
            editBut.setToolTipText(res.getString("Go to Edit Mode"));
            hTable.setCellSelectionEnabled(false);
            hTable.setIntercellSpacing(new Dimension(0, 0));
            vTable.setCellSelectionEnabled(false);
            vTable.setIntercellSpacing(new Dimension(0, 0));
            addBut.setEnabled(false);
            remBut.setEnabled(false);
            allDrvTree.removeMouseListener(ma);
            modeTitle.setText(res.getString("(View Mode)"));
        }
    }

    void refreshAllDrvTree() {
        allDrvTree.revalidate();
        allDrvTree.repaint();
    }

    void refreshHTable() {
        hTable.revalidate();
        hTable.repaint();
    }

    void refreshVTable() {
        vTable.revalidate();
        vTable.repaint();
    }

    /**
     * Lists the fault-bus devices whose bits 1, 2, 4 and 8 are set in getFaultBusStatus, with a
     * placeholder text when none is set.
     */
    private Vector getFbVect() {
        final int ps = 1;
        final int fan = 2;
        final int temp = 4;
        final int ups = 8;
        Vector v = new Vector();
        if (isFbDevEnabled(ps)) {
            v.addElement(res.getString("Power Supply "));
        }
        if (isFbDevEnabled(fan)) {
            v.addElement(res.getString("Fan "));
        }
        if (isFbDevEnabled(temp)) {
            v.addElement(res.getString("Temperature "));
        }
        if (isFbDevEnabled(ups)) {
            v.addElement("UPS ");
        }
        if (v.isEmpty()) {
            v.addElement(res.getString("No_Device"));
        }
        return v;
    }

    private boolean isFbDevEnabled(int dev) {
        // (status & dev) / dev is 1 when that bit is set and 0 otherwise. For status 5, dev 1 and
        // dev 4 give 1, and dev 2 gives 0.
        if (((GrmFrame.ctlr.getFaultBusStatus() & dev) / dev) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Insert in the tree runs the same add as the Add button, with an empty command.
     */
    void allDrvTree_keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_INSERT) {
            addBut_actionPerformed(new ActionEvent(new Object(), 0,
                    new String()));
        }
    }

    /**
     * Keyboard equivalents on hTable: Enter makes it the target, Delete removes from the currently
     * marked table, Shift moves focus to vTable and marks it, and Escape returns focus to the
     * tree. Both tables repaint after any key.
     */
    void hTable_keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            isHTableSelected = true;
            isVTableSelected = false;
        } else if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            remBut_actionPerformed(new ActionEvent(new Object(), 0,
                    new String()));
        } else if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
            vTable.grabFocus();
            isHTableSelected = false;
            isVTableSelected = true;
        } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            allDrvTree.grabFocus();
        }
        hTable.revalidate();
        hTable.repaint();
        vTable.revalidate();
        vTable.repaint();
    }

    /**
     * Mirror of hTable_keyPressed, with Shift moving focus to hTable.
     */
    void vTable_keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            isHTableSelected = false;
            isVTableSelected = true;
        } else if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            remBut_actionPerformed(new ActionEvent(new Object(), 0,
                    new String()));
        } else if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
            hTable.grabFocus();
            isHTableSelected = true;
            isVTableSelected = false;
        } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            allDrvTree.grabFocus();
        }
        hTable.revalidate();
        hTable.repaint();
        vTable.revalidate();
        vTable.repaint();
    }

    /**
     * Popup holding the Add item for tree nodes.
     */
    JPopupMenu mnuNode = new JPopupMenu();

    JMenuItem mnuAddTo = new JMenuItem();

    JPopupMenu mnuCell = new JPopupMenu();

    JMenuItem mnuRemFrom = new JMenuItem();

    JMenuItem mnuView = new JMenuItem();

    JMenuItem mnuEdit = new JMenuItem();

    /**
     * Key adapters are static for the same reason as the mouse adapters: the tables and tree are
     * shared, so each setup removes the old adapter before adding a new one.
     */
    static KeyAdapter ka1;

    static KeyAdapter ka2;

    static KeyAdapter ka3;

    BevelPanel bevelPanel12 = new BevelPanel();

    FlowLayout flowLayout9 = new FlowLayout();

    /**
     * Reuses the Add button's handler with the menu item's own event.
     */
    void mnuAddTo_actionPerformed(ActionEvent event) {
        addBut_actionPerformed(event);
    }

    void mnuRemFrom_actionPerformed(ActionEvent event) {
        remBut_actionPerformed(event);
    }

    /**
     * Popup View item: makes the same switch to view mode as editBut's view branch, and also swaps
     * which of Edit and View is enabled.
     */
    void mnuView_actionPerformed(ActionEvent event) {
        mnuEdit.setEnabled(true);
        mnuView.setEnabled(false);
        viewMode = false;
        editMode = false;
        editBut.setActionCommand("Edit");
        editBut.setMnemonic('E');
        editBut.setText(res.getString("Edit1"));
        editBut.setToolTipText(res.getString("Go to Edit Mode"));
        hTable.setCellSelectionEnabled(false);
        hTable.setIntercellSpacing(new Dimension(0, 0));
        vTable.setCellSelectionEnabled(false);
        vTable.setIntercellSpacing(new Dimension(0, 0));
        addBut.setEnabled(false);
        remBut.setEnabled(false);
        allDrvTree.removeMouseListener(ma);
        modeTitle.setText(res.getString("(View Mode)"));
    }

    /**
     * Popup Edit item: enters edit mode as editBut does, but the tree listener it installs adds
     * the selected node on a single right click rather than a left one.
     */
    void mnuEdit_actionPerformed(ActionEvent event) {
        mnuEdit.setEnabled(false);
        mnuView.setEnabled(true);
        editMode = true;
        viewMode = true;
        editBut.setActionCommand("View");
        editBut.setMnemonic('V');
        editBut.setText(res.getString("View1"));
        editBut.setToolTipText(res.getString("Go to View Mode"));
        hTable.setCellSelectionEnabled(true);
        hTable.setIntercellSpacing(new Dimension(1, 1));
        vTable.setCellSelectionEnabled(true);
        vTable.setIntercellSpacing(new Dimension(1, 1));
        addBut.setEnabled(true);
        remBut.setEnabled(true);
        allDrvTree.removeMouseListener(ma);
        ma = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                        addBut_actionPerformed(new ActionEvent(
                                new Object(), 0, new String()));
                    }
                }
            }
        };
        allDrvTree.addMouseListener(ma);
        hTable.removeMouseListener(gma);
        gma = new GrmMouseAdapter(this);
        hTable.addMouseListener(gma);
        vTable.removeMouseListener(gma1);
        gma1 = new GrmMouseAdapter(this);
        vTable.addMouseListener(gma1);
        modeTitle.setText(res.getString("(Edit Mode)"));
    }
}
