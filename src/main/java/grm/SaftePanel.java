/*
 * Builds a two-tab view of one logical unit taken from a tree node: the Monitor tab shows a tree
 * with the unit above its devices, and the Information tab shows its vendor, id and hardware and
 * software revisions. The constructor stores the node and calls jbInit, which lays out both tabs
 * and then calls initSafteTree and initSafteCtlrPane in that order. getSafteHash, reached through
 * initSafteTree, is what fills lu and dev, so the label pane has to come after it. The tree is one
 * static JTree shared by every instance, so each new panel replaces its model and takes it into
 * its own scroll pane.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  The panel is for showing the remote maintainable information.
 */

public class SaftePanel extends BevelPanel {
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	/**
	 * Read from GrmApplet.messages when the panel is created and used only for the safteId
	 * placeholder; a null value there makes jbInit throw, which the constructor catches and
	 * prints.
	 */
	ResourceBundle res = GrmApplet.messages;
	BevelPanel bevelPanel1 = new BevelPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	GroupBox groupBox1 = new GroupBox();
	BorderLayout borderLayout2 = new BorderLayout();
	GroupBox groupBox2 = new GroupBox();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BevelPanel bevelPanel4 = new BevelPanel();
	BevelPanel bevelPanel5 = new BevelPanel();
	BevelPanel bevelPanel6 = new BevelPanel();
	BevelPanel bevelPanel7 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JLabel venderId = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel safteId = new JLabel();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	JLabel jLabel5 = new JLabel();
	JLabel hwRev = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel swRev = new JLabel();
	FlowLayout flowLayout4 = new FlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Static, so every SaftePanel shares this one tree; built from an empty Vector, it shows
	 * nothing until initSafteTree gives it a model. Adding it to a new panel's viewport takes it
	 * out of the previous panel, since an AWT component has only one parent.
	 */
	public static JTree safteTree = new JTree(new Vector());
	BevelPanel bevelPanel8 = new BevelPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	BevelPanel bevelPanel9 = new BevelPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	JLabel jLabel2 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	BevelPanel bevelPanel10 = new BevelPanel();
	FlowLayout flowLayout6 = new FlowLayout();
	JLabel jLabel4 = new JLabel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	/**
	 * Expected to be a DefaultMutableTreeNode whose user object is a SAFTELogicalUnit;
	 * getSafteHash casts to both, and any other value makes jbInit throw before the tree and
	 * labels are filled.
	 */
	Object node;

	SAFTEDevice[] dev; //SAFTE device info

	/**
	 * Set by getSafteHash and read by initSafteCtlrPane and getLU; stays null if construction
	 * fails before that point.
	 */
	SAFTELogicalUnit lu;
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();

