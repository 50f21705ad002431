/*
 * Lets the user pick one of up to five language bundles, or picks one without asking. The
 * constructor stores the location parts and calls jbInit. jbInit sets the frame title from the
 * content at oemnameURL, then calls scanStrFiles. That method probes IFTBundle_0.str to
 * IFTBundle_4.str and records each bundle whose 64-byte header holds a ':' in the static arrays.
 * It confirms the choice itself when exactly one bundle is found or when the built-in fallback
 * bundle is used. Otherwise jbInit adds one radio button per bundle and the constructor shows the
 * frame centered on screen. OK, Cancel or closing the window confirm the choice and dispose the
 * frame, after which getLangNo and getLangType report it.
 */
package grm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SelectLanguage extends JFrame {
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JRadioButton jRadioButton0 = new JRadioButton();
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();
  JRadioButton jRadioButton3 = new JRadioButton();
  JRadioButton jRadioButton4 = new JRadioButton();
  FlowLayout flowLayout1 = new FlowLayout();
  GridLayout gridLayout1 = new GridLayout();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();

  /**
   * The three static arrays are parallel and are filled from slot 0 upward by scanStrFiles. Slot k
   * holds the bundle number, the text before the header's ':' and the character after it. Being
   * static, they are shared by every instance.
   */
  final static int MaxLangCnt = 5;
  static String[] langNames = new String[MaxLangCnt];
  static int[] strFilesNo = new int[MaxLangCnt];
  static char[] langTypes = new char[MaxLangCnt];
  /**
   * Number of bundles found; set only when more than one was found.
   */
  int selectCnt;
  /**
   * Set by scanStrFiles when no bundle file was found and the built-in bundle was read. While it
   * or defaultLangNo1 is true, the constructor returns without showing the frame.
   */
  static public boolean defaultLangNo = false;
  /**
   * Set by scanStrFiles when exactly one bundle file was found.
   */
  static public boolean defaultLangNo1 = false;
  /**
   * Chosen bundle number. It starts at -1, becomes -2 after Cancel or closing the window, and
   * otherwise holds the IFTBundle_ index.
   */
  int langNo = -1;
  char langType;
  URL oemnameURL;
  /**
   * Becomes true once the choice is final, either automatically in scanStrFiles or through a
   * button. getLangNo reports -1 until then.
   */
  boolean confirmed = false;
  /**
   * protocol, host and file are needed together to load bundles from a remote location; if any of
   * them is null, scanStrFiles uses local files.
   */
  String protocol;
  String host;
  String file;

//Construct the frame
  public SelectLanguage(URL oemnameURL, String protocol, String host, String file) {
    try {
      this.oemnameURL = oemnameURL;
      this.protocol = protocol;
      this.host = host;
      this.file = file;
      jbInit();
      // With zero or one bundle the choice is already made, so the frame is neither sized nor
      // shown.
      if (defaultLangNo|| defaultLangNo1 ) {
        return;
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }

// center on screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Sizes the frame to the panel's preferred 360x200 and centers it. On a 1280x1024 screen the
    // origin is ((1280-360)/2, (1024-200)/2) = (460, 412).
    int w = (int) jPanel1.getPreferredSize().getWidth();
    int h = (int) jPanel1.getPreferredSize().getHeight();
    setBounds( (dim.width-w) / 2, (dim.height-h) / 2, w, h);
    setResizable(false);
    setVisible(true);
 } // public SelectLanguage()


//Component initialization
  void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    jPanel1.setLayout(borderLayout1);
    jLabel1.setFont(new java.awt.Font("Dialog", 1, 20));
    jLabel1.setForeground(Color.blue);
    jLabel1.setText("Select Language");
    jPanel4.setLayout(flowLayout1);
    jPanel7.setLayout(gridLayout1);
    // Three rows of two cells hold up to five language buttons, leaving one cell empty.
    gridLayout1.setColumns(2);
    gridLayout1.setRows(3);
    jButton1.setActionCommand("Cancel");
    jButton1.setMnemonic('C');
    jButton1.setText("Cancel");
    jButton2.setActionCommand("OK");
    jButton2.setMnemonic('O');
    jButton2.setText("   OK   ");
    jPanel2.setLayout(flowLayout2);
    jPanel5.setPreferredSize(new Dimension(50, 50));
    jPanel5.setLayout(flowLayout4);
    flowLayout2.setHgap(30);
    jPanel1.setPreferredSize(new Dimension(360, 200));
    jPanel6.setLayout(flowLayout3);
    this.getContentPane().add(jPanel1);
    jPanel1.add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jLabel1, null);
    jPanel1.add(jPanel7, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jButton2, null);
    jPanel2.add(jButton1, null);
    jPanel1.add(jPanel5, BorderLayout.WEST);
    jPanel1.add(jPanel6, BorderLayout.EAST);

/* OEM name for the window title */
    String name = "";
    try {
      InputStream inStream = (InputStream) oemnameURL.getContent();
      if( inStream != null ) {
        int i = inStream.available();
        if( i < 128 ) {
          i = inStream.read ();
          while( i > 0 ) {
            if ((char)i == ';' || (char)i == ':')
              break;
            name += (char) i;
            i = inStream.read ();
          }
        }
      }
      inStream.close ();
      // name still refers to the initial empty literal only when no character was appended, so
      // this reference test catches an empty read.
      if (name == "")
        name = "RAIDWatch";
    } // try
    catch( IOException ioe ) {
     // I/O failures and other exceptions get different default titles.
     name = "RAIDWatch";
    }
    catch( Exception e ) {
      name = "RAIDMonitor";
    }

    this.setTitle (name);
    // The icon is loaded as a resource relative to the grm.GrmFrame class.
    this.setIconImage (new ImageIcon (Class.forName("grm.GrmFrame").getResource("about-S.GIF")).getImage());
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window behaves exactly like Cancel.
        this_windowClosing(e);
      }
    });

    // Must run before the buttons are built, because it fills the static arrays and may confirm
    // the choice.
    scanStrFiles();

    // A choice made automatically needs no buttons.
    if( confirmed ) {
      return;
    }
    // j counts found bundles and picks the next button. Since scanStrFiles fills slots from 0
    // upward, button k ends up tied to slot k, which the button handlers rely on when they read
    // strFilesNo[k].
    for (int i=0, j=0; i<MaxLangCnt; i++) {
      if (strFilesNo[i] != -1) {
        switch (j++) {
         case 0:
           jRadioButton0.setPreferredSize(new Dimension(150, 27));
           jRadioButton0.setText(langNames[i]);
           jRadioButton0.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
                jRadioButton0_actionPerformed(e);
              }
            });
            jPanel7.add(jRadioButton0, null);
            break ;
         case 1:
           jRadioButton1.setPreferredSize(new Dimension(150, 27));
           jRadioButton1.setText(langNames[i]);
           jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
               jRadioButton1_actionPerformed(e);
             }
           });
           jPanel7.add(jRadioButton1, null);
           break ;
         case 2:
           jRadioButton2.setPreferredSize(new Dimension(150, 27));
           jRadioButton2.setText(langNames[i]);
           jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
               jRadioButton2_actionPerformed(e);
             }
           });
           jPanel7.add(jRadioButton2, null);
           break ;
         case 3:
           jRadioButton3.setPreferredSize(new Dimension(150, 27));
           jRadioButton3.setText(langNames[i]);
           jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
               jRadioButton3_actionPerformed(e);
             }
           });
           jPanel7.add(jRadioButton3, null);
           break;
         case 4:
           jRadioButton4.setPreferredSize(new Dimension(150, 27));
           jRadioButton4.setText(langNames[i]);
           jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(ActionEvent e) {
               jRadioButton4_actionPerformed(e);
             }
           });
           jPanel7.add(jRadioButton4, null);
           break ;
         default:
           break;
        } // switch(j++)

      } // if (strFilesNo[i] != -1)
    } //for ()
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });

    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });

    // Slot 0 is preselected, so pressing OK without a click chooses the first bundle found.
    jRadioButton0.setSelected (true);
    langNo = strFilesNo[0];
    langType = langTypes[0];

  } // jbInit()


  /**
   * Each button handler clears the other four buttons, since they are not in a ButtonGroup, and
   * copies its own slot's bundle number and type.
   */
  void jRadioButton0_actionPerformed(ActionEvent e) {
    jRadioButton0.setSelected (true);
    jRadioButton1.setSelected (false);
    jRadioButton2.setSelected (false);
    jRadioButton3.setSelected (false);
    jRadioButton4.setSelected (false);
    langNo = strFilesNo[0];
    langType = langTypes[0];
  }

  void jRadioButton1_actionPerformed(ActionEvent e) {
    jRadioButton0.setSelected (false);
    jRadioButton1.setSelected (true);
    jRadioButton2.setSelected (false);
    jRadioButton3.setSelected (false);
    jRadioButton4.setSelected (false);
    langNo = strFilesNo[1];
    langType = langTypes[1];
  }

  void jRadioButton2_actionPerformed(ActionEvent e) {
    jRadioButton0.setSelected (false);
    jRadioButton1.setSelected (false);
    jRadioButton2.setSelected (true);
    jRadioButton3.setSelected (false);
    jRadioButton4.setSelected (false);
    langNo = strFilesNo[2];
    langType = langTypes[2];
  }

  void jRadioButton3_actionPerformed(ActionEvent e) {
    jRadioButton0.setSelected (false);
    jRadioButton1.setSelected (false);
    jRadioButton2.setSelected (false);
    jRadioButton3.setSelected (true);
    jRadioButton4.setSelected (false);
    langNo = strFilesNo[3];
    langType = langTypes[3];
 }

  void jRadioButton4_actionPerformed(ActionEvent e) {
    jRadioButton0.setSelected (false);
    jRadioButton1.setSelected (false);
    jRadioButton2.setSelected (false);
    jRadioButton3.setSelected (false);
    jRadioButton4.setSelected (true);
    langNo = strFilesNo[4];
    langType = langTypes[4];
 }

  /**
   * OK keeps whatever langNo the last click or the preselection set.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    confirmed = true;
    this.dispose();
  }

  /**
   * Cancel marks the choice final with langNo -2, so getLangNo returns -2 rather than -1.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    confirmed = true;
    langNo = -2;
    this.dispose();
  }


  void this_windowClosing(WindowEvent e) {
    jButton1_actionPerformed(null);
  }

  /**
   * Probes bundles 0 to 4 and packs the readable ones into the static arrays, then decides whether
   * a dialog is needed. None found means the bundle beside grm.GrmTreeCellRenderer is used, one
   * found is taken directly, and two or more leave the choice to the user.
   */
  private void scanStrFiles() {
    InputStream inStream;
    URL url;
    final int headerSize = 64;
    int strFilesCnt = 0;

    // Every slot starts unused (-1). langNames and langTypes keep their earlier contents, but only
    // slots with a bundle number are read.
    for (int i=0;  i<MaxLangCnt; i++)
      strFilesNo[i] = -1;

    for (int i=0; i<MaxLangCnt; i++) {
    try {
      // For example, file "/lang/" and i = 2 give the path "/lang/IFTBundle_2.str" on the given
      // host.
      if ((protocol != null) && (host != null) && (file != null))
        url = new URL(protocol, host, (file +"IFTBundle_" + i + ".str"));
      else
        url = new URL("file", "localhost", ("IFTBundle_" + i + ".str"));
      // A missing or unreadable file ends in the empty catches below, which skips that bundle
      // number.
      inStream = url.openStream();
      try {
      int length = 0;
      int n;
      byte[] header = new byte[headerSize];
      // read may return fewer bytes than asked, so reading continues until 64 bytes arrive or the
      // stream ends. Shorter files are skipped.
      while (length < headerSize && (n = inStream.read(header, length, headerSize - length)) > 0)
        length += n;
      System.out.print("\nSelectLanguage.scanStrFiles(): IFTBundle_" +i+" length=" +length);
      if (length >= headerSize) {
        // Decoded with the platform default charset.
        String s = new String(header);
        int endIndex = s.indexOf(":", 0);
        System.out.print(" endIndex=" +endIndex);
        if(endIndex >=0) {
          System.out.print("IFTBundle_" + i + "=" + "\n"+ s);
          // A header "Name:x..." yields name "Name" and type 'x'. Bundle number i goes in the next
          // free slot, so a gap in file numbers leaves no gap in slots.
          strFilesNo[strFilesCnt] = i;
          langNames[strFilesCnt] = s.substring(0, endIndex);
          langTypes[strFilesCnt] = s.charAt(endIndex+1);
          strFilesCnt++;
        }
      } // if (length >= headerSize)
      } finally {
        inStream.close();
      }
   } // try
   catch( MalformedURLException murle ) {
   } // catch( MalformedURLException murle )
   catch( IOException ioe ) {
   } // catch( IOException ioe )
 } // for (int i=0; i<MaxLangCnt; i++ )

    // No bundle file was found, so the header of the built-in bundle is read and treated as bundle
    // 0, confirmed without asking. Any failure here is swallowed, leaving confirmed false so
    // jbInit goes on to build the dialog.
    if (strFilesCnt == 0) {
      try {
        inStream = Class.forName("grm.GrmTreeCellRenderer").getResource("IFTBundle_0.str").openStream();
        int length = 0;
        int n;
        byte[] header = new byte[headerSize];
        while (length < headerSize && (n = inStream.read(header, length, headerSize - length)) > 0)
          length += n;
        inStream.close();
        String s = new String(header);
        int endIndex = s.indexOf(":", 0);
        strFilesNo[0] = 0;
        langNames[0] = s.substring(0, endIndex);
        langTypes[0] = s.charAt(endIndex+1);
        langNo = strFilesNo[0];
        defaultLangNo = true;
        confirmed = true;
      } // try
      catch( Exception e) {
      } // catch( Exception e) {
    } // if (strFilesCnt == 0)
    else if (strFilesCnt == 1) {
      // A single bundle is taken without asking.
      defaultLangNo1 = true;
      langNo = strFilesNo[0];
      confirmed = true;
    } else {
      selectCnt = strFilesCnt;
    }
 } // public void scanStrFiles()


  /**
   * -1 means no final choice yet, -2 a cancelled dialog, and any other value the IFTBundle_ number
   * chosen.
   */
  public int getLangNo() {
    if( confirmed ) {
      return langNo;
    }
    return -1;
  }

  /**
   * Finds the slot holding langNo and returns its type, or 0 when langNo is negative or matches no
   * slot. For example, if bundles 1 and 3 were found, 3 sits in slot 1, so langNo 3 returns
   * langTypes[1].
   */
  public char getLangType() {
    if( langNo >= 0 ) {
      for (int k = 0; k < MaxLangCnt; k++)
        if (strFilesNo[k] == langNo)
          return langTypes[k];
    }
    return 0x00;
  }
}
