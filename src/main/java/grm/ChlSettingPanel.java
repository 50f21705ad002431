/*
 * Builds a Swing panel that shows and edits one channel's settings: mode, termination, default
 * clock and width, plus an ID pool and the PID and SID lists that IDs are moved between.
 * initChannelSettings reads a fresh ChannelSetting from the channel, stores its type and mode in
 * fields, and refills every combo and list. It runs at construction, on Cancel, after a rejected
 * OK and after every OK. The add and remove handlers move entries among three DefaultListModel
 * fields and then display re-ordered copies of them. The OK handler turns the combos and those
 * field models into a ChannelMode and two ID string arrays, passes them to Channel.updateChannel
 * and reports any nonzero result.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelMode;
import com.quadefen.raidclass.ChannelSetting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

public class ChlSettingPanel extends BevelPanel {
	/**
	 * Channel being edited. It supplies the settings snapshot, the physical id and RCC bitmaps,
	 * and receives updateChannel on OK.
	 */
	Channel chl;
	ResourceBundle res = GrmApplet.messages;
	/**
	 * Snapshot from chl.getChannelSettings(). It is replaced on every initChannelSettings call, so
	 * edits never write into it.
	 */
	ChannelSetting chlset;
	/**
	 * Channel type code from chlset. Values 0 or 64 and values 2 or 66 select different combo
	 * contents and ID ranges (0..15 versus 0..125). Any other value leaves most combos and lists
	 * without entries.
	 */
	byte chlType;
	/**
	 * Mode from chlset.getMode(). Value 0 allows a single PID and a single SID and uses the "ID1"
	 * label form, which is parsed from index 4. Any other value allows several IDs and uses the
	 * "ID" form, which is parsed from index 3.
	 */
	byte chlMode;
	JComboBox clkCmb = new JComboBox();


	    GroupBox groupBox2 = new GroupBox();
	GroupBox groupBox3 = new GroupBox();
	/**
	 * Authoritative PID entries. After an add or remove, pidList displays a rebuilt copy, so code
	 * must edit this field, not the list's current model.
	 */
	DefaultListModel pidModel = new DefaultListModel();
	JList pidList = new JList(pidModel);
	GroupBox groupBox4 = new GroupBox();
	/**
	 * Authoritative SID entries. sidList may be showing a rebuilt copy of this model.
	 */
	DefaultListModel sidModel = new DefaultListModel();
	JList sidList = new JList(sidModel);

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	/**
	 * Authoritative pool of unassigned IDs. AUTO is also offered here for some channel types.
	 */
	DefaultListModel idModel = new DefaultListModel();
	JList idList = new JList(idModel);
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPane2 = new JScrollPane();
	JScrollPane jScrollPane3 = new JScrollPane();
	BevelPanel bevelPanel1 = new BevelPanel();
	BevelPanel bevelPanel2 = new BevelPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	BevelPanel bevelPanel5 = new BevelPanel();
	JLabel jLabel1 = new JLabel();
	JComboBox modeCmb = new JComboBox();
	JLabel jLabel2 = new JLabel();
	JComboBox termCmb = new JComboBox();
	BevelPanel bevelPanel6 = new BevelPanel();
	JComboBox widCmb = new JComboBox();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel3 = new JLabel();
	BevelPanel bevelPanel7 = new BevelPanel();
	BevelPanel bevelPanel8 = new BevelPanel();

	BevelPanel bevelPanel9 = new BevelPanel();
	BevelPanel bevelPanel10 = new BevelPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	BevelPanel bevelPanel11 = new BevelPanel();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	BevelPanel bevelPanel12 = new BevelPanel();
	BevelPanel bevelPanel13 = new BevelPanel();
	BevelPanel bevelPanel14 = new BevelPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	BevelPanel bevelPanel15 = new BevelPanel();
	BevelPanel bevelPanel16 = new BevelPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	BevelPanel bevelPanel17 = new BevelPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	BevelPanel bevelPanel18 = new BevelPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BoxLayout2 boxLayout21 = new BoxLayout2();
	BoxLayout2 boxLayout22 = new BoxLayout2();
	BoxLayout2 boxLayout23 = new BoxLayout2();
	BoxLayout2 boxLayout24 = new BoxLayout2();
	BoxLayout2 boxLayout26 = new BoxLayout2();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();

	JLabel chlsetTitle = new JLabel();
	JButton remPidBut = new JButton();
	JButton addPidBut = new JButton();
	JButton remSidBut = new JButton();
	JButton addSidBut = new JButton();
	JButton canBut_chl = new JButton();
	JButton okBut_chl = new JButton();

	/**
	 * Builds the widgets and loads the settings. Any exception from jbInit, including one from
	 * initChlsetTitle, is printed, and the constructor still returns the partly built panel.
	 */
	public ChlSettingPanel(Channel chl) {
		this.chl = chl;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Configures every widget and nests the panels. It calls initChannelSettings early, so the
	 * combos and lists are filled before they are placed in the layout.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout8);
		groupBox2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		groupBox2.setForeground(new Color(0, 0, 128));
		groupBox2.setLabel("ID pool");


		groupBox2.setLayout(borderLayout1);
		groupBox3.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		groupBox3.setForeground(new Color(0, 0, 128));
		groupBox3.setLabel("PID");
		groupBox3.setLayout(borderLayout2);
		groupBox4.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		groupBox4.setForeground(new Color(0, 0, 128));
		groupBox4.setLabel("SID");
		groupBox4.setLayout(borderLayout3);
		idList.setVisibleRowCount(256);
		idList.setBackground(new Color(255, 255, 255));
		pidList.setVisibleRowCount(256);
		pidList.setBackground(new Color(255, 255, 255));
		sidList.setVisibleRowCount(256);
		sidList.setBackground(new Color(255, 255, 255));
		// Must run after the list and group-box setup above. It fills the models that the later
		// layout code puts into scroll panes.
		initChannelSettings();
		bevelPanel1.setLayout(borderLayout5);
		bevelPanel2.setLayout(flowLayout1);
		flowLayout1.setHgap(20);
		bevelPanel2.setBevelInner(0);
		jPanel1.setPreferredSize(new Dimension(20, 20));
		jPanel2.setPreferredSize(new Dimension(20, 20));
		jLabel1.setPreferredSize(new Dimension(130, 17));
		jLabel1.setText("Channel Mode :");
		bevelPanel5.setLayout(boxLayout24);
		jLabel2.setPreferredSize(new Dimension(130, 17));
		jLabel2.setText("Termination :");
		termCmb.setPreferredSize(new Dimension(100, 24));
		modeCmb.setPreferredSize(new Dimension(100, 24));
		jLabel4.setPreferredSize(new Dimension(130, 17));
		jLabel4.setText("Def  Xfer Clock :");
		jLabel3.setPreferredSize(new Dimension(130, 17));
		jLabel3.setText("Def  Xfer Width :");
		bevelPanel6.setLayout(boxLayout26);
		bevelPanel7.setLayout(boxLayout22);
		bevelPanel10.setLayout(boxLayout23);
		bevelPanel9.setLayout(boxLayout21);
		widCmb.setPreferredSize(new Dimension(100, 24));
		clkCmb.setPreferredSize(new Dimension(100, 24));
		bevelPanel8.setLayout(borderLayout6);
		jScrollPane1.setPreferredSize(new Dimension(40, 6));
		jScrollPane2.setPreferredSize(new Dimension(40, 6));
		jScrollPane3.setPreferredSize(new Dimension(40, 5));
		bevelPanel11.setLayout(verticalFlowLayout4);
		bevelPanel12.setLayout(verticalFlowLayout1);
		verticalFlowLayout4.setAlignment(1);
		bevelPanel7.setBevelInner(0);

		bevelPanel8.setBevelInner(0);
		bevelPanel9.setBevelInner(0);
		bevelPanel9.setMargins(new Insets(0, 20, 0, 20));
		bevelPanel12.setBevelInner(0);
		bevelPanel11.setBevelInner(0);
		bevelPanel10.setBevelInner(0);
		bevelPanel14.setLayout(flowLayout4);
		bevelPanel13.setLayout(flowLayout5);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(1);
		flowLayout4.setVgap(0);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setHgap(1);
		flowLayout5.setVgap(0);
		bevelPanel13.setBevelInner(0);
		bevelPanel14.setBevelInner(0);
		bevelPanel5.setBevelInner(0);
		bevelPanel5.setMargins(new Insets(5, 0, 5, 0));
		bevelPanel16.setLayout(flowLayout2);
		bevelPanel15.setLayout(flowLayout6);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(1);
		flowLayout2.setVgap(0);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setHgap(1);
		flowLayout6.setVgap(0);
		bevelPanel15.setBevelInner(0);
		bevelPanel16.setBevelInner(0);
		bevelPanel6.setBevelInner(0);
		bevelPanel6.setMargins(new Insets(5, 0, 5, 0));
		bevelPanel17.setLayout(flowLayout3);
		bevelPanel17.setBevelInner(0);
		bevelPanel18.setLayout(boxLayout25);
		bevelPanel18.setBevelInner(0);
		verticalFlowLayout1.setAlignment(1);
		boxLayout21.setAxis(1);
		jPanel3.setBackground(new Color(220, 255, 255));
		jPanel3.setPreferredSize(new Dimension(40, 40));
		jPanel4.setBackground(new Color(220, 255, 255));
		boxLayout23.setAxis(1);
		jPanel7.setLayout(borderLayout4);
		jPanel7.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
		jPanel7.setPreferredSize(new Dimension(560, 400));
		this.setBevelInner(0);
		// Only removal from an ancestor is forwarded, to this_ancestorRemoved. The added and moved
		// events are ignored.
		this.addAncestorListener(new javax.swing.event.AncestorListener() {
				public void ancestorAdded(AncestorEvent e) {
				}
				public void ancestorMoved(AncestorEvent e) {
				}
				public void ancestorRemoved(AncestorEvent e) {
					this_ancestorRemoved(e);
				}
			});
		jPanel8.setBackground(new Color(220, 255, 255));
		jPanel8.setPreferredSize(new Dimension(40, 40));
		jPanel9.setBackground(new Color(220, 255, 255));
		// Only when GrmApplet.langType is 'w' does the title get a 14-point bold SansSerif font.
		// Otherwise the label keeps its default font.
		if (GrmApplet.langType == 'w') {
			chlsetTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
		}

		chlsetTitle.setForeground(Color.blue);
		chlsetTitle.setHorizontalAlignment(SwingConstants.CENTER);
		chlsetTitle.setIconTextGap(8);
		chlsetTitle.setText("Channel Settings");
		remPidBut.setMnemonic('R');
		remPidBut.setText("<< Remove");
		remPidBut.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					remPidBut_actionPerformed(e);
				}
			});
		addPidBut.setMnemonic('A');
		addPidBut.setText("Add >>");
		addPidBut.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addPidBut_actionPerformed(e);
				}
			});

		remSidBut.setMnemonic('E');
		remSidBut.setText("<< Remove");
		remSidBut.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					remSidBut_actionPerformed(e);
				}
			});
		addSidBut.setMnemonic('D');
		addSidBut.setText("Add >>");
		addSidBut.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addSidBut_actionPerformed(e);
				}
			});
		canBut_chl.setMnemonic('C');
		canBut_chl.setText("Cancel");
		canBut_chl.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					canBut_chl_actionPerformed(e);
				}
			});

		okBut_chl.setMnemonic('O');
		okBut_chl.setText("OK");
		okBut_chl.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okBut_chl_actionPerformed(e);
				}
			});
		bevelPanel1.setBevelInner(0);
		jPanel10.setLayout(borderLayout9);
		jLabel5.setText("Cur Xfer Width :");
		jLabel5.setPreferredSize(new Dimension(130, 17));
		jLabel6.setText("Cur  Xfer Clock :");
		jLabel6.setPreferredSize(new Dimension(130, 17));
		flowLayout7.setVgap(0);
		flowLayout7.setAlignment(FlowLayout.LEFT);
		flowLayout7.setHgap(1);
		flowLayout8.setVgap(0);
		flowLayout8.setAlignment(FlowLayout.LEFT);
		flowLayout8.setHgap(1);
		bevelPanel19.setMargins(new Insets(5, 0, 5, 0));
		bevelPanel19.setBevelInner(0);
		bevelPanel19.setLayout(boxLayout27);
		bevelPanel110.setLayout(flowLayout8);
		bevelPanel110.setBevelInner(0);
		bevelPanel111.setLayout(flowLayout7);
		bevelPanel111.setBevelInner(0);
		curClkLbl.setPreferredSize(new Dimension(100, 17));
		curWidLbl.setPreferredSize(new Dimension(100, 17));
		chipFw.setText("N/A");
		chipFw.setPreferredSize(new Dimension(100, 17));
		jLabel7.setPreferredSize(new Dimension(90, 17));
		jLabel7.setText("Chip FW Rev. :");
		jLabel8.setPreferredSize(new Dimension(80, 17));
		jLabel8.setText("Chip Rev. :");
		flowLayout9.setHgap(1);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		flowLayout9.setVgap(0);
		flowLayout10.setHgap(1);
		flowLayout10.setAlignment(FlowLayout.LEFT);
		flowLayout10.setVgap(0);
		bevelPanel112.setBevelInner(0);
		bevelPanel112.setLayout(flowLayout10);
		bevelPanel113.setLayout(flowLayout9);
		bevelPanel113.setBevelInner(0);
		chipRev.setPreferredSize(new Dimension(40, 17));
		chipRev.setText("N/A");
		bevelPanel114.setMargins(new Insets(5, 0, 5, 0));
		bevelPanel114.setBevelInner(0);
		bevelPanel114.setLayout(boxLayout28);
		jLabel9.setText("Chip Type :");
		jLabel9.setPreferredSize(new Dimension(70, 17));
		flowLayout11.setVgap(0);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		flowLayout11.setHgap(1);
		bevelPanel115.setBevelInner(0);
		bevelPanel115.setLayout(flowLayout11);
		chipType.setText("N/A");
		chipType.setPreferredSize(new Dimension(80, 17));
		bevelPanel3.setLayout(flowLayout12);
		wwn.setPreferredSize(new Dimension(120, 17));
		wwn.setText("0000000000000000");
		jLabel11.setPreferredSize(new Dimension(200, 17));
		jLabel11.setText("Host Channel Host-ID/WWN(Hex) : ");
		bevelPanel3.setBevelInner(0);
		flowLayout12.setAlignment(FlowLayout.LEFT);
		// The zero preferred size does not shrink the pane in practice, because
		// BorderLayout.CENTER stretches it over whatever space is left.
		jScrollPane4.setPreferredSize(new Dimension(0, 0));
		boxLayout25.setAxis(1);
		jPanel10.setPreferredSize(new Dimension(469, 400));
		this.add(jPanel3, BorderLayout.WEST);
		this.add(jPanel4, BorderLayout.SOUTH);
		this.add(jPanel7, BorderLayout.CENTER);
		jPanel7.add(bevelPanel1, BorderLayout.CENTER);
		bevelPanel1.add(bevelPanel2, BorderLayout.SOUTH);
		bevelPanel2.add(okBut_chl, null);
		bevelPanel2.add(canBut_chl, null);
		bevelPanel1.add(jPanel1, BorderLayout.WEST);
		bevelPanel1.add(jPanel2, BorderLayout.EAST);
		bevelPanel1.add(bevelPanel17, BorderLayout.NORTH);
		// Sets the title text and icon before the label is added. It can throw
		// ClassNotFoundException, which ends jbInit early.
		initChlsetTitle();
		bevelPanel17.add(chlsetTitle,null);
		bevelPanel1.add(jScrollPane4, BorderLayout.CENTER);
		jScrollPane4.getViewport().add(jPanel10, null);
		jPanel10.add(jPanel5, BorderLayout.SOUTH);
		jPanel10.add(bevelPanel7, BorderLayout.CENTER);
		bevelPanel7.add(bevelPanel8, null);
		bevelPanel8.add(groupBox2, BorderLayout.CENTER);
		groupBox2.add(jScrollPane1, BorderLayout.CENTER);
		bevelPanel7.add(bevelPanel9, null);
		bevelPanel9.add(bevelPanel12, null);
		bevelPanel12.add(addPidBut, null);
		bevelPanel12.add(remPidBut, null);
		bevelPanel9.add(bevelPanel11, null);
		bevelPanel11.add(addSidBut, null);
		bevelPanel11.add(remSidBut, null);
		bevelPanel7.add(bevelPanel10, null);
		bevelPanel10.add(groupBox3, null);
		groupBox3.add(jScrollPane2, BorderLayout.CENTER);
		bevelPanel10.add(groupBox4, null);
		groupBox4.add(jScrollPane3, BorderLayout.CENTER);
		jPanel10.add(bevelPanel18, BorderLayout.NORTH);
		bevelPanel18.add(bevelPanel5, null);
		bevelPanel5.add(bevelPanel13, null);
		bevelPanel13.add(jLabel1, null);
		bevelPanel13.add(modeCmb, null);
		bevelPanel5.add(bevelPanel14, null);
		bevelPanel14.add(jLabel2, null);
		bevelPanel14.add(termCmb, null);
		bevelPanel18.add(bevelPanel6, null);
		bevelPanel6.add(bevelPanel15, null);
		bevelPanel15.add(jLabel4, null);
		bevelPanel15.add(clkCmb, null);
		bevelPanel6.add(bevelPanel16, null);
		bevelPanel16.add(jLabel3, null);
		bevelPanel16.add(widCmb, null);
		bevelPanel18.add(bevelPanel19, null);
		bevelPanel19.add(bevelPanel110, null);
		bevelPanel110.add(jLabel6, null);
		bevelPanel110.add(curClkLbl, null);
		bevelPanel19.add(bevelPanel111, null);
		bevelPanel111.add(jLabel5, null);
		bevelPanel111.add(curWidLbl, null);

		bevelPanel114.add(bevelPanel115, null);
		bevelPanel115.add(jLabel9, null);
		bevelPanel115.add(chipType, null);
		bevelPanel114.add(bevelPanel112, null);
		bevelPanel112.add(jLabel8, null);
		bevelPanel112.add(chipRev, null);
		bevelPanel114.add(bevelPanel113, null);
		bevelPanel113.add(jLabel7, null);
		bevelPanel113.add(chipFw, null);
		bevelPanel3.add(jLabel11, null);
		bevelPanel3.add(wwn, null);
		jScrollPane3.getViewport().add(sidList, null);
		jScrollPane2.getViewport().add(pidList, null);
		jScrollPane1.getViewport().add(idList, null);
		this.add(jPanel8, BorderLayout.EAST);
		this.add(jPanel9, BorderLayout.NORTH);


	}

	/**support RCC mode ?*/
	boolean supportRCC() {
		// Returns true when any bitmap has this channel's bit fully set. For example, physical
		// channel 3 gives opId 8 (binary 1000), so a bitmap of 12 matches and a bitmap of 6 does
		// not.
		int[] bitmaps = chl.getDevice().getSupportedRedChlIdxBitmapArray();
		int opId = 1 << chl.getPhysicalChannelId();
		for (int i = 0; i < bitmaps.length; i++) {
			if ((opId & bitmaps[i]) == opId)
				return true;
		}
		return false;
	}

	/**
	 * Rebuilds the mode choices and selects the one encoded in chlset.getMode1(). Both RCC entries
	 * are offered only when supportRCC() is true.
	 */
	private void initModeCmb() {
		Vector modeVec = new Vector();
		modeVec.addElement(GrmApplet.messages.getString("Drive"));
		modeVec.addElement(GrmApplet.messages.getString("Host"));
		if (supportRCC()) {
			modeVec.addElement("RCCOM");
			modeVec.addElement("DRV+RCC");
		}
		// The model is copied from a throwaway JComboBox, which selects the first entry. If the
		// entry chosen below is absent, for example RCC on a channel without RCC support,
		// setSelectedItem leaves that first entry selected.
		modeCmb.setModel((new JComboBox(modeVec)).getModel());
		int mode = chlset.getMode1();
		/*mode & 1               0:drv,   1:host
		mode & 0x200         0:drv/host, 1:rcc
		*/
		if ((mode & 0x1) == 0x01 && (mode & 0x200) == 0x0) {
			// Bit 0 set and bit 0x200 clear, e.g. mode 1, means Host. Each recognized combination
			// enables the same editing controls; only the selected item differs.
			modeCmb.setSelectedItem(GrmApplet.messages.getString("Host"));
			clkCmb.setEnabled(true);
			termCmb.setEnabled(true);
			widCmb.setEnabled(true);
			idList.setEnabled(true);
			pidList.setEnabled(true);
			sidList.setEnabled(true);
			addPidBut.setEnabled(true);
			addSidBut.setEnabled(true);
			remPidBut.setEnabled(true);
			remSidBut.setEnabled(true);

		} else if ((mode & 0x1) == 0x0 && (mode & 0x200) == 0x0) {
			// Both bits clear, e.g. mode 0, means Drive.
			modeCmb.setSelectedItem(GrmApplet.messages.getString("Drive"));
			clkCmb.setEnabled(true);
			termCmb.setEnabled(true);
			widCmb.setEnabled(true);
			idList.setEnabled(true);
			pidList.setEnabled(true);
			sidList.setEnabled(true);
			addPidBut.setEnabled(true);
			addSidBut.setEnabled(true);
			remPidBut.setEnabled(true);
			remSidBut.setEnabled(true);

		} else if ((mode & 0x1) == 0x01 && (mode & 0x200) == 0x200) {
			// Both bits set, e.g. mode 0x201 (513), means RCCOM. The OK handler writes 513 back
			// for this entry.
			modeCmb.setSelectedItem("RCCOM");
			clkCmb.setEnabled(true);
			termCmb.setEnabled(true);
			widCmb.setEnabled(true);
			idList.setEnabled(true);
			pidList.setEnabled(true);
			sidList.setEnabled(true);
			addPidBut.setEnabled(true);
			addSidBut.setEnabled(true);
			remPidBut.setEnabled(true);
			remSidBut.setEnabled(true);

		} else if ((mode & 0x1) == 0x0 && (mode & 0x200) == 0x200) {
			// Only bit 0x200 set, e.g. mode 0x200 (512), means DRV+RCC. This matches the 512 the
			// OK handler writes.
			modeCmb.setSelectedItem("DRV+RCC");
			clkCmb.setEnabled(true);
			termCmb.setEnabled(true);
			widCmb.setEnabled(true);
			idList.setEnabled(true);
			pidList.setEnabled(true);
			sidList.setEnabled(true);
			addPidBut.setEnabled(true);
			addSidBut.setEnabled(true);
			remPidBut.setEnabled(true);
			remSidBut.setEnabled(true);

		} else {
			System.out.println("Undefined Channel Mode(mode = "+mode+")");
			clkCmb.setEnabled(false);
			termCmb.setEnabled(false);
			widCmb.setEnabled(false);
			idList.setEnabled(false);
			pidList.setEnabled(false);
			sidList.setEnabled(false);
			addPidBut.setEnabled(false);
			addSidBut.setEnabled(false);
			remPidBut.setEnabled(false);
			remSidBut.setEnabled(false);

		}


	}

	private void initTermCmb() {
		Vector termVec = new Vector();
		// Types 0 or 64 offer Off and On, chosen from getTerminator(). Types 2 or 66 offer only
		// N/A. For any other type the combo keeps its previous model.
		if (chlType == 0 || chlType == 64) {
			termVec.addElement(GrmApplet.messages.getString("Off"));
			termVec.addElement(GrmApplet.messages.getString("On"));
			termCmb.setModel((new JComboBox(termVec)).getModel());
			if (chlset.getTerminator()) {
				termCmb.setSelectedItem(GrmApplet.messages.getString("On"));
			} else {
				termCmb.setSelectedItem(GrmApplet.messages.getString("Off"));
			}
		} else if (chlType == 2 || chlType == 66) {

			 termVec.addElement(GrmApplet.messages.getString("N/A"));
			 termCmb.setModel((new JComboBox(termVec)).getModel());
			 termCmb.setSelectedItem(GrmApplet.messages.getString("N/A"));
		}
	}

 private void initWidCmb() {

		 Vector widVec = new Vector();
		 // For types 0 or 64, getWide(2) picks the default width in the combo and getWide(3) sets
		 // the current width label. A value of 1 means Wide, and anything else means Narrow.
		 if (chlType == 0 || chlType == 64) {
			  widVec.addElement(GrmApplet.messages.getString("Narrow"));
			  widVec.addElement(GrmApplet.messages.getString("Wide"));
			  widCmb.setModel((new JComboBox(widVec)).getModel());

			  if (chlset.getWide(2) == 1) {
				   widCmb.setSelectedItem(GrmApplet.messages.getString("Wide"));
			  } else {
				   widCmb.setSelectedItem(GrmApplet.messages.getString("Narrow"));
			  }

			  if (chlset.getWide(3) == 1) {
				   curWidLbl.setText("Wide");
			  } else {
				   curWidLbl.setText("Narrow");
			  }
		 } else if (chlType == 2 || chlType == 66) {

			 // Types 2 or 66 offer only Serial. The current label is blanked when getClock(3) is
			 // 0.
			 widVec.addElement(GrmApplet.messages.getString("Serial"));
			 widCmb.setModel((new JComboBox(widVec)).getModel());
			 widCmb.setSelectedItem(GrmApplet.messages.getString("Serial"));
			 curWidLbl.setText("Serial");
			 if (chlset.getClock(3) == 0) {
				  curWidLbl.setText("");
			 }

		 }
	}

 /**
  * Fills the default clock combo and the current clock label. For types 0 or 64, the list length
  * depends on getClock(1).
  */
 private void initClkCmb() {

	 Vector clkVec = new Vector();
	 int maxTransferRate = chlset.getClock(1);
	 // The base list holds 11 entries (Async plus ten rates up to 10.0 Mhz). Values 7 to 12 append
	 // progressively fewer higher rates. For example, 10 appends five rates and ends at 40 Mhz,
	 // giving 16 entries. Any other value appends nothing.
	 if (chlType == 0 || chlType == 64) {

		clkVec.addElement(GrmApplet.messages.getString("Async"));
		clkVec.addElement("2.2 Mhz");
		clkVec.addElement("2.5 Mhz");
		clkVec.addElement("2.8 Mhz");
		clkVec.addElement("3.3 Mhz");
		clkVec.addElement("4.0 Mhz");
		clkVec.addElement("5.0 Mhz");
		clkVec.addElement("5.8 Mhz");
		clkVec.addElement("6.7 Mhz");
		clkVec.addElement("8.0 Mhz");
		clkVec.addElement("10.0 Mhz");
		if (maxTransferRate == 7) {
			clkVec.addElement("13.8 Mhz");
			clkVec.addElement("16.6 Mhz");
			clkVec.addElement("20 Mhz");
			clkVec.addElement("33 Mhz");
			clkVec.addElement("40 Mhz");
			clkVec.addElement("80 Mhz");
			clkVec.addElement("160 Mhz");
			clkVec.addElement("320 Mhz");
		} else if (maxTransferRate == 8) {
			clkVec.addElement("13.8 Mhz");
			clkVec.addElement("16.6 Mhz");
			clkVec.addElement("20 Mhz");
			clkVec.addElement("33 Mhz");
			clkVec.addElement("40 Mhz");
			clkVec.addElement("80 Mhz");
			clkVec.addElement("160 Mhz");
		} else if (maxTransferRate == 9) {
			clkVec.addElement("13.8 Mhz");
			clkVec.addElement("16.6 Mhz");
			clkVec.addElement("20 Mhz");
			clkVec.addElement("33 Mhz");
			clkVec.addElement("40 Mhz");
			clkVec.addElement("80 Mhz");
		} else if (maxTransferRate == 10) {
			clkVec.addElement("13.8 Mhz");
			clkVec.addElement("16.6 Mhz");
			clkVec.addElement("20 Mhz");
			clkVec.addElement("33 Mhz");
			clkVec.addElement("40 Mhz");
		} else if (maxTransferRate == 11) {
			clkVec.addElement("13.8 Mhz");
			clkVec.addElement("16.6 Mhz");
			clkVec.addElement("20 Mhz");
			clkVec.addElement("33 Mhz");
		} else if (maxTransferRate == 12) {
			clkVec.addElement("13.8 Mhz");
			clkVec.addElement("16.6 Mhz");
			clkVec.addElement("20 Mhz");
		}

	} else if (chlType == 2 || chlType == 66) {

		// For types 2 or 66, value 32 yields one fixed entry and value 16 yields Auto plus two
		// rates. Any other value leaves the combo empty.
		if (maxTransferRate == 32) {
			clkVec.addElement("1 Ghz");
		} else if (maxTransferRate == 16) {
			clkVec.addElement("Auto");
			clkVec.addElement("1 Ghz");
			clkVec.addElement("2 Ghz");
		}
	}


	// If getClockString(2) matches no entry, the first entry stays selected. The OK handler later
	// checks the entry count to decide whether to send a clock at all.
	clkCmb.setModel((new JComboBox(clkVec)).getModel());
	clkCmb.setSelectedItem(chlset.getClockString(2));
	curClkLbl.setText(chlset.getClockString(3));

}

