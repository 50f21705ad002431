/*
 * Shows a dialog that asks for the IP address and port of the RAID agent and records which button
 * closed it. Each constructor builds the controls in jbInit, which first prefills the fields from
 * the file ipport through initIpPort; it then centers the dialog by panel1's preferred size and
 * calls show(). Creating the object therefore displays it and, when modal, returns only after it
 * is disposed. OK, Enter on OK, Default and Cancel each set response and the connection fields
 * before dispose, and the caller then reads getResponse, getIp, getPort and getPort1. Closing the
 * window leaves response at -1 and calls GrmApplet.myExit.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog asking for the IP address and port of the RAID agent to connect to.
 */
public class SearchCtlr extends JDialog {

	/**
	 * Response codes are OK_OPTION 0, EXIT_OPTION 1 and DEFAULT_OPTION 2; getResponse can also
	 * return -1.
	 */
	public static final int DEFAULT_OPTION = 2;

	/**
	 * Either passed to the four-argument constructor or taken from GrmApplet.messages; every
	 * visible text and warning goes through it.
	 */
	GrmResource res;

	public static final int EXIT_OPTION = 1;
	public static final int OK_OPTION = 0;
	/**
	 * Stays -1 until a button handler runs, which is how a closed window is told apart from
	 * Cancel.
	 */
	int response = -1;
	/**
	 * Set only by the OK and Default paths, so it stays 0 after Cancel or a closed window, even
	 * when the fields were prefilled.
	 */
	int port;
	/**
	 * ip and port1 start empty because initIpPort appends characters from the file to them.
	 */
	String ip = "";
	String port1 = "";
	JPanel panel1 = new JPanel();
	BevelPanel bevelPanel1 = new BevelPanel();
	JLabel connect = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JTextField txtIp = new JTextField();
	JTextField txtPort = new JTextField();
	JButton butOk = new JButton();
	JButton butDefault = new JButton();
	JButton butExit = new JButton();
	BevelPanel bevelPanel2 = new BevelPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	GroupBox groupBox1 = new GroupBox();
	BevelPanel bevelPanel3 = new BevelPanel();
	BevelPanel bevelPanel4 = new BevelPanel();
	BevelPanel bevelPanel6 = new BevelPanel();
	BoxLayout2 boxLayout21 = new BoxLayout2();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * Kept so jbInit can remove a listener before adding its replacement; both are null on the
	 * first call, where removeKeyListener does nothing.
	 */
	KeyAdapter ka1;
	KeyAdapter ka2;

	/**
	 * 
	 * @param frame
	 *            Frame
	 * @param title
	 *            String
	 */
	public SearchCtlr(Frame frame, String title) {
		// Delegates with modal false, so show() returns at once and the constructor returns while
		// the dialog is still open.
		this(frame, title, false);
	}

	/**
	 * 
	 * @param frame
	 *            Frame
	 */
	public SearchCtlr(Frame frame) {
		this(frame, "", false);
	}

