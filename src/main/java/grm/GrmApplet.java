/*
 * Starts the GUI in one of three ways: as a browser applet through start, as a standalone program
 * through main, or from a caller that already has an address, port, language and messages, through
 * the two extra constructors. All state lives in public static fields, so every path fills the
 * same fields: the OEM and help URLs, ip and port, langNo and langType, and messages. On each path
 * messages is assigned before f and g are created. destroy and myExit release what these statics
 * hold, and reload decides whether a restart keeps it.
 */
package grm;

import com.quadefen.raidclass.Device;

import java.awt.Dimension;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class GrmApplet extends JApplet {

	static {
		try {
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
			System.out.println("Java VM Version "
					+ System.getProperty("java.version"));
			System.out.println("RAIDWatch " + GrmFrame_AboutBox.version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Taken from the applet's code base in start; main passes them on still null unless something
	 * assigned them earlier.
	 */
	static public String protocol = null;

	static public String host = null, file = null;
	static public URL oemlogo, oemname, helpUrl;

	static public boolean isStandalone = false;
	// 0 for standalone or applet start, 1 and 2 set by the extra
	// constructors below.
	static public int enterType = 0;
	static public Device targetCtlr;
	static public String ip;
	static public int port;
	static public Guirm g;
	static public GrmFrame f;
	static public GrmResource messages;
	static public SelectLanguage sl = null;
	static public boolean reload = false;

	// -1 until a language has been chosen, -2 when the selection is aborted.
	static public int langNo = -1;

	static public char langType = 'w';

	/**
	 * Standalone runs read JVM system properties instead of applet parameters; either way def is
	 * returned when the key is missing, so an absent key with def "x" yields "x".
	 */
	public String getParameter(String key, String def) {
		return isStandalone ? System.getProperty(key, def)
				: (getParameter(key) != null ? getParameter(key) : def);
	}

	//Construct the applet
	public GrmApplet() {
	}

	//Initialize the applet
	public void init() {
		try {
			// Reset so the polling loop in start waits for a fresh choice instead of reusing a
			// value left from an earlier run in this VM.
			langNo = -1; // when every applet start,reinitial langNo.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception {

		setSize(new Dimension(400, 300));

	}

	//Start the applet
	public void start() {

		// Static fields outlive the applet instance, so a restart in the same VM finds sl already
		// set; reload records this so destroy leaves the existing objects alone, and nothing is
		// rebuilt.
		if (sl != null) {
			reload = true;
			return;
		}

		try {
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		isStandalone = false;
		// getPort returns -1 when the code base URL has no explicit port, and a fixed default port
		// is used instead.
		port = getCodeBase().getPort();
		if (port == -1)
			port = 58632;
		try {
			byte[] addr = (InetAddress.getByName(getCodeBase()
					.getHost())).getAddress();
			// Masking with 0x00FF turns each signed byte into 0 to 255, so byte -64 becomes 192.
			// Only the first four address bytes are read. If the host cannot be resolved, the
			// trace is printed and ip keeps its previous value.
			ip = (addr[0] & 0x00FF) + "." + (addr[1] & 0x00FF) + "."
					+ (addr[2] & 0x00FF) + "." + (addr[3] & 0x00FF);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		try {
			protocol = getCodeBase().getProtocol();
			host = getCodeBase().getHost();
			file = getCodeBase().getFile();

			// Resolved against the code base directory, so with file "/x/" the name URL's path is
			// "/x/oemname".
			oemname = new URL(protocol, host, file + "oemname");
			oemlogo = new URL(protocol, host, file + "oemlogo.gif");
			helpUrl = new URL(protocol, host, file + "javahelp/grmhelp.hs");

			sl = new SelectLanguage(oemname, protocol, host, file);
			// wait SelectLanguage ok then get its langNo.

			while (langNo == -1) {
				// Polls every 100 ms, blocking this thread until sl.getLangNo() returns something
				// other than -1, so messages is never built before a language is chosen.
				langNo = sl.getLangNo();
				Thread.sleep(100);
			}
			// terminate this applet if the language selection was aborted.
			if (langNo == -2) {
				myExit();
				return;
			}
			// get SelectLanguage language type.
			langType = sl.getLangType();
			messages = new GrmResource(langNo, protocol, host, file);

		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Also reached after a MalformedURLException or an interruption, when messages may still
		// be null or left from an earlier run.
		f = new GrmFrame();
		g = new Guirm();
	}

	//Stop the applet
	public void stop() {

	}

	//Destroy the applet
	public void destroy() {

		// Each disposal is skipped while reload is set, so a restart keeps helpFrame, f and sl;
		// nulling the fields lets a later start create them anew.
		if (GrmFrame.helpFrame != null && !reload) {
			GrmFrame.helpFrame.dispose();
			GrmFrame.helpFrame = null;
		}
		if (f != null && !reload) {
			f.dispose();
			f = null;
		}
		if (sl != null && !reload) {
			sl.dispose();
			sl = null;
		}

	}

	//Get Applet information
	public String getAppletInfo() {
		return "Applet Information";
	}

	//Get parameter info
	public String[][] getParameterInfo() {
		return null;
	}

	/**
	 * Clears reload first so destroy disposes everything; destroy touches only static fields, so a
	 * throwaway instance is enough. The VM exits only for a standalone run entered through main
	 * (enterType 0); applet runs and the extra constructors leave the VM running.
	 */
	static public void myExit() {

		reload = false;

		if (isStandalone && enterType == 0) {
			new GrmApplet().destroy();
			System.exit(0);

		} else {
			new GrmApplet().destroy();
		}
	}

	//Main method
	public static void main(String[] args) {

		try {
			// Set first so getParameter and myExit take their standalone branches.
			isStandalone = true;

			oemname = new URL("file", "localhost", "oemname");
			oemlogo = new URL("file", "localhost", "oemlogo.gif");
			helpUrl = new URL("file", "localhost", "javahelp/grmhelp.hs");

			sl = new SelectLanguage(oemname, protocol, host, file);
			// wait SelectLanguage ok then get its langNo.

			while (langNo == -1) {
				// Same polling as in start; on an abort (-2), myExit ends the VM here because
				// isStandalone is true and enterType stays 0 unless a constructor ran.
				langNo = sl.getLangNo();
				Thread.sleep(100);
			}
			// terminate if the language selection was aborted.
			if (langNo == -2)
				myExit();

			// get SelectLanguage language type.
			langType = sl.getLangType();
			messages = new GrmResource(langNo, protocol, host, file);

		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		f = new GrmFrame();
		g = new Guirm();

	}

	// start with a given controller address and an already chosen language.
	public GrmApplet(String ip, int port, int langNo, char langType,
			GrmResource messages, boolean isStandalone) {
	
		// The caller supplies language and messages, so no language selection or polling happens;
		// enterType 1 keeps myExit from exiting the VM.
		enterType = 1;
		GrmApplet.isStandalone = isStandalone;
		GrmApplet.langNo = langNo;
		GrmApplet.langType = langType;

		try {
			oemname = new URL("file", "localhost", "oemname");
			oemlogo = new URL("file", "localhost", "oemlogo.gif");
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		GrmApplet.ip = ip;
		GrmApplet.port = port;
		GrmApplet.messages = messages;
		f = new GrmFrame();
		g = new Guirm();

	}

	// like the one above, with a target controller device.
	public GrmApplet(String ip, int port, Device targetCtlr, int langNo,
			char langType, GrmResource messages, boolean isStandalone) {
		// Same as the constructor above, plus targetCtlr; enterType 2 likewise keeps myExit from
		// exiting the VM.
		enterType = 2;
		GrmApplet.isStandalone = isStandalone;
		GrmApplet.targetCtlr = targetCtlr;
		GrmApplet.langNo = langNo;
		GrmApplet.langType = langType;
		try {
			oemname = new URL("file", "localhost", "oemname");
			oemlogo = new URL("file", "localhost", "oemlogo.gif");
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
		GrmApplet.ip = ip;
		GrmApplet.port = port;
		GrmApplet.messages = messages;
		f = new GrmFrame();
		g = new Guirm();
	}
}