/**
 * Rebuilds the pool, PID and SID models from chlset. It then installs fresh single-selection
 * models, renderers and double-click shortcuts. IDs found in getAllIdString(true) go to PID, IDs
 * found in the false list go to SID, and all other IDs go to the pool.
 */
private void initIdList() {

	pidModel.clear();
	sidModel.clear();
	idModel.clear();
	Vector testIdVec = null;
	Vector testSidVec = null;
	// A null result from either call is treated as an empty vector, so every ID lands in the pool.
	testIdVec = chlset.getAllIdString(true);
	testSidVec = chlset.getAllIdString(false);
	if (testIdVec == null) {
		testIdVec = new Vector();
	}
	if (testSidVec == null) {
		testSidVec = new Vector();
	}
	 // Types 0 or 64 scan IDs 0 to 15 and look them up as the literal "ID " plus the number. Only
	 // the display prefix depends on chlMode.
	 if (chlType == 0 || chlType == 64) {

		if (chlMode == 0) {

			for (int i = 0; i < 16; i++) {
				 if (testIdVec.contains("ID " + i)) {
					  pidModel.addElement(GrmApplet.messages.getString("ID1") + i);
				 } else if (testSidVec.contains("ID " + i)) {
					  sidModel.addElement(GrmApplet.messages.getString("ID1") + i);
				 } else {
					  idModel.addElement(GrmApplet.messages.getString("ID1") + i);
				 }
			}
			// An empty PID or SID list gets the N/A placeholder. Other code treats a list whose
			// first entry is N/A as having no ID.
			if (pidModel.isEmpty()) {
				 pidModel.addElement(GrmApplet.messages.getString("N/A"));
			}
			if (sidModel.isEmpty()) {
				 GrmApplet.messages.getString("N/A");
				 sidModel.addElement(GrmApplet.messages.getString("N/A"));
			}

		} else {

			for (int i = 0; i < 16; i++) {
				 if (testIdVec.contains("ID " + i)) {

					  pidModel.addElement(GrmApplet.messages.getString("ID") + i);
				 } else if (testSidVec.contains("ID " + i)) {

					  sidModel.addElement(GrmApplet.messages.getString("ID") + i);
				 } else {
					  idModel.addElement(GrmApplet.messages.getString("ID") + i);
				 }
			}
			if (pidModel.isEmpty()) {
				 pidModel.addElement(GrmApplet.messages.getString("N/A"));
			}
			if (sidModel.isEmpty()) {
				 sidModel.addElement(GrmApplet.messages.getString("N/A"));
			}
		}

	} else if (chlType == 2 || chlType == 66) {

		// Types 2 or 66 scan IDs 0 to 125 and look them up with the localized "ID" prefix.
		if (chlMode == 0) {

			for (int i = 0; i < 126; i++) {
				 if (testIdVec.contains(GrmApplet.messages.getString("ID") + i)) {
					  pidModel.addElement(GrmApplet.messages.getString("ID1") + i);
				 } else if (testSidVec.contains(GrmApplet.messages.getString("ID") + i)) {
					  sidModel.addElement(GrmApplet.messages.getString("ID1") + i);
				 } else {
					  idModel.addElement(GrmApplet.messages.getString("ID1") + i);
				 }
			}
			// AUTO listed among the PIDs is shown in both the PID and SID lists, and SID editing
			// is locked. Otherwise AUTO is offered in the pool and SID editing is allowed.
			if (testIdVec.contains(GrmApplet.messages.getString("AUTO"))) {
				 pidModel.addElement(GrmApplet.messages.getString("AUTO"));
				 sidModel.addElement(GrmApplet.messages.getString("AUTO"));
				 sidList.setEnabled(false);
				 addSidBut.setEnabled(false);
				 remSidBut.setEnabled(false);
			} else {
				 sidList.setEnabled(true);
				 addSidBut.setEnabled(true);
				 remSidBut.setEnabled(true);
				 idModel.addElement(GrmApplet.messages.getString("AUTO"));
			}
			if (pidModel.isEmpty()) {
				 pidModel.addElement(GrmApplet.messages.getString("N/A"));
			}
			if (sidModel.isEmpty()) {
				 sidModel.addElement(GrmApplet.messages.getString("N/A"));
			}

		} else {
			// Group numbers are ID/16. For example, ID 37 is in group 2. groupId ends up as the
			// group of the last assigned ID seen.
			int pidCh = -1;
			int sidCh = -1;
			int groupId = -1;

			for (int i = 0; i < 126; i++) {

				 if (testIdVec.contains(GrmApplet.messages.getString("ID") + i)) {

					  pidModel.addElement(GrmApplet.messages.getString("ID") + i);
					  pidCh = i / 16;
					  groupId = pidCh;
				 } else if (testSidVec.contains(GrmApplet.messages.getString("ID") + i)) {

					  sidModel.addElement(GrmApplet.messages.getString("ID") + i);
					  sidCh = i / 16;
					  groupId = sidCh;
				 } else if (pidCh == -1 && sidCh == -1) {
					  idModel.addElement(GrmApplet.messages.getString("ID") + i);
				 }
			}
			if (pidModel.isEmpty()) {
				 pidModel.addElement(GrmApplet.messages.getString("N/A"));
			}
			if (sidModel.isEmpty()) {
				 sidModel.addElement(GrmApplet.messages.getString("N/A"));
			}
			if (groupId != -1) {
				 // the ID pool only offers the 16 IDs of the group already in use
				 idModel.clear();
				 for (int i = 0; i < 16; i++) {

					  // The group's 16 IDs are capped at 125. For example, group 7 yields 112 to
					  // 125, which is only 14 IDs.
					  int temp = i + 16 * groupId;
					  if (temp <= 125) {
						   idModel.addElement(GrmApplet.messages.getString("ID") + temp);
					  }
				 }

				 // Drops the entries already assigned, leaving only the group's free IDs in the
				 // pool.
				 if (pidCh != -1) {
					  for (Enumeration e = pidModel.elements(); e.hasMoreElements(); ) {
						   idModel.removeElement(e.nextElement());
					  }
				 }
				 if (sidCh != -1) {
					  for (Enumeration e = sidModel.elements(); e.hasMoreElements(); ) {
						   idModel.removeElement(e.nextElement());
					  }
				 }
			}

		}

	}

	idList.setModel(idModel);
	pidList.setModel(pidModel);
	sidList.setModel(sidModel);
	idList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	pidList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	sidList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	idList.setCellRenderer(new GrmListCellRenderer());
	pidList.setCellRenderer(new GrmListCellRenderer());
	sidList.setCellRenderer(new GrmListCellRenderer());

	// Each panel keeps its own adapter fields. Removing the
	// previous one before adding keeps repeated initIdList calls on this panel from stacking
	// listeners. On the first call the field is null, and AWT ignores removing a null listener.
	idList.removeMouseListener(idMa);
	idList.addMouseListener(idMa = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			 // The modifiers must equal the button mask exactly. A left double-click on a pool
			 // entry adds it as a PID, and a right double-click adds it as an SID. Double-clicking
			 // with a modifier key held does nothing.
			 if (e.getClickCount() == 2 && !idList.isSelectionEmpty() && e.getModifiers() == InputEvent.BUTTON1_MASK) {
				  addPidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
			 }
			 else if (e.getClickCount() == 2 && !idList.isSelectionEmpty() && e.getModifiers() == InputEvent.BUTTON3_MASK) {
				 addSidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
			 }
		}
	});

	pidList.removeMouseListener(pidMa);
	pidList.addMouseListener(pidMa = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			 if (e.getClickCount() == 2 && !pidList.isSelectionEmpty()) {
				  remPidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
			 }
		}
	});

	sidList.removeMouseListener(sidMa);
	sidList.addMouseListener(sidMa = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			 if (e.getClickCount() == 2 && !sidList.isSelectionEmpty()) {
				  remSidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
			 }
		}
	});
	// Re-enables SID editing unless the first PID entry is exactly "AUTO". initChannelSettings
	// disables it again afterwards if the PID model contains the localized AUTO.
	if (!pidModel.getElementAt(0).toString().equals("AUTO")) {
		sidList.setEnabled(true);
		addSidBut.setEnabled(true);
		remSidBut.setEnabled(true);
	}
}