	/**
	 * If jbInit throws, the exception is printed and the constructor returns normally with the
	 * panel only partly built.
	 */
	public SaftePanel(Object node) {
		this.node = node;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jTabbedPane1.setPreferredSize(new Dimension(460, 400));
		// The pale cyan (220, 255, 255) filler panels give the layout its margins: 20-pixel strips
		// above and below, and 60-pixel strips at the sides.
		jPanel1.setBackground(new Color(220, 255, 255));
		jPanel1.setPreferredSize(new Dimension(20, 20));
		jPanel2.setBackground(new Color(220, 255, 255));
		jPanel2.setPreferredSize(new Dimension(20, 20));
		groupBox1.setLayout(verticalFlowLayout1);
		bevelPanel1.setLayout(borderLayout2);
		groupBox2.setLayout(borderLayout3);
		bevelPanel4.setLayout(flowLayout1);
		// Each caption and value label is 180 by 17, so a caption and its value sit side by side
		// in a left-aligned FlowLayout row with no vertical gap.
		jLabel1.setPreferredSize(new Dimension(180, 17));
		jLabel1.setText("Vendor ID : ");
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setVgap(0);
		venderId.setPreferredSize(new Dimension(180, 17));
		// Placeholder texts such as this one, hwRev and swRev are overwritten by initSafteCtlrPane
		// once lu is known.
		venderId.setText("Vendor Id");
		bevelPanel4.setBevelInner(0);
		jLabel3.setPreferredSize(new Dimension(180, 17));
		jLabel3.setText("Product ID : ");
		safteId.setPreferredSize(new Dimension(180, 17));
		safteId.setText(res.getString("safteId"));
		bevelPanel5.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setVgap(0);
		bevelPanel5.setBevelInner(0);
		bevelPanel6.setLayout(flowLayout3);
		bevelPanel6.setBevelInner(0);
		jLabel5.setPreferredSize(new Dimension(180, 17));
		jLabel5.setText("Hardware Rev. : ");
		hwRev.setPreferredSize(new Dimension(180, 17));
		hwRev.setText("hwRev");
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setVgap(0);
		jLabel7.setPreferredSize(new Dimension(180, 17));
		jLabel7.setText("Software Rev. : ");
		swRev.setPreferredSize(new Dimension(180, 17));
		swRev.setText("swRev");
		bevelPanel7.setLayout(flowLayout4);
		bevelPanel7.setBevelInner(0);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setVgap(0);
		bevelPanel8.setLayout(borderLayout4);
		bevelPanel9.setLayout(flowLayout5);
		// A langType of 'w' selects bold SansSerif (style 1), and any other value selects plain
		// Dialog (style 0), both at 14 points; the same choice is repeated for jLabel4.
		if (grm.GrmApplet.langType == 'w') {
			jLabel2.setFont(new java.awt.Font("SansSerif", 1, 14));
		} else {
			jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
		}
		jLabel2.setForeground(Color.blue);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText("Management Device Information");
		bevelPanel9.setBevelInner(0);
		jPanel5.setPreferredSize(new Dimension(20, 20));
		jPanel4.setPreferredSize(new Dimension(20, 20));
		jPanel3.setPreferredSize(new Dimension(20, 20));
		bevelPanel10.setBevelInner(0);
		bevelPanel10.setLayout(flowLayout6);
		if (grm.GrmApplet.langType == 'w') {
			jLabel4.setFont(new java.awt.Font("SansSerif", 1, 14));
		} else {
			jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
		}
		jLabel4.setForeground(Color.blue);
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setText("Managed Unit Status");
		jPanel6.setPreferredSize(new Dimension(20, 20));
		jPanel7.setPreferredSize(new Dimension(20, 20));
		jPanel8.setPreferredSize(new Dimension(20, 20));
		SaftePanel.safteTree.setRowHeight(26);
		this.setBackground(new Color(220, 255, 255));
		this.setBevelInner(0);
		// Spaces the four caption/value rows 15 pixels apart in the Information tab.
		verticalFlowLayout1.setVgap(15);
		jPanel10.setBackground(new Color(220, 255, 255));
		jPanel10.setPreferredSize(new Dimension(60, 60));
		jPanel9.setBackground(new Color(220, 255, 255));
		jPanel9.setPreferredSize(new Dimension(60, 60));
		bevelPanel1.setBevelInner(0);
		bevelPanel8.setBevelInner(0);
		// The tabbed pane fills the center, with the filler panels on the four sides.
		this.add(jTabbedPane1, BorderLayout.CENTER);
		this.add(jPanel1, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.SOUTH);
		this.add(jPanel9, BorderLayout.EAST);
		this.add(jPanel10, BorderLayout.WEST);
		// Monitor tab: header label on top, the group box holding the tree's scroll pane in the
		// center, and 20-pixel fillers on the other three sides.
		jTabbedPane1.add(bevelPanel1, "Monitor");
		bevelPanel1.add(groupBox2, BorderLayout.CENTER);
		groupBox2.add(jScrollPane1, BorderLayout.CENTER);
		bevelPanel1.add(bevelPanel10, BorderLayout.NORTH);
		bevelPanel10.add(jLabel4, null);
		bevelPanel1.add(jPanel6, BorderLayout.SOUTH);
		bevelPanel1.add(jPanel7, BorderLayout.WEST);
		bevelPanel1.add(jPanel8, BorderLayout.EAST);
		// Information tab: the four caption/value rows stack in groupBox1 under the header label,
		// with 20-pixel fillers around them.
		jTabbedPane1.add(bevelPanel8, "Information");
		bevelPanel8.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(bevelPanel4, null);
		bevelPanel4.add(jLabel1, null);
		bevelPanel4.add(venderId, null);
		groupBox1.add(bevelPanel5, null);
		bevelPanel5.add(jLabel3, null);
		bevelPanel5.add(safteId, null);
		groupBox1.add(bevelPanel6, null);
		bevelPanel6.add(jLabel5, null);
		bevelPanel6.add(hwRev, null);
		groupBox1.add(bevelPanel7, null);
		bevelPanel7.add(jLabel7, null);
		bevelPanel7.add(swRev, null);
		bevelPanel8.add(bevelPanel9, BorderLayout.NORTH);
		bevelPanel9.add(jLabel2, null);
		bevelPanel8.add(jPanel3, BorderLayout.EAST);
		bevelPanel8.add(jPanel4, BorderLayout.WEST);
		bevelPanel8.add(jPanel5, BorderLayout.SOUTH);
		//set SAFTE tree
		this.initSafteTree();
		// Runs after initSafteTree, so the viewport receives the tree with its new model already
		// set and row 0 already selected and expanded.
		jScrollPane1.getViewport().add(SaftePanel.safteTree, null);
		//set SAFTE controller pane
		this.initSafteCtlrPane();
	}

