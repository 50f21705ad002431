/*
 * Opens Help ▸ Contents on a GrmFrame built once on the Swing thread, after GrmApplet's static
 * URLs and message bundle are set. When the help set exists, the JavaHelp frame opens on the table
 * of contents. When it is missing, the HTML pager frame loads that same page from the run folder.
 */
package grm;

import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Help ▸ Contents from the main window, with the help files shipped in run/. */
public class HelpTest {
  /**
   * The run folder lies under the basedir system property, or under the parent of the working
   * directory when that property is unset.
   */
  static final File RUN = new File(System.getProperty("basedir", ".."), "run").getAbsoluteFile();
  static GrmFrame frame;

  @BeforeClass
  public static void mainWindow() throws Exception {
    GrmApplet.oemname = new URL("file", "localhost", "oemname");
    GrmApplet.oemlogo = new URL("file", "localhost", "oemlogo.gif");
    GrmApplet.messages = new GrmResource(0, "file", "localhost",
        new File(GrmResource.class.getResource("IFTBundle_0.str").toURI()).getParent() + "/");
    SwingUtilities.invokeAndWait(() -> frame = new GrmFrame());
  }

  /**
   * Both help frames are static fields, so each is disposed and cleared after a test. Otherwise
   * the next test would find the previous frame.
   */
  @After
  public void closeHelp() {
    if (GrmFrame.helpFrame != null)
      GrmFrame.helpFrame.dispose();
    if (GrmFrame.helpFrame1 != null)
      GrmFrame.helpFrame1.dispose();
    GrmFrame.helpFrame = null;
    GrmFrame.helpFrame1 = null;
  }

  static void openHelpContents() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.menuHelpContents_actionPerformed(new ActionEvent(frame, 0, "Contents")));
  }

  @Test
  public void javaHelpOpensWhenTheHelpSetIsThere() throws Exception {
    GrmApplet.helpUrl = new File(RUN, "javahelp/grmhelp.hs").toURI().toURL();
    openHelpContents();
    assertTrue(GrmFrame.helpFrame1 == null && GrmFrame.helpFrame.jh != null);
    URL page = GrmFrame.helpFrame.jh.getModel().getCurrentURL();
    assertTrue(page.toString(), page.getPath().endsWith("help/contents/toc.htm"));
  }

  @Test
  public void htmlPagerOpensTheContentsPageWhenTheHelpSetIsMissing() throws Exception {
    GrmApplet.helpUrl = new File(RUN, "javahelp/missing.hs").toURI().toURL();
    GrmApplet.protocol = "file";
    GrmApplet.host = "";
    GrmApplet.file = RUN.getPath() + "/";
    try {
      openHelpContents();
    } finally {
      // The static location fields are cleared even when opening fails, so later tests do not
      // inherit them.
      GrmApplet.protocol = GrmApplet.host = GrmApplet.file = null;
    }
    assertTrue(GrmFrame.helpFrame1 != null);
    URL page = GrmFrame.helpFrame1.helpPane.getPage();
    assertTrue(String.valueOf(page), page.getPath().endsWith("help/contents/toc.htm"));
  }
}