/**
 * Hold the adapters most recently added to the three lists, so the next initIdList can remove them
 * before adding new ones.
 */
MouseAdapter idMa;
MouseAdapter pidMa;
MouseAdapter sidMa;

/**
 * Applies the edited settings after confirmation, then always reloads from the channel, so the
 * panel shows the settings the controller reports. Every early return also reloads, which discards
 * pending edits.
 */
void okBut_chl_actionPerformed(ActionEvent e) {
	ConfirmDialog cd = new ConfirmDialog(RaidView.f, GrmApplet.messages.getString("Please Confirm"), true,
															 null, GrmApplet.messages.getString("*Settings will take effect only after controller reset."));
	// Any response other than OK_OPTION returns without changing anything.
	if (cd.getResponse() != ConfirmDialog.OK_OPTION) {
		return;
	}

	int result = -1;
	int pidNum = 0; // PID number
	int sidNum = 0; // SID number
	// The arrays are sized by the model lengths, placeholders included. Only the first pidNum and
	// sidNum slots hold real groups.
	int[] pidch = new int[pidModel.getSize()];
	int[] sidch = new int[sidModel.getSize()];
	int[] allch = new int[pidModel.getSize() + sidModel.getSize()];
	String[][] idStrings = new String[2][];

	// A Drive or DRV+RCC selection with no real PID is rejected before anything is sent.
	if ((pidModel.isEmpty() || pidModel.getElementAt(0).equals("N/A"))
			&& (modeCmb.getSelectedItem().equals("Drive") || modeCmb.getSelectedItem().equals("DRV+RCC"))) {
		JOptionPane.showMessageDialog(this, "Drive/DRV+RCC channel should have at least one PID !", "Warning", JOptionPane.WARNING_MESSAGE);
		initChannelSettings();
		return;
	}

	 int newMode, newTerm, newWid;
	 newMode = -1; newTerm = -1; newWid = -1;
	 String newClkStr = null;
	 // Combo index 0 maps to mode 0 and index 1 to mode 1. Index 2 maps to 513 (0x201, host bit
	 // plus RCC bit) and index 3 to 512 (0x200). Case 3 falls through into the empty default. With
	 // no selection the index is -1 and newMode stays -1.
	 switch (((DefaultComboBoxModel) modeCmb.getModel()).getIndexOf(modeCmb.getSelectedItem())) {

	 case 0:

	 newMode = 0;

	 break;
	 case 1:

	 newMode = 1;
	 break;
	 case 2: //rcc
	 newMode = 513;
	 break;

	 case 3: //drv + rcc
	 newMode = 512;

	 default :

}
	// For types 0 or 64, index 0 is Off and 1 is On, and the width index is 0 for Narrow and 1 for
	// Wide, matching the order built in initTermCmb and initWidCmb.
	newTerm = termCmb.getSelectedIndex();
	newWid = ((DefaultComboBoxModel)widCmb.getModel()).getIndexOf(widCmb.getSelectedItem());
	newClkStr = (String) clkCmb.getSelectedItem();

	 String [] pidIdToStore;
		if (pidModel.getSize()!=0) {
			pidIdToStore = new String[pidModel.getSize()];
			// only real IDs are counted; N/A and AUTO entries do not advance pidNum
			for (Enumeration en=pidModel.elements();en.hasMoreElements();) {
			pidIdToStore[pidNum] = (String)en.nextElement();
			if (pidIdToStore[pidNum].equals("N/A")||pidIdToStore[pidNum].equals("AUTO")) {
				pidch[pidNum] = 0;
			}
			else {
				if (chlMode == 0) {
					// The number after the label prefix is divided by 16 to get its group. For
					// example, an entry numbered 37 gives group 2. A non-numeric remainder would
					// throw NumberFormatException.
					pidch[pidNum] = Integer.parseInt(pidIdToStore[pidNum].substring(4))/16;
				}
				else {
					pidch[pidNum] = Integer.parseInt(pidIdToStore[pidNum].substring(3))/16;
				}
				// allch collects PID groups first, then SID groups from offset pidNum, so its
				// first pidNum+sidNum slots cover every real ID.
				allch[pidNum] = pidch[pidNum];
				pidNum++;
			}
		}
	}
		else {
			pidIdToStore = new String[]{GrmApplet.messages.getString("N/A")};
		}

		String [] sidIdToStore;
		if (sidModel.getSize()!=0) {
		sidIdToStore = new String[sidModel.getSize()];
		for (Enumeration en=sidModel.elements();en.hasMoreElements();) {
			sidIdToStore[sidNum] = (String)en.nextElement();
			// A placeholder does not advance sidNum, so the next real entry overwrites that slot.
			if (sidIdToStore[sidNum].equals("N/A")||sidIdToStore[sidNum].equals("AUTO")) {
				sidch[sidNum] = 0;
			}
			else {
				if (chlMode == 0) {
				sidch[sidNum] = Integer.parseInt(sidIdToStore[sidNum].substring(4))/16;
			}
			else {
				sidch[sidNum] = Integer.parseInt(sidIdToStore[sidNum].substring(3))/16;
			}
			allch[pidNum+sidNum] = sidch[sidNum];
			sidNum++;
			}
		 }
	   }
		else {
			sidIdToStore = new String[] {GrmApplet.messages.getString("N/A")};
		}
	  idStrings[0] = pidIdToStore;
	  idStrings[1] = sidIdToStore;

	 if (chlType == 0 || chlType == 64) {

		 // Types 0 or 64 send termination and width along with the clock string.
		 result = chl.updateChannel(new ChannelMode(newMode, newTerm, -1), idStrings, newClkStr, newWid);
	} else if (chlType == 2 || chlType == 66) {

		// Host mode on types 2 or 66 requires every real PID and SID in the same group. For
		// example, PID 5 (group 0) with SID 20 (group 1) is rejected and the panel reloads.
		if (modeCmb.getSelectedItem().equals("Host")) {

			   int isSame = 1;
			   for (int i = 0; i<(pidNum+sidNum); i++) {
				   if (allch[0]!=allch[i]) {
					   isSame = 0;
				   }
			   }
			   if (isSame == 0) {
				   JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("PID and SID must be in the same group !")
														,GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
				   initChannelSettings();
				   return;
			   }
		   }
		// A clock is sent only when the combo offers a real choice. With at most one entry, null
		// is passed, and the width is always -1 for these types.
		if (clkCmb.getItemCount() <= 1) {

			 result = chl.updateChannel(new ChannelMode(newMode, -1, -1), idStrings, null, -1);	}
		else {

			 result = chl.updateChannel(new ChannelMode(newMode, -1, -1), idStrings, newClkStr, -1);
		}
	}

	// 0 means success and 10 means unsupported; any other code is shown. For a type outside the
	// four handled values no update is made, and the message shows -1.
	if (result != 0) {
		if (result == 10) {
			JOptionPane.showMessageDialog(this, GrmApplet.messages.getString("Not Supported!"), GrmApplet.messages.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, GrmApplet.messages.getString("Channel settings failed ! result code = ") + result, GrmApplet.messages.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}

	}
	initChannelSettings();
}

/**
 * Discards pending edits by reloading everything from the channel.
 */
void canBut_chl_actionPerformed(ActionEvent e) {
	initChannelSettings();
}

/**
 * Moves the pool selection into the PID list. When chlMode is 0, this is allowed only while the
 * PID list is empty or shows N/A. Otherwise any number of IDs may be added, but AUTO is refused.
 */
void addPidBut_actionPerformed(ActionEvent e) {

	if (chlMode == 0) {

		if (pidModel.isEmpty() || pidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))) {
			// The placeholder is cleared before the selection is checked. With nothing selected
			// the PID model stays empty, and reInitIdList1 then shows N/A in the list.
			pidModel.clear();
			Object pidObj = idList.getSelectedValue();
			if (pidObj != null) {
				// Choosing AUTO returns every real SID to the pool, resets SID to N/A and locks
				// SID editing, the same state initIdList sets up for AUTO.
				if (pidObj.toString().equals(GrmApplet.messages.getString("AUTO"))) {

					idModel.removeElement(pidObj);
					pidModel.addElement(pidObj);
					for (Enumeration en = sidModel.elements(); en.hasMoreElements(); ) {
						Object sidObj = en.nextElement();
						if (!sidObj.equals(GrmApplet.messages.getString("N/A"))) {
							idModel.addElement(sidObj);
						}
					}
					sidModel.clear();
					sidModel.addElement(GrmApplet.messages.getString("N/A"));
					sidList.setEnabled(false);
					addSidBut.setEnabled(false);
					remSidBut.setEnabled(false);
				} else {

					idModel.removeElement(pidObj);
					pidModel.addElement(pidObj);
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, GrmApplet.messages.getString("Drive channel can only have one ID !") + "\n" + GrmApplet.messages.getString("Please remove ID from PID list first, and then add."), GrmApplet.messages.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		// Re-displays sorted copies. The field models stay the ones later handlers and OK read.
		reInitIdList1(idModel, idList);
		reInitIdList1(pidModel, pidList);
		reInitIdList1(sidModel, sidList);

	} else {

		// This local refers to the same model object as the field.
		DefaultListModel pidModel = this.pidModel;
		if (pidModel.isEmpty() || pidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))) {
		   pidModel.clear();
	   }
		Object pidObj = idList.getSelectedValue();

		// AUTO cannot be added as a PID here
		if (pidObj != null && !pidObj.toString().equals(GrmApplet.messages.getString("AUTO"))) {
			idModel.removeElement(pidObj);
			pidModel.addElement(pidObj);
		 }
		reInitIdList(idModel, idList);
		reInitIdList(pidModel, pidList);
	 }
}

