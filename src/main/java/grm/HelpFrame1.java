/*
 * A help viewer window that shows HTML pages in a read-only JEditorPane and walks through a fixed,
 * ordered page list with Contents, Previous and Next buttons. The constructor builds the list,
 * loads entry 0, lays out the window, centres it at 640x480 and shows it. If any of these steps
 * fails, it shows no window and instead enables the owner's help-contents item and disposes
 * itself. The field idx is the one shared position in helpVect: the buttons move it, and an
 * activated hyperlink resets it when the clicked URL is in the list. Closing the window enables
 * the owner's help-contents item and disposes the frame.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpFrame1 extends JFrame {
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Message bundle read once, when the frame is created; every label, title and warning text is
	 * looked up in it by key.
	 */
	ResourceBundle res = GrmApplet.messages;
	BorderLayout borderLayout1 = new BorderLayout();
	JEditorPane helpPane = new JEditorPane();
	/**
	 * Owner window: the parent for the missing-files dialog in the constructor, and the holder of
	 * the help-contents menu item that this frame sets enabled whenever it closes or gives up.
	 */
	GrmFrame f;
	BevelPanel bevelPanel1 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton contents = new JButton();
	JButton previous = new JButton();
	JButton next = new JButton();
	/**
	 * URL of the last page that a button or an activated link asked the pane to show; Previous and
	 * Next reload it when they are clamped at an end of the list.
	 */
	URL current;
	/**
	 * Ordered page URLs filled by initHelpVect; the same page may appear more than once, and
	 * lookups return the first match.
	 */
	Vector helpVect = new Vector();
	/**
	 * Position in helpVect of the page being read. The buttons keep it between 0 and
	 * helpVect.size() - 1, and it starts at 0 so that the first page shown is the table of
	 * contents.
	 */
	int idx = 0;
	/**
	 * Holds the helpVect.indexOf result for the last activated link; -1 means the link is not in
	 * the list.
	 */
	int index;

	/**
	 * The work runs in a fixed order: the list must exist before entry idx can be loaded. The page
	 * is loaded before the UI is built, so a missing first page ends construction before any
	 * components are created or listeners attached.
	 */
	public HelpFrame1(GrmFrame f) {
		this.f = f;
		try {
			initHelpVect();
			try {
				// With the full list, entry 0 is the table of contents, loaded from the server
				// location or from the relative local path, depending on which branch initHelpVect
				// took.
				helpPane.setPage(
					(URL) helpVect.elementAt(idx));
			} catch (IOException ioe) {
				// The warning uses the owner as parent because this frame has not been laid out or
				// shown yet.
				JOptionPane.showMessageDialog(
					f,
					res.getString("Help files are missing !"),
					res.getString("Warning"),
					JOptionPane.WARNING_MESSAGE);
				// Each early exit sets the owner's help item enabled and disposes this frame, so a
				// failed open leaves nothing on screen.
				f.menuHelpContents.setEnabled(true);
				this.dispose();
				return;
			}
			// A failure anywhere in jbInit, such as a missing icon resource or message key, is
			// taken by the catch below, which re-enables the help command and disposes the frame.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			f.menuHelpContents.setEnabled(true);
			this.dispose();
			return;
		}
		// Centres a 640x480 window. For a 1280x1024 screen: x = (1280 - 640) / 2 = 320 and y =
		// (1024 - 480) / 2 = 272. On a screen narrower than 640 the offset goes negative.
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds(
			(screenSize.width - 640) / 2,
			(screenSize.height - 480) / 2,
			640,
			480);
		this.setVisible(true);
	}

	/**
	 * Builds the layout: a left-aligned button bar across the top and the scrolling help pane in
	 * the centre. It also wires each control to its handler method on this frame.
	 */
	private void jbInit() throws Exception {
		this.setTitle(res.getString("Help Contents"));
		// getResource on GrmTreeCellRenderer looks up the icon name relative to that class's
		// package, so the image must sit next to that class.
		this.setIconImage(
			new ImageIcon(
				Class.forName("grm.GrmTreeCellRenderer")
					.getResource(
					"about-S.GIF"))
				.getImage());
		// A JFrame's default close action only hides it, so this listener does the disposing and
		// the menu-item update in this_windowClosing.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		this.getContentPane().setLayout(borderLayout1);
		// JEditorPane sends hyperlink events only while it is not editable, so this listener
		// depends on the setEditable(false) call below.
		helpPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				helpPane_hyperlinkUpdate(e);
			}
		});
		// The first page was loaded before this point; setPage chooses its own content type from
		// the loaded page, so this call mainly affects later plain setText use.
		helpPane.setContentType("text/html");
		helpPane.setEditable(false);
		bevelPanel1.setLayout(flowLayout1);
		bevelPanel1.setBevelInner(0);
		contents.setText(res.getString("Contents"));
		contents.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				contents_actionPerformed(e);
			}
		});
		previous.setText(res.getString("Previous"));
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previous_actionPerformed(e);
			}
		});
		next.setText(res.getString("Next"));
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next_actionPerformed(e);
			}
		});
		flowLayout1.setAlignment(FlowLayout.LEFT);
		// The pane shows inside the scroll pane's viewport, added below, so long pages scroll
		// instead of stretching the window.
		this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		this.getContentPane().add(bevelPanel1, BorderLayout.NORTH);
		// Button order in the bar follows the order of these adds, left to right, because the
		// FlowLayout is left-aligned.
		bevelPanel1.add(contents, null);
		bevelPanel1.add(previous, null);
		bevelPanel1.add(next, null);
		jScrollPane1.getViewport().add(helpPane, null);
	}

	// Help pages in reading order; the table of contents also closes the list.
	void initHelpVect() {
		// Any exception while building the list is swallowed, and the list stops at the entry that
		// failed. With an empty list, elementAt(idx) in the constructor throws
		// ArrayIndexOutOfBoundsException, which the outer catch takes, so the frame is disposed
		// without being shown.
		try {
			// All three location fields must be set to use the server branch; if any one is null,
			// the list is built from relative file URLs instead.
			if ((GrmApplet.protocol != null)
				&& (GrmApplet.host != null)
				&& (GrmApplet.file != null)) {
				// Each path is made by plain string concatenation, so GrmApplet.file must end with
				// a separator. For example, "/app/" gives "/app/help/contents/toc.htm"; without
				// the trailing slash the help directory name would be joined onto the last path
				// segment.
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/toc.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/ch01.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0101.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0102.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0103.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0104.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/ch02.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0201.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0202.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0203.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020301.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020302.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020303.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0204.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020401.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020402.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020403.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020404.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch020405.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0205.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0206.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/ch03.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0301.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0302.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0303.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0304.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0305.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030501.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030502.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030503.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030504.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030505.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030506.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030507.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch030508.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0306.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/ch04.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0401.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0402.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0403.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0404.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0405.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0406.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0407.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0408.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0409.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0410.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0411.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0412.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0413.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0414.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0415.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0416.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0417.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0418.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/ch05.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0501.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0502.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0503.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0504.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0505.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0506.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0507.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0508.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0509.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0510.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0511.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/ch0512.htm"));
				// Appendix entries follow the chapters, so Next runs from the last chapter page
				// straight into apxA.
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxA.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxB.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxB01.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxB02.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxB03.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxC.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxD.htm"));
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file
							+ "help/contents/apxE.htm"));
				// With every entry added there are 77 entries, indices 0 to 76, and entry 76 is
				// the contents page again. Next from the last appendix page reaches it, and one
				// more Next stays on index 76.
				helpVect.addElement(
					new URL(
						GrmApplet.protocol,
						GrmApplet.host,
						GrmApplet.file + "help/contents/toc.htm"));
			} else {
				// Local branch: the same page sequence, as file URLs with an empty host and a path
				// relative to no base. The two branches must be kept in step, or the buttons will
				// walk different orders in the two modes.
				helpVect.addElement(
					new URL("file", "", "help/contents/toc.htm"));
				helpVect.addElement(
					new URL("file", "", "help/contents/ch01.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0101.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0102.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0103.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0104.htm"));
				helpVect.addElement(
					new URL("file", "", "help/contents/ch02.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0201.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0202.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0203.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020301.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020302.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020303.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0204.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020401.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020402.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020403.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020404.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch020405.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0205.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0206.htm"));
				helpVect.addElement(
					new URL("file", "", "help/contents/ch03.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0301.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0302.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0303.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0304.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0305.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030501.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030502.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030503.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030504.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030505.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030506.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030507.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch030508.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0306.htm"));
				helpVect.addElement(
					new URL("file", "", "help/contents/ch04.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0401.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0402.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0403.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0404.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0405.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0406.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0407.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0408.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0409.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0410.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0411.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0412.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0413.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0414.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0415.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0416.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0417.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0418.htm"));
				helpVect.addElement(
					new URL("file", "", "help/contents/ch05.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0501.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0502.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0503.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0504.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0505.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0506.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0507.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0508.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0509.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0510.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0511.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/ch0512.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxA.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxB.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxB01.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxB02.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxB03.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxC.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxD.htm"));
				helpVect.addElement(
					new URL(
						"file",
						"",
						"help/contents/apxE.htm"));
				// Closing table-of-contents entry for the local list, matching the server branch.
				helpVect.addElement(
					new URL("file", "", "help/contents/toc.htm"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from the window listener. It sets the owner's help item enabled before disposing,
	 * matching the early-exit paths in the constructor.
	 */
	void this_windowClosing(WindowEvent e) {
		f.menuHelpContents.setEnabled(true);
		this.dispose();
	}

	/**
	 * Handles the three hyperlink event kinds. Activation loads the target and syncs idx, while
	 * entering and leaving a link switch the frame's cursor between hand and default.
	 */
	void helpPane_hyperlinkUpdate(HyperlinkEvent e) {
		try {
			if (e
				.getEventType()
				.equals(HyperlinkEvent.EventType.ACTIVATED)) {
				// The wait cursor stays on while setPage runs, and both the success path and the
				// IOException path reset it to the default.
				this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// The page loads before current and idx are updated, so a link that fails to load
				// leaves them on the page still shown.
				helpPane.setPage(e.getURL());
				current = e.getURL();
				// indexOf returns the first match. A link to toc.htm therefore sets idx to 0, not
				// 76, and the next Next goes to the first chapter.
				index = helpVect.indexOf(current);
				// A link to a page that is not in the list is still shown, but idx keeps its old
				// value. Previous and Next then continue from the last listed page the reader was
				// on, not from the linked page.
				if (index != -1)
					idx = index;
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else if (
				e.getEventType().equals(
					HyperlinkEvent.EventType.ENTERED)) {
				this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			} else if (
				e.getEventType().equals(
					HyperlinkEvent.EventType.EXITED)) {
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} catch (IOException ioe) {
			// The cursor is reset before the dialog opens, because the wait cursor set above would
			// otherwise remain on the frame.
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(
				this,
				res.getString("Help files are missing !"),
				res.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
		} catch (Exception e2) {
		}
	}

	/**
	 * Jumps to entry 0, the table of contents, and resets idx so that Next continues from the
	 * first chapter.
	 */
	void contents_actionPerformed(ActionEvent e) {
		idx = 0;
		current = (URL) helpVect.elementAt(idx);
		try {
			helpPane.setPage(current);
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(
				this,
				res.getString("Help files are missing !"),
				res.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
		} catch (Exception e2) {
		}
	}

	/**
	 * Steps back one entry and clamps at 0. From idx 0, elementAt(-1) throws
	 * ArrayIndexOutOfBoundsException, and the catch moves idx back to 0 and reloads entry 0. This
	 * keeps idx within the list for later presses.
	 */
	void previous_actionPerformed(ActionEvent e) {
		try {
			// The pre-decrement changes idx before the lookup, so the catch block must undo it;
			// otherwise idx would stay at -1.
			current = (URL) helpVect.elementAt(--idx);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			current = (URL) helpVect.elementAt(++idx);
		} catch (Exception e2) {
		}
		// The page load runs even when the step was clamped, so pressing Previous on the first
		// page reloads that page.
		try {
			helpPane.setPage(current);
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(
				this,
				res.getString("Help files are missing !"),
				res.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
		} catch (Exception e2) {
		}
	}

	/**
	 * Steps forward one entry and clamps at the end. With 77 entries, pressing Next at idx 76
	 * tries elementAt(77), which throws, and the catch moves idx back to 76 and reloads it.
	 */
	void next_actionPerformed(ActionEvent e) {
		try {
			// As in previous_actionPerformed, the increment happens before the lookup, and the
			// catch below undoes it when the index runs past the end.
			current = (URL) helpVect.elementAt(++idx);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			current = (URL) helpVect.elementAt(--idx);
		} catch (Exception e2) {
		}
		// current is loaded even when the step was clamped, so pressing Next on the last entry
		// reloads the closing contents page.
		try {
			helpPane.setPage(current);
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(
				this,
				res.getString("Help files are missing !"),
				res.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
		} catch (Exception e2) {
		}
	}
}
