/*
 * Shows the application's help in a 640 by 480 window centred on the screen. It uses a JavaHelp
 * viewer when the help set at GrmApplet.helpUrl loads, and otherwise falls back to a plain HTML
 * browser. The constructor picks the path: a built HelpSet goes to jhInit, and any failure goes to
 * initHelpVect and then jbInit. In the fallback, helpVect holds the ordered page URLs and idx the
 * position of the page on show; the Contents, Previous and Next buttons and clicked links all move
 * through that list. Closing the window on either path re-enables the owner's help contents menu
 * item and disposes the frame.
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

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpFrame extends JFrame {
  /**
   * Set only when the JavaHelp path succeeds; the fallback browser never reads it.
   */
  HelpSet hs;
  JHelp jh;
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Localised strings are looked up with their English text as the key, for example
   * res.getString("Warning").
   */
  ResourceBundle res = GrmApplet.messages;
  BorderLayout borderLayout1 = new BorderLayout();
  JEditorPane helpPane = new JEditorPane();
  /**
   * Owning frame; its menuHelpContents item is re-enabled whenever this window closes or fails to
   * open.
   */
  GrmFrame f;
  BevelPanel bevelPanel1 = new BevelPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton contents = new JButton();
  JButton previous = new JButton();
  JButton next = new JButton();
  /**
   * URL last requested for helpPane, set by the buttons and by activated links.
   */
  URL current;
  /**
   * Ordered page list for the fallback browser: index 0 is the table of contents, then the
   * chapters, then the appendices, so this order is what Next and Previous walk.
   */
  Vector helpVect = new Vector();
  /**
   * Position in helpVect of the page on show; the buttons keep it inside 0..helpVect.size()-1.
   */
  int idx = 0;
  /**
   * Scratch result of helpVect.indexOf, -1 when an activated link is not in the list.
   */
  int index;

  public HelpFrame(GrmFrame f) {
    this.f = f;
    try {
      // A null class loader is passed, and any exception from building the help set, not only a
      // parse failure, selects the HTML fallback below.
      hs = new javax.help.HelpSet(null, GrmApplet.helpUrl);
    }
    catch (Exception ee) {
      // Any failure to build the HelpSet switches to a plain HTML browser that pages through
      // helpVect. If initHelpVect or jbInit throws, the help command is re-enabled and the frame
      // disposed unshown.
      try {
        initHelpVect();
        jbInit();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        f.menuHelpContents.setEnabled(true);
        dispose();
        return;
      }
      // Centring example: on a 1024 by 768 screen the window lands at x = (1024-640)/2 = 192 and y
      // = (768-480)/2 = 144.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setBounds( (screenSize.width - 640) / 2, (screenSize.height - 480) / 2, 640,
                480);
      setVisible(true);
      return;
    }
    // Reached only when the HelpSet was built, so jhInit never sees a null hs.
    jhInit();
  }

  private void jhInit() {
    try {
      jh = new JHelp(hs);
      setTitle(hs.getTitle());
      // The icon is resolved relative to grm.GrmTreeCellRenderer's location; a missing class lands
      // in the catch below and is rethrown out of the constructor.
      setIconImage(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("about-S.GIF")).getImage());
      getContentPane().add(jh);
      // pack sizes the frame to the viewer, but setBounds below replaces that with the fixed 640
      // by 480 size.
      pack();

      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          this_windowClosing(e);
        }
      });

      //Center of Screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setBounds( (screenSize.width - 640) / 2, (screenSize.height - 480) / 2, 640,
                480);
      setVisible(true);
    }
    catch (Throwable t) {
      // Any throwable, checked or not, leaves unchanged through rethrow, so the caller sees the
      // original exception type.
      throw rethrow(t);
    }
  }

  private void jbInit() throws Exception {
    try{
      // With idx still 0 this loads the table of contents. An empty helpVect makes elementAt throw
      // ArrayIndexOutOfBoundsException, which the IOException handler does not catch, so jbInit
      // fails and the constructor disposes the frame.
      helpPane.setPage((URL)helpVect.elementAt(idx));
    }
      catch(IOException e){
        // A page that can't be read only warns; the frame is still built and shown with an empty
        // pane.
        JOptionPane.showMessageDialog(this,res.getString("Help files are missing !"),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
      }
    setTitle(res.getString("Help Contents"));
    // Class.forName can throw ClassNotFoundException, which is why jbInit declares Exception and
    // the constructor treats it as a failed start.
    setIconImage(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("about-S.GIF")).getImage());

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    getContentPane().setLayout(borderLayout1);
    // Link clicks are routed to helpPane_hyperlinkUpdate, which keeps idx in step with the page on
    // show.
    helpPane.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        helpPane_hyperlinkUpdate(e);
      }
    });
    helpPane.setContentType("text/html");
    // The pane must be read-only for an HTML JEditorPane to fire hyperlink events.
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
    // The button bar sits above the page, with its buttons packed to the left in the order
    // Contents, Previous, Next.
    flowLayout1.setAlignment(FlowLayout.LEFT);
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    getContentPane().add(bevelPanel1, BorderLayout.NORTH);
    bevelPanel1.add(contents, null);
    bevelPanel1.add(previous, null);
    bevelPanel1.add(next, null);
    // helpPane goes into the viewport so long pages scroll.
    jScrollPane1.getViewport().add(helpPane, null);
  }

  /**
   * Fills helpVect with 51 page URLs in reading order, and both branches keep the same sequence.
   * Any exception is swallowed, so helpVect keeps whatever entries were added before the failure
   * and may be empty, which jbInit then turns into a failed start.
   */
  void initHelpVect(){
    try{
      // All three applet location parts must be non-null to build URLs relative to the applet's
      // file path; otherwise pages are read from the relative path help/contents.
      if (GrmApplet.protocol != null && GrmApplet.host != null && GrmApplet.file != null) {
        // GrmApplet.file is joined directly with the page path, so it needs a trailing separator
        // to resolve under the applet's directory.
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/toc.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0101.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0102.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0103.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0104.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0201.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0202.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0203.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0204.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0205.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0301.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0302.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0303.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0304.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0305.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0306.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0400.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0401.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0402.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0403.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0404.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0405.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0406.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0407.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0408.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0409.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0410.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0411.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0412.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0413.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0414.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0415.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0416.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0417.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0418.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0501.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0502.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0503.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0504.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0505.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0506.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0507.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0508.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0509.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0510.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/ch0511.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/apxA.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/apxB.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/apxC.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/apxD.htm"));
        helpVect.addElement(new URL(GrmApplet.protocol, GrmApplet.host, GrmApplet.file + "help/contents/apxE.htm"));
      }
      else {
        // A file URL with an empty host and a relative path resolves against the process's working
        // directory.
        helpVect.addElement(new URL("file","","help/contents/toc.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0101.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0102.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0103.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0104.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0201.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0202.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0203.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0204.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0205.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0301.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0302.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0303.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0304.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0305.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0306.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0400.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0401.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0402.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0403.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0404.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0405.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0406.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0407.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0408.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0409.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0410.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0411.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0412.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0413.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0414.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0415.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0416.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0417.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0418.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0501.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0502.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0503.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0504.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0505.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0506.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0507.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0508.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0509.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0510.htm"));
        helpVect.addElement(new URL("file","","help/contents/ch0511.htm"));
        helpVect.addElement(new URL("file","","help/contents/apxA.htm"));
        helpVect.addElement(new URL("file","","help/contents/apxB.htm"));
        helpVect.addElement(new URL("file","","help/contents/apxC.htm"));
        helpVect.addElement(new URL("file","","help/contents/apxD.htm"));
        helpVect.addElement(new URL("file","","help/contents/apxE.htm"));
      }
    }
    catch(Exception e){
    }
  }

  /**
   * Registered on both the JavaHelp and the fallback path, so every close re-enables the menu item
   * before disposing.
   */
  void this_windowClosing(WindowEvent e) {
    f.menuHelpContents.setEnabled(true);
    dispose();
  }

  /**
   * Only activations change the page; entering or leaving a link only swaps the cursor between
   * hand and default.
   */
  void helpPane_hyperlinkUpdate(HyperlinkEvent e) {
    try{
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR)); //to set waiting cursor
        // current is assigned before setPage runs, so it changes even if loading then fails with
        // an IOException.
        helpPane.setPage(current = e.getURL());
        // Vector.indexOf compares with URL.equals. A clicked link that matches a listed page moves
        // idx there, so Next and Previous continue from it; a link outside the list leaves idx at
        // the last listed page.
        if((index = helpVect.indexOf(current)) != -1){
          idx = index;
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      }
      else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
      else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    catch(IOException ex){
      // The wait cursor set above must be cleared here, or it would stay after a failed load.
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      JOptionPane.showMessageDialog(this,res.getString("Help files are missing !"),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
    }catch(Exception ex){
    }
  }

  void contents_actionPerformed(ActionEvent e) {
    // Index 0 is always the table of contents, so Contents also resets the Previous and Next
    // position.
    idx = 0;
    current = (URL)helpVect.elementAt(idx);
    try{
      helpPane.setPage(current);
    }
    catch(IOException ioe){
      JOptionPane.showMessageDialog(this,res.getString("Help files are missing !"),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);

    }catch(Exception ex){
    }
  }

  void previous_actionPerformed(ActionEvent e) {
    try{
      // Example: at idx 0, --idx gives -1 and elementAt throws, so the handler below steps back to
      // 0 and reloads the table of contents.
      current = (URL)helpVect.elementAt(--idx);
    }
    catch(ArrayIndexOutOfBoundsException aofbe){
      // This undoes the decrement, so idx never stays negative.
      current = (URL)helpVect.elementAt(++idx);
    }catch(Exception ex){
    }
    try{
      helpPane.setPage(current);
    }
    catch(IOException ioe){
      JOptionPane.showMessageDialog(this,res.getString("Help files are missing !"),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);

    }catch(Exception ex){
    }
  }

  void next_actionPerformed(ActionEvent e) {
    try{
      // Example: with 51 entries at idx 50, ++idx gives 51 and elementAt throws, so the handler
      // below steps back to 50 and reloads the last appendix.
      current = (URL)helpVect.elementAt(++idx);
    }
    catch(ArrayIndexOutOfBoundsException aofbe){

      // This undoes the increment, so idx never passes the last entry.
      current = (URL)helpVect.elementAt(--idx);
    }catch(Exception ex){
    }
    try{
      helpPane.setPage(current);
    }
    catch(IOException ioe){
      JOptionPane.showMessageDialog(this,res.getString("Help files are missing !"),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);

    }catch(Exception ex){
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T erases to Throwable, so it never fails at run time. The RuntimeException
    // return type is never produced; it only lets callers write throw rethrow(t), so the compiler
    // treats the call as ending the path.
    throw (T) thrown;
  }
}