/**
 * Moves the selected PID back to the pool, ignoring N/A, and restores the N/A placeholder when the
 * PID list becomes empty.
 */
void remPidBut_actionPerformed(ActionEvent e) {

	if (chlMode == 0) {

		Object fromPidObj = pidList.getSelectedValue();
		if (fromPidObj != null&&!fromPidObj.equals(GrmApplet.messages.getString("N/A"))) {
			// Removing AUTO also resets SID to N/A and unlocks SID editing, undoing what adding
			// AUTO did. The reset leaves the SID entries previously returned to the pool where
			// they are.
			if (fromPidObj.toString().equals(GrmApplet.messages.getString("AUTO"))) {
				pidModel.removeElement(fromPidObj);
				idModel.addElement(fromPidObj);
				sidModel.clear();
				sidModel.addElement(GrmApplet.messages.getString("N/A"));
				sidList.setEnabled(true);
				addSidBut.setEnabled(true);
				remSidBut.setEnabled(true);
			}
			else {
				pidModel.removeElement(fromPidObj);
				idModel.addElement(fromPidObj);
			}
		}
		if (pidModel.isEmpty()) {
			pidModel.addElement(GrmApplet.messages.getString("N/A"));
		}
		reInitIdList1(idModel, idList);
		reInitIdList1(pidModel, pidList);
	} else {

		Object fromPidObj = pidList.getSelectedValue();

		if (fromPidObj != null&&!fromPidObj.toString().equals(GrmApplet.messages.getString("N/A"))) {

			pidModel.removeElement(fromPidObj);
			idModel.addElement(fromPidObj);
		}
		if (pidModel.isEmpty()) {

		pidModel.addElement(GrmApplet.messages.getString("N/A"));
	   }
		reInitIdList(idModel, idList);
		reInitIdList(pidModel, pidList);
	}
   }


   /**
    * Moves the pool selection into the SID list. With chlMode 0, one SID at most is allowed, and
    * types 2 or 66 refuse AUTO. For any other type only the re-display runs. With other modes,
    * several SIDs are allowed but AUTO is refused.
    */
   void addSidBut_actionPerformed(ActionEvent e) {

		if (chlMode == 0) {

			if (chlType == 0 || chlType == 64) {
				if (sidModel.isEmpty() || sidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))) {

					sidModel.clear();
					Object sidObj = idList.getSelectedValue();
					if (sidObj != null) {

						idModel.removeElement(sidObj);
						sidModel.addElement(sidObj);
					}
				} else {

					JOptionPane.showMessageDialog(this, GrmApplet.messages.getString("Drive channel can only have one ID !") + "\n" + GrmApplet.messages.getString("Please remove ID from SID list first, and then add."), GrmApplet.messages.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				}
			} else if (chlType == 2 || chlType == 66) {

				if (sidModel.isEmpty() || sidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))) {
					sidModel.clear();
					Object sidObj = idList.getSelectedValue();
					if (sidObj != null && !sidObj.toString().equals(GrmApplet.messages.getString("AUTO"))) {

						idModel.removeElement(sidObj);
						sidModel.addElement(sidObj);
					}

				} else {

					JOptionPane.showMessageDialog(this, GrmApplet.messages.getString("Drive channel can only have one ID !") + "\n" + GrmApplet.messages.getString("Please remove ID from SID list first, and then add."), GrmApplet.messages.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				}
			}
			reInitIdList1(idModel, idList);
			reInitIdList1(sidModel, sidList);
		} else {

			if (sidModel.isEmpty() || sidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))) {
				sidModel.clear();
			}
			Object sidObj = idList.getSelectedValue();
			if (sidObj != null && !sidObj.toString().equals(GrmApplet.messages.getString("AUTO"))) {

				idModel.removeElement(sidObj);
				sidModel.addElement(sidObj);
			}

			reInitIdList(idModel, idList);
			reInitIdList(sidModel, sidList);
		}
	}

	/**
	 * Moves the selected SID back to the pool, ignoring N/A, and restores the placeholder when the
	 * SID list becomes empty.
	 */
	void remSidBut_actionPerformed(ActionEvent e) {

		if (chlMode == 0) {

			Object sidObj = sidList.getSelectedValue();
			if (sidObj != null&&!sidObj.equals(GrmApplet.messages.getString("N/A"))) {

				sidModel.removeElement(sidObj);
				idModel.addElement(sidObj);
			}
			if (sidModel.isEmpty()) {

			sidModel.addElement(GrmApplet.messages.getString("N/A"));
		   }
			reInitIdList1(idModel, idList);
			reInitIdList1(sidModel, sidList);
		} else {

			Object sidObj = sidList.getSelectedValue();
			if (sidObj != null&&!sidObj.equals(GrmApplet.messages.getString("N/A"))) {

		      sidModel.removeElement(sidObj);
			  idModel.addElement(sidObj);
		   }
			if (sidModel.isEmpty()) {

		  sidModel.addElement(GrmApplet.messages.getString("N/A"));
	   }
		   reInitIdList(idModel,idList);
		   reInitIdList(sidModel,sidList);
	}
}