	/**
	 * init SAFTE tree and pane
	 */
	private void initSafteTree() {
		//setup layout for the tree
		SaftePanel.safteTree.setModel(new JTree(this.getSafteHash()).getModel());
		// The model comes from a throwaway JTree built on getSafteHash's table. JTree makes each
		// key a child of the root and each Vector value that key's children; the root stays hidden
		// because safteTree was itself built from a Vector, so the unit is row 0 with its devices
		// under it.
		SaftePanel.safteTree.setCellRenderer(new GrmTreeCellRenderer());
		// JTree shows per-node tool tips from its renderer only once it is registered with the
		// ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(SaftePanel.safteTree);
		// Row 0 is the logical unit; selecting and expanding it shows its devices at once.
		SaftePanel.safteTree.setSelectionRow(0);
		SaftePanel.safteTree.expandRow(0);
	}

	/**
	 * create SAFTE Hash table
	 * @return the SAFTE Hashtable
	 */
	private Hashtable getSafteHash() {
		//Tree model
		Vector tv = new Vector();
		Hashtable h = new Hashtable();

		// The cast fails with ClassCastException unless node and its user object have the expected
		// types.
		lu = (SAFTELogicalUnit) ((DefaultMutableTreeNode) this.node).getUserObject();
		dev = lu.getDevices();

		// Null slots are skipped, so for devices [A, null, B] the list becomes [A, B].
		for (int i = 0; i < Array.getLength(dev); i++) {
			if (dev[i]!=null) {
				dev[i].getDeviceTypeCode();
				tv.addElement(dev[i]);
			}
		}

		// With no non-null device, the unit gets a single text child, so it still has something to
		// expand instead of showing as a leaf.
		if (tv.isEmpty())
			tv.addElement("No Managed Units");
		// One entry keyed by lu, so the tree has exactly one top-level node.
		h.put(lu, tv);
		return h;
	}

	/**
	 * initial the LU pane
	 */
	private void initSafteCtlrPane() {
		// Needs lu, which getSafteHash sets; calling this first would throw NullPointerException.
		venderId.setText(lu.getVendorId());
		safteId.setText(lu.getLogicalUnitId());
		swRev.setText(lu.getSwVer());
		hwRev.setText(lu.getHwVer());
	}

	/**
	 * for get the LU 
	 * @return the LU
	 */
	public SAFTELogicalUnit getLU() {
		// Null if construction failed before getSafteHash ran.
		return lu;
	}

}
