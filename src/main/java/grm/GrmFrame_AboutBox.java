package grm;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class GrmFrame_AboutBox extends JDialog {

	static String version = "Version 1.42I";
	String copyright = "Copyright (c) 1999-2003";
	JPanel panel1 = new JPanel();
	/**
	 * Captured once per dialog; later changes to GrmApplet.messages do not affect a dialog already
	 * built.
	 */
	ResourceBundle res = GrmApplet.messages;
	JPanel panel2 = new JPanel();
	JPanel insetsPanel1 = new JPanel();
	JPanel insetsPanel2 = new JPanel();
	JPanel insetsPanel3 = new JPanel();
	JButton ok_But = new JButton();
	JLabel imageControl1 = new JLabel();
	ImageIcon imageIcon;
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JLabel label4 = new JLabel();

	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	GroupBox groupBox1 = new GroupBox();

	TitledBorder titledBorder1;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	public GrmFrame_AboutBox(Frame parent, String title)

	{
		this(parent, title, false);
	}

	//Construct the dialog
	public GrmFrame_AboutBox(Frame parent) {
		this(parent, "", false);
	}

	//Construct the dialog

	public GrmFrame_AboutBox(Frame parent, String title, boolean modal) {
		// Both shorter constructors pass modal false, so the dialog does not block its parent.
		super(parent, title, modal);
		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Centres the dialog using panel1's preferred size from jbInit (410 by 200): on a 1024 by
		// 768 screen the origin is ((1024-410)/2, (768-200)/2) = (307, 284). pack then resizes the
		// window to fit its contents but keeps that origin, and show displays it from inside the
		// constructor.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = (int) this.panel1.getPreferredSize().getWidth();
		int h = (int) this.panel1.getPreferredSize().getHeight();
		setBounds((screenSize.width - w) / 2, (screenSize.height - h) / 2, w,
				h);
		setResizable(false);
		pack();
		show();
	}

	//Component initialization

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		panel1.setLayout(borderLayout1);
		panel2.setLayout(borderLayout3);
		insetsPanel1.setLayout(flowLayout1);
		// insetsPanel1 and insetsPanel2 share flowLayout1, so the vertical gap of 2 set below
		// applies to both.
		insetsPanel2.setLayout(flowLayout1);
		insetsPanel2
				.setBorder(new EmptyBorder(10, 10, 10, 10));
		insetsPanel2.setPreferredSize(new Dimension(80, 24));
		// Styles are java.awt.Font constants: 3 is bold italic, 1 bold and 0 plain; labels 2 to 4
		// keep the default font unless langType is 'w'.
		if (GrmApplet.langType == 'w') {
			label1.setFont(new Font("Dialog", 3, 14));
		} else {
			label1.setFont(new Font("Dialog", 0, 14));
		}
		label1.setForeground(Color.blue);
		label1.setMaximumSize(new Dimension(164, 20));
		label1.setPreferredSize(new Dimension(165, 20));
		// Branding is replaced only when both OEM values are present; either one alone keeps the
		// default text.
		if (GrmFrame.oemname != null && GrmFrame.oemlogo != null) {
			label1.setText(GrmFrame.oemname + " (TM)");
		} else {
			label1.setText("RAIDWatch (TM)");
		}
		if (GrmApplet.langType == 'w') {
			label2.setFont(new Font("Dialog", 1, 12));
		}
		label2.setForeground(Color.blue);
		label2.setPreferredSize(new Dimension(150, 17));
		label2.setText(version);
		if (GrmApplet.langType == 'w') {
			label3.setFont(new Font("Dialog", 1, 12));
		}
		label3.setForeground(Color.blue);
		label3.setPreferredSize(new Dimension(150, 17));

		label3.setText(copyright);
		if (GrmApplet.langType == 'w') {
			label4.setFont(new Font("Dialog", 1, 12));
		}
		label4.setForeground(Color.blue);
		label4.setPreferredSize(new Dimension(165, 17));
		if (GrmFrame.oemname != null && GrmFrame.oemlogo != null) {
			label4.setText(GrmFrame.incname);
		} else {
			// Looked up by key; a missing key throws MissingResourceException, which the
			// constructor catches and prints, then packs and shows the partly built dialog.
			label4.setText(res.getString("Quadefen Technology Inc."));
		}
		insetsPanel3.setLayout(verticalFlowLayout1);
		insetsPanel3.setBorder(new EmptyBorder(10, 60, 10, 10));
		insetsPanel3.setPreferredSize(new Dimension(240, 116));

		ok_But.setMnemonic('O');
		ok_But.setText(res.getString("OK"));
		ok_But
				.addActionListener(new GrmFrame_AboutBox_ok_But_actionAdapter(
						this));
		insetsPanel1.setPreferredSize(new Dimension(85, 37));
		groupBox1.setLayout(borderLayout2);
		panel1.setBorder(titledBorder1);
		panel1.setPreferredSize(new Dimension(410, 200));
		flowLayout1.setVgap(2);
		panel2.setPreferredSize(new Dimension(320, 116));

		verticalFlowLayout1.setAlignment(1);
		verticalFlowLayout1.setHgap(0);
		verticalFlowLayout1.setVgap(3);

		panel1.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(panel2, BorderLayout.CENTER);
		panel2.add(insetsPanel2, BorderLayout.WEST);
		// The image is found relative to the grm package through another class in it; if that
		// class is missing, ClassNotFoundException reaches the constructor's catch.
		imageControl1.setIcon(new ImageIcon(Class.forName(
				"grm.GrmTreeCellRenderer").getResource("about-Nb.gif")));
		insetsPanel2.add(imageControl1, null);
		panel2.add(insetsPanel3, BorderLayout.CENTER);
		insetsPanel3.add(label1, null);
		insetsPanel3.add(label2, null);
		insetsPanel3.add(label3, null);
		insetsPanel3.add(label4, null);
		insetsPanel1.add(ok_But, null);
		panel1.add(insetsPanel1, BorderLayout.SOUTH);
		getContentPane().add(panel1);
		pack();
	}

	/**
	 * Package-private so the adapter in the same package can call it.
	 */
	void ok_But_actionPerformed(ActionEvent e) {
		dispose();
	}
}