/**
 * Reloads everything from the channel. Order matters: initModeCmb re-enables the SID controls for
 * every recognized mode, so the AUTO check after it is what keeps them locked. initHostIdWwn reads
 * the mode selection, so it must come after initModeCmb.
 */
void initChannelSettings() {

	//set Channel Setting
	chlset = chl.getChannelSettings();
	chlType = chlset.getChannelType();
	chlMode = chlset.getMode();

	initTermCmb();
	initWidCmb();
	initClkCmb();
	initIdList();
	initModeCmb();
	if (pidModel.contains(GrmApplet.messages.getString("AUTO"))) {
		sidList.setEnabled(false);
		addSidBut.setEnabled(false);
		remSidBut.setEnabled(false);
	}
	initChipInfo();
	initHostIdWwn();
}

void initChipInfo() {}
void initHostIdWwn() {
	// The host ID row is shown only for type 2 (not 66) with the Host entry selected. For every
	// other case it is hidden.
	if (chlType == 2 && modeCmb.getSelectedItem().toString().equals("Host")) {
		 jLabel11.setVisible(true); wwn.setVisible(true); bevelPanel3.setVisible(true);
	}
	else bevelPanel3.setVisible(false);
}

/**
 * Uses chl directly rather than chlset. Type 0 picks one icon pair and any other type the other,
 * then mode 0 picks the drive icon and any other mode the host icon. The images are resolved
 * relative to the GrmTreeCellRenderer class.
 */
