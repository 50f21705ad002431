/*
 * Builds a two-tab Swing panel for fault bus devices on the controller held in GrmFrame.ctlr: a
 * Monitor tab with a tree listing the enabled devices, and an Operation tab with nested Device and
 * Signal tabs of Disabled/Enabled and Low/High combo boxes. Each device is one bit in masks read
 * from the controller (power supply 1, fan 2, temperature 4, UPS 8); the status, support and
 * polarity masks decide each box's selection and whether it is greyed out. The OK handlers
 * confirm, pack the combo indexes back into a mask, send it with setFaultBusParameter, then reread
 * the controller to resync the widgets, while the Cancel handlers only reread. fbTree is static,
 * so every instance shares one tree whose model is replaced on each refresh.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 *  Fault bus devices management panel
 **/

public class FaultBusPanel extends BevelPanel
{
    /**
     * Captured once at construction and used only by the two OK handlers to write settings; every
     * read goes through GrmFrame.ctlr at call time instead.
     */
    Device ctlr = GrmFrame.ctlr;
    /**
     * Label texts are looked up with their English wording as the key, so keys must match the
     * bundle exactly, including trailing spaces and colons such as "Fan Alarm : " and "Power
     * Supply ".
     */
    ResourceBundle res = grm.GrmApplet.messages;

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BevelPanel bevelPanel5 = new BevelPanel();
    GroupBox groupBox1 = new GroupBox();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();

    /**
     * Static and created with an empty Vector, so it is shared by all FaultBusPanel instances;
     * initFbTree swaps its model rather than creating a new tree.
     */
    public static JTree fbTree = new JTree(new Vector());

    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JTabbedPane jTabbedPane2 = new JTabbedPane();
    BevelPanel bevelPanel6 = new BevelPanel();
    BevelPanel bevelPanel7 = new BevelPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    GroupBox groupBox2 = new GroupBox();
    BevelPanel bevelPanel8 = new BevelPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel jLabel2 = new JLabel();
    BevelPanel bevelPanel9 = new BevelPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JButton canBut_device = new JButton();
    JButton okBut_device = new JButton();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    BevelPanel bevelPanel10 = new BevelPanel();
    BevelPanel bevelPanel11 = new BevelPanel();
    BevelPanel bevelPanel12 = new BevelPanel();
    BevelPanel bevelPanel13 = new BevelPanel();
    JLabel jLabel3 = new JLabel();
    JComboBox powerCmb = new JComboBox();
    BoxLayout2 boxLayout22 = new BoxLayout2();
    JLabel jLabel4 = new JLabel();
    JComboBox fanCmb = new JComboBox();
    BoxLayout2 boxLayout23 = new BoxLayout2();
    JLabel jLabel5 = new JLabel();
    JComboBox upsCmb = new JComboBox();
    BoxLayout2 boxLayout24 = new BoxLayout2();
    JLabel jLabel6 = new JLabel();
    JComboBox tempCmb = new JComboBox();
    BoxLayout2 boxLayout25 = new BoxLayout2();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    GroupBox groupBox3 = new GroupBox();
    BevelPanel bevelPanel14 = new BevelPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    JLabel jLabel7 = new JLabel();
    BevelPanel bevelPanel15 = new BevelPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JButton okBut_signal = new JButton();
    JButton canBut_signal = new JButton();
    JPanel jPanel16 = new JPanel();
    JPanel jPanel17 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    BevelPanel bevelPanel16 = new BevelPanel();
    BevelPanel bevelPanel17 = new BevelPanel();
    BevelPanel bevelPanel18 = new BevelPanel();
    BevelPanel bevelPanel19 = new BevelPanel();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JLabel jLabel8 = new JLabel();
    JComboBox pActiveCmb = new JComboBox();
    JLabel jLabel9 = new JLabel();
    JComboBox fActiveCmb = new JComboBox();
    BoxLayout2 boxLayout26 = new BoxLayout2();
    JLabel jLabel10 = new JLabel();
    JComboBox uActiveCmb = new JComboBox();
    BoxLayout2 boxLayout27 = new BoxLayout2();
    JLabel jLabel11 = new JLabel();
    JComboBox tActiveCmb = new JComboBox();
    BoxLayout2 boxLayout28 = new BoxLayout2();
    JPanel jPanel18 = new JPanel();
    JPanel jPanel19 = new JPanel();