	/**
	 * Uses the given resource object instead of GrmApplet.messages; otherwise the same as the
	 * three-argument constructor.
	 */
	public SearchCtlr(Frame frame, String title, boolean modal, GrmResource res) {
		super(frame, title, modal);
		// A failure in jbInit is printed, yet the dialog is still sized and shown, possibly with
		// only some of its controls.
		try {
			this.res = res;
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int ph = (int) panel1.getPreferredSize().getWidth();
		int pv = (int) panel1.getPreferredSize().getHeight();
		// Centers on screen using panel1's preferred 420 by 180 rather than the packed size: on a
		// 1024 by 768 screen, x = (1024 - 420) / 2 = 302 and y = (768 - 180) / 2 = 294.
		setBounds((dim.width - ph) / 2, (dim.height - pv) / 2, ph, pv);
		setResizable(false);
		show();

	}

	public SearchCtlr(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			res = GrmApplet.messages;
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int ph = (int) panel1.getPreferredSize().getWidth();
		int pv = (int) panel1.getPreferredSize().getHeight();
		setBounds((dim.width - ph) / 2, (dim.height - pv) / 2, ph, pv);
		setResizable(false);
		show();

	}

	private void jbInit() throws Exception {
		butOk.setSelected(true);
		// The res lookup on the next line replaces this literal; the same pattern repeats for
		// Default, Cancel and the labels.
		butOk.setText("OK");
		butOk.setText(res.getString("OK2"));
		butOk.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				butOk_keyTyped(e);
			}

			public void keyPressed(KeyEvent e) {
				butOk_keyPressed(e);
			}
		});
		butOk.setToolTipText(res.getString("Connect to specified IP address"));
		butOk.setMnemonic('O');
		butOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butOk_actionPerformed(e);
			}
		});
		butDefault.setText("Default");
		butDefault.setText(res.getString("Default"));
		butDefault.setToolTipText(res.getString("Connect to local host"));
		butDefault.setMnemonic('D');
		butDefault.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butDefault_actionPerformed(e);
			}
		});
		butExit.setText("Cancel");
		butExit.setText(res.getString("Cancel"));
		butExit.setToolTipText(res.getString("Exit to Connection View"));
		butExit.setMnemonic('C');
		butExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butExit_actionPerformed(e);
			}
		});
		// Class.forName finds GrmTreeCellRenderer so that getResource looks up connect.GIF
		// relative to that class in package grm; a ClassNotFoundException ends jbInit early.
		connect.setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("connect.GIF")));
		connect.setIconTextGap(20);
		if (grm.GrmApplet.langType == 'w') {
			connect.setFont(new java.awt.Font("Dialog", 1, 14));
		} else {
			connect.setFont(new java.awt.Font("Dialog", 0, 14));
		}
		connect.setForeground(Color.blue);
		connect.setText("Connect to RAID agent");
		jLabel3.setText( " IP  address :");
		jLabel4.setText("Port number :");
		connect.setText(res.getString("Connect to RAID agent"));
		jLabel3.setText( res.getString(" IP  address :"));
		jLabel4.setText(res.getString("Port number :"));
		txtIp.setPreferredSize(new Dimension(100, 21));
		txtIp.setToolTipText(res.getString("Input IP address format as : xxx.xxx.xxx.xxx"));
		// Runs before the key listeners are attached and fills txtIp, txtPort, ip and port1 from
		// the file.
		this.initIpPort();

		txtIp.removeKeyListener(ka1);
		txtIp.addKeyListener(ka1 = new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				txtIp_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ALT) {
					txtIp.setEditable(true);
				}
			}
		});

		// Enter in the IP field moves focus to the port field, and Enter there moves it to OK,
		// where butOk_keyPressed handles the next Enter.
		txtIp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtIp_actionPerformed(e);
			}
		});

		txtPort.setPreferredSize(new Dimension(100, 21));
		txtPort.setToolTipText(res.getString("Input port number for agent"));

		txtPort.removeKeyListener(ka2);
		txtPort.addKeyListener(ka2 = new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				txtPort_keyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ALT) {
					txtPort.setEditable(true);
				}
			}
		});

		txtPort.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtPort_actionPerformed(e);
			}
		});

		// Closing by the window frame disposes the dialog and calls GrmApplet.myExit, leaving
		// response at -1; any exception from either call is swallowed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					dispose();
					GrmApplet.myExit();
				} catch (Exception se) {
				}
			}
		});

		panel1.setLayout(borderLayout2);
		bevelPanel2.setLayout(verticalFlowLayout1);

		groupBox1.setLayout(boxLayout21);
		boxLayout21.setAxis(BoxLayout.Y_AXIS);
		bevelPanel6.setLayout(flowLayout1);
		bevelPanel4.setLayout(flowLayout3);
		flowLayout3.setHgap(20);
		bevelPanel3.setLayout(flowLayout4);
		flowLayout4.setHgap(20);
		bevelPanel2.setBevelInner(0);
		bevelPanel1.setLayout(borderLayout1);
		bevelPanel1.setBevelInner(0);
		bevelPanel6.setBevelInner(0);
		bevelPanel4.setBevelInner(0);
		bevelPanel3.setBevelInner(0);
		// This preferred size is also what the constructors use to size and center the dialog.
		panel1.setPreferredSize(new Dimension(420, 180));
		panel1.add(bevelPanel1, BorderLayout.CENTER);
		bevelPanel1.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(bevelPanel6, null);
		bevelPanel6.add(connect, null);
		groupBox1.add(bevelPanel4, null);
		bevelPanel4.add(jLabel3, null);
		bevelPanel4.add(txtIp, null);
		groupBox1.add(bevelPanel3, null);
		bevelPanel3.add(jLabel4, null);
		bevelPanel3.add(txtPort, null);
		// The buttons stack down the east side in the order OK, Cancel, Default.
		panel1.add(bevelPanel2, BorderLayout.EAST);
		bevelPanel2.add(butOk, null);
		bevelPanel2.add(butExit, null);
		bevelPanel2.add(butDefault, null);
		getContentPane().add(panel1);
	}

	void butOk_actionPerformed(ActionEvent e) {
		txtIp.setEditable(true);
		txtPort.setEditable(true);
		// response is set before the checks, so a rejected entry leaves it at OK_OPTION, with ip
		// (and port1 once reached) already updated while the dialog stays open.
		response = OK_OPTION;

		ip = txtIp.getText();
		// Only emptiness is checked; any non-empty text passes.
		if (ip.length() == 0) {
			JOptionPane.showMessageDialog(this, res
					.getString("Please input IP address to connect !"), res
					.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			port1 = txtPort.getText();
			// Non-numeric text keeps the dialog open for another try.
			port = Integer.parseInt(port1);
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(this, res
					.getString("Input port number for agent"), res
					.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Reached only with a non-empty ip and a parsed port; for example, a port text of 6000
		// gives port 6000.
		dispose();
	}

	void butDefault_actionPerformed(ActionEvent e) {
		// Ignores the field text and uses the loopback address with the same default port that
		// initIpPort puts in the port field.
		response = DEFAULT_OPTION;
		ip = "127.0.0.1";
		port = 58632;
		port1 = "58632";

		dispose();
	}

	void butExit_actionPerformed(ActionEvent e) {
		// ip and port1 keep the values read by initIpPort, and port is not touched.
		response = EXIT_OPTION;

		dispose();
	}

	/**
	 * Returns OK_OPTION, DEFAULT_OPTION or EXIT_OPTION, or -1 for a window closed without a
	 * button.
	 */
	public int getResponse() {
		return response;
	}

	void txtIp_actionPerformed(ActionEvent e) {
		txtPort.requestFocus();
	}

	void txtPort_actionPerformed(ActionEvent e) {
		butOk.requestFocus();
	}

	void txtIp_keyPressed(KeyEvent e) {
		// While Alt is held the IP and port fields are read-only; releasing Alt, or OK, makes them
		// editable again.
		if (e.getKeyCode() == KeyEvent.VK_ALT) {
			txtIp.setEditable(false);
		}
	}

	void txtPort_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ALT) {
			txtPort.setEditable(false);
		}
	}

	/**
	 * Reads "ip:port;" from the file "ipport" to prefill the fields.
	 */
	void initIpPort() {
		InputStreamReader isreader = null;
		// Stays 1 while reading the address part; the first ':' sets it to 0, and every later
		// character up to the end goes to port1.
		int ip_flag = 1;

		try {
			// The file name is relative to the working directory; a missing file throws
			// FileNotFoundException, an IOException, which is swallowed, so ip stays empty.
			isreader = new FileReader("ipport");
			if (isreader != null) {
				int in;

				in = isreader.read();
				// Reading stops at end of file (read returns -1), at a NUL character or at ';'.
				// For the text host:6000; ip becomes host and port1 becomes 6000, and any further
				// ':' is dropped.
				while (in > 0 && (char) in != ';') {
					if ((char) in != ':' && ip_flag == 1) {
						ip += (char) in;
					} else if ((char) in != ':' && ip_flag == 0) {
						port1 += (char) in;
					} else if ((char) in == ':')
						ip_flag = 0;

					in = isreader.read();
				}
			}
		} catch (IOException e) {
		}

		// The IP field shows whatever was read, possibly nothing.
		txtIp.setText(ip);
		if (port1.toString() == "") {
			txtPort.setText("58632");
			port1 = "58632";
		} else
			txtPort.setText(port1);
	}

	/**
	 * Holds the file value until OK, Enter on OK or Default replaces it.
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Changes only the stored value, not the text in txtIp.
	 */
	public void setIp(String str) {
		ip = str;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The port as text, from the file, the field or the default; it can be set even when port is
	 * not, for example after Cancel.
	 */
	public String getPort1() {
		return port1;
	}

	/**
	 * Registered for the OK button's keyTyped events and does nothing.
	 */
	void butOk_keyTyped(KeyEvent e) {
	}

	void butOk_keyPressed(KeyEvent e) {
		// Enter on OK repeats the OK checks and sets both port and port1.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Unlike butOk_actionPerformed, this path does not first make the fields editable
			// again.
			response = OK_OPTION;

			ip = txtIp.getText();
			if (ip.length() == 0) {
				JOptionPane.showMessageDialog(this, res
						.getString("Please input IP address to connect !"), res
						.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			try {
				port1 = txtPort.getText();
				port = Integer.parseInt(port1);
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, res
						.getString("Input port number for agent"), res
						.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			dispose();
		}
	}

	/**
	 * Only prints a greeting; it never creates the dialog.
	 */
	public static void main(String[] args) {
		System.out.println("Hello World!");

	}
}