private void initChlsetTitle() throws ClassNotFoundException {

	chlsetTitle.setText("Channel " + chl.getPhysicalChannelId() +" "+ GrmApplet.messages.getString("Settings"));
	if (chl.getChannelType() == 0) {
		 if (chl.getMode() == 0) {
			  chlsetTitle.setIcon(new javax.swing.ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
						getResource("ScsiDri-Nb.gif")));
		 } else {
			  chlsetTitle.setIcon(new javax.swing.ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
						getResource("ScsiHost-Nb.gif")));
		 }
	} else {
		 if (chl.getMode() == 0) {
			  chlsetTitle.setIcon(new javax.swing.ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
						getResource("FibDri-Nb.gif")));
		 } else {
			  chlsetTitle.setIcon(new javax.swing.ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
						getResource("FibHost-Nb.gif")));
		 }
	}

}
/**
 * Builds a new model for whichList from the given entries keyed by 1001 minus their number. The
 * display order is whatever the Hashtable enumeration yields. This variant matches 2 characters of
 * the "ID3" text and parses the number from index 3.
 */
private void reInitIdList(DefaultListModel sortedIdModel, JList whichList) {

	 Hashtable hash = new Hashtable();
	 DefaultListModel dlm = new DefaultListModel();
	 for (Enumeration e = sortedIdModel.elements(); e.hasMoreElements(); ) {
		  String s = (String) e.nextElement();
		  int i;

		  if (s.regionMatches(0, GrmApplet.messages.getString("ID3"), 0, 2)) {

			   i = Integer.parseInt(s.substring(3));
		  } else { // entries without an ID number
			   // Every entry without a number gets key 1 (1001-1000), so only the last such entry
			   // enumerated is kept.
			   i = 1000;
		  }
		  hash.put(new Integer(1001 - i), s);
	 }
	 for (Enumeration e = hash.elements(); e.hasMoreElements(); ) {
		  dlm.addElement(e.nextElement());
	 }

	 // An empty result shows the N/A placeholder. The source model passed in is left unchanged.
	 if (dlm.isEmpty()) {
		  dlm.addElement(GrmApplet.messages.getString("N/A"));
	 }

	 whichList.setModel(dlm);

}