    public FaultBusPanel()
    {
        // Any exception from jbInit is printed and swallowed, which can leave a panel whose layout
        // was only partly assembled.
        try {
            jbInit();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures fonts, sizes and button listeners first, then assembles the component hierarchy;
     * each init call for a combo runs just before that combo is added, so models and selections
     * already reflect the controller state. GrmFrame.ctlr and res must be set before construction,
     * since both are dereferenced here.
     */
    private void jbInit() throws Exception
    {
this.setLayout(borderLayout1);
        jPanel1.setBackground(new Color(220, 255, 255));
        jPanel2.setBackground(new Color(220, 255, 255));
        bevelPanel1.setLayout(borderLayout2);
        bevelPanel5.setBevelInner(0);
        bevelPanel5.setLayout(flowLayout1);
        // langType 'w' selects bold SansSerif for the heading, any other value plain Dialog; the
        // same choice is repeated for the other two headings.
        if(GrmApplet.langType=='w') {
            jLabel1.setFont(new Font("SansSerif", Font.BOLD, 14));
        } else {
            jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14));
        }

        jLabel1.setForeground(Color.blue);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(res.getString("Fault Bus Device Status"));
        groupBox1.setLayout(borderLayout3);
        bevelPanel2.setLayout(borderLayout4);
        bevelPanel6.setLayout(borderLayout5);
        bevelPanel8.setLayout(flowLayout2);
        bevelPanel8.setBevelInner(0);
        if(GrmApplet.langType=='w') {
            jLabel2.setFont(new Font("SansSerif", Font.BOLD, 14));
        } else {
            jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14));
        }

        jLabel2.setForeground(Color.blue);
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(res.getString("Fault Bus Device Entries"));
        bevelPanel9.setLayout(flowLayout3);
        bevelPanel9.setBevelInner(0);
        canBut_device.setMnemonic('C');
        canBut_device.setText(res.getString("Cancel"));
        canBut_device.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        canBut_device_actionPerformed(event);
                    }
                });
        okBut_device.setMnemonic('O');
        okBut_device.setText(res.getString("OK"));
        okBut_device.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        okBut_device_actionPerformed(event);
                    }
                });
        // A 10-pixel horizontal gap separates the OK and Cancel buttons in the device pane's
        // footer.
        flowLayout3.setHgap(10);
        groupBox2.setLayout(verticalFlowLayout1);
        bevelPanel13.setLayout(boxLayout22);
        jLabel3.setPreferredSize(new Dimension(200, 17));
        jLabel3.setText(res.getString("Power Supply Alarm : "));
        powerCmb.setPreferredSize(new Dimension(80, 24));
        bevelPanel13.setBevelInner(0);
        jLabel4.setPreferredSize(new Dimension(200, 17));
        jLabel4.setText(res.getString("Fan Alarm : "));
        bevelPanel12.setLayout(boxLayout23);
        fanCmb.setPreferredSize(new Dimension(80, 24));
        bevelPanel12.setBevelInner(0);
        jLabel5.setPreferredSize(new Dimension(200, 17));
        jLabel5.setText(res.getString("UPS Alarm : "));
        bevelPanel11.setLayout(boxLayout24);
        bevelPanel11.setBevelInner(0);
        upsCmb.setPreferredSize(new Dimension(80, 24));
        jLabel6.setPreferredSize(new Dimension(200, 17));
        jLabel6.setText(res.getString("Temperature Alarm : "));
        bevelPanel10.setLayout(boxLayout25);
        bevelPanel10.setBevelInner(0);
        tempCmb.setPreferredSize(new Dimension(80, 24));
        // The vertical flow stacks the four label/combo rows with 10 pixels between them; the
        // 200-pixel label width keeps the combos lined up in one column.
        verticalFlowLayout1.setVgap(10);
        bevelPanel7.setLayout(borderLayout6);
        bevelPanel14.setBevelInner(0);
        bevelPanel14.setLayout(flowLayout4);
        if(GrmApplet.langType=='w') {
            jLabel7.setFont(new Font("SansSerif", Font.BOLD, 14));
        } else {
            jLabel7.setFont(new Font("Dialog", Font.PLAIN, 14));
        }

        jLabel7.setForeground(Color.blue);
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText(res.getString("Fault Bus Device Active Signal Settings"));
        bevelPanel15.setBevelInner(0);
        bevelPanel15.setLayout(flowLayout5);
        okBut_signal.setMnemonic('O');
        okBut_signal.setText(res.getString("OK"));
        okBut_signal.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        okBut_signal_actionPerformed(event);
                    }
                });
        canBut_signal.setMnemonic('C');
        canBut_signal.setText(res.getString("Cancel"));
        canBut_signal.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        canBut_signal_actionPerformed(event);
                    }
                });
        flowLayout5.setHgap(10);
        groupBox3.setLayout(verticalFlowLayout2);
        verticalFlowLayout2.setVgap(10);
        bevelPanel19.setLayout(boxLayout21);
        bevelPanel19.setBevelInner(0);
        // Signal labels are wider (240 pixels) than the device labels because their texts are
        // longer, while the combos are narrower at 60 pixels.
        jLabel8.setPreferredSize(new Dimension(240, 17));
        jLabel8.setText(res.getString("Power Supply Active Signal :"));
        pActiveCmb.setPreferredSize(new Dimension(60, 24));
        jLabel9.setPreferredSize(new Dimension(240, 17));
        jLabel9.setText(res.getString("Fan Active Signal : "));
        bevelPanel18.setBevelInner(0);
        bevelPanel18.setLayout(boxLayout26);
        fActiveCmb.setPreferredSize(new Dimension(60, 24));
        jLabel10.setPreferredSize(new Dimension(240, 17));
        jLabel10.setText(res.getString("UPS Active Signal : "));
        bevelPanel17.setBevelInner(0);
        bevelPanel17.setLayout(boxLayout27);
        uActiveCmb.setPreferredSize(new Dimension(60, 24));
        jLabel11.setPreferredSize(new Dimension(240, 17));
        jLabel11.setText(res.getString("Temperature Active Signal : "));
        bevelPanel16.setBevelInner(0);
        bevelPanel16.setLayout(boxLayout28);
        tActiveCmb.setPreferredSize(new Dimension(60, 24));
        // These empty panels act as margin spacers in the border layouts: 20 pixels on the north
        // and south sides and 30 on the east and west.
        jPanel13.setPreferredSize(new Dimension(20, 20));
        jPanel12.setPreferredSize(new Dimension(30, 30));
        jPanel11.setPreferredSize(new Dimension(30, 30));
        jPanel10.setPreferredSize(new Dimension(20, 20));
        jPanel5.setPreferredSize(new Dimension(30, 30));
        jPanel4.setPreferredSize(new Dimension(30, 30));
        jPanel3.setPreferredSize(new Dimension(20, 20));
        jTabbedPane1.setPreferredSize(new Dimension(460, 400));
        fbTree.setRowHeight(25);
            this.setBackground(new Color(220, 255, 255));
            this.setBevelInner(0);
        // A zero preferred size leaves the inner tabbed pane and scroll pane no space of their
        // own, so they simply fill the CENTER region the border layout gives them.
        jTabbedPane2.setPreferredSize(new Dimension(0, 0));
        jScrollPane1.setPreferredSize(new Dimension(0, 0));
        jPanel18.setBackground(new Color(220, 255, 255));
        jPanel18.setPreferredSize(new Dimension(60, 60));
        jPanel19.setBackground(new Color(220, 255, 255));
        jPanel19.setPreferredSize(new Dimension(60, 60));
        bevelPanel1.setBevelInner(0);
        bevelPanel2.setBevelInner(0);
        bevelPanel6.setBevelInner(0);
        bevelPanel7.setBevelInner(0);
        // The Monitor tab is added first and so becomes the selected tab when the panel is shown.
        this.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(bevelPanel1, res.getString("Monitor"));
        bevelPanel1.add(bevelPanel5, BorderLayout.NORTH);
        bevelPanel5.add(jLabel1, null);
        bevelPanel1.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(jScrollPane1, BorderLayout.CENTER);
        groupBox1.add(jPanel6, BorderLayout.SOUTH);
        groupBox1.add(jPanel7, BorderLayout.WEST);
        groupBox1.add(jPanel8, BorderLayout.EAST);
        groupBox1.add(jPanel9, BorderLayout.NORTH);
        // Builds the tree model, renderer and tooltip registration before the tree is placed in
        // the scroll pane's viewport.
        initFbTree();
        fbTree.setBackground(new Color(255, 255, 255));
        jScrollPane1.getViewport().add(fbTree, null);
        bevelPanel1.add(jPanel3, BorderLayout.SOUTH);
        bevelPanel1.add(jPanel4, BorderLayout.EAST);
        bevelPanel1.add(jPanel5, BorderLayout.WEST);
        jTabbedPane1.add(bevelPanel2, res.getString("Operation"));
        bevelPanel2.add(jTabbedPane2, BorderLayout.CENTER);
        jTabbedPane2.add(bevelPanel6, res.getString("Device"));
        bevelPanel6.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(bevelPanel13, null);
        bevelPanel13.add(jLabel3, null);
        initPowerCmb();
        bevelPanel13.add(powerCmb, null);
        groupBox2.add(bevelPanel12, null);
        bevelPanel12.add(jLabel4, null);
        initFanCmb();
        bevelPanel12.add(fanCmb, null);
        groupBox2.add(bevelPanel11, null);
        bevelPanel11.add(jLabel5, null);
        initUpsCmb();
        bevelPanel11.add(upsCmb, null);
        groupBox2.add(bevelPanel10, null);
        bevelPanel10.add(jLabel6, null);
        initTempCmb();
        bevelPanel10.add(tempCmb, null);
        bevelPanel6.add(bevelPanel8, BorderLayout.NORTH);
        bevelPanel8.add(jLabel2, null);
        bevelPanel6.add(bevelPanel9, BorderLayout.SOUTH);
        bevelPanel9.add(okBut_device, null);
        bevelPanel9.add(canBut_device, null);
        bevelPanel6.add(jPanel14, BorderLayout.EAST);
        bevelPanel6.add(jPanel15, BorderLayout.WEST);
        // The Signal tab mirrors the Device tab: a heading at NORTH, four label/combo rows in the
        // group box and OK/Cancel buttons at SOUTH.
        jTabbedPane2.add(bevelPanel7, res.getString("Signal"));
        bevelPanel7.add(groupBox3, BorderLayout.CENTER);
        groupBox3.add(bevelPanel19, null);
        bevelPanel19.add(jLabel8, null);
        initPowerActiveCmb();
        bevelPanel19.add(pActiveCmb, null);
        groupBox3.add(bevelPanel18, null);
        bevelPanel18.add(jLabel9, null);
        initFanActiveCmb();
        bevelPanel18.add(fActiveCmb, null);
        groupBox3.add(bevelPanel17, null);
        bevelPanel17.add(jLabel10, null);
        initUpsActiveCmb();
        bevelPanel17.add(uActiveCmb, null);
        groupBox3.add(bevelPanel16, null);
        bevelPanel16.add(jLabel11, null);
        initTempActiveCmb();
        bevelPanel16.add(tActiveCmb, null);
        bevelPanel7.add(bevelPanel14, BorderLayout.NORTH);
        bevelPanel14.add(jLabel7, null);
        bevelPanel7.add(bevelPanel15, BorderLayout.SOUTH);
        bevelPanel15.add(okBut_signal, null);
        bevelPanel15.add(canBut_signal, null);
        bevelPanel7.add(jPanel16, BorderLayout.WEST);
        bevelPanel7.add(jPanel17, BorderLayout.EAST);
        bevelPanel2.add(jPanel10, BorderLayout.SOUTH);
        bevelPanel2.add(jPanel11, BorderLayout.WEST);
        bevelPanel2.add(jPanel12, BorderLayout.EAST);
        bevelPanel2.add(jPanel13, BorderLayout.NORTH);
        // The outer spacer panels share the panel's light cyan background so the margins around
        // the main tabbed pane blend in.
        this.add(jPanel1, BorderLayout.NORTH);
        this.add(jPanel2, BorderLayout.SOUTH);
        this.add(jPanel18, BorderLayout.EAST);
        this.add(jPanel19, BorderLayout.WEST);
}

    /**
     * Sends the Low/High choices as the polarity mask. The dialog's response is read right after
     * the dialog is constructed; anything other than OK_OPTION returns without touching the
     * controller or the widgets.
     */
    void okBut_signal_actionPerformed(ActionEvent event)
    {
        ConfirmDialog cdialog = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null);

        if(cdialog.getResponse() != ConfirmDialog.OK_OPTION) return;
        // Each combo index (0 Low, 1 High) is weighted by its device bit. Example: power High, fan
        // Low, temperature High, UPS Low gives 1*1 + 0*2 + 1*4 + 0*8 = 5. Greyed-out combos for
        // unsupported devices sit at index 0, so their bits go out as 0.
        int activeSignals = pActiveCmb.getSelectedIndex() * 1 +
			fActiveCmb.getSelectedIndex() * 2 +
			tActiveCmb.getSelectedIndex() * 4 +
			uActiveCmb.getSelectedIndex() * 8;
        // -1 leaves the device entries unchanged
        int rc = this.ctlr.setFaultBusParameter(-1,activeSignals);
        // A nonzero return code is shown in a warning together with its value; the pane is
        // resynced either way.
        if(rc != 0) {
            JOptionPane.showMessageDialog(this, res.getString("Set Fault Bus devices active signals failed ! (rc = ") + rc + ")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
	// Rereading polarity from the controller makes the combos show what it actually holds, whether
	// or not the set succeeded.
	ReInitFbDevActivePane();
    }

    /**
     * Discards unsent edits by restoring the selections from the controller's current polarity
     * mask.
     */
    void canBut_signal_actionPerformed(ActionEvent event)
    {
	ReInitFbDevActivePane();
    }

    /**
     * Same confirm, pack and send sequence as the signal handler, but for the enabled-devices
     * mask.
     */
    void okBut_device_actionPerformed(ActionEvent event)
    {
        ConfirmDialog cdialog = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null);

        if(cdialog.getResponse() != ConfirmDialog.OK_OPTION) return;
        // Index 1 means Enabled. Example: power Enabled, fan Enabled, temperature and UPS Disabled
        // gives 1 + 2 + 0 + 0 = 3.
        int entries = powerCmb.getSelectedIndex() * 1 +
			fanCmb.getSelectedIndex() * 2 +
			tempCmb.getSelectedIndex() * 4 +
			upsCmb.getSelectedIndex() * 8;
        // -1 leaves the active signals unchanged
        int rc = this.ctlr.setFaultBusParameter(entries,-1);
        if(rc != 0) {
            JOptionPane.showMessageDialog(this, res.getString("Set Fault Bus devices entries failed ! (rc = ") + rc + ")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
	// The tree is rebuilt as well as the combos, because the set of enabled devices listed on the
	// Monitor tab may have changed.
	ReInitFbDevPane();
	initFbTree();
    }

    void canBut_device_actionPerformed(ActionEvent event)
    {
	// Cancel also rebuilds the tree; nothing was sent, but the reread picks up whatever the
	// controller now reports.
	ReInitFbDevPane();
	initFbTree();
    }

    /**
     * Builds a Hashtable with one key mapped to a Vector of enabled device labels; the
     * JTree(Hashtable) constructor hides its own root, so that key becomes the single visible top
     * node. Children follow bit order: power, fan, temperature, UPS.
     */
    private void initFbTree()
    {
        Hashtable ht = new Hashtable();
        Vector children = new Vector();
        if(isFbDevEnabled(1)) {
            children.addElement(res.getString("Power Supply ")); //Power Supply
        }
        if(isFbDevEnabled(2)) {
            children.addElement(res.getString("Fan "));
        }
        if(isFbDevEnabled(4)) {
            children.addElement(res.getString("Temperature "));
        }
        if(isFbDevEnabled(8)) {
    	    // The UPS label is used as a literal string, not looked up in res.
    	    children.addElement("UPS ");
        }
	// A placeholder child keeps the top node expandable when the status mask has none of the four
	// bits set.
	if(children.isEmpty()) {
	    children.addElement(res.getString("No Devices"));
	}
        ht.put("Fault Bus",children);
        // Only the model is taken from a throwaway JTree, so the static fbTree keeps its place in
        // the scroll pane's viewport.
        fbTree.setModel(new JTree(ht).getModel());
        fbTree.setCellRenderer(new GrmTreeCellRenderer());
        // Registration lets tooltips supplied by the cell renderer appear; it is repeated on every
        // rebuild.
        ToolTipManager.sharedInstance().registerComponent(fbTree);
        // Row 0 is the "Fault Bus" node; expanding it shows the device list.
        fbTree.setSelectionRow(0);
    	fbTree.expandRow(0);
    }

    /**
     * Item order makes the selected index equal to the enabled bit (0 Disabled, 1 Enabled), which
     * okBut_device relies on when it weights indexes. An unsupported power supply is forced to
     * Disabled and greyed out, so it always contributes 0.
     */
    private void initPowerCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Disabled"));  // Disabled
        v.addElement(res.getString("Enabled"));  // Enabled
	powerCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(1)) // power supply not supported
	{
	    powerCmb.setSelectedIndex(0);
	    powerCmb.setEnabled(false);
	} else {
	    if(isFbDevEnabled(1)) {
	        powerCmb.setSelectedIndex(1);
	    } else {
	        powerCmb.setSelectedIndex(0);
	    }
	}
    }
    /**
     * Same scheme as initPowerCmb, using bit 2 of the support and status masks.
     */
    private void initFanCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Disabled"));  // Disabled
        v.addElement(res.getString("Enabled"));  // Enabled
	fanCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(2)) // FAN not supported
	{
	    fanCmb.setSelectedIndex(0);
	    fanCmb.setEnabled(false);
	} else {
	    if(isFbDevEnabled(2)) {
	        fanCmb.setSelectedIndex(1);
	    } else {
	        fanCmb.setSelectedIndex(0);
	    }
	}
    }
    /**
     * Same scheme, using bit 4 for temperature; okBut_device weights this combo by 4.
     */
    private void initTempCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Disabled"));  // Disabled
        v.addElement(res.getString("Enabled"));  // Enabled
	tempCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(4)) // TEMP not supported
	{
	    tempCmb.setSelectedIndex(0);
	    tempCmb.setEnabled(false);
	} else {
	    if(isFbDevEnabled(4)) {
	        tempCmb.setSelectedIndex(1);
	    } else {
	        tempCmb.setSelectedIndex(0);
	    }
	}
    }
    /**
     * Same scheme, using bit 8 for the UPS; okBut_device weights this combo by 8.
     */
    private void initUpsCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Disabled"));  // Disabled
        v.addElement(res.getString("Enabled"));  // Enabled
	upsCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(8)) // UPS not supported
	{
	    upsCmb.setSelectedIndex(0);
	    upsCmb.setEnabled(false);
	} else {
	    if(isFbDevEnabled(8)) {
	        upsCmb.setSelectedIndex(1);
	    } else {
	        upsCmb.setSelectedIndex(0);
	    }
	}
    }

    /**
     * Index 0 is Low and 1 is High, matching a clear or set bit in the polarity mask; unsupported
     * devices are shown as Low and greyed out.
     */
    private void initPowerActiveCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Low"));
        v.addElement(res.getString("High"));
	pActiveCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(1)) // power supply not supported
	{
	    pActiveCmb.setSelectedIndex(0);
	    pActiveCmb.setEnabled(false);
	} else {
	    if(isFbDevActiveHigh(1)) {
	        pActiveCmb.setSelectedIndex(1);
	    } else {
	        pActiveCmb.setSelectedIndex(0);
	    }
	}
    }
    /**
     * Same scheme as initPowerActiveCmb for the fan, bit 2.
     */
    private void initFanActiveCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Low"));
        v.addElement(res.getString("High"));
	fActiveCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(2)) // FAN not supported
	{
	    fActiveCmb.setSelectedIndex(0);
	    fActiveCmb.setEnabled(false);
	} else {
	    if(isFbDevActiveHigh(2)) {
	        fActiveCmb.setSelectedIndex(1);
	    } else {
	        fActiveCmb.setSelectedIndex(0);
	    }
	}
    }
    /**
     * Same scheme for temperature, bit 4.
     */
    private void initTempActiveCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Low"));
        v.addElement(res.getString("High"));
	tActiveCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(4)) // TEMP not supported
	{
	    tActiveCmb.setSelectedIndex(0);
	    tActiveCmb.setEnabled(false);
	} else {
	    if(isFbDevActiveHigh(4)) {
	        tActiveCmb.setSelectedIndex(1);
	    } else {
	        tActiveCmb.setSelectedIndex(0);
	    }
	}
    }
    /**
     * Same scheme for the UPS, bit 8.
     */
    private void initUpsActiveCmb()
    {
        Vector v = new Vector();
        v.addElement(res.getString("Low"));
        v.addElement(res.getString("High"));
	uActiveCmb.setModel(new JComboBox(v).getModel());
	if(!isFbDevSupported(8)) // UPS not supported
	{
	    uActiveCmb.setSelectedIndex(0);
	    uActiveCmb.setEnabled(false);
	} else {
	    if(isFbDevActiveHigh(8)) {
	        uActiveCmb.setSelectedIndex(1);
	    } else {
	        uActiveCmb.setSelectedIndex(0);
	    }
	}
    }

    /**
     * Masks the status word with the device bit and divides by it, giving 1 when the bit is set.
     * Example: status 5, device 4 gives 4/4 = 1, true; device 2 gives 0, false. The device must be
     * a single nonzero bit, since 0 divides by zero and a multi-bit value such as 3 can yield 0
     * even when one of its bits is set. Each call queries the controller again.
     */
    private boolean isFbDevEnabled(int device)
    {
	int devStatus = GrmFrame.ctlr.getFaultBusStatus();
	if((devStatus & device)/device == 0) {
	    return false;
	} else {
	    return true;
	}
    }
    /**
     * Same bit test applied to the controller's support mask; a clear bit makes the init methods
     * grey out that device's combos.
     */
    private boolean isFbDevSupported(int device)
    {
	int devSupport = GrmFrame.ctlr.getFaultBusSupport();
	if((devSupport & device)/device == 0) {
	    return false;
	} else {
	    return true;
	}
    }
    /**
     * Same bit test on the polarity mask; a set bit means active High.
     */
    private boolean isFbDevActiveHigh(int device)
    {
	int devPolarity = GrmFrame.ctlr.getFaultBusPolarity();
	if((devPolarity & device)/device == 0) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * Resets only the selections, not the enabled state, and does not check support, so a
     * greyed-out combo for an unsupported device still shows its polarity bit.
     */
    void ReInitFbDevActivePane()
    {
	 if(isFbDevActiveHigh(1)) {
	     pActiveCmb.setSelectedIndex(1);
	 } else {
	     pActiveCmb.setSelectedIndex(0);
	 }
	 if(isFbDevActiveHigh(2)) {
	     fActiveCmb.setSelectedIndex(1);
	 } else {
	     fActiveCmb.setSelectedIndex(0);
	 }
	 if(isFbDevActiveHigh(4)) {
	     tActiveCmb.setSelectedIndex(1);
	 } else {
	     tActiveCmb.setSelectedIndex(0);
	 }
	 if(isFbDevActiveHigh(8)) {
	     uActiveCmb.setSelectedIndex(1);
	 } else {
	     uActiveCmb.setSelectedIndex(0);
	 }
    }
    /**
     * Restores the Device tab combos from the status mask, with the same four bits as initFbTree,
     * so the combos and the tree agree after a refresh.
     */
    void ReInitFbDevPane()
    {
        if(isFbDevEnabled(1)) {
    	    powerCmb.setSelectedIndex(1);
        } else {
    	    powerCmb.setSelectedIndex(0);
        }
        if(isFbDevEnabled(2)) {
    	    fanCmb.setSelectedIndex(1);
        } else {
    	    fanCmb.setSelectedIndex(0);
        }
        if(isFbDevEnabled(4)) {
    	    tempCmb.setSelectedIndex(1);
        } else {
    	    tempCmb.setSelectedIndex(0);
        }
        if(isFbDevEnabled(8)) {
    	    upsCmb.setSelectedIndex(1);
        } else {
    	    upsCmb.setSelectedIndex(0);
        }
    }

    /**
     * Static, so it can be called without a panel; it reads the peripheral device status, where a
     * set bit means failure. Example: status 2, device 2 gives 1, so it returns false (Fail);
     * device 1 gives 0, so it returns true.
     */
    public static  boolean isFbDevOk(int device)
    {
	int devStatus = GrmFrame.ctlr.getPeripheralDeviceStatus();
	if((devStatus & device)/device == 0) {
	    return true;  // OK
	} else {
	    return false;  // Fail
	}
    }
}
