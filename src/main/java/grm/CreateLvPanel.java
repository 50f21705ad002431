/*
 * Builds a Swing panel for creating a logical volume out of logical drives listed by
 * GrmFrame.ctlr. The Available list is filled from the controller with drives that pass a filter.
 * Add and Remove (or a double-click) move the selected drives between the Available and Selected
 * list models, then recompute the displayed minimum capacity and the enabled state of the
 * controller-assignment combo. OK asks for confirmation and passes the selected drives, plus a
 * flag taken from the combo, to createLogicalVolume. On success the new volume is inserted into
 * the navigation tree and the content view is replaced by a fresh panel; on failure, or with
 * nothing selected, the Cancel handler resets the panel.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.Partition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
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
import javax.swing.event.AncestorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Both list models hold LogicalDrive objects and share the panel's state, so every handler that
 * moves drives must call initCreateLvParams and reInitLvAssignCmb afterwards.
 */
public class CreateLvPanel
    extends BevelPanel
{
    GroupBox groupBox2 = new GroupBox();
    /**
     * Every visible string is looked up in this bundle, using its English text as the key.
     */
    ResourceBundle res = GrmApplet.messages;
    GroupBox groupBox3 = new GroupBox();
    GroupBox groupBox4 = new GroupBox();
    GroupBox groupBox5 = new GroupBox();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextField ldCapacity = new JTextField();
    /**
     * Drives chosen for the new volume, kept in the order they were added; okBut copies them in
     * this order.
     */
    DefaultListModel selModel = new DefaultListModel();
    JList selList = new JList(selModel);
    /**
     * Candidate drives; initAvaLdList only appends to it, so callers must clear it before
     * refilling.
     */
    DefaultListModel avaLdModel = new DefaultListModel();
    JList avaLdList = new JList(avaLdModel);
    /**
     * Scratch slot reused by the add and remove loops; it holds only the item currently being
     * moved.
     */
    Object selItem;
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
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
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    BevelPanel bevelPanel9 = new BevelPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    /**
     * Passed unchanged to the replacement panel that initNaviStructPane builds after a successful
     * create.
     */
    Object node;
    /**
     * Navigation node selected when the panel was constructed; it becomes the parent of the new
     * volume's tree node and must be a DefaultMutableTreeNode.
     */
    Object n;
    RaidView rv;
    /**
     * Result of the last createLogicalVolume call; null there means failure.
     */
    LogicalVolume lv;
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout10 = new BorderLayout();
    JButton canBut_createLv = new JButton();
    JButton okBut_createLv = new JButton();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    /**
     * Static, so each field holds the most recently registered listener, and the init methods
     * remove it before adding a new one, which stops repeated init calls on the same list from
     * stacking double-click handlers.
     */
    static MouseAdapter ma1, ma2;
    JLabel jLabel1 = new JLabel();
    BoxLayout2 boxLayout22 = new BoxLayout2();
    BevelPanel bevelPanel2 = new BevelPanel();
    BoxLayout2 boxLayout23 = new BoxLayout2();
    JLabel jLabel2 = new JLabel();
    JComboBox lvAssignCmb = new JComboBox();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    BoxLayout2 boxLayout24 = new BoxLayout2();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel10 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    JPanel jPanel11 = new JPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JButton addBut_createLv = new JButton();
    JButton remBut_createLv = new JButton();

    /**
     * The navigation selection is read here, once, so a later change to RaidView.naviSelNode does
     * not move where the volume is inserted.
     */
    public CreateLvPanel(Object node, RaidView rv) {
        this.node = node;
        this.rv = rv;
        this.n = RaidView.naviSelNode;
        try {
            jbInit();
        }
        catch (Exception ex) {
            // A failing jbInit is only printed, leaving the panel partly built.
            ex.printStackTrace();
        }

    }

    /**
     * Creates and lays out all components; initAvaLdList runs before the list is shown and
     * initLvAssignCmb runs before the combo is placed, so both appear already populated.
     */
    private void jbInit() throws Exception {
        setLayout(borderLayout10);
        // The bold Dialog font is applied only when langType is 'w'; otherwise the group boxes
        // keep the default font.
        if (GrmApplet.langType == 'w')
            groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox2.setForeground(new Color(0, 0, 128));
        groupBox2.setLabel(res.getString("Available"));
        groupBox2.setLayout(borderLayout1);
        if (GrmApplet.langType == 'w')
            groupBox3.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox3.setForeground(new Color(0, 0, 128));
        groupBox3.setLabel(res.getString("Selected"));
        groupBox3.setLayout(borderLayout2);
        groupBox4.setLayout(verticalFlowLayout3);
        if (GrmApplet.langType == 'w')
            groupBox4.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox4.setForeground(new Color(0, 0, 128));
        groupBox4.setLabel(res.getString("Logical Volume Parameters"));
        if (GrmApplet.langType == 'w')
            groupBox5.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox5.setForeground(new Color(0, 0, 128));
        groupBox5.setLabel(res.getString("LDs Selection"));
        groupBox5.setLayout(borderLayout8);
        // Read-only display of the smallest selected capacity; it starts at "0", which matches an
        // empty selection.
        ldCapacity.setEnabled(false);
        ldCapacity.setMinimumSize(new Dimension(4, 24));
        ldCapacity.setPreferredSize(new Dimension(180, 24));
        ldCapacity.setText("0");
        ldCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
        initAvaLdList();
        avaLdList.getSelectionModel().setSelectionMode(ListSelectionModel.
            MULTIPLE_INTERVAL_SELECTION);
        jPanel2.setBackground(new Color(220, 255, 255));
        jPanel1.setBackground(new Color(220, 255, 255));
        bevelPanel4.setLayout(flowLayout1);
        bevelPanel1.setLayout(borderLayout4);
        jPanel3.setPreferredSize(new Dimension(20, 20));
        jPanel4.setPreferredSize(new Dimension(20, 20));
        jScrollPane2.setPreferredSize(new Dimension(60, 100));
        jScrollPane1.setPreferredSize(new Dimension(60, 100));
        bevelPanel7.setLayout(borderLayout5);
        bevelPanel5.setLayout(borderLayout6);
        bevelPanel8.setLayout(boxLayout22);
        bevelPanel8.setBevelInner(0);
        bevelPanel5.setBevelInner(0);
        bevelPanel7.setBevelInner(0);
        bevelPanel4.setBevelInner(0);
        bevelPanel9.setLayout(flowLayout3);
        bevelPanel9.setBevelInner(0);
        verticalFlowLayout3.setAlignment(1);
        setBevelInner(0);
        // Only removal is forwarded, and its handler does nothing.
        addAncestorListener(new AncestorListener () {
            public void ancestorAdded(AncestorEvent evt) { }
            public void ancestorMoved(AncestorEvent evt) { }
            public void ancestorRemoved(AncestorEvent evt) {
                this_ancestorRemoved(evt);
            }
        });
        jPanel5.setLayout(borderLayout3);
        jPanel5.setBorder(BorderFactory.createRaisedBevelBorder());
        jPanel5.setPreferredSize(new Dimension(540, 420));
        canBut_createLv.setToolTipText(res.getString(
            "Reset create logical volume parameters settings."));
        canBut_createLv.setMnemonic('C');
        canBut_createLv.setText(res.getString("Cancel"));
        canBut_createLv.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                canBut_createLv_actionPerformed(e);
            }
        });
        okBut_createLv.setToolTipText(res.getString(
            "Start to create logical volume."));
        okBut_createLv.setMnemonic('O');
        okBut_createLv.setText(res.getString("OK"));
        okBut_createLv.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                okBut_createLv_actionPerformed(e);
            }
        });
        flowLayout1.setHgap(20);
        jPanel7.setBackground(new Color(220, 255, 255));
        jPanel7.setPreferredSize(new Dimension(40, 40));
        jPanel6.setBackground(new Color(220, 255, 255));
        jPanel6.setPreferredSize(new Dimension(40, 40));
        jLabel1.setPreferredSize(new Dimension(240, 17));
        jLabel1.setText(res.getString("Max LD Capacity (MB) :"));
        bevelPanel2.setBevelInner(0);
        bevelPanel2.setLayout(boxLayout23);
        jLabel2.setMaximumSize(new Dimension(240, 17));
        jLabel2.setPreferredSize(new Dimension(240, 17));
        jLabel2.setText(res.getString("Logical Volume Assignment :"));
        lvAssignCmb.setMinimumSize(new Dimension(40, 24));
        lvAssignCmb.setPreferredSize(new Dimension(180, 24));
        if (GrmApplet.langType == 'w')
            jLabel3.setFont(new java.awt.Font("SansSerif", 1, 14));
        else
            jLabel3.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel3.setForeground(Color.blue);
        jLabel3.setText(res.getString("Create Logical Volume"));
        jPanel8.setLayout(borderLayout7);
        jPanel9.setLayout(boxLayout24);
        jPanel10.setLayout(flowLayout4);
        jPanel11.setLayout(flowLayout5);
        flowLayout5.setVgap(0);
        flowLayout4.setVgap(0);
        addBut_createLv.setToolTipText(res.getString(
            "Add logical drives from Available list to Selected list."));
        addBut_createLv.setMnemonic('A');
        addBut_createLv.setText(res.getString("Add") + " >>");
        addBut_createLv.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                addBut_createLv_actionPerformed(e);
            }
        });
        remBut_createLv.setToolTipText(res.getString(
            "Remove logical drives from Selected list to Available list."));
        remBut_createLv.setMargin(new Insets(2, 4, 2, 4));
        remBut_createLv.setMnemonic('R');
        remBut_createLv.setText("<< " + res.getString("Remove"));
        remBut_createLv.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                remBut_createLv_actionPerformed(e);
            }
        });
        bevelPanel1.setBevelInner(0);
        // The outer BorderLayout surrounds the bevelled centre panel with fixed-size coloured
        // margin panels on all four sides.
        add(jPanel1, BorderLayout.SOUTH);
        add(jPanel2, BorderLayout.NORTH);
        add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(bevelPanel1, BorderLayout.CENTER);
        initLvAssignCmb();
        bevelPanel1.add(bevelPanel4, BorderLayout.SOUTH);
        bevelPanel4.add(okBut_createLv, null);
        bevelPanel4.add(canBut_createLv, null);
        bevelPanel1.add(jPanel3, BorderLayout.WEST);
        bevelPanel1.add(jPanel4, BorderLayout.EAST);
        bevelPanel1.add(bevelPanel9, BorderLayout.NORTH);
        bevelPanel9.add(jLabel3, null);
        bevelPanel1.add(jPanel8, BorderLayout.CENTER);
        // Parameters sit below the two lists; the lists take the remaining centre space.
        jPanel8.add(groupBox4, BorderLayout.SOUTH);
        groupBox4.add(bevelPanel8, null);
        bevelPanel8.add(jLabel1, null);
        bevelPanel8.add(ldCapacity, null);
        groupBox4.add(bevelPanel2, null);
        bevelPanel2.add(jLabel2, null);
        bevelPanel2.add(lvAssignCmb, null);
        jPanel8.add(groupBox5, BorderLayout.CENTER);
        groupBox5.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(bevelPanel5, null);
        bevelPanel5.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(jScrollPane2, BorderLayout.CENTER);
        bevelPanel5.add(jPanel10, BorderLayout.SOUTH);
        jPanel10.add(addBut_createLv, null);
        jPanel9.add(bevelPanel7, null);
        bevelPanel7.add(groupBox3, BorderLayout.CENTER);
        groupBox3.add(jScrollPane1, BorderLayout.CENTER);
        bevelPanel7.add(jPanel11, BorderLayout.SOUTH);
        jPanel11.add(remBut_createLv, null);
        jScrollPane1.getViewport().add(selList, null);
        avaLdList.setBackground(new Color(255, 255, 255));
        jScrollPane2.getViewport().add(avaLdList, null);
        add(jPanel6, BorderLayout.EAST);
        add(jPanel7, BorderLayout.WEST);
        // The Selected list's renderer and double-click listener are attached after it is placed
        // in its scroll pane.
        initSelList();
        selList.getSelectionModel().setSelectionMode(ListSelectionModel.
            MULTIPLE_INTERVAL_SELECTION);
        selList.setBackground(new Color(255, 255, 255));
    }

    /**
     * Walks the controller's logical drive list and appends each drive that passes the filter
     * below to avaLdModel, then installs the renderer and the double-click listener.
     */
    private void initAvaLdList()
    {
        Vector avaLdvec = new Vector();
        Vector ldvec = GrmFrame.ctlr.getLogicalDriveList();
        Partition p[] = new Partition[1];
        for(Enumeration en = ldvec.elements(); en.hasMoreElements(); ) {
            LogicalDrive ld = (LogicalDrive)en.nextElement();
            // getPartition(false) is called on every drive before its partition count is read by
            // the filter.
            ld.getPartition(false);
            int lgId = -1, partCount;
            // only unmapped drives with a single partition that belong to no volume
            if ( (lgId = ld.getLogicalVolumeId()) == 0 
                && (partCount = ld.getPartitionCount()) == 1
                && (ld.getStatus() == 0
                    || ld.getStatus() == 1
                    || ld.getStatus() == 3)
                && ld.isMapped() == false) {
                avaLdModel.addElement(ld);
            }
        }
        avaLdList.setCellRenderer(new GrmListCellRenderer());
        // Removes this panel's previous listener when Cancel refills the same list, so one
        // double-click fires Add only once.
        avaLdList.removeMouseListener(ma1);
        avaLdList.addMouseListener(ma1 = new MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // A double-click with a selection runs the Add handler through a placeholder
                // event, which the handler never reads.
                if (e.getClickCount() == 2 && !avaLdList.isSelectionEmpty())
                    addBut_createLv_actionPerformed(new ActionEvent(
                        new Object(), 0, new String()));
            }
        });
    }

    /**
     * Moves the selected Available drives to the end of the Selected list; an empty Available list
     * or an empty selection shows a warning and changes nothing.
     */
    void addBut_createLv_actionPerformed(ActionEvent e) {
        if (avaLdModel.getSize() == 0) {
            JOptionPane.showMessageDialog(this, res.getString(
                "There is no available LD to add."),
                res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (avaLdList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this, res.getString(
                "Please choose a target LD to add."),
                res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // getSelectedValues returns a separate array, so removing elements from the model inside
        // the loop does not disturb the iteration.
        Object[] langId = avaLdList.getSelectedValues();
        for (int i = 0; i < Array.getLength(langId); i++) {
            selItem = langId[i];
            if (selItem == null)
                continue;
            avaLdModel.removeElement(selItem);
            selModel.addElement(selItem);
        }
        // Capacity and combo state are recomputed from the whole Selected list, not just the added
        // drives.
        initCreateLvParams();
        reInitLvAssignCmb();
    }

    /**
     * Shows the smallest capacity among the selected drives, each cast to int. Example: capacities
     * 5000, 3000 and 8000 give "3000". With nothing selected mincap stays Integer.MAX_VALUE, and a
     * minimum of zero or below also gives "0".
     */
    private void initCreateLvParams() {
        int ldcap, mincap = Integer.MAX_VALUE; 
        int cap = 0; 
        for (Enumeration en = selModel.elements(); en.hasMoreElements(); ) {
            ldcap = (int)((LogicalDrive)en.nextElement()).getCapacity();
            if (mincap > ldcap)
                mincap = ldcap;
        }
        if (mincap > 0 && mincap != Integer.MAX_VALUE)
            ldCapacity.setText(String.valueOf(mincap));
        else
            ldCapacity.setText("0");
    }

    /**
     * Mirror of the Add handler; removed drives are appended to the end of the Available list
     * rather than returned to their earlier position.
     */
    void remBut_createLv_actionPerformed(ActionEvent e) {
        if (selModel.getSize() == 0) {
            JOptionPane.showMessageDialog(this, res.getString(
                "There are no selected LDs to remove."),
                res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (selList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this, res.getString(
                "Please choose a target LD to remove."),
                res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        Object[] langId = selList.getSelectedValues();
        for (int i = 0; i < Array.getLength(langId); i++) {
            selItem = langId[i];
            if (selItem == null)
                continue;
            selModel.removeElement(selItem);
            avaLdModel.addElement(selItem);
        }
        initCreateLvParams();
        reInitLvAssignCmb();
    }

    /**
     * Any confirmation response other than OK leaves both lists and the combo untouched.
     */
    void okBut_createLv_actionPerformed(ActionEvent e) {
        ConfirmDialog cd = new ConfirmDialog(RaidView.f,
            res.getString("Please Confirm"), true, null,
            res.getString("*This will create a new logical volume."));
        if (cd.getResponse() != ConfirmDialog.OK_OPTION)
            return;
        boolean mapflag = true;
        // Index 0 (Primary Controller) sets mapflag to true and index 1 sets it to false.
        if (lvAssignCmb.getSelectedIndex() == 0)
            mapflag = true;
        else
            mapflag = false;
        if (selModel.getSize() > 0) {
            // The array length equals the number of selected drives, and it is filled in list
            // order.
            LogicalDrive[] ld = new LogicalDrive[Array.getLength(selModel.toArray())];
            int id = 0;
            for (Enumeration en = selModel.elements(); en.hasMoreElements(); )
                ld[id++] = (LogicalDrive)en.nextElement();
            lv = GrmFrame.ctlr.createLogicalVolume(ld, mapflag);
            // On success the navigation tree and the content view are rebuilt; on failure a
            // warning is shown and the panel is reset as if Cancel had been pressed.
            if (lv != null)
                initNaviStructPane();
            else {
                JOptionPane.showMessageDialog(this,
                    res.getString("Create Logical Volume Failed !"),
                    res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
                canBut_createLv_actionPerformed(e);
            }
        }
        else {
            // OK is reachable with an empty selection, so this branch warns and resets instead of
            // calling the controller.
            JOptionPane.showMessageDialog(this, res.getString(
                "Please select available LDs to create."),
                res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            canBut_createLv_actionPerformed(e);
        }
    }

    /**
     * Discards the selection and re-reads the drive list from the controller; avaLdModel is
     * cleared first because initAvaLdList only appends.
     */
    void canBut_createLv_actionPerformed(ActionEvent e) {
        avaLdModel.clear();
        initAvaLdList();
        selModel.clear();
        ldCapacity.setText("0");
        lvAssignCmb.setSelectedIndex(0);
        // The combo goes back to index 0, disabled, which is the same state as an empty selection
        // in reInitLvAssignCmb.
        lvAssignCmb.setEnabled(false);
    }

    /**
     * Attaches the renderer and a double-click listener that runs the Remove handler, removing
     * this panel's previous listener first.
     */
    private void initSelList() {
        selList.setCellRenderer(new GrmListCellRenderer());
        selList.removeMouseListener(ma2);
        selList.addMouseListener(ma2 = new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                if (e.getClickCount() == 2 && !selList.isSelectionEmpty())
                    remBut_createLv_actionPerformed(new ActionEvent(
                        new Object(), 0, new String()));
            }
        });
    }

    /**
     * Inserts a node wrapping lv as the first child (index 0) of n. It then selects n itself,
     * empties the structure tree, and swaps the content view for a new panel whose lists are
     * rebuilt from the controller.
     */
    private void initNaviStructPane() {
        ((DefaultTreeModel)RaidView.naviTree.getModel()).insertNodeInto(
            new DefaultMutableTreeNode(lv),
            (MutableTreeNode)n, 0);
        TreePath tp = new TreePath(((DefaultMutableTreeNode)n).getPath());
        RaidView.naviTree.setSelectionPath(tp);
        // A JTree built from an empty Vector supplies a model with a root and no children, which
        // clears the structure tree.
        RaidView.structTree.setModel(new JTree(new Vector()).getModel());
        rv.contentScrollPane.getViewport().removeAll();
        rv.contentScrollPane.getViewport().add(
            new CreateLvPanel(node, rv));
        // revalidate and repaint are needed because the viewport's child was replaced directly.
        rv.contentScrollPane.revalidate();
        rv.contentScrollPane.repaint();
    }

    /**
     * Does nothing, so removing the panel from its ancestor releases neither the list contents nor
     * the static listeners.
     */
    void this_ancestorRemoved(AncestorEvent e) {
    }

    /**
     * Two fixed entries, whose order matters: okBut maps index 0 to mapflag true. The combo stays
     * disabled until reInitLvAssignCmb enables it.
     */
    void initLvAssignCmb() {
        Vector ctrlvec = new Vector();
        ctrlvec.addElement(res.getString("Primary Controller"));
        ctrlvec.addElement(res.getString("Secondary Controller"));
        // The model is taken from a throwaway JComboBox built over the vector.
        lvAssignCmb.setModel(new JComboBox(ctrlvec).getModel());
        lvAssignCmb.setSelectedIndex(0);
        lvAssignCmb.setEnabled(false);
    }

    /**
     * Enables the combo only while every channel of every selected drive reports at least one ID.
     * The first channel with an empty list resets it to index 0, disables it and stops the scan.
     */
    void reInitLvAssignCmb() {
        if (selModel.isEmpty()) {
            lvAssignCmb.setSelectedIndex(0);
            lvAssignCmb.setEnabled(false);
            return;
        }
        // Example: drive A's channels all have IDs, so the combo is enabled; drive B then has a
        // channel with none, so the combo ends disabled. Drives with no channels leave the current
        // state unchanged.
        for (Enumeration en = selModel.elements(); en.hasMoreElements(); ) {
            Vector vec = ((LogicalDrive)en.nextElement()).getScsiChannelList();
            Channel cl;
            for (Enumeration ch = vec.elements(); ch.hasMoreElements(); ) {
                cl = (Channel)ch.nextElement();
                Vector nodeId = cl.getChannelSettings().getAllIdString(false);
                if (nodeId.isEmpty()) {
                    lvAssignCmb.setSelectedIndex(0);
                    lvAssignCmb.setEnabled(false);
                    return;
                }
                lvAssignCmb.setEnabled(true);
            }
        }
    }

}