/**
 * Same as reInitIdList, but it matches 3 characters of the "ID2" text and parses from index 4, the
 * label form used when chlMode is 0.
 */
private void reInitIdList1(DefaultListModel sortedIdModel, JList whichList) {

	 Hashtable hash = new Hashtable();
	 DefaultListModel dlm = new DefaultListModel();
	 for (Enumeration e = sortedIdModel.elements(); e.hasMoreElements(); ) {
		  String s = (String) e.nextElement();
		  int i;

		  if (s.regionMatches(0, GrmApplet.messages.getString("ID2"), 0, 3)) {

			   i = Integer.parseInt(s.substring(4));
		  } else { // entries without an ID number
			   i = 1000;
		  }
		  hash.put(new Integer(1001 - i), s);
	 }
	 for (Enumeration e = hash.elements(); e.hasMoreElements(); ) {
		  dlm.addElement(e.nextElement());
	 }

	 if (dlm.isEmpty()) {
		  dlm.addElement(GrmApplet.messages.getString("N/A"));
	 }

	 whichList.setModel(dlm);

}



void this_ancestorRemoved(AncestorEvent e) {


}
/**
 * Although declared after the methods, these fields are initialized with the others before the
 * constructor body runs, so jbInit and initChannelSettings can use them.
 */
