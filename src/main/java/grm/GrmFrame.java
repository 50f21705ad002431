/*
 * Main window of a storage controller client: it lists connection methods in a tree, locks the
 * chosen controller through its Device object, and then hosts internal frames (RAID view, panel
 * view, enclosure, statistics, event log) on a desktop that it tiles. A successful connect stores
 * the controller in the static ctlr and starts a background thread that waits for lock-change
 * notices. Disconnect, exit and that thread stop the worker threads held in RaidView,
 * DrvSettingPanel and LdPanel statics, the panel views and the statistics views by setting each
 * ancestorRemoved flag and polling until the threads end, then release or retake the lock.
 * encModeInit must run after a lock is held because it reads files from ctlr, and the Enclosure
 * openers act on the mode it sets. Open actions disable the menu item and button of the view they
 * open, so one frame of each kind exists at a time.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.method.Method;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * Also runs as the lock watcher: run() is the body of lockThread, which the first successful
 * connect starts once for this frame.
 */
public class GrmFrame
   extends JFrame implements Runnable
{
	/**
	 * Built only on the Agent4 path of butConnect_actionPerformed; a cancel response there ends
	 * the connect before any lock is taken.
	 */
	CtlrNamePasswd cnp;

	boolean isTiled = false;
	/**
	 * Outer-frame reference handed to the About dialog as its owner.
	 */
	GrmFrame gf = this;
	/**
	 * Stays false, so jbInit validates the layout instead of packing and then sizes the frame to
	 * the full screen.
	 */
	boolean packFrame = false;

	JDesktopPane desktop = new JDesktopPane();

	// ========== Menu Bar ==========
	JMenuBar menuBar1 = new JMenuBar();

	// Menu "Connect".
	JMenu     menuFile = new JMenu();
	JMenuItem menuFileConnect = new JMenuItem();
	JMenuItem menuFileDisconnect = new JMenuItem();
	JMenuItem menuFileExit = new JMenuItem();

	// Menu "Help".
	JMenu     menuHelp = new JMenu();
	JMenuItem menuHelpAbout = new JMenuItem();
	JMenuItem menuHelpContents = new JMenuItem();

	// Menu "Open".
	JMenu     menuOpen = new JMenu();
	JMenuItem menuOpenRaidView = new JMenuItem();
	JMenu     menuOpenStatistics = new JMenu();
	JMenuItem menuOpenStatisticsCache = new JMenuItem();
	JMenuItem menuOpenStatisticsRw = new JMenuItem();
	JMenuItem menuOpenEnclosure = new JMenuItem();
	/**
	 * Submenu built by menuOpen_menuSelected in encMode 3, holding one item per enclosure name
	 * found in config; it carries the same text and mnemonic as menuOpenEnclosure and is added to
	 * the Open menu when the config yields names.
	 */
	JMenu     menuOpenEnclosure2 = new JMenu();

	// Menu "View".
	JMenu     menuView = new JMenu();
	JMenuItem menuTileInSequence = new JMenuItem();
	JMenuItem menuTileInWindow = new JMenuItem();

	// ========== Tool Bar ==========
	BevelPanel  tooBarPanel = new BevelPanel();
	JToolBar   toolBar = new JToolBar();
	JButton    butTile = new JButton();
	JButton    butEnclosure = new JButton();
	JButton    butRaidView = new JButton();
	JButton    butPanelView = new JButton();
	JButton    butEvtlog = new JButton();
	JButton    butDisconnect = new JButton();
	JButton    butEvtFlag = new JButton();
	JButton    butConnect = new JButton();
	JButton    butStatistics = new JButton();

	/**
	 * Read straight after each Enclosure2 is built; false makes the caller close and dispose that
	 * frame and open the plain Enclosure view instead.
	 */
	boolean Enclosure2Ok;
	/**
	 * Connection method taken from the selected tree leaf at connect time; kept so the lock
	 * watcher can force-lock again over the same method.
	 */
	Method conMethod;
	/**
	 * Controller locked by the current session, or null when disconnected; set by
	 * butConnect_actionPerformed, cleared on disconnect and when the user cancels a lock or
	 * force-lock prompt. Static so other views reach it.
	 */
	public static Device ctlr;
	/**
	 * Serial number read from ctlr in encModeInit; its unsigned hex form names the per-controller
	 * dat file.
	 */
	static public int ctlrID;
	GrmAfterConnect  gac;
	
	// ========== Tree Navigator ==========
	DefaultMutableTreeNode root;
	DefaultTreeModel       treeModel;
	/**
	 * Static connection tree; a connection-method leaf holds a Method as its user object and its
	 * parent holds the Device, a shape butConnect_actionPerformed relies on when it casts them.
	 */
	public static JTree        conTree;
	DefaultTreeSelectionModel treeSelectionModel =
		new DefaultTreeSelectionModel();
	GrmTreeCellRenderer    grmTreeCellRenderer = new GrmTreeCellRenderer();

	public static JScrollPane  conScrollPane = new JScrollPane();

	BevelPanel           statusPanel = new BevelPanel();

	// ========== Border ==========
	BevelBorder          bevel = new BevelBorder(BevelBorder.LOWERED);
	SoftBevelBorder      softBevel = new SoftBevelBorder(BevelBorder.LOWERED);
	BoxLayout2           boxLayout21 = new BoxLayout2();

	/**
	 * Last node selected in conTree; it starts as a plain Object whose toString matches none of
	 * the connection-method labels, so a connect before any selection goes to the hint branch.
	 */
	Object   selNode = new Object();
	BorderLayout borderLayout1 = new BorderLayout();

	// ---------- Internal Frame ----------
	public static EvtLog     el;   // Event Log.
	public static PanelView  pv;   // Panel View.
	public static PanelView1 pv1;  // Panel View1.
	public static RaidView   rv;   // RAID View.
	public static StatisticsRw sr; // Statistics R/W.
	public static StatisticsCache sc; // Statistics Cache.
	public static Enclosure  en;  // Enclosure View.
	public static Enclosure2 en2;  // Enclosure2 View.

	// ---------- Popup Menu ----------
	JPopupMenu staPopupMenu = new JPopupMenu();
	JPopupMenu encPopupMenu = new JPopupMenu();
	JMenuItem mnuCacheHit = new JMenuItem();
	JMenuItem mnuDiskRw   = new JMenuItem();

	/**
	 * Adapters are kept in fields so jbInit can remove the stored one before registering a new
	 * one.
	 */
	MouseAdapter butStatisticsMouseAdapter; 
	MouseAdapter conTreeMouseAdapter;
	MouseAdapter butEnclosureMouseAdapter;
	MouseAdapter butEnclosureClosedMouseAdapter;
	KeyAdapter   conTreeKeyAdapter;

	/**
	 * Filled by initOem: text before the first ':' of the OEM name resource goes here and text
	 * after it goes to incname; both stay null when no customization was read.
	 */
	public static String oemname = null;
	public static String incname = null;
	public static ImageIcon oemlogo = null;

	/**
	 * One of these is created per help request: HelpFrame when the help URL content can be
	 * fetched, HelpFrame1 when that throws.
	 */
	public static HelpFrame  helpFrame;
	public static HelpFrame1 helpFrame1;

	/**
	 * Text of default.enc read in encModeInit for encMode 3; both enclosure menus scan it for [ENC
	 * sections to list enclosure names.
	 */
	String config;
	/**
	 * Text of the enclosure menu item last chosen, stored before the matching Enclosure2 is built.
	 */
	String encName;
	int bgPosX;
	int bgPosY;
	int ctlr_cnt;
	int drv_cnt;
	public static ImageIcon backgroundIcon;
	/**
	 * Image file path deleted on exit, together with every non-null entry of SlotImgFileNmList.
	 */
	String   backImgFileNm = new String();
	/**
	 * 4 by 3 grid of slot image file names, the same shape as SlotIconList;
	 * fileExit_actionPerformed deletes each listed file and nulls its entry.
	 */
	String   SlotImgFileNmList[][] = new String[4][3];
	public static ImageIcon SlotIconList[][] = new ImageIcon[4][3];


    /**
     * Index from getIft5251fr, -1 when no model matched and 0 to 7 otherwise; -1 removes the panel
     * view from menu and toolbar, and butPanelView_actionPerformed compares it with 1000 to pick
     * the panel view class.
     */
    public static int ift5251fr = -1;
	String boderColor;
	String TitleColor;
	/**
	 * Set by menuOpen_menuSelected; true makes the Enclosure menu item build Enclosure2 from
	 * datFileName instead of the plain Enclosure view.
	 */
	boolean useEnc2 = false;
	/**
	 * Per-controller file name, "s" plus the serial in hex plus ".dat", built in encModeInit.
	 */
	String datFileName;
	/**
	 * Fallback file that encModeInit copies to datFileName when the per-controller file cannot be
	 * read.
	 */
	String defaultDatFileName="s0.dat";
	/**
	 * Enclosure source chosen by encModeInit: 1 the per-controller dat file is readable, 2 the
	 * default dat was copied to it, 3 default.enc was read into config, 4 nothing usable or a copy
	 * step failed. It is 0 until the first connect.
	 */
	int encMode;

    // Localized messages.
    ResourceBundle res = GrmApplet.messages;

	// Construct the frame
	public GrmFrame()
	{
		// Enabling window events makes processWindowEvent run, which turns a window close into the
		// full exit sequence.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			// Errors from jbInit are only printed; since jbInit shows the frame as its last step,
			// an early failure leaves the frame unshown.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// Watches for lock change events.
	Thread lockThread = null;
	/**
	 * Handles one lock change per getLockEvent call and loops forever; any exception ends the loop
	 * and the thread, and lockThread stays non-null, so later connects start no new watcher.
	 */
	public void run ()
	{
		try{
			while (true)
			{
				getLockEvent();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Waits for a lock-change notice, tells the user who took the lock and either disconnects or
	 * stops the workers, reinitializes ctlr and force-locks it again.
	 */
	private void getLockEvent ()
	{
		LockChangeNotification lockChange;
		String newLockHolder;

		int returnCode = -1, errorCode = -1;
		byte lockHolderIP [];

		lockHolderIP = new byte [4];
		// Calls getLockChangeNotification repeatedly with no pause between calls until it returns
		// a notice.
		while (true)
		{
			lockChange = LockChangeNotification.getLockChangeNotification (0);
			if (lockChange != null)
            {
				break;
            }
		}

		newLockHolder = lockChange.getNewLockHolder ();
		// OK tries to retake the lock; Cancel closes the owned windows and disconnects.
		int ans = JOptionPane.showConfirmDialog(GrmFrame.this,
			res.getString("This controller has been forced unlock by ") +
			newLockHolder +", \n"+
			res.getString("Would you like to lock again?"),
			res.getString("Warning"),
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE );

		if (ans == JOptionPane.CANCEL_OPTION)
		{
			cleanWindows ();
			butDisconnect_actionPerformed(new ActionEvent(this, 0, null));
		}
		else
		{
			// Workers are stopped before reinit and restarted only after a force lock succeeds or
			// the user gives up, so none of them runs while the controller object is
			// reinitialized.
			grmThreadStop ();
			ctlr.reinit ();
			// Repeats the force lock, with a 100 ms pause after each failed try the user chose to
			// retry, until it returns 0 or the user cancels.
			while (true)
			{
				int ans2 = -1;
				int rc;
				if (GrmInit.agent instanceof Agent4) {
					rc = ctlr.forceLock(conMethod, 0, lockHolderIP);
				} else {
					rc = ctlr.forceLock(conMethod, 0, lockHolderIP);
				}

				if (rc == 0)
				{
					// RaidView.initLdColorHash runs before the workers restart, the same call
					// butConnect_actionPerformed makes after its own successful force lock.
					RaidView.initLdColorHash();
					grmThreadRestart ();
					break;
				}
				ans = JOptionPane.showConfirmDialog(this,
					res.getString("Force lock failed !") + "\n" +
					res.getString("Try again ?") + " (" +
					res.getString("rc") + " = " + rc + " )",
					res.getString("Warning"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE );

				if (ans == JOptionPane.CANCEL_OPTION)
				{
					// On cancel the workers are restarted and then stopped again by the
					// disconnect, which also releases the lock, runs GrmAfterDisconnect and clears
					// ctlr.
					grmThreadRestart ();
					cleanWindows ();
					butDisconnect_actionPerformed(new ActionEvent(this, 0, null));
					break;
				}
				try
				{
					Thread.sleep (100);
				}
				catch (Exception ex)
				{
					ex.printStackTrace ();
				}
			}
		}
	}

	/**
	 * Asks each existing worker to stop by setting its ancestorRemoved flag, then polls every 100
	 * ms until its thread or threads are no longer alive, so the caller blocks until all of them
	 * end. A null holder is skipped, the order is fixed, and the wait has no time limit.
	 */
	void grmThreadStop ()
	{
		if(RaidView.ib != null)
		{
			RaidView.ib.ancestorRemoved = true;
			while(RaidView.ib.iicThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		}
		if(RaidView.sesPanel != null)
		{
			RaidView.sesPanel.ancestorRemoved = true;
			while(RaidView.sesPanel.sesThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.pp != null)
		{
			RaidView.pp.ancestorRemoved = true;
			while(RaidView.pp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (DrvSettingPanel.ucp != null)
		{
			DrvSettingPanel.ucp.ancestorRemoved = true;
			while(DrvSettingPanel.ucp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (DrvSettingPanel.urp != null)
		{
			DrvSettingPanel.urp.ancestorRemoved = true;
			while(DrvSettingPanel.urp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.uap != null)
		{
			LdPanel.uap.ancestorRemoved = true;
			while(LdPanel.uap.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.uep != null)
		{
			LdPanel.uep.ancestorRemoved = true;
			while(LdPanel.uep.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.urp != null)
		{
			LdPanel.urp.ancestorRemoved = true;
			while(LdPanel.urp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.ubp != null)
		{
			RaidView.ubp.ancestorRemoved = true;
			while(RaidView.ubp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		// This holder runs two threads, so both must end before the next holder is handled.
		if (RaidView.ump != null)
		{
			RaidView.ump.ancestorRemoved = true;
			while(RaidView.ump.progressThread.isAlive() ||
				  RaidView.ump.progressThread2.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.unp != null)
		{
			RaidView.unp.ancestorRemoved = true;
			while(RaidView.unp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}

		// Each panel view runs three threads on the same object and all three must end.
		if (pv != null)
		{
			pv.ancestorRemoved = true;
			while(pv.pvThread.isAlive() ||
				  pv.pvThread2.isAlive() ||
				  pv.pvThread3.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (pv1 != null)
		{
			pv1.ancestorRemoved = true;
			while(pv1.pvThread.isAlive() ||
				  pv1.pvThread2.isAlive() ||
				  pv1.pvThread3.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (sc != null)
		{
			sc.ancestorRemoved = true;
			while(sc.cacheThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (sr != null)
		{
			sr.ancestorRemoved = true;
			while(sr.rwThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
	}

	/**
	 * Clears each flag and creates fresh Thread objects, because a Java Thread that has finished
	 * cannot be started again; the holders and their order match grmThreadStop. Clearing the flag
	 * before start keeps the new thread from seeing the old stop request.
	 */
	void grmThreadRestart ()
	{
		if(RaidView.ib != null)
		{
			RaidView.ib.ancestorRemoved = false;
			RaidView.ib.iicThread = new Thread(RaidView.ib);
			RaidView.ib.iicThread.start();
		}
		if(RaidView.sesPanel != null)
		{
			RaidView.sesPanel.ancestorRemoved = false;
			RaidView.sesPanel.sesThread = new Thread(RaidView.sesPanel);
			RaidView.sesPanel.sesThread.start();
		}
		if (RaidView.pp != null)
		{
			RaidView.pp.ancestorRemoved = false;
			RaidView.pp.progressThread = new Thread(RaidView.pp);
			RaidView.pp.progressThread.start();
		}
		if (DrvSettingPanel.ucp != null)
		{
			DrvSettingPanel.ucp.ancestorRemoved = false;
			DrvSettingPanel.ucp.progressThread = new Thread(DrvSettingPanel.ucp);
			DrvSettingPanel.ucp.progressThread.start();
		}
		if (DrvSettingPanel.urp != null)
		{
			DrvSettingPanel.urp.ancestorRemoved = false;
			DrvSettingPanel.urp.progressThread = new Thread(DrvSettingPanel.urp);
			DrvSettingPanel.urp.progressThread.start();
		}
		if (LdPanel.uap != null)
		{
			LdPanel.uap.ancestorRemoved = false;
			LdPanel.uap.progressThread = new Thread(LdPanel.uap);
			LdPanel.uap.progressThread.start();
		}
		if (LdPanel.uep != null)
		{
			LdPanel.uep.ancestorRemoved = false;
			LdPanel.uep.progressThread = new Thread(LdPanel.uep);
			LdPanel.uep.progressThread.start();
		}
		if (LdPanel.urp != null)
		{
			LdPanel.urp.ancestorRemoved = false;
			LdPanel.urp.progressThread = new Thread(LdPanel.urp);
			LdPanel.urp.progressThread.start();
		}
		if (RaidView.ubp != null)
		{
			RaidView.ubp.ancestorRemoved = false;
			RaidView.ubp.progressThread = new Thread(RaidView.ubp);
			RaidView.ubp.progressThread.start();
		}
		if (RaidView.ump != null)
		{
			RaidView.ump.ancestorRemoved = false;
			RaidView.ump.progressThread = new Thread(RaidView.ump);
			RaidView.ump.progressThread2 = new Thread(RaidView.ump);
			RaidView.ump.progressThread.start();
			RaidView.ump.progressThread2.start();
		}
		if (RaidView.unp != null)
		{
			RaidView.unp.ancestorRemoved = false;
			RaidView.unp.progressThread = new Thread(RaidView.unp);
			RaidView.unp.progressThread.start();
		}
		// A panel view closed before the stop keeps its threads ended.
		if (pv != null && !pv.isClosed())
		{
			pv.ancestorRemoved = false;
			pv.pvThread = new Thread(pv);
			pv.pvThread2 = new Thread(pv);
			pv.pvThread3 = new Thread(pv);
			pv.pvThread.start();
			pv.pvThread2.start();
			pv.pvThread3.start();
		}
		if (pv1 != null && !pv1.isClosed())
		{
			pv1.ancestorRemoved = false;
			pv1.pvThread = new Thread(pv1);
			pv1.pvThread2 = new Thread(pv1);
			pv1.pvThread3 = new Thread(pv1);
			pv1.pvThread.start();
			pv1.pvThread2.start();
			pv1.pvThread3.start();
		}
		if (sc != null)
		{
			sc.ancestorRemoved = false;
			sc.cacheThread = new Thread(sc);
			sc.cacheThread.start();
		}
		if (sr != null)
		{
			sr.ancestorRemoved = false;
			sr.rwThread = new Thread(sr);
			sr.rwThread.start();
		}
	}

	/**
	 * Disposes the top-level windows this frame owns, such as dialogs; internal frames inside the
	 * desktop are components, not owned windows, and stay.
	 */
	void cleanWindows ()
	{
		Window [] windows = getOwnedWindows ();
		for (int i = 0; i < Array.getLength (windows); i++)
		{
			windows [i].dispose ();
		}
	}
	
	/**
	 * Builds the window in one pass: OEM data first so the title can use it, then menus, toolbar
	 * buttons, the connection tree and its listeners, the desktop and layout, and last the
	 * full-screen size and display. The Panel View item and the Enclosure entries are not attached
	 * here; butConnect_actionPerformed and menuOpen_menuSelected add them later.
	 */
	private void jbInit() throws Exception 
	{
		// --------------- Initiation ---------------
		initOem();

		// Initiation for main frame.
		setIconImage(new ImageIcon(Class.forName(
			"grm.GrmTreeCellRenderer").getResource("about-S.GIF")).getImage());
		// The frame icon is loaded relative to GrmTreeCellRenderer's class, and the frame size is
		// fixed from here on.
		setResizable(false);
		// The OEM title is used only when both the name and the logo were loaded.
		if (oemname != null && oemlogo != null)
		{
			setTitle( oemname );
		}
		else
		{
            setTitle(res.getString("RAIDWatch"));
		}

		getContentPane().setLayout(borderLayout1);

		// ---------------------------------------------------------
		// Menu "Connect".
		// ---------------------------------------------------------
                       menuFile.setText("Connect");
                       menuFile.setMargin(new Insets(2, 2, 2, 10));
			menuFile.setMnemonic('C');
			menuFileConnect.setMnemonic('O');
			menuFileConnect.setText("Controller");
			menuFileConnect.setActionCommand("Connect");
			menuFileConnect.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuFileConnect_actionPerformed(e);
				}
			});
			menuFileDisconnect.setEnabled(false);
			menuFileDisconnect.setMnemonic('D');
			menuFileDisconnect.setText("Disconnect");
			menuFileDisconnect.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuFileDisconnect_actionPerformed(e);
				}
			});
			menuFileExit.setMnemonic('E');
			menuFileExit.setText("Exit");
			menuFileExit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					fileExit_actionPerformed(e);
				}
			});

		// ---------------------------------------------------------
		// Menu "Help".
		// ---------------------------------------------------------
                       menuHelp.setMargin(new Insets(2, 2, 2, 10));
			menuHelp.setMnemonic('H');
			menuHelp.setText("Help");

			menuHelpContents.setEnabled(true);
			menuHelpContents.setMnemonic('C');
			menuHelpContents.setText("Contents");
			menuHelpContents.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuHelpContents_actionPerformed(e);
                                        }
                                  } );

			menuHelpAbout.setMnemonic('A');
			menuHelpAbout.setText("About...");
			menuHelpAbout.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					helpAbout_actionPerformed(e);
                                        }
                                  } );

		// ---------------------------------------------------------
		// Menu "Open".
		// ---------------------------------------------------------
			menuOpen.setMargin(new Insets(2, 2, 2, 10));
			menuOpen.setMnemonic('O');
			menuOpen.setText("Open");
			menuOpen.addMenuListener(new MenuListener()
			{
			    public void menuCanceled(MenuEvent e)
				{
				}

			  public void menuDeselected(MenuEvent e)
				{
				}

			  public void menuSelected(MenuEvent e)
				{
					menuOpen_menuSelected(e);
				}
			});

			menuOpenEnclosure.setMnemonic('E');
			menuOpenEnclosure.setText("Enclosure");
			menuOpenEnclosure.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuOpenEnclosure_actionPerformed(e);
				}
			});

			// This submenu gets no listener of its own; each item that menuOpen_menuSelected puts
			// into it gets one.
			menuOpenEnclosure2.setMnemonic('E'); 
			menuOpenEnclosure2.setText("Enclosure"); 

			menuOpenRaidView.setMnemonic('R');
			menuOpenRaidView.setText("RAID View");
			menuOpenRaidView.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuOpenRaidView_actionPerformed(e);
				}
			});


			menuOpenStatistics.setMnemonic('S');
			menuOpenStatistics.setText("Statistics");
			 menuOpenStatisticsCache.setMnemonic('C');
			 menuOpenStatisticsCache.setText("Cache Hits");
			 menuOpenStatisticsCache.addActionListener(new ActionListener()
			 {
				 public void actionPerformed(ActionEvent e)
				 {
					 menuOpenStatisticsCache_actionPerformed(e);
				 }
			 });
			 menuOpenStatisticsRw.setMnemonic('D');
			 menuOpenStatisticsRw.setText("Disk R/W");
			 menuOpenStatisticsRw.addActionListener(new ActionListener()
			 {
				 public void actionPerformed(ActionEvent e)
				 {
					 menuOpenStatisticsRw_actionPerformed(e);
				 }
			 });

			// Configured here but attached to the Open menu only after a connect whose
			// getIft5251fr result is not -1.
			menuOpenPanelView.setMnemonic('P');
			menuOpenPanelView.setText("Panel View");
			menuOpenPanelView.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuOpenPanelView_actionPerformed(e);
				}
			});

			menuOpenEventlog.setMnemonic('L');
			menuOpenEventlog.setText("Event Log");
			menuOpenEventlog.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					menuOpenEventlog_actionPerformed(e);
				}
			});

		// ---------------------------------------------------------
		// Menu "View".
		// ---------------------------------------------------------
                       menuView.setMargin(new Insets(2, 2, 2, 10));
			menuView.setMnemonic('V');
			menuView.setText("View");

			menuTileInSequence.setEnabled(false);
			menuTileInSequence.setMnemonic('S');
			menuTileInSequence.setText("Tile In-Sequence");
			menuTileInSequence.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
                {
					menuTileInSequence_actionPerformed(e);
				}
			});
			menuTileInWindow.setMnemonic('W');
			menuTileInWindow.setText("Tile In-Window");
			menuTileInWindow.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
                {
					menuTileInWindow_actionPerformed(e);
				}
			});

		// ---------------------------------------------------------
		// Tool Kit.
		// ---------------------------------------------------------
			butConnect.setIcon(
				new ImageIcon(Class.forName("grm.GrmFrame").getResource("net09a-Nb.gif")) );
			butConnect.setActionCommand("Connect");

			butDisconnect.setIcon(
				new ImageIcon(Class.forName("grm.GrmFrame").getResource("net09b-Nb.gif")) );

			butEvtlog.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butEvtlog_actionPerformed(e);
				}
			});

			butStatistics.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butStatistics_actionPerformed(e);
				}
			});

			mnuCacheHit.setMnemonic('C');
			mnuCacheHit.setText("Cache Hits");
			mnuCacheHit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					mnuCacheHit_actionPerformed(e);
				}
			});
			mnuDiskRw.setMnemonic('D');
			mnuDiskRw.setText("Disk R/W");
			mnuDiskRw.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					mnuDiskRw_actionPerformed(e);
                }
            });

			// Show the statistics popup menu on click.
			butStatistics.removeMouseListener(butStatisticsMouseAdapter);
			butStatistics.addMouseListener(butStatisticsMouseAdapter = new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (butStatistics.isEnabled())
					{
						butStatistics_mouseClicked(e);
					}
				}
			});
		
		menuFileAgent.setMnemonic('A');
		menuFileAgent.setText("Agent");
		menuFileAgent.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuFileAgent_actionPerformed(e);
			}
		});

			jPanel1.setPreferredSize(new Dimension(38, 30));
			jPanel1.setLayout(borderLayout3);
			heart.setIconTextGap(0);
			// Avoid italic font display under Windows.
			if(GrmApplet.langType=='w')
                	statusBar1.setFont(new Font("Dialog", 1, 12));
			statusBar1.setForeground(Color.blue);
			statusBar1.setText("Disconnect");
			statusPanel.setBevelInner(2);
			statusPanel.setBevelOuter(2);
			flowLayout1.setVgap(2);
	           butStatistics.addKeyListener(new java.awt.event.KeyAdapter()
               {
					public void keyPressed(KeyEvent e)
                    {
						butStatistics_keyPressed(e);
					}
				});
		// The popup is shown by the mouse listener above; the button's action handler has an empty
		// body.
		staPopupMenu.setInvoker(butStatistics);
		tooBarPanel.setMargins(new Insets(2, 0, 0, 0));
		conScrollPane.setBorder(BorderFactory.createEtchedBorder());
		// The status line sits in a fixed 30-pixel-high scroll pane with both scroll bars off, so
		// long messages are clipped rather than scrolled.
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		jScrollPane1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray,Color.gray,Color.black));
		jScrollPane1.setPreferredSize(new Dimension(100, 30));
		// Agent is the second Connect item; initMenuBar sets its visibility from the standalone
		// flag.
		menuFile.add(menuFileConnect);
		menuFile.add(menuFileAgent);
		menuFile.addSeparator();
		menuFile.add(menuFileDisconnect);
		menuFile.addSeparator();
		menuFile.add(menuFileExit);
		menuHelp.add(menuHelpContents);
		menuHelp.addSeparator();
		menuHelp.add(menuHelpAbout);
		// The Open menu starts with RAID View, Event Log and Statistics; the panel view and
		// enclosure entries are added after connect and when the menu opens.
		menuOpen.add(menuOpenRaidView);
		menuOpen.addSeparator();
			menuOpen.add(menuOpenEventlog);
		menuOpen.add(menuOpenStatistics);
			menuOpenStatistics.add(menuOpenStatisticsCache);
			menuOpenStatistics.add(menuOpenStatisticsRw);
		menuView.add(menuTileInWindow);

			menuBar1.add(menuFile);
			menuBar1.add(menuOpen);
			menuBar1.add(menuView);
			menuBar1.add(menuHelp);


		setJMenuBar( menuBar1 );

		//*************************************************************************************
		// Tool Bar.
		//*************************************************************************************
			butStatistics.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("Statistics.gif")));
			butStatistics.setMinimumSize(new Dimension(25, 25));
			butStatistics.setToolTipText(res.getString("Statistics"));
			butStatistics.setText("");
			butStatistics.setPreferredSize(new Dimension(25, 25));
			butStatistics.setMargin(new Insets(0, 0, 0, 0));
			butStatistics.setMaximumSize(new Dimension(25, 25));
			butConnect.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butConnect_actionPerformed(e);
				}
			});
			butConnect.setMinimumSize(new Dimension(25, 25));
			butConnect.setToolTipText(res.getString("Connect"));
			butConnect.setPreferredSize(new Dimension(25, 25));
			butConnect.setMargin(new Insets(0, 0, 0, 0));
			butConnect.setMaximumSize(new Dimension(25, 25));

			butEvtFlag.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butEvtFlag_actionPerformed(e);
                }
            });
			butEvtFlag.setMinimumSize(new Dimension(25, 25));
			butEvtFlag.setToolTipText(res.getString("Event Flag"));
			butEvtFlag.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("flagRG.gif")));
			butEvtFlag.setText("");
			butEvtFlag.setPreferredSize(new Dimension(25, 25));
			butEvtFlag.setMargin(new Insets(0, 0, 0, 0));
			butEvtFlag.setMaximumSize(new Dimension(25, 25));
			// Starts hidden; opening the Event Log by either path and disconnecting hide it again.
			butEvtFlag.setVisible(false);
			butDisconnect.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butDisconnect_actionPerformed(e);
				}
			});

			butDisconnect.setMinimumSize(new Dimension(25, 25));
			butDisconnect.setToolTipText(res.getString("Disconnect"));
			butDisconnect.setPreferredSize(new Dimension(25, 25));
			butDisconnect.setMargin(new Insets(0, 0, 0, 0));
			butDisconnect.setMaximumSize(new Dimension(25, 25));

			butEvtlog.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("Evtlog.gif")));
			butEvtlog.setMinimumSize(new Dimension(25, 25));
			butEvtlog.setToolTipText(res.getString("Event Log"));
			butEvtlog.setText("");
			butEvtlog.setPreferredSize(new Dimension(25, 25));
			butEvtlog.setMargin(new Insets(0, 0, 0, 0));
			butEvtlog.setMaximumSize(new Dimension(25, 25));

			butRaidView.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butRaidView_actionPerformed(e);
				}
			});
			butRaidView.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("Ldrive.gif")));
			butRaidView.setMinimumSize(new Dimension(25, 25));
			butRaidView.setToolTipText(res.getString("RAID View"));
			butRaidView.setText("");
			butRaidView.setPreferredSize(new Dimension(25, 25));
			butRaidView.setMargin(new Insets(0, 0, 0, 0));
			butRaidView.setMaximumSize(new Dimension(25, 25));

			butPanelView.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butPanelView_actionPerformed(e);
				}
			});
			butPanelView.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("panelView.gif")));
			butPanelView.setMinimumSize(new Dimension(25, 25));
			butPanelView.setToolTipText("Panel View");
			butPanelView.setText("");
			butPanelView.setPreferredSize(new Dimension(25, 25));
			butPanelView.setMargin(new Insets(0, 0, 0, 0));
			butPanelView.setMaximumSize(new Dimension(25, 25));

			butEnclosure.removeMouseListener(butEnclosureMouseAdapter);
			butEnclosure.addMouseListener(butEnclosureMouseAdapter = new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (butEnclosure.isEnabled())
					{
						butEnclosure_mouseClicked(e);
					}
				}
			});
			// Ties the enclosure popup to this button; butEnclosure_mouseClicked shows it only in
			// encMode 3.
			encPopupMenu.setInvoker(butEnclosure);

			butEnclosure.setText("");
			butEnclosure.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("Enclosure.gif")));
			butEnclosure.setMinimumSize(new Dimension(25, 25));
			butEnclosure.setToolTipText(res.getString("Enclosure"));
			butEnclosure.setPreferredSize(new Dimension(25, 25));
			butEnclosure.setMargin(new Insets(0, 0, 0, 0));
			butEnclosure.setMaximumSize(new Dimension(25, 25));
			butTile.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					butTile_actionPerformed(e);
				}
			});
			butTile.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("Tile.gif")));
			butTile.setText("");
			butTile.setMinimumSize(new Dimension(25, 25));
			butTile.setToolTipText(res.getString("Tile"));
			butTile.setPreferredSize(new Dimension(25, 25));
			butTile.setMargin(new Insets(0, 0, 0, 0));
			butTile.setMaximumSize(new Dimension(25, 25));
		//*************************************************************************************
		// Tool bar panel and status panel layout.
		//*************************************************************************************
		tooBarPanel.setLayout(borderLayout2);
		tooBarPanel.setBevelOuter(2);
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
		toolBar.setEnabled(false);
		toolBar.setPreferredSize(new Dimension(81, 30));
		toolBar.setLayout(boxLayout21);
		toolBar.setAlignmentX((float) 0.0);
		toolBar.setBorder(  bevel );
		statusPanel.setLayout(flowLayout1);

		//*************************************************************************************
		// Navigator.
		//*************************************************************************************

		root = new DefaultMutableTreeNode(res.getString("Connection View"));

		treeModel = new DefaultTreeModel(root);
		// The tree is static so other classes reach it; building it here replaces any earlier
		// tree.
		conTree = new JTree(treeModel);
		conTree.setBackground(new Color(220,255,255));
		conTree.setCellRenderer(grmTreeCellRenderer);

		// Enable tool tips.
		ToolTipManager.sharedInstance().registerComponent(conTree);
		grmTreeCellRenderer.setLabelFor(conTree);
		conTree.setVisibleRowCount(100);
		// A non-null tool tip text turns tool tips on for the tree, and JTree then asks the cell
		// renderer for each row's text.
		conTree.setToolTipText("");

		treeSelectionModel.addTreeSelectionListener
		(
			new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					try{
						// Clearing the selection gives a null lead path; the resulting exception
						// is swallowed and selNode keeps its previous node.
						selNode = e.getNewLeadSelectionPath().getLastPathComponent();
					}catch(Exception dummy){}

					// The four connection-method labels get the double-click hint; any other node,
					// such as a controller or the root, shows Disconnected.
					if (selNode.toString().equals("RS-232"))
					{
						statusBar1.setText(
							res.getString(
							"Double click this connection method to get connected."));
					}
					else if (selNode.toString().equals("In-Band SCSI"))
					{
						statusBar1.setText(
							res.getString(
							"Double click this connection method to get connected."));
					}
					else if (selNode.toString().equals("Ethernet"))
					{
						statusBar1.setText(
							res.getString(
							"Double click this connection method to get connected."));
					}
					else if (selNode.toString().equals("PCI Bus"))
					{
						statusBar1.setText(
							res.getString(
							"Double click this connection method to get connected."));
					}
					else
					{
						statusBar1.setText(res.getString("Disconnected"));
					}
				}
			}
		);

		// Add the listener to catch keystrokes typed by a user.
		conTree.removeKeyListener(conTreeKeyAdapter);
		// Removing the stored adapter first keeps only one registered if this code runs again; on
		// the first run the field is null, which AWT ignores.
		conTree.addKeyListener(conTreeKeyAdapter = new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Only Enter connects; other keys keep normal tree navigation.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					conTree_keyPressed(e);
				}
			}
		});
		conTree.setSelectionModel(treeSelectionModel);
		
		// Add the listener for double click.
		conTree.removeMouseListener(conTreeMouseAdapter);
		conTree.addMouseListener(conTreeMouseAdapter = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double click connects; a single click only changes the selection.
				if (e.getClickCount() == 2)
				{
					conTreeDoubleClick_actionPerformed(e);
				}
			}
		});

		//*************************************************************************************
		// Desktop.
		//*************************************************************************************
		desktop.setAutoscrolls(true);
		desktop.setMaximumSize(new Dimension(100, 100));
		desktop.setBorder(softBevel);
		desktop.setBackground(Color.white);
		// GrmDesktopMgr receives the activateFrame calls made when views open and the resizeFrame
		// calls from butTile_actionPerformed.
		desktop.setDesktopManager(new GrmDesktopMgr());

		// -------------- Scroller --------------
		conScrollPane.setEnabled(false);
		conScrollPane.setAutoscrolls(true);
		conScrollPane.getViewport().add(conTree, null);

		// -------------- Layout --------------
		getContentPane().add(conScrollPane, BorderLayout.CENTER);

		getContentPane().add(tooBarPanel, BorderLayout.NORTH);
		tooBarPanel.add(toolBar, BorderLayout.CENTER);
		// The order here fixes the toolbar indexes: separator 0, Connect 1, Disconnect 2,
		// separator 3, Enclosure 4, so inserting the Panel View button at index 4 after connect
		// puts it just before Enclosure.
		toolBar.addSeparator();
		toolBar.add(butConnect, null);
		toolBar.add(butDisconnect, null);
		toolBar.addSeparator();
		toolBar.add(butEnclosure, null);
		toolBar.add(butRaidView, null);
		toolBar.addSeparator();
		toolBar.add(butEvtlog, null);
		toolBar.add(butStatistics, null);
		toolBar.addSeparator();
		toolBar.add(butTile, null);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(butEvtFlag, null);
		tooBarPanel.add(jPanel1, BorderLayout.EAST);
		jPanel1.add(heart, BorderLayout.CENTER);
		getContentPane().add(jScrollPane1, BorderLayout.SOUTH);
			jScrollPane1.getViewport().add(statusPanel, null);
			statusPanel.add(statusBar1, null);
		staPopupMenu.add(mnuCacheHit);
		staPopupMenu.add(mnuDiskRw);

		// Finalize routines.
		if (packFrame)
		{
			pack();
		}
		else
		{
			validate();
		}

		// Change Main Window Size
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame takes the full screen size at the top-left corner; with setResizable(false)
		// this size does not change afterwards.
		setSize( screenSize.width, screenSize.height);

		setLocation(0,0);
		setVisible(true);
	}

	//Exit Program
	public void fileExit_actionPerformed(ActionEvent e)
	{
		// Full shutdown: update Enclosure2 data, delete temporary image files, stop the worker
		// threads, turn statistics off, save enclosure data, release the controller lock,
		// disconnect the agent and end the program. processWindowEvent calls it with a null event,
		// and nothing here reads the event.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

            // Enclosure2.dp.update runs only while both ctlr and en2 are non-null.
            if( ( (ctlr != null) && (en2 != null) ) )
                Enclosure2.dp.update();

            if( backImgFileNm != null )
			{
				(new File( backImgFileNm )).delete();
                backImgFileNm = null;
			}
            // Walks all 12 entries of the 4 by 3 name grid, deleting each named file and clearing
            // its entry.
            for(int i=0; i<4; i++)
			{
                for(int j=0; j<3; j++)
				{
                    if (SlotImgFileNmList[i][j] != null) 
					{
						(new File( SlotImgFileNmList[i][j] )).delete();
                        SlotImgFileNmList[i][j] = null;
                    }
				}
			}
		// Same stop-and-wait sequence as grmThreadStop, holder by holder in the same order.
		if(RaidView.ib != null)
		{
			RaidView.ib.ancestorRemoved = true;
			while(RaidView.ib.iicThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		}
		if(RaidView.sesPanel != null)
		{
			RaidView.sesPanel.ancestorRemoved = true; 
			while(RaidView.sesPanel.sesThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.pp != null)
		{
			RaidView.pp.ancestorRemoved = true;
			while(RaidView.pp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (DrvSettingPanel.ucp != null)
		{
			DrvSettingPanel.ucp.ancestorRemoved = true;
			while(DrvSettingPanel.ucp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (DrvSettingPanel.urp != null)
		{
			DrvSettingPanel.urp.ancestorRemoved = true;
			while(DrvSettingPanel.urp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.uap != null)
		{
			LdPanel.uap.ancestorRemoved = true;
			while(LdPanel.uap.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.uep != null)
		{
			LdPanel.uep.ancestorRemoved = true;
			while(LdPanel.uep.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.urp != null)
		{
			LdPanel.urp.ancestorRemoved = true;
			while(LdPanel.urp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.ubp != null)
		{
			RaidView.ubp.ancestorRemoved = true;
			while(RaidView.ubp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.ump != null)
		{
			RaidView.ump.ancestorRemoved = true;
			while(RaidView.ump.progressThread.isAlive() ||
                  RaidView.ump.progressThread2.isAlive() )
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.unp != null)
		{
			RaidView.unp.ancestorRemoved = true;
			while(RaidView.unp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}

		if (pv != null)
		{
			pv.ancestorRemoved = true;
			while(pv.pvThread.isAlive() ||
				  pv.pvThread2.isAlive() ||
				  pv.pvThread3.isAlive() )
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (pv1 != null)
		{
			pv1.ancestorRemoved = true;
			while(pv1.pvThread.isAlive() ||
				  pv1.pvThread2.isAlive() ||
				  pv1.pvThread3.isAlive() )
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}

		if (sc != null)
		{
			sc.ancestorRemoved = true;
			while(sc.cacheThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (sr != null)
		{
			sr.ancestorRemoved = true;
			while(sr.rwThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		}

		// Statistics collection is switched off before the lock is released.
		if (ctlr != null)
		{
			ctlr.setStatistic (false);
		}

		// Enclosure data is saved only while both ctlr and en are non-null; en is set once an
		// Enclosure view has been opened.
		if( ctlr != null && en != null)
		{
			GrmAfterDisconnect.saveEnclosureFile( this );
		}

		if(ctlr != null )
		{
			// Check whether controller has been locked.
			// If controller was locked, then wait,
			// because it'll be unlocked.
			int tryTime = 5;
			// With tryTime 5 the check runs at most six times with up to five 1-second sleeps
			// between, about five seconds, before the unlock is tried anyway.
			while(ctlr.unlockCheck () != 0 && tryTime-- > 0)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}

			int unlockReturnCode = -1;
			tryTime = 5;
			// Up to six unlock calls with 1-second sleeps between them; a failing code other than
			// 13 or 14 is retried, and after the sixth failure shutdown goes on regardless.
			while((unlockReturnCode = ctlr.unlock()) != 0 && tryTime-- > 0)
			{
				// Reinitialize the controller object on return codes 13 and 14.
				if(unlockReturnCode == 14 || unlockReturnCode == 13)
				{
					ctlr.reinit ();
					break;
				}

				try
				{
					Thread.sleep(1000);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		} // end if(ctlr != null )

		if(GrmInit.agent != null)
        {
            GrmInit.agent.disconnect();
        }

		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));

        // GrmApplet.myExit ends the program, so every step above must finish first.
        GrmApplet.myExit();
	}

	//Help | About action performed
	public void helpAbout_actionPerformed(ActionEvent e)
	{
		// With OEM branding the dialog title joins the localized word About with oemname looked up
		// as a bundle key; otherwise the fixed About title is used. The dialog object is not kept.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		if(oemname != null && oemlogo != null)
		{
			GrmFrame_AboutBox dlg = new GrmFrame_AboutBox(
				gf,
                res.getString("About") + " " + res.getString(oemname),
				true);
		}
		else
		{
			GrmFrame_AboutBox dlg = new GrmFrame_AboutBox(
				gf, res.getString("About RAIDWatch"),
				true);
		}
		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e)
	{
		// Default close handling runs first; a closing event then triggers the full exit path with
		// a null event.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			fileExit_actionPerformed(null);
		}
	}

	// Connect
	void butConnect_actionPerformed(ActionEvent e)
	{
		// Only a selected connection-method leaf proceeds. The Method comes from the leaf and the
		// Device from its parent; lock is retried until it returns 0, return 11 leads to a
		// force-lock prompt, then GrmAfterConnect runs, the lock watcher starts once, non-Agent4
		// agents get a password prompt, and on OK the panel view or RAID view opens and
		// encModeInit runs.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
		conTree.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		int result = -1;
		int key = -1;
		// Filled by lock and forceLock; the force-lock prompt prints it as four unsigned bytes.
		byte lockOwnerIPAddr[] = new byte[4];
		
		if((selNode.toString().equals("RS-232")) ||
		   (selNode.toString().equals("In-Band SCSI")) ||
		   (selNode.toString().equals("PCI Bus")) ||  
		   (selNode.toString().equals("Ethernet")))
		{
			if (GrmInit.agent instanceof Agent4) {
				// For Agent4 this SSL authentication dialog takes the place of the password prompt
				// below. A CANCEL_OPTION response aborts before any lock is taken.
				cnp = new CtlrNamePasswd(this, "SSL Authentication", true);
			
				if(cnp.getResponse() == CtlrNamePasswd.CANCEL_OPTION) {
					// Stop "Wait" cursor.
					conTree.setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
					this.setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}
				
			// These casts rely on the tree shape: a method leaf's user object is a Method and its
			// parent's is a Device.
			conMethod = (Method)
				((DefaultMutableTreeNode) selNode).getUserObject();
			ctlr = (Device)
			   ((DefaultMutableTreeNode)
				((DefaultMutableTreeNode) selNode).getParent()).getUserObject();

			// A return of 0 leaves the loop, 11 goes to the force-lock branch, and any other code
			// is shown and retried after 100 ms unless the user cancels, which clears ctlr and
			// returns.
			do
			{
				if(GrmInit.agent instanceof Agent4) {
					key = ctlr.lock(conMethod, 0, lockOwnerIPAddr);
				} else {
					key = ctlr.lock(conMethod, 0, lockOwnerIPAddr);
				}
			
				if(key != 11)
				{
					if(key == 0)
					{
						break;
					}
					else
					{
						int ans = JOptionPane.showConfirmDialog(this,
							res.getString("Lock controller failed !") + "\n" +
							res.getString("Please try again.") + " (" +
							res.getString("rc") + " = " + key + " )",
							res.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE );
						if(ans == JOptionPane.CANCEL_OPTION)
						{
							ctlr = null;
							// Stop "Wait" cursor.
							conTree.setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
							this.setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						try
						{
							Thread.sleep(100);
						}
						catch(Exception ex)
						{
						ex.printStackTrace();;
						}
					}
				}
				else
				{
					// Stop "Wait" cursor.
					conTree.setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
					this.setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
					// Each byte is masked with 0xFF so values above 127 print unsigned; for
					// example the byte -64 prints as 192.
					int ans = JOptionPane.showConfirmDialog(this,
						res.getString("This controller has been locked by") +
						" " + (lockOwnerIPAddr[0]&0xFF) + "." +
						(lockOwnerIPAddr[1]&0xFF) + "." +
						(lockOwnerIPAddr[2]&0xFF) + "." +
						(lockOwnerIPAddr[3]&0xFF) + " !" + "\n" +
						res.getString("Would you like to force lock?"),
						res.getString("Warning"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE );
					// Cancel here clears ctlr and returns; the cursors were already reset before
					// the prompt.
					if(ans == JOptionPane.CANCEL_OPTION)
					{
						ctlr = null;
						return;
					}

					// Retries force lock until it returns 0 or the user cancels; success leaves
					// this loop and then the outer one through the break below.
					while(true)
					{
						if(GrmInit.agent instanceof Agent4) {
							result = ctlr.forceLock(conMethod, 0, lockOwnerIPAddr);
						} else {
							result = ctlr.forceLock(conMethod, 0, lockOwnerIPAddr);
						}
						
						if(result == 0)
						{
							RaidView.initLdColorHash();
							break;
						}
						else
						{
							ans = JOptionPane.showConfirmDialog(this,
								res.getString("Force lock failed !") + "\n" +
								res.getString("Try again ?") + " (" +
								res.getString("rc") + " = " + result + " )",
								res.getString("Warning"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.WARNING_MESSAGE );
							if(ans == JOptionPane.CANCEL_OPTION)
							{
								ctlr = null;
								return;
							}
							try
							{
								Thread.sleep(100);
							}
							catch(Exception ex)
							{ ex.printStackTrace(); }
						}
					}
					break;
				}
			}while(true);

			// GrmAfterConnect runs once the lock is held and before the password prompt.
			gac = new GrmAfterConnect( this );
			// One watcher thread per frame; later connects reuse it.
			if (lockThread == null)
			{
				lockThread = new Thread (this);
				lockThread.start ();
			}

		//****************** Password **************************************
			int errorIndex = JOptionPane.OK_OPTION;
			// Agent4 already passed the CtlrNamePasswd dialog before locking, so the password
			// prompt is skipped and OK assumed.
			if(GrmInit.agent instanceof Agent4) {
				errorIndex = JOptionPane.OK_OPTION;
			} else {
				ConfirmDialog confirm =
					new ConfirmDialog(this, res.getString("Please Confirm"),
					true, res.getString("Please Input Controller Password"), null);
				errorIndex = confirm.getResponse();
			}
		//***************************************************************************

 			if( errorIndex == ConfirmDialog.CANCEL_OPTION )
			{
				// A CANCEL_OPTION response from the password dialog releases the lock and disconnects.
				butDisconnect_actionPerformed(e);
			}
			else if ( errorIndex == JOptionPane.OK_OPTION )
			{
			 	// getIft5251fr reads from ctlr, so it runs only after the lock and password steps.
			 	ift5251fr = getIft5251fr ();

				if (ift5251fr == -1)
				{
					// No panel view for this model.
					menuOpen.remove (menuOpenPanelView);
					toolBar.remove (butPanelView);
					toolBar.revalidate ();
					toolBar.repaint ();
					butRaidView_actionPerformed (e);
				}
				else
				{
					// The Panel View item is appended to the Open menu and its button placed at
					// toolbar index 4, just before Enclosure, and then the panel view opens.
					menuOpen.add (menuOpenPanelView);
					toolBar.add (butPanelView, 4);
					toolBar.revalidate ();
					toolBar.repaint ();
					butPanelView_actionPerformed (e);
				}
				// encModeInit needs the locked ctlr; the enclosure openers read the mode it sets.
				encModeInit ();
			}
		}
		else if(e.getActionCommand() == "Connect")
		{
			// The comparison is by reference; the button and menu item set their command from the
			// same string literal, which Java interns, so it matches, while the empty strings
			// built for double click and Enter never do, so those paths show no hint.
			JOptionPane.showMessageDialog(this,
				res.getString("Please choose a connection method to use to connect") +
				",\n" +
				res.getString("e.g., RS-232, In-Band SCSI, or PCI Bus."),
				res.getString("Information"),
				JOptionPane.INFORMATION_MESSAGE);
		}

		// Stop "Wait" cursor.
		conTree.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public int getIft5251frType()
	{
		return ift5251fr;
	}

	/**
	 * Scans the controller's SAFTE logical units for the first with type code 0x03 and maps its
	 * logical unit id to an index: the eight listed strings give 0 through 7 in order, anything
	 * else -1. Only that first type-3 unit counts, since the loop breaks after it whether or not
	 * it matched; a null array or no type-3 unit also gives -1.
	 */
	int getIft5251fr ()
	{
		SAFTELogicalUnit [] sItem;
		sItem = ctlr.getSafteLogicalUnit ();
		int typeCode;
		String agentlogID;
		int intlogicalID = -1;

		if (sItem != null)
		{
			for (int i = 0; i < Array.getLength (sItem); i++)
			{
				typeCode = sItem [i].getTypeCode ();
				if (typeCode == 0x03)
				{
					agentlogID = sItem [i].getLogicalUnitId ();

					if (agentlogID.equals ("EonRAID 2510FS-4S"))
					{
						intlogicalID = 0;
						break;
					}
					if (agentlogID.equals ("EonRAID 2510FS-6S"))
						intlogicalID = 1;
					if (agentlogID.equals ("EonRAID 2510FS-4D"))
						intlogicalID = 2;
					if (agentlogID.equals ("EonRAID 2510FS-6D"))
						intlogicalID = 3;
					if (agentlogID.equals ("EonRAID 2510FS-4R"))
						intlogicalID = 4;
					if (agentlogID.equals ("EonRAID 2510FS-4RH"))
						intlogicalID = 5;
					if (agentlogID.equals ("EonRAID 2510FS-6R"))
						intlogicalID = 6;
					if (agentlogID.equals ("EonRAID 2510FS-6RH"))
						intlogicalID = 7;
					break;
				}
			}
		}
		return intlogicalID;
	}

	//Menu | Connect
	void menuFileConnect_actionPerformed(ActionEvent e)
	{
		butConnect_actionPerformed(e);
	}

	//Menu | Disconnect
	void menuFileDisconnect_actionPerformed(ActionEvent e)
	{
		butDisconnect_actionPerformed(e);
	}

	// Open Enclosure View
	void trdEnclosure()
	{
		// Opens a plain Enclosure frame, disables both enclosure openers, tiles all frames and
		// focuses Enclosure's static allDrvTree. Used directly in encMode 4 and 0 and as the
		// fallback whenever an Enclosure2 is not ok.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of Enclosure View
		menuOpenEnclosure.setEnabled(false);
		butEnclosure.setEnabled(false);

		desktop.add(en = new Enclosure(this));
		desktop.getDesktopManager().activateFrame(en);

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(new ActionEvent(
			this, 0, new String()));
		// Set focus on the tree.
		Enclosure.allDrvTree.grabFocus();

		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	//Menu button | Disconnect
	void butDisconnect_actionPerformed(ActionEvent e)
	{
		// Hides the event flag, stops the worker threads the way grmThreadStop does, waits for and
		// releases the controller lock with the same limits as exit, runs GrmAfterDisconnect, then
		// clears ctlr and en2. The lock watcher thread keeps running.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Hide the event flag button on disconnect.
		butEvtFlag.setVisible(false);

		// Stop the running update threads.
		if(RaidView.ib != null)
		{
			RaidView.ib.ancestorRemoved = true;
			while(RaidView.ib.iicThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		}
		if(RaidView.sesPanel != null)
		{
			RaidView.sesPanel.ancestorRemoved = true; 
			while(RaidView.sesPanel.sesThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.pp != null)
		{
			RaidView.pp.ancestorRemoved = true;
			while(RaidView.pp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (DrvSettingPanel.ucp != null)
		{
			DrvSettingPanel.ucp.ancestorRemoved = true;
			while(DrvSettingPanel.ucp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (DrvSettingPanel.urp != null)
		{
			DrvSettingPanel.urp.ancestorRemoved = true;
			while(DrvSettingPanel.urp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.uap != null)
		{
			LdPanel.uap.ancestorRemoved = true;
			while(LdPanel.uap.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.uep != null)
		{
			LdPanel.uep.ancestorRemoved = true;
			while(LdPanel.uep.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (LdPanel.urp != null)
		{
			LdPanel.urp.ancestorRemoved = true;
			while(LdPanel.urp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.ubp != null)
		{
			RaidView.ubp.ancestorRemoved = true;
			while(RaidView.ubp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.ump != null)
		{
			RaidView.ump.ancestorRemoved = true;
			while(RaidView.ump.progressThread.isAlive() ||
                  RaidView.ump.progressThread2.isAlive() )
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (RaidView.unp != null)
		{
			RaidView.unp.ancestorRemoved = true;
			while(RaidView.unp.progressThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}

		if (pv != null)
		{
			pv.ancestorRemoved = true;
			while(pv.pvThread.isAlive() ||
				  pv.pvThread2.isAlive() ||
				  pv.pvThread3.isAlive() )
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (pv1 != null)
		{
			pv1.ancestorRemoved = true;
			while(pv1.pvThread.isAlive() ||
				  pv1.pvThread2.isAlive() ||
				  pv1.pvThread3.isAlive() )
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}

		if (sc != null)
		{
			sc.ancestorRemoved = true;
			while(sc.cacheThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception  ex)
				{ ex.printStackTrace(); }
			}
		}
		if (sr != null)
		{
			sr.ancestorRemoved = true;
			while(sr.rwThread.isAlive())
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		}

		// A null ctlr skips the unlock, while GrmAfterDisconnect still runs.
		if(ctlr != null)
		{
			// Check whether controller has been locked.
			// If controller was locked, then wait,
			// because it'll be unlocked.
			int tryTime = 5;
			while(ctlr.unlockCheck () != 0 && tryTime-- > 0)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}

			int unlockReturnCode = -1;
			tryTime = 5;
			while((unlockReturnCode = ctlr.unlock()) != 0 && tryTime-- > 0)
			{
				// Reinitialize the controller object on return codes 13 and 14.
				if(unlockReturnCode == 14 || unlockReturnCode == 13)
				{
					ctlr.reinit ();
					break;
				}

				try
				{
					Thread.sleep(1000);
				}
				catch(Exception ex)
				{ ex.printStackTrace(); }
			}
		}

		// Clean stuff previously occupied.
		new GrmAfterDisconnect(this);

		// ctlr stays set while GrmAfterDisconnect runs and is cleared only afterwards; clearing
		// en2 lets butEnclosure_mouseClicked and menuOpen_menuSelected stop treating an Enclosure2
		// as open.
		ctlr = null;
		en2 = null;
		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// Open RAID View
	void butRaidView_actionPerformed(ActionEvent e)
	{
		// Opens one RAID View: both openers are disabled, the frame is stored in the static rv,
		// activated and tiled with the rest, and focus moves to its naviTree.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of RAID View
		menuOpenRaidView.setEnabled(false);
		butRaidView.setEnabled(false);

		desktop.add(rv = new RaidView(this));
		desktop.getDesktopManager().activateFrame(rv);

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(e);
		// Set focus on the tree.
		rv.naviTree.grabFocus();

		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	//Silly tile -- just divide space up equally
	void butTile_actionPerformed(ActionEvent e)
	{
		// Arranges all desktop frames in a near-square grid of equal cells; with no frames it
		// returns at once.
		isTiled = true;
		JInternalFrame allframes[] = desktop.getAllFrames();
		JInternalFrame tmpAllframes[] = new JInternalFrame[6];
		int count = allframes.length;

		if (count == 0)
		{
			return;
        }else{
		    // Put the known frame types into a fixed order.
		    for(int i=0; i<count; i++)
		    {
                JInternalFrame ia = allframes[i];
                if(ia instanceof Enclosure || ia instanceof Enclosure2){
                   tmpAllframes[0] = ia;
                }else if(ia instanceof RaidView){
                   tmpAllframes[1] = ia;
                }else if(ia instanceof StatisticsCache){
                   tmpAllframes[2] = ia;
                }else if(ia instanceof StatisticsRw){
                   tmpAllframes[3] = ia;
                }else if(ia instanceof EvtLog){
                   tmpAllframes[4] = ia;
                }else if(ia instanceof PanelView){
                   tmpAllframes[5] = ia;
                }else if(ia instanceof PanelView1){
                   tmpAllframes[5] = ia;
                }
            }

            // Known frames are copied to the front of allframes in the order enclosure, RAID view,
            // cache statistics, R/W statistics, event log, panel view; entries past currf keep
            // what getAllFrames returned. One slot holds either Enclosure or Enclosure2, and one
            // holds either PanelView or PanelView1.
            int currf = 0;
            for(int i=0; i<6; i++){
               if(tmpAllframes[i] != null){
                  allframes[currf] = tmpAllframes[i];
                  currf++;
               }
            }
        }


		// Grid of columns (sizeC) and rows (sizeR) big enough for all frames.
		int sizeC = (int) Math.sqrt(count);
		// For example, 5 frames give a square root of 2, so 2 by 2; 4 < 5 makes 3 columns and 6 >=
		// 5 keeps 2 rows. 7 frames give 3 by 3, and 3 frames give 2 by 2.
		int sizeR = sizeC;
		if(sizeC * sizeR < count)
        {
			sizeC++;
			if ( sizeC * sizeR < count)
            {
				sizeR++;
			}
		}

		Dimension tileSize = desktop.getSize();
		// Integer division: a 1000 by 600 desktop in a 3 by 2 grid gives 333 by 300 cells, leaving
		// a 1-pixel strip on the right.
		int w = tileSize.width/sizeC;
		int h = tileSize.height/sizeR;
		int x = 0;
		int y = 0;

		for (int i = 0; i < sizeR; i++)
		{
			// The count check ends the last row early, so 5 frames in a 3 by 2 grid put only 2 in
			// the second row.
			for (int j = 0; (j < sizeC) && (i*sizeC+j<count); j++)
			{
				JInternalFrame f = allframes[i*sizeC+j];

				// Iconified frames are restored first so they fill their cell; a vetoed restore is
				// ignored and the frame is still resized.
				if(!f.isClosed() && f.isIcon())
				{
					try
					{
						f.setIcon(false);
					}
					catch (PropertyVetoException ex) {}
				}

				desktop.getDesktopManager().resizeFrame(f,x,y,w,h);
				x += w;
			}
			y += h;
			x = 0;
		}
	}

	//Menu | RAID View
	void menuOpenRaidView_actionPerformed(ActionEvent e)
	{
		butRaidView_actionPerformed(e);
	}

	// Open Event Log
	void butEvtFlag_actionPerformed(ActionEvent e)
	{
		// Opens a new Event Log the same way as butEvtlog_actionPerformed, then hides the flag
		// button and revalidates the toolbar so the layout drops its space.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of Event Log
		menuOpenEventlog.setEnabled(false);
		butEvtlog.setEnabled(false);

		desktop.add(el = new EvtLog(this));
		desktop.getDesktopManager().activateFrame(el);

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(e);

		butEvtFlag.setVisible(false);
		toolBar.revalidate();
		toolBar.repaint();

		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// Do "Connect" when double click onto conTree.
	void conTreeDoubleClick_actionPerformed(MouseEvent e)
	{
		// Make an event for connection.
		ActionEvent ae =new ActionEvent(
								new Object(), 0, new String());
		// The event's command is an empty string, so butConnect_actionPerformed shows no hint when
		// the selected node is not a connection method.
		butConnect_actionPerformed(ae);
	}

	// For "Event Log"
	void butEvtlog_actionPerformed(ActionEvent e)
	{
		// Opens one Event Log: the flag button is hidden, both openers disabled, the frame stored
		// in the static el, activated and tiled.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
		butEvtFlag.setVisible(false);

		// Disable open of Event Log
		menuOpenEventlog.setEnabled(false);

		butEvtlog.setEnabled(false);


		desktop.add(el = new EvtLog(this));
		desktop.getDesktopManager().activateFrame(el);

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(e);
		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	//Menu | Event Log
	void menuOpenEventlog_actionPerformed(ActionEvent e)
	{
		butEvtlog_actionPerformed(e);
	}

	void butStatistics_actionPerformed(ActionEvent e)
	{
	}

	/**
	 * Shows the Cache Hits and Disk R/W popup at the click point inside the button; the mouse
	 * listener calls this only while the button is enabled.
	 */
	void butStatistics_mouseClicked(MouseEvent e)
	{
			staPopupMenu.show(butStatistics, e.getX(), e.getY());
	}

	// Open Enclosure View
	void menuOpenEnclosure_actionPerformed(ActionEvent e)
	{
		// if Enclosure2 is available
		if(useEnc2) 
		{ 
			// The frame is built before Enclosure2Ok is checked, and the openers are disabled only
			// on the success path.
			en2 = new Enclosure2(this, datFileName);  

			if(Enclosure2Ok) 
			{ 
				desktop.add(en2);
				desktop.getDesktopManager().activateFrame(en2);

				// Automatically tile all of the open frame once a new frame
				// is open.
				butTile_actionPerformed(new ActionEvent(
					 this, 0, new String()));
                // Set focus on the tree.
				Enclosure2.allDrvTree.grabFocus(); 
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 

				// Disable open of Enclosure View
				menuOpenEnclosure.setEnabled(false);
				butEnclosure.setEnabled(false);
			} 
			else 
			{ 
				en2.this_internalFrameClosed(new InternalFrameEvent(en2, 0));
				en2.dispose(); // this disposes this frame
				trdEnclosure(); 
			}
		} 
		else 
		{ 
			//Open Enclosure
			trdEnclosure();
		} 
	}

	void mnuCacheHit_actionPerformed(ActionEvent e)
	{
 		// The Statistics button and submenu are disabled only once both statistics views are open,
 		// which is read from the other item's enabled state.
 		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of Statistic Cache
		menuOpenStatisticsCache.setEnabled(false);
		if (mnuDiskRw.isEnabled() == false) 
		{
        	butStatistics.setEnabled(false);
			menuOpenStatistics.setEnabled(false);
		}
		mnuCacheHit.setEnabled(false);
	
		try
		{
			desktop.add(sc = new StatisticsCache(this));
		}catch(Exception cacheEx)
		{
			// If the StatisticsCache constructor throws, the cache openers and the Statistics
			// button and submenu are enabled again and the method returns without tiling.
			cacheEx.printStackTrace();
			menuOpenStatisticsCache.setEnabled(true);
			mnuCacheHit.setEnabled(true);
			butStatistics.setEnabled(true);
			menuOpenStatistics.setEnabled(true);
			this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		desktop.getDesktopManager().activateFrame(sc);

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(e);

		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void menuOpenStatisticsRw_actionPerformed(ActionEvent e)
	{
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of Statistic Rw
		menuOpenStatisticsRw.setEnabled(false);
		mnuDiskRw.setEnabled(false);
		// Mirrors the cache path: the Statistics button and submenu are disabled only when the
		// cache view is also open.
		if (mnuCacheHit.isEnabled() == false) 
		{
			butStatistics.setEnabled(false);
			menuOpenStatistics.setEnabled(false);
		}

		try{
			desktop.add(sr=new StatisticsRw(this));
			sr.adjBut.grabFocus();
		}catch(Exception rwEx)
		{
			rwEx.printStackTrace();
		}

		desktop.getDesktopManager().activateFrame(sr);

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(e);
		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void menuOpenStatisticsCache_actionPerformed(ActionEvent e)
	{
		mnuCacheHit_actionPerformed(e);
	}

	void mnuDiskRw_actionPerformed(ActionEvent e)
	{
		menuOpenStatisticsRw_actionPerformed(e);
	}

	JMenuItem menuFileAgent = new JMenuItem();
	JLabel heart = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel statusBar1 = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JMenuItem menuOpenPanelView = new JMenuItem();
	JMenuItem menuOpenEventlog = new JMenuItem();

	void menuFileAgent_actionPerformed(ActionEvent e) {
		// Builds a new GrmInit with this frame; the instance is not kept here.
		GrmInit init = new GrmInit(100, this);
	}

    void menuTileInSequence_actionPerformed(ActionEvent e) {
		butTile_actionPerformed(e);
    }

    void menuTileInWindow_actionPerformed(ActionEvent e) {
		// Tile In-Window and Tile In-Sequence both run the same grid tiling.
		butTile_actionPerformed(e);
    }

	void conTree_keyPressed(KeyEvent e) {
		// Make an event for connection.
		ActionEvent ae =new ActionEvent(
								new Object(), 0, new String());
		// Enter on the tree connects with an empty command, like a double click.
		butConnect_actionPerformed(ae);
    }

    void butStatistics_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
		}
    }

	// Show the Agent menu item only when running standalone.
	void initMenuBar() {
		if(GrmApplet.isStandalone) {
			menuFileAgent.setVisible(true);
		} else {
			menuFileAgent.setVisible(false);
		}
	}

	// For initiation of OEM.
   	void initOem()
	{
		// Loads the OEM logo from GrmApplet.oemlogo and reads the OEM name resource byte by byte:
		// text before the first ':' forms oemname and text after it forms incname, stopping at
		// ';', a 0 byte or end of stream. For example the bytes AB:CD; give oemname AB and incname
		// CD. The names are read only when available() reports fewer than 128 bytes, otherwise
		// both stay null; an IOException is swallowed with the same result.
		int temp;
		int flag = 1;
		int isForOem;
		final int isForOemMax = 128;

		try
		{
			// Get OEM Logo and name if RAIDWatch has been
			// customized for OEM.
			oemlogo = new ImageIcon(GrmApplet.oemlogo);
			InputStream oem = (InputStream) GrmApplet.oemname.getContent();

			if(oem != null && (isForOem = oem.available()) < isForOemMax)
			{
				oemname = "";
				incname = "";
				temp = oem.read();
				// read returns -1 at end of stream, which also fails temp > 0 and ends the loop.
				while(temp > 0)
				{
					if((char) temp == ';')
						break;
					// The first ':' switches output to incname; any ':' is itself never stored.
					if((char) temp == ':')
					{
						flag = 0;
					}
					else if(flag == 1)
					{
						oemname += (char) temp;
					}
					else if(flag == 0)
					{
						incname += (char) temp;
					}
					temp = oem.read();
				}
			}
			oem.close();
		}
		catch(IOException e)
		{
		}
	}

	// Help menu.
	void menuHelpContents_actionPerformed(ActionEvent e) {
		// Fetching the help URL content acts as the probe: success opens HelpFrame, any exception
		// opens HelpFrame1. The Contents item is disabled either way and this method never enables
		// it again.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
		menuHelpContents.setEnabled(false);

		try {
			GrmApplet.helpUrl.getContent();
			helpFrame = new HelpFrame(this);
		} catch (Exception u) {
			helpFrame1 = new HelpFrame1(this);
		}

		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void encModeInit()
	{
		// Picks the enclosure source by reading files from the locked controller: first the
		// per-controller dat file, then the default dat file copied over to it, then default.enc.
		ctlrID = ctlr.getSerialNo();
		encMode = 0;
		// Masking into a long prints the int as unsigned hex: serial 4660 gives 1234 and serial -1
		// gives ffffffff, so the file is s1234.dat or sffffffff.dat.
		String snHex = Long.toHexString(ctlrID & 0x00000000FFFFFFFFL);
	

		datFileName = "s"+snHex+".dat";
		int fileLength[] =  new int[1];
		byte contents[] = new byte[4];
		//Check file sxxxx.dat
		//********************************************************
		if (ctlr.readFile(datFileName, 0, 4, contents, fileLength) == 0)
		{
			// Each probe reads only 4 bytes and treats a return of 0 as success; fileLength[0] is
			// then used as the file size.
			encMode = 1;
		}
		else
		{
			//Check file s0.dat
			if (ctlr.readFile(defaultDatFileName, 0, 4, contents, fileLength) == 0)
			{ 
				encMode = 2;
				//copy s0.dat to sxxxx.dat
				fileLength[0] = ((fileLength[0]/4)*4)+4;
				// The size is rounded down to a multiple of 4 and 4 more added: a length of 10
				// becomes 12, and a length of 8 also becomes 12.
				byte stemp2[] = new byte[fileLength[0]];
				if(ctlr.readFile(defaultDatFileName, 0, fileLength[0], stemp2, fileLength) != 0)
				{
					JOptionPane.showMessageDialog(this,
					 res.getString("Read config file error!"),
					 res.getString("Warning"),
					 JOptionPane.WARNING_MESSAGE);
					encMode = 4;
				}
				else if (ctlr.writeFile(datFileName, 0, fileLength[0], stemp2) != 0)
				{
					JOptionPane.showMessageDialog(en,
					 res.getString("Enclosure update file error!"),
					 res.getString("Warning"),
					 JOptionPane.WARNING_MESSAGE);
					encMode = 4;
				}	
			}
			else
			{
				//Check default.enc
				if(ctlr.readFile("default.enc", 0, 4, contents, fileLength) == 0)
				{
					encMode = 3;
					byte stemp3[];
					fileLength[0] = ((fileLength[0]/4)*4)+4;
					stemp3 = new byte[fileLength[0]];
					if(ctlr.readFile("default.enc", 0, fileLength[0],stemp3,fileLength) != 0)
					{
						JOptionPane.showMessageDialog(this,
						 res.getString("Read config file error!"),
						 res.getString("Warning"),
						 JOptionPane.WARNING_MESSAGE);
						encMode = 4;
					}
					else
					{
						// The rounded buffer is decoded with the platform default charset into
						// config.
						config = new String(stemp3);
					}
				}
				else
				{
					encMode = 4;				
				}
			}	
		}
	}

	void butEnclosure_mouseClicked(MouseEvent e)
	{
        // Does nothing while an Enclosure2 frame is open; otherwise acts on encMode.
        if(en2!=null) return;
		switch(encMode)
        {
			// Modes 1 and 2 build Enclosure2 from datFileName; both branches end in break, so
			// control never falls into case 3. On failure the mode drops to 4, so later clicks
			// open the plain Enclosure view directly.
			case 1:
			case 2:
                 this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
		 
					// Disable open of Enclosure View
					menuOpenEnclosure.setEnabled(false);
					butEnclosure.setEnabled(false);

					// if Enclosure2 is available 
					en2 = new Enclosure2(this, datFileName);
					if (Enclosure2Ok) 
					{
						desktop.add(en2);
						desktop.getDesktopManager().activateFrame(en2);

						// Automatically tile all of the open frame once a new frame
						// is open.
						butTile_actionPerformed(new ActionEvent(
							this, 0, new String()));
                        // Set focus on the tree.
						Enclosure2.allDrvTree.grabFocus();
						this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						break;

					} 
					else 
					{
						en2.this_internalFrameClosed(new InternalFrameEvent(en2, 0)); 
						en2.dispose(); // this disposes this frame
						encMode = 4;
						trdEnclosure();
						break;
					} 
			case 3:
				{
				int startPos=0, endPos=0;
				encPopupMenu.removeAll();

				// Each [ENC section gives one popup item; the name runs from the first non-space
				// after the comma that follows "name" up to the next carriage return, with
				// trailing spaces trimmed. For example "name=x,  Front Bay  \r" yields "Front
				// Bay".
				while ((startPos = config.indexOf("[ENC", startPos)) !=-1)
				{
					//get name string
					startPos = config.indexOf("name", startPos);
					startPos = config.indexOf(",", startPos);
					startPos+=1;
					while (config.charAt(startPos)==' ') startPos++;
					endPos = config.indexOf("\r", startPos);
					while ((config.charAt(endPos)==' ')||(config.charAt(endPos)=='\r')) endPos--;
					endPos+=1;
					String jmenuTitle = config.substring(startPos, endPos);
					JMenuItem jMenuItem = new JMenuItem(jmenuTitle);
					jMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
						    jMenuItem1_actionPerformed(e);
						}
					});

					encPopupMenu.add(jMenuItem);	
				}
				// No names means the config is unusable: a warning appears, the mode drops to 4
				// and the plain Enclosure view opens.
				if (encPopupMenu.getComponentCount() == 0)
				{
					if (encPopupMenu.getComponentCount() == 0)
					JOptionPane.showMessageDialog(this,
					res.getString("Enclosure cofig file error !"),
					res.getString("Warning"),
					JOptionPane.WARNING_MESSAGE);
					encMode =4;
					trdEnclosure();
				}
				else
				{
					encPopupMenu.show(butEnclosure, e.getX(), e.getY());
				}
				break;
				}
			// Mode 4, and 0 before any connect, open the plain Enclosure view.
			default:
				trdEnclosure();
		}
	}

	void jMenuItem1_actionPerformed(ActionEvent e)
	{
		// A JMenuItem with no action command set reports its text, so encName becomes the chosen
		// enclosure name.
		encName = e.getActionCommand();
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of Enclosure View
		menuOpenEnclosure.setEnabled(false);
		butEnclosure.setEnabled(false);

		// Unlike the mode 1 and 2 path, Enclosure2 is built here without datFileName.
		en2 = new Enclosure2(this);
		if (Enclosure2Ok) 
		{
			desktop.add(en2);
			desktop.getDesktopManager().activateFrame(en2);

			// Automatically tile all of the open frame once a new frame
			// is open.
			butTile_actionPerformed(new ActionEvent(
				this, 0, new String()));
            // Set focus on the tree.
			Enclosure2.allDrvTree.grabFocus();
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		} 
		else 
		{
			en2.this_internalFrameClosed(new InternalFrameEvent(en2, 0)); 
			en2.dispose(); // this disposes this frame
			trdEnclosure();
		} 
	}

	void menuOpen_menuSelected(MenuEvent e)
	{
		// Runs each time the Open menu is selected and sets up its enclosure entry from encMode;
		// adding a component already in the menu moves it to the end, so the enclosure entry ends
		// up last.
		int startPos=0, endPos=0;

		// While an Enclosure2 is open the plain item is shown but disabled.
		if(en2 != null) {
			this.menuOpen.add(menuOpenEnclosure);
			menuOpenEnclosure.setEnabled(false);
			return;
		}

		switch(encMode) {

		case 1:
		case 2:
			this.menuOpen.add(menuOpenEnclosure);
			useEnc2 = true;
			break;
		case 3:
			startPos=0;
			endPos=0;
			menuOpenEnclosure2.removeAll();

			// Rebuilt on every open; names start after "name=" and the next comma and run to the
			// carriage return with no trimming, so "name=x,  Front Bay  \r" gives "  Front Bay  ",
			// unlike the trimmed popup names.
			while ((startPos = config.indexOf("[ENC", startPos)) !=-1)
			{
				//get name string
				startPos = config.indexOf("name=", startPos)+5;
				startPos = config.indexOf(",", startPos);
				startPos+=1;
				endPos = config.indexOf("\r", startPos);
				String jmenuTitle = config.substring(startPos, endPos);
				JMenuItem jMenuItem = new JMenuItem(jmenuTitle);
				jMenuItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItem1_actionPerformed(e);
					}
				});

				menuOpenEnclosure2.add(jMenuItem);
			}
			// With no names the mode drops to 4, useEnc2 is cleared and the plain item is added in
			// place of the submenu.
			if (menuOpenEnclosure2.getMenuComponentCount() == 0)
			{
				if (menuOpenEnclosure2.getMenuComponentCount() == 0)
				this.menuOpen.add(menuOpenEnclosure);
				encMode =4;
				useEnc2 = false;
				JOptionPane.showMessageDialog(this,
				res.getString("Enclosure cofig file error !"),
				res.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				this.menuOpen.add(menuOpenEnclosure2);
				this.menuOpen.repaint();
				useEnc2 = true;
			}
			break;
		default:
			this.menuOpen.add(menuOpenEnclosure);
			useEnc2 = false;
		}
	}
	
	// Open Panel View
	void butPanelView_actionPerformed(ActionEvent e)
	{
		// Opens one panel view: PanelView when ift5251fr is at most 1000 and PanelView1 above
		// that, so the indexes 0 to 7 from getIft5251fr choose PanelView. The frame is tiled and
		// then selected, and a failed selection is ignored.
		this.setCursor( new Cursor(Cursor.WAIT_CURSOR));

		// Disable open of Panel View
		menuOpenPanelView.setEnabled(false);
		butPanelView.setEnabled(false);

		if (ift5251fr <= 1000)
		{
			desktop.add(pv = new PanelView(this));
			desktop.getDesktopManager().activateFrame(pv);
        }
		else
		{
			desktop.add(pv1 = new PanelView1(this));
			desktop.getDesktopManager().activateFrame(pv1);
		}

		// Automatically tile all of the open frame once a new frame
		// is open.
		butTile_actionPerformed(e);
		this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
		
		try
		{
			if (ift5251fr <= 1000) pv.setSelected(true);
			else pv1.setSelected(true);
		}
		catch (Exception ex) {}
	}

	//Menu | Panel View
	void menuOpenPanelView_actionPerformed(ActionEvent e)
	{
		butPanelView_actionPerformed(e);
	}
}