JScrollPane jScrollPane4 = new JScrollPane();
JPanel jPanel10 = new JPanel();
BorderLayout borderLayout9 = new BorderLayout();
JLabel jLabel5 = new JLabel();
JLabel jLabel6 = new JLabel();
FlowLayout flowLayout7 = new FlowLayout();
FlowLayout flowLayout8 = new FlowLayout();
BoxLayout2 boxLayout27 = new BoxLayout2();
BevelPanel bevelPanel19 = new BevelPanel();
BevelPanel bevelPanel110 = new BevelPanel();
BevelPanel bevelPanel111 = new BevelPanel();
JLabel curClkLbl = new JLabel();
JLabel curWidLbl = new JLabel();
JLabel chipFw = new JLabel();
JLabel jLabel7 = new JLabel();
JLabel jLabel8 = new JLabel();
FlowLayout flowLayout9 = new FlowLayout();
FlowLayout flowLayout10 = new FlowLayout();
BoxLayout2 boxLayout28 = new BoxLayout2();
BevelPanel bevelPanel112 = new BevelPanel();
BevelPanel bevelPanel113 = new BevelPanel();
JLabel chipRev = new JLabel();
BevelPanel bevelPanel114 = new BevelPanel();
JLabel jLabel9 = new JLabel();
FlowLayout flowLayout11 = new FlowLayout();
BevelPanel bevelPanel115 = new BevelPanel();
JLabel chipType = new JLabel();
BevelPanel bevelPanel3 = new BevelPanel();
FlowLayout flowLayout12 = new FlowLayout();
JLabel wwn = new JLabel();
JLabel jLabel11 = new JLabel();
BoxLayout2 boxLayout25 = new BoxLayout2();
}
