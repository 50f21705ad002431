/*
 * Draws a RAID controller's enclosure as a picture whose slots hold the connected controller and
 * its disks. The layout comes from a record file on the controller (parseRecord) or from the
 * frame's setup text (parseConfig). Both fill the per-slot arrays of the inner DiskPool, and
 * readImgFile2Icon then copies the images to local files and builds icons. Clicks on the layered
 * pane select a slot, the tree on the left supplies disks or the controller, and add, remove, move
 * and the map toggle all change slot state through DiskPool. On close, DiskPool.update writes the
 * slots back to the record file and the local images are deleted.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.event.ControllerEvent;
import com.quadefen.raidclass.event.RaidEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Internal frame with the tree of the controller's channels and disks on the left and the
 * enclosure picture on the right. The tree, the DiskPool dp and the listener fields are static, so
 * each new instance replaces what an earlier one put there.
 */
public class Enclosure2 extends JInternalFrame
{

  long sn1;
  /**
   * Message bundle from GrmApplet; every user-visible string is looked up through it with its
   * English text as the key.
   */
  ResourceBundle res = GrmApplet.messages;
  String sn;
  /**
   * Tree node last taken from allDrvTree's selection; written by addBut_actionPerformed,
   * DiskPool.jInit and setSelSlotNo.
   */
  Object selNode;
  /**
   * Owning frame. The parsers store the title colour, enclosure name, background and slot image
   * file names in it, and its status bar, menu item and button are updated from here.
   */
  GrmFrame f;

  BorderLayout borderLayout1 = new BorderLayout();
  SplitPanel splitPanel1 = new SplitPanel();
  BevelPanel bevelPanel1 = new BevelPanel();
  BevelPanel bevelPanel2 = new BevelPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  BevelPanel bevelPanel3 = new BevelPanel();
  JButton addBut = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  /**
   * Static and shared by every instance. initAllDrvTree replaces its model, and its listeners are
   * kept in the static ma and ka1 so that a new frame can detach the previous frame's listener
   * before adding its own.
   */
  public static JTree allDrvTree = new JTree(new Vector());
  BevelPanel bevelPanel4 = new BevelPanel();
  BevelPanel bevelPanel5 = new BevelPanel();
  JButton remBut = new JButton();
  FlowLayout flowLayout2 = new FlowLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  DefaultListSelectionModel lsm;
  DefaultListSelectionModel lsm1;
  DefaultTableColumnModel tcm;
  JDialog d;
  DefaultTableModel dtm;
  DefaultTableColumnModel dtcm;
  /**
   * Only ma is assigned, by initAllDrvTree; being static it outlives the frame, so the next
   * instance can remove it from the shared tree.
   */
  static MouseAdapter ma, ma1, ma2, ma3, ma4;
  JScrollPane jScrollPane2 = new JScrollPane();
  BorderLayout borderLayout3 = new BorderLayout();
  BevelPanel bevelPanel6 = new BevelPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  BevelPanel bevelPanel7 = new BevelPanel();
  FlowLayout flowLayout7 = new FlowLayout();
  BevelPanel bevelPanel13 = new BevelPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel14 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JPanel jPanel15 = new JPanel();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPanel16 = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JScrollPane jScrollPane5 = new JScrollPane();
  JPanel jPanel17 = new JPanel();
  /**
   * ka1 is the key listener on the shared tree and is static for the same reason as ma.
   */
  static KeyAdapter ka1, ka2, ka3;
  BorderLayout borderLayout13 = new BorderLayout();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel18 = new JPanel();
  BorderLayout borderLayout14 = new BorderLayout();
  JPanel jPanel19 = new JPanel();
  JPanel jPanel20 = new JPanel();
  JPanel jPanel21 = new JPanel();
  JPanel jPanel22 = new JPanel();
  JLabel jLabel4 = new JLabel();
  JComboBox jComboBox1 = new JComboBox();
  JPanel jPanel5 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel7 = new JPanel();
  /**
   * Enclosure picture. Layer 50 holds the background, (n+1)*100 the icon of slot n,
   * (slotCnt+1)*100 the selection frame and (slotCnt+n+2)*100 the map overlay of slot n, so each
   * group lies above the one before.
   */
  JLayeredPane jLayeredPane1 = new JLayeredPane();
  /**
   * One label per slot for its icon, plus one more at index slotCnt that has only a coloured line
   * border and serves as the selection frame.
   */
  JLabel[] imageLabel;
  JLabel imageBack = new JLabel();
  /**
   * True when the layout comes from a record file on the controller, false when it comes from the
   * frame's setup text; DiskPool.jInit branches on it as well.
   */
  boolean readFromRecord;
  /**
   * Static and public; each new Enclosure2 replaces it at the start of jbInit.
   */
  public static DiskPool dp;
  /**
   * Name of the record file on the controller; set only by the record constructor.
   */
  String recFileName;
  /**
   * Whole record text as read by parseRecord.
   */
  String record;
  /**
   * One opaque label per slot, laid over occupied drive slots in map mode and coloured by logical
   * drive.
   */
  JLabel[] ldMapLabel;
  JPanel jPanel6 = new JPanel();
  /**
   * Toggles map mode; while it is selected, slot clicks are ignored and adding, removing and
   * moving are disabled.
   */
  JToggleButton mapBut = new JToggleButton();

  final static int IMG_FILE_CNT      = 6;

  /**comboBoxEnable:
    Keeps jComboBox1_actionPerformed from moving a slot while the combo
    box is being refilled by the program.  It is false while a slot is
    being selected and true otherwise.
  */
  boolean comboBoxEnable = false;

  /**
   * Builds the frame from the record file recFileName on the connected controller.
   */
  public Enclosure2(GrmFrame f, String recFileName){
    readFromRecord = true;
    this.recFileName = recFileName;
    this.f = f;
    try{
      jbInit();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Builds the frame from the enclosure section of the frame's setup text; the record file name is
   * made later in DiskPool.jInit from the controller serial number.
   */
  public Enclosure2(GrmFrame f){
    readFromRecord = false;
    this.f = f;
    try{
      jbInit();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

	/**
	 * Creates the pool, parses the layout, loads the images and then lays out the components. dp
	 * must exist before parsing because both parsers allocate and fill its arrays, and dp.jInit
	 * runs last because it draws icons on jLayeredPane1 and reads the tree selection.
	 */
	private void jbInit() throws Exception
  {
    dp = new DiskPool(f, this);
    boolean parseOk;

    if(readFromRecord)
      parseOk = parseRecord();
    else
      parseOk = parseConfig();
    // On a parse error no components are built, and f.Enclosure2Ok tells the frame the enclosure
    // is unusable.
    if(!parseOk)
    {
      f.Enclosure2Ok = false;
      return;
    }

    jLayeredPane1.setPreferredSize(new Dimension(300,400));
    // An image failure is reported through the same flag, but the layout below is still built.
    f.Enclosure2Ok = readImgFile2Icon();

    // One-letter colour code from the record or setup text; any code not listed, including an
    // empty one, gives white.
    if(f.TitleColor.equals("y"))
      jLabel3.setForeground(Color.yellow);
    else if(f.TitleColor.equals("g"))
      jLabel3.setForeground(Color.green);
    else if(f.TitleColor.equals("r"))
      jLabel3.setForeground(Color.red);
    else if(f.TitleColor.equals("o"))
      jLabel3.setForeground(Color.orange);
    else if(f.TitleColor.equals("c"))
      jLabel3.setForeground(Color.cyan);
    else if(f.TitleColor.equals("b"))
      jLabel3.setForeground(Color.blue);
    else if(f.TitleColor.equals("m"))
      jLabel3.setForeground(Color.magenta);
    else if(f.TitleColor.equals("p"))
      jLabel3.setForeground(Color.pink);
    else
      jLabel3.setForeground(Color.white);
    jLabel3.setText(f.encName);


    this.setClosable(true);
    this.setResizable(true);
    // The frame icon is a resource beside class grm.Enclosure; if Class.forName throws, jbInit
    // ends and the constructor prints the exception.
    this.setFrameIcon(new ImageIcon(Class.forName("grm.Enclosure").getResource("Enclosure.gif")));
    this.setTitle(res.getString("Enclosure"));
    this.setMaximizable(true);
    this.setIconifiable(true);
    this.setEnabled(true);
    this.setSize(new Dimension(757, 525));
    this.addAncestorListener(new javax.swing.event.AncestorListener() {
      public void ancestorMoved(javax.swing.event.AncestorEvent event) {}
      public void ancestorAdded(javax.swing.event.AncestorEvent event) {}
      public void ancestorRemoved(javax.swing.event.AncestorEvent event) {}
    });
    getContentPane().setLayout(borderLayout1);
    // Only the closed event does work: this_internalFrameClosed saves the enclosure and cleans up.
    this.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
      public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent e) {
      }
      public void internalFrameOpened(javax.swing.event.InternalFrameEvent e) {
      }
      public void internalFrameIconified(javax.swing.event.InternalFrameEvent e) {
      }
      public void internalFrameDeiconified(InternalFrameEvent e) {
      }
      public void internalFrameClosing(InternalFrameEvent e) {
      }
      public void internalFrameClosed(InternalFrameEvent e) {
        this_internalFrameClosed(e);
      }
      public void internalFrameActivated(InternalFrameEvent e) {
      }
    });
    this.setVisible(true);
    addBut.setToolTipText(res.getString("Choose a  target drive to add to the Enclosure."));
    addBut.setActionCommand("Add");
    bevelPanel1.setLayout(borderLayout2);
    addBut.setMnemonic('A');
    addBut.setText(res.getString("Add") + " >>");
    addBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        Enclosure2.this.addBut_actionPerformed(ae);
      }
    });
    bevelPanel3.setLayout(flowLayout1);
    bevelPanel2.setLayout(borderLayout3);
    remBut.setToolTipText(res.getString("Choose a target drive to remove from the Enclosure."));
    remBut.setActionCommand("Remove");
    remBut.setMnemonic('R');
    remBut.setText("<< "+ res.getString("Remove"));
    remBut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        Enclosure2.this.remBut_actionPerformed(ae);
      }
    });
    bevelPanel5.setLayout(flowLayout2);
    bevelPanel4.setLayout(borderLayout4);
    bevelPanel4.setBevelInner(0);
    jPanel2.setBackground(new Color(220, 255, 255));
    jPanel2.setPreferredSize(new Dimension(20, 20));
    jPanel3.setBackground(new Color(220, 255, 255));
    jPanel3.setPreferredSize(new Dimension(20, 20));

    jScrollPane2.setPreferredSize(new Dimension(0, 0));
    splitPanel1.setGap(1);
    bevelPanel6.setLayout(borderLayout9);
    bevelPanel7.setBevelInner(0);
    bevelPanel7.setLayout(flowLayout7);
    bevelPanel13.setLayout(borderLayout10);
    jPanel15.setLayout(borderLayout11);
    jPanel15.setPreferredSize(new Dimension(480, 380));
    jPanel16.setLayout(borderLayout12);
    jPanel16.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanel16.setPreferredSize(new Dimension(0, 0));
    bevelPanel1.setBevelInner(0);
    bevelPanel2.setBevelInner(0);
    jPanel1.setBackground(new Color(220, 255, 255));
    jPanel4.setBackground(new Color(220, 255, 255));

    // The tree must get its model, expanded rows and row 0 selection before dp.jInit, which reads
    // the selection path.
    initAllDrvTree();

    // Removing the old static listener first keeps a single Insert-key handler on the shared tree
    // even after several frames have been opened.
    allDrvTree.removeKeyListener(ka1);
    allDrvTree.addKeyListener(ka1 = new KeyAdapter(){
      public void keyPressed(KeyEvent e) {
        Enclosure2.this.allDrvTree_keyPressed(e);
      }
    });

    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jScrollPane1.setPreferredSize(new Dimension(0, 0));
    jScrollPane5.setBorder(BorderFactory.createEtchedBorder());
    allDrvTree.setBackground(new Color(220, 255, 255));
    flowLayout1.setVgap(2);
    flowLayout2.setHgap(0);
    flowLayout2.setVgap(2);
    borderLayout9.setVgap(1);
    bevelPanel6.setBevelInner(0);
    bevelPanel3.setBevelOuter(2);
    bevelPanel5.setBevelOuter(2);
    jPanel13.setLayout(borderLayout13);
    jPanel13.setPreferredSize(new Dimension(10, 200));

    // Font style 1 is bold and 0 plain, chosen by the applet's language type.
    if(GrmApplet.langType == 'w')
      jLabel3.setFont(new java.awt.Font("Dialog", 1, 20));
    else
      jLabel3.setFont(new java.awt.Font("Dialog", 0, 20));

    jPanel18.setLayout(borderLayout14);

//add mouse listener to jLayeredPane1 which is image base layer.
    jLayeredPane1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent e) {
        jLayeredPane1_mouseClicked(e);
      }
    });


    jLabel4.setText(res.getString("MoveTo:"));
    // Stays disabled until setSelSlotNo selects an occupied slot and finds at least one target
    // slot.
    jComboBox1.setEnabled(false);
    jComboBox1.setMinimumSize(new Dimension(64, 24));
    jComboBox1.setPreferredSize(new Dimension(88, 24));
    jComboBox1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox1_actionPerformed(e);
      }
    });
    jPanel5.setPreferredSize(new Dimension(20, 25));
    jLabel1.setText(res.getString("LogicDrive: "));
    jPanel7.setPreferredSize(new Dimension(20, 25));
    jLabel2.setPreferredSize(new Dimension(30, 25));
    mapBut.setText(res.getString("Map"));
    mapBut.setMnemonic('M');
    mapBut.setToolTipText(res.getString("Click to view the logical drive mapping"));
    mapBut.setPreferredSize(new Dimension(80, 25));
    mapBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mapBut_actionPerformed(e);
      }
    });
    jPanel6.setPreferredSize(new Dimension(20, 25));
    // The split panel holds the tree with the add button on the left and, on the right, the
    // picture in jLayeredPane1 above the row of remove, logical drive, MoveTo and map controls.
    getContentPane().add(jScrollPane5, BorderLayout.CENTER);
    jScrollPane5.getViewport().add(splitPanel1, null);
    splitPanel1.add(bevelPanel1, new PaneConstraints("bevelPanel1", "bevelPanel1", "Root",0.5f));
    bevelPanel1.add(jScrollPane1, BorderLayout.CENTER);
    bevelPanel1.add(bevelPanel3, BorderLayout.SOUTH);
    bevelPanel3.add(addBut, null);
    splitPanel1.add(bevelPanel2, new PaneConstraints("bevelPanel2", "bevelPanel1", "Right",0.75f));
    bevelPanel2.add(bevelPanel5, BorderLayout.SOUTH);
    bevelPanel5.add(remBut, null);
    bevelPanel5.add(jPanel7, null);
    bevelPanel5.add(jLabel1, null);
    bevelPanel5.add(jLabel2, null);
    bevelPanel5.add(jPanel5, null);
    bevelPanel5.add(jLabel4, null);
    bevelPanel5.add(jComboBox1, null);
    bevelPanel5.add(jPanel6, null);
    bevelPanel5.add(mapBut, null);
    bevelPanel2.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jPanel15, null);
    jPanel15.add(bevelPanel4, BorderLayout.CENTER);
    bevelPanel4.add(jPanel1, BorderLayout.SOUTH);
    bevelPanel4.add(jPanel2, BorderLayout.WEST);
    bevelPanel4.add(jPanel3, BorderLayout.EAST);
    bevelPanel4.add(jPanel4, BorderLayout.NORTH);
    bevelPanel4.add(jPanel16, BorderLayout.CENTER);
    jPanel16.add(bevelPanel6, BorderLayout.CENTER);
    bevelPanel6.add(bevelPanel7, BorderLayout.NORTH);
    bevelPanel7.add(jLabel3, null);
    bevelPanel6.add(bevelPanel13, BorderLayout.CENTER);
    bevelPanel13.add(jPanel18, BorderLayout.CENTER);
    jPanel18.add(jLayeredPane1, BorderLayout.CENTER);
    jPanel18.add(jPanel19, BorderLayout.SOUTH);
    jPanel18.add(jPanel20, BorderLayout.WEST);
    jPanel18.add(jPanel21, BorderLayout.EAST);
    jPanel18.add(jPanel22, BorderLayout.NORTH);
    bevelPanel6.add(jPanel13, BorderLayout.WEST);
    bevelPanel6.add(jPanel14, BorderLayout.EAST);
    bevelPanel6.add(jPanel17, BorderLayout.SOUTH);
    jScrollPane1.getViewport().add(allDrvTree, null);

    // Draws the recorded slots or picks the record file name, then selects slot 0.
    dp.jInit();

    RaidView.initLdColorHash();

  }

  //reads the enclosure layout from the record file stored on the controller
  boolean parseRecord()
  {
    try
    {
    // Record layout: key=value entries, each closed by char 0x01, with values split by commas.
    // Most keys are searched from the previous position, so entries must appear in the order
    // DiskPool.update writes them.
    int offset = 0;
    int readLen = 4;
    byte buf[] = new byte[readLen];
    int actualRLen[] = new int[1];
    int parLen;
    String cStr;

    // The first 4-byte read only learns the file length, which comes back in actualRLen[0]; a
    // non-zero return is shown as an open error.
    if( GrmFrame.ctlr.readFile(recFileName, offset, readLen, buf, actualRLen) != 0)
    {
      JOptionPane.showMessageDialog(this, res.getString("Enclosure record file open error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // This rounds up past the file length, so the whole padded record is read. For example,
    // 37 bytes give 40 and 40 give 44. Trailing NULs do no harm because every field is found by
    // its key.
    parLen = (actualRLen[0]/4+1)*4;
    byte ar1[] = new byte[parLen];

    GrmFrame.ctlr.readFile(recFileName, offset, parLen, ar1, actualRLen);
    // The string is decoded from the first actualRLen[0] bytes, the length this second read
    // reports.
    record = new String(ar1, 0, actualRLen[0]);


    int i=0;
    int j=0;

    // 'name=' holds the title colour code, a comma, then the enclosure name up to 0x01; e.g.
    // 'name=g,Rack A' gives TitleColor 'g' and encName 'Rack A'. Only the first comma separates,
    // so the name itself may contain commas.
    j = record.indexOf("name=", i)+5;
    i = record.indexOf(",", j);
    cStr = record.substring(j, i);
    f.TitleColor = cStr;
    j=i+1;
    i = record.indexOf((char)0x01, j);
    cStr = record.substring(j,i);
    f.encName = cStr;

    // 'background=' gives x, y and the image file name, e.g. 'background=0,10,back.gif' sets
    // bgPosX 0, bgPosY 10 and backImgFileNm 'back.gif'.
    j = record.indexOf("background=", j)+11;
    i = record.indexOf(",", j);
    cStr = record.substring(j,i);
    f.bgPosX = Integer.parseInt(cStr);
    j = i+1;
    i = record.indexOf(",", j);
    cStr = record.substring(j,i);
    f.bgPosY = Integer.parseInt(cStr);
    j = i+1;
    i = record.indexOf((char)0x01, j);
    cStr = record.substring(j,i);
    f.backImgFileNm = cStr;

    // Searched from the start of the record; 13 is the length of 'boardercolor='.
    j = record.indexOf("boardercolor=");
    i = record.indexOf((char)0x01, j+13);
    cStr = record.substring(j+13, i);
    f.boderColor = cStr;


    char c;
    //read ctlr_type0, ctlr_type1 image file names
    for(int ii=0; ii<2; ii++)
    {
      // 11 is the length of 'ctlr_type0='. Spaces are dropped, and a '$', which update() writes
      // for a type without images, stops the scan and leaves both names unset. Only the first two
      // values are stored; further ones are ignored.
      i = record.indexOf("ctlr_type"+String.valueOf(ii)+"=", i)+11;
      int k = record.indexOf((char)0x01, i);
      StringBuffer sB = new StringBuffer();
      j = 0;
      for(int jj=i; jj <= k; jj++)
      {
        c = record.charAt(jj);
        if(c == ' ') continue;
        else if(c == ',' || c == 0x01)
        {
          if(j == 0)
          {
            f.SlotImgFileNmList[ii][j++] = new String(sB);
            sB = new StringBuffer();
          }
          else if(j == 1)
          {
            f.SlotImgFileNmList[ii][j++] = new String(sB);
            sB = new StringBuffer();
          }
        }
        else if(c == '$')
          break;
        else
          sB.append(c);
      }
    }



    //read drv_type0, drv_type1 image file names
    for(int ii=0; ii<2; ii++)
    {
      // 10 is the length of 'drv_type0='. Drive types keep three names, one per image state 0, 1
      // and 2, in rows 2 and 3 of SlotImgFileNmList, the rows that slot types 2 and 3 index.
      i = record.indexOf("drv_type"+String.valueOf(ii)+"=", i)+10;
      int k = record.indexOf((char)0x01, i);
      StringBuffer sB = new StringBuffer();
      j = 0;
      for(int jj=i; jj <= k; jj++)
      {
        c = record.charAt(jj);
        if(c == ' ') continue;
        else if(c == ',' || c == 0x01)
        {
          if(j == 0)
          {
            f.SlotImgFileNmList[ii+2][j++] = new String(sB);
            sB = new StringBuffer();
          }
          else if(j == 1)
          {
            f.SlotImgFileNmList[ii+2][j++] = new String(sB);
            sB = new StringBuffer();
          }
          else if(j == 2)
          {
            f.SlotImgFileNmList[ii+2][j++] = new String(sB);
            sB = new StringBuffer();
          }
        }
        else if(c == '$')
          break;
        else
          sB.append(c);
      }
    }


//read the slot count
    i = record.indexOf("SlotCnt=", i)+8;
    j = record.indexOf((char)0x01, i);
    cStr = record.substring(i, j);
    dp.slotCnt = Integer.parseInt(cStr);

    // Every per-slot array is reallocated at the new count; the -1 values below mark each slot as
    // empty until its entry is read.
    dp.slotType = new int[dp.slotCnt];
    dp.slotPosX = new int[dp.slotCnt];
    dp.slotPosY = new int[dp.slotCnt];
    dp.diskStatus = new int[dp.slotCnt];
    dp.diskSCID = new int[dp.slotCnt];
    dp.diskCHNL = new int[dp.slotCnt];
    dp.diskLUN = new int[dp.slotCnt];
    dp.diskAry = new Disk[dp.slotCnt];
    dp.ctlrAry = new Device[dp.slotCnt];
    dp.ctlrID = new int[dp.slotCnt];

    for( i = 0; i < dp.slotCnt; i++)
    {
      dp.diskCHNL[i] = -1;
      dp.diskSCID[i] = -1;
      dp.diskLUN[i] = -1;
      dp.diskStatus[i] = -1;
      dp.diskAry[i] = null;
      dp.ctlrID[i] = -1;
      dp.ctlrAry[i] = null;
    }


    for( i = 0; i < dp.slotCnt; i++)
    {
      // The '_=' after the number keeps 'Slot_1_=' from matching 'Slot_10_='. The search starts
      // after the previous entry, so slots must appear in ascending order.
      j = record.indexOf("Slot_"+String.valueOf(i)+"_=", j);
      j = record.indexOf("=", j)+1;
      int k = record.indexOf((char)0x01, j);
      StringBuffer sB = new StringBuffer();
      int mm = 0;
      // Eight values in order: type, x, y, channel, SCSI ID, LUN, image state, controller ID; a
      // ninth and later ones are skipped. E.g. 'Slot_2_=2,40,120,1,5,0,0,-1' is a drive slot at
      // (40,120) holding channel 1, ID 5, LUN 0 in image state 0.
      for(int jj=j; jj <= k; jj++)
      {
        c = record.charAt(jj);
        if(c == ' ') continue;
        else if(c == ',' || c == 0x01)
        {
          if(mm == 0)
            dp.slotType[i] = Integer.parseInt(new String(sB));
          else if(mm == 1)
            dp.slotPosX[i] = Integer.parseInt(new String(sB));
          else if(mm == 2)
            dp.slotPosY[i] = Integer.parseInt(new String(sB));
          else if(mm == 3)
            dp.diskCHNL[i] = Integer.parseInt(new String(sB));
          else if(mm == 4)
            dp.diskSCID[i] = Integer.parseInt(new String(sB));
          else if(mm == 5)
            dp.diskLUN[i] = Integer.parseInt(new String(sB));
          else if(mm == 6)
            dp.diskStatus[i] = Integer.parseInt(new String(sB));
          else if(mm == 7)
            dp.ctlrID[i] = Integer.parseInt(new String(sB));
          else
            continue;
          mm++;
          sB = new StringBuffer();
        }
        else
          sB.append(c);
      }

    }

    // One extra label, at index slotCnt, becomes the selection frame.
    int tmpCnt = dp.slotCnt + 1;
    imageLabel = new JLabel[tmpCnt];
    ldMapLabel = new JLabel[dp.slotCnt];

    for( i = 0; i < dp.slotCnt; i++)
    {
      imageLabel[i] = new JLabel();
      ldMapLabel[i] = new JLabel();
      ldMapLabel[i].setOpaque(true);
    }
    // After the loop i equals slotCnt, so this creates that extra label.
    imageLabel[i] = new JLabel();

    // The selection frame's line colour uses the same letter codes as the title colour; an unknown
    // code gives white.
    if(f.boderColor.equals("y"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.yellow));
    else if(f.boderColor.equals("g"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.green));
    else if(f.boderColor.equals("r"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.red));
    else if(f.boderColor.equals("o"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.orange));
    else if(f.boderColor.equals("c"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.cyan));
    else if(f.boderColor.equals("b"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.blue));
    else if(f.boderColor.equals("m"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.magenta));
    else if(f.boderColor.equals("p"))
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.pink));
    else
      imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.white));


    return true;

    }
    catch(Exception e)
    {
      // A missing key makes indexOf return -1 and the following substring fail, or a value fails
      // parseInt; either way the user is warned and the parse reports false.
      e.printStackTrace();
    JOptionPane.showMessageDialog(this, res.getString("Enclosure record file content error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return false;
    }
  }


  //reads the enclosure layout from the enclosure setup config
  boolean parseConfig()
  {
    // Lines of the setup text end with '\r'. Each value is found by searching its key from the
    // previous position, so keys must appear in this order: name, background, boardercolor,
    // ctlr_type0, ctlr_type1, drv_type0, drv_type1, ctlr_cnt, drv_cnt, the ctlr_slot entries and
    // then the drv_slot entries.
    int i=0;
    int j=0;

    String cStr;

    try
    {

        int k=0, l=0, m=0;
        // Finds the first '[ENC' header, then the enclosure name after it, then steps back to the
        // nearest '[ENC' before the name, so reading starts at the header of the section that
        // contains encName.
        k = f.config.indexOf("[ENC", i);
        l = f.config.indexOf( f.encName, k);

        m = f.config.lastIndexOf("[ENC", l);
        m = f.config.indexOf("name", m);
        // A value starts after '=' and any spaces and ends before the first comma, with trailing
        // spaces and commas trimmed; e.g. 'name = y , Box' gives 'y'.
        j = f.config.indexOf("=",m)+1;
        while(f.config.charAt(j) == ' ') j++;
        i = f.config.indexOf(",",j);
        while(f.config.charAt(i) == ' ' || f.config.charAt(i) == ',') i--;
        i = i+1;
        f.TitleColor = f.config.substring(j,i);

       //reading background position and name
        {
          // The trace_1 to trace_9 markers go to standard output and show how far parsing got
          // before a failure.
          System.out.println("trace_1");
          {
            m = f.config.indexOf("background", j);
            j = f.config.indexOf("=",m)+1;
            while(f.config.charAt(j) == ' ') j++;

            // Each value runs up to '\r'. i is stepped back over trailing spaces and the '\r',
            // then set one past the value, and the scan below includes index i, which with no
            // trailing spaces is the '\r' that closes the last field.
            i = f.config.indexOf("\r", j);
            while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
              i--;
            i = i+1;
            StringBuffer sB = new StringBuffer();
            k = 0;
            char c;
            // Splits 'x, y, file' at commas and drops spaces; e.g. '0, 10, back.gif' sets bgPosX
            // 0, bgPosY 10 and backImgFileNm 'back.gif'.
            for(int jj=j; jj <= i; jj++)
            {
              c = f.config.charAt(jj);
              if(c == ' ') continue;
              else if(c == ',' || c == '\r')
              {
                if(k == 0)
                {
                  f.bgPosX = Integer.parseInt(new String(sB));
                  k++;
                  sB = new StringBuffer();
                }
                else if(k == 1)
                {
                  f.bgPosY = Integer.parseInt(new String(sB));
                  k++;
                  sB = new StringBuffer();
                }
                else if(k == 2)
                {
                  f.backImgFileNm = new String(sB);
                  k++;
                  sB = new StringBuffer();
                }
              }
              else
                sB.append(c);
            }
          }

          //reading border color
          {
            System.out.println("trace_2");
            // The whole trimmed value is kept, which the title and frame colour code expects to be
            // one letter.
            m = f.config.indexOf("boardercolor", j);
            j = f.config.indexOf("=",m)+1;
            while(f.config.charAt(j) == ' ') j++;

            i = f.config.indexOf("\r", j);
            while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
              i--;
            i = i+1;
            cStr = f.config.substring(j,i);
            f.boderColor = cStr;
          }

          System.out.println("trace_3");
          //read ctlr_type0, ctlr_type1 image file names
          {
            char c;
            for(int ii=0; ii<2; ii++)
            {
              // Same splitting as in the record: up to two names per controller type, and '$'
              // leaves them unset.
              m = f.config.indexOf("ctlr_type"+String.valueOf(ii), j);
              j = f.config.indexOf("=",m)+1;
              while(f.config.charAt(j) == ' ') j++;

              i = f.config.indexOf("\r", j);
              while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
                i--;
              i = i+1;
              StringBuffer sB = new StringBuffer();
              k = 0;
              for(int jj=j; jj <= i; jj++)
              {
                c = f.config.charAt(jj);
                if(c == ' ') continue;
                else if(c == ',' || c == '\r')
                {
                  if(k == 0)
                  {
                    f.SlotImgFileNmList[ii][k] = new String(sB);
                    sB = new StringBuffer();
                    k++;
                  }
                  else if(k == 1)
                  {
                    f.SlotImgFileNmList[ii][k] = new String(sB);
                    sB = new StringBuffer();
                    k++;
                  }
                }
                else if(c == '$')
                  break;
                else
                  sB.append(c);
              }
            }
          }
          System.out.println("trace_4");
          //read drv_type0, drv_type1 image file names
          {
            char c;
            for(int ii=0; ii<2; ii++)
            {
              // Up to three names per drive type, one per image state, stored in rows 2 and 3.
              m = f.config.indexOf("drv_type"+String.valueOf(ii), j);
              j = f.config.indexOf("=",m)+1;
              while(f.config.charAt(j) == ' ') j++;

              i = f.config.indexOf("\r", j);
              while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
                i--;
              i = i+1;
              StringBuffer sB = new StringBuffer();
              k = 0;
              for(int jj=j; jj <= i; jj++)
              {
                c = f.config.charAt(jj);
                if(c == ' ') continue;
                else if(c == ',' || c == '\r')
                {
                  if(k == 0)
                  {
                    f.SlotImgFileNmList[ii+2][k] = new String(sB);
                    sB = new StringBuffer();
                    k++;
                  }
                  else if(k == 1)
                  {
                    f.SlotImgFileNmList[ii+2][k] = new String(sB);
                    sB = new StringBuffer();
                    k++;
                  }
                  else if(k == 2)
                  {
                    f.SlotImgFileNmList[ii+2][k] = new String(sB);
                    sB = new StringBuffer();
                    k++;
                  }
                }
                else if(c == '$')
                  break;
                else
                  sB.append(c);
              }
            }
          }
        }
        System.out.println("trace_5");
        //reading the total ctlr count
        {
          m = f.config.indexOf("ctlr_cnt", j);
          j = f.config.indexOf("=",m)+1;
          while(f.config.charAt(j) == ' ') j++;

          i = f.config.indexOf("\r", j);
          while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
            i--;
          i = i+1;
          cStr = f.config.substring(j,i);
          f.ctlr_cnt = Integer.parseInt(cStr);
        }
        System.out.println("trace_6");
        //reading the total drv count
        {
          m = f.config.indexOf("drv_cnt", j);
          j = f.config.indexOf("=",m)+1;
          while(f.config.charAt(j) == ' ') j++;

          i = f.config.indexOf("\r", j);
          while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
            i--;
          i = i+1;
          cStr = f.config.substring(j,i);
          f.drv_cnt = Integer.parseInt(cStr);
        }
        System.out.println("trace_7");
        // Controller slots take indices 0 to ctlr_cnt-1 and drive slots follow; e.g. ctlr_cnt 2
        // and drv_cnt 8 give 10 slots with drives at 2 to 9.
        dp.slotCnt = f.ctlr_cnt + f.drv_cnt;

        dp.slotType = new int[dp.slotCnt];
        dp.slotPosX = new int[dp.slotCnt];
        dp.slotPosY = new int[dp.slotCnt];
        dp.diskStatus = new int[dp.slotCnt];
        dp.diskSCID = new int[dp.slotCnt];
        dp.diskCHNL = new int[dp.slotCnt];
        dp.diskLUN = new int[dp.slotCnt];
        dp.diskAry = new Disk[dp.slotCnt];
        dp.ctlrAry = new Device[dp.slotCnt];
        dp.ctlrID = new int[dp.slotCnt];

        for( i = 0; i < dp.slotCnt; i++)
        {
          dp.diskCHNL[i] = -1;
          dp.diskSCID[i] = -1;
          dp.diskLUN[i] = -1;
          dp.diskStatus[i] = -1;
          dp.diskAry[i] = null;
          dp.ctlrID[i] = -1;
          dp.ctlrAry[i] = null;
        }

        //reading ctlr slot type and position
        {
          for(int ii=0; ii<f.ctlr_cnt; ii++)
          {
            // The trailing '_' keeps 'ctlr_slot_1_' from matching 'ctlr_slot_10_'. Values are
            // type, x and y.
            m = f.config.indexOf("ctlr_slot_"+String.valueOf(ii)+"_", j);
            j = f.config.indexOf("=",m)+1;
            while(f.config.charAt(j) == ' ') j++;

            i = f.config.indexOf("\r", j);
            while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
              i--;
            i = i+1;
            StringBuffer sB = new StringBuffer();
            k = 0;
            char c;
            for(int jj=j; jj <= i; jj++)
            {
              c = f.config.charAt(jj);
              if(c == ' ') continue;
              else if(c == ',' || c == '\r')
              {
                if(k == 0)
                {
                  dp.slotType[ii] = Integer.parseInt(new String(sB));
                  sB = new StringBuffer();
                  k++;
                }
                else if(k == 1)
                {
                  dp.slotPosX[ii] = Integer.parseInt(new String(sB));
                  sB = new StringBuffer();
                  k++;
                }
                else if(k == 2)
                {
                  dp.slotPosY[ii] = Integer.parseInt(new String(sB));
                  sB = new StringBuffer();
                  k++;
                }
              }
              else
                sB.append(c);
            }
          }

        }
        System.out.println("trace_8");
        //reading drive slot type and position
        {
          for(int ii=0; ii<f.drv_cnt; ii++)
          {
            // Drive slot n goes to index n + ctlr_cnt.
            m = f.config.indexOf("drv_slot_"+String.valueOf(ii)+"_", j);
            j = f.config.indexOf("=",m)+1;
            while(f.config.charAt(j) == ' ') j++;

            i = f.config.indexOf("\r", j);
            while(f.config.charAt(i) == ' ' || f.config.charAt(i) == '\r')
              i--;
            i = i+1;
            StringBuffer sB = new StringBuffer();
            k = 0;
            char c;
            for(int jj=j; jj <= i; jj++)
            {
              c = f.config.charAt(jj);
              if(c == ' ') continue;
              else if(c == ',' || c == '\r')
              {
                if(k == 0)
                {
                  // Drive types 0 and 1 become 2 and 3, so a slot type indexes the image rows
                  // directly and separates drive slots from controller slots in every type check.
                  dp.slotType[ii+f.ctlr_cnt] = 2 + Integer.parseInt(new String(sB));
                  sB = new StringBuffer();
                  k++;
                }
                else if(k == 1)
                {
                  dp.slotPosX[ii+f.ctlr_cnt] = Integer.parseInt(new String(sB));
                  sB = new StringBuffer();
                  k++;
                }
                else if(k == 2)
                {
                  dp.slotPosY[ii+f.ctlr_cnt] = Integer.parseInt(new String(sB));
                  sB = new StringBuffer();
                  k++;
                }
              }
              else
                sB.append(c);
            }
          }

        }
        System.out.println("trace_9");
        // Same extra selection-frame label and border colour as in parseRecord.
        int tmpCnt = dp.slotCnt + 1;
        imageLabel = new JLabel[tmpCnt];
        ldMapLabel = new JLabel[dp.slotCnt];

        for( i = 0; i < dp.slotCnt; i++)
        {
          imageLabel[i] = new JLabel();
          ldMapLabel[i] = new JLabel();
          ldMapLabel[i].setOpaque(true);
        }
        imageLabel[i] = new JLabel();

        if(f.boderColor.equals("y"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.yellow));
        else if(f.boderColor.equals("g"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.green));
        else if(f.boderColor.equals("r"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.red));
        else if(f.boderColor.equals("o"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.orange));
        else if(f.boderColor.equals("c"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.cyan));
        else if(f.boderColor.equals("b"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.blue));
        else if(f.boderColor.equals("m"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.magenta));
        else if(f.boderColor.equals("p"))
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.pink));
        else
          imageLabel[tmpCnt-1].setBorder(BorderFactory.createLineBorder(Color.white));


        return true;

    }
    catch(Exception e)
    {
      // Unlike parseRecord, the exception is not printed; the trace lines show where parsing
      // stopped.
      JOptionPane.showMessageDialog(this, res.getString("Enclosure setup file content error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return false;
    }
  }


  /**
   * Copies the background and each named slot image from the controller into a local file in
   * chunks and loads it as an ImageIcon. Icons go into GrmFrame's static fields, slot sizes into
   * dp, and the background label is placed on the layered pane. Returns false after a warning on
   * an I/O or URL error.
   */
  boolean readImgFile2Icon()
  {
    String dir = new String("\\usr\\hybrid\\GuiRM\\");
    String fileName;
    int offset = 0;
    // Each controller read asks for 3072 bytes.
    int bufLen = 3 * 1024;
    byte buf[] = new byte[bufLen];
    int actualRLen[] = new int[1];
    int i, j, k;

    try
    {
      {      //read file data from controller
        // The local copy has the same name, resolved under the working folder; a name that leads
        // outside it throws IOException.
        File bgFile = localImgFile(f.backImgFileNm);
        fileName = bgFile.getPath();
        FileOutputStream writeFile = new FileOutputStream( bgFile );
        try
        {
        // Each pass reads up to 3072 bytes. The loop treats actualRLen[0] as the size of the whole
        // file, not of the chunk just read. For example, 5000 writes 3072 bytes and then 4999 -
        // 6144 + 3072 = 1927, which is 4999 bytes in total. The finally block closes the stream
        // on every path, also when the size ends on a chunk boundary or a write fails.
        do
        {
          GrmFrame.ctlr.readFile(f.backImgFileNm, offset, bufLen, buf, actualRLen);
          offset += bufLen;
          if(offset <= actualRLen[0]-1)
            writeFile.write(buf, 0, bufLen);
          else
          {
            writeFile.write(buf, 0, actualRLen[0]-1 - offset + bufLen);
            writeFile.close();
          }
        }
        while( offset < actualRLen[0]-1);
        }
        finally
        {
          writeFile.close();
        }
        GrmFrame.backgroundIcon = new ImageIcon(fileName);
      }

      // Rows 0 and 1 are controller types and rows 2 and 3 drive types; columns are image states 0
      // to 2. The parsers set only columns 0 and 1 for controller types, and null entries are
      // skipped.
      for( i = 0; i < 4; i++) // i: slot img type
        for( j = 0; j < 3; j++) // j: slot img state
      {
        if(f.SlotImgFileNmList[i][j] == null) continue;

        {
          File bgFile = localImgFile(f.SlotImgFileNmList[i][j]);
          fileName = bgFile.getPath();
          FileOutputStream writeFile = new FileOutputStream( bgFile );
          try
          {

          // Each file is read from its start.
          offset = 0;
          k = 0;
          do
          {
            GrmFrame.ctlr.readFile(f.SlotImgFileNmList[i][j], offset, bufLen, buf, actualRLen);
            offset += bufLen;
            if(offset <= actualRLen[0]-1)
              writeFile.write(buf, 0, bufLen);
            else
            {
              writeFile.write(buf, 0, actualRLen[0]-1 - offset + bufLen);
              writeFile.close();
            }
          }
          while( offset < actualRLen[0]-1);
          }
          finally
          {
            writeFile.close();
          }

          GrmFrame.SlotIconList[i][j] = new ImageIcon(fileName);

        }

      }

      // Each slot type's size comes from its state 0 icon and sets icon bounds, the selection
      // frame, the map overlay and the hit test in isClickValid.
      for( i = 0; i < 4; i++) // i: slot img type
      {
        if(GrmFrame.SlotIconList[i][0] == null) continue;

        dp.slotImgWidth[i] = GrmFrame.SlotIconList[i][0].getIconWidth();
        dp.slotImgHeight[i] = GrmFrame.SlotIconList[i][0].getIconHeight();
      }

      imageBack.setIcon(GrmFrame.backgroundIcon);
      // The background is drawn at its recorded position and at its natural size.
      imageBack.setBounds(f.bgPosX, f.bgPosY, GrmFrame.backgroundIcon.getIconWidth(),GrmFrame.backgroundIcon.getIconHeight());
      jLayeredPane1.add(imageBack);
      // Layer 50 keeps it beneath every slot icon, which uses layer 100 or more.
      jLayeredPane1.setLayer(imageBack, 50);
      jLayeredPane1.repaint();

      return true;
    }
    catch( MalformedURLException netExc )
    {

      JOptionPane.showMessageDialog(this, res.getString("ImageFiles open error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      netExc.printStackTrace();
      return false;
    }
    catch( IOException ioExc )
    {

      JOptionPane.showMessageDialog(this, res.getString("ImageFiles open error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      ioExc.printStackTrace();
      return false;
    }
  }

  // Resolves an image file name against the working folder and makes sure
  // the resulting local file lies inside it.
  private File localImgFile(String name) throws IOException
  {
    // Canonical paths collapse '.' and '..', so 'img/../../x.gif' resolves outside the folder and
    // is refused.
    File base = new File("").getCanonicalFile();
    File file = new File(base, name).getCanonicalFile();
    String basePath = base.getPath();
    // With the separator appended, a base of '/work' does not accept '/workshop/a.gif'.
    if(!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    if(!file.getPath().startsWith(basePath))
      throw new IOException("Image file name outside working folder: " + name);
    return file;
  }

  /**
   * Saves the enclosure and removes local image copies when the frame is closed.
   */
  void this_internalFrameClosed(InternalFrameEvent e)
  {
    // Must run before the names are cleared, since update() writes f.backImgFileNm and
    // SlotImgFileNmList into the record.
    dp.update();
    File f1;

    try
    {
      f1 = localImgFile(f.backImgFileNm);
      // Deletes the local copy made by readImgFile2Icon; a failing path lookup is only printed.
      f1.delete();
    }
    catch(IOException ioExc)
    {
      ioExc.printStackTrace();
    }
    f.backImgFileNm = null;

    for(int ii=0; ii < 4; ii++)
      for(int jj=0; jj < 3; jj++)
      {
        if(f.SlotImgFileNmList[ii][jj] != null)
        {
          try
          {
            f1 = localImgFile(f.SlotImgFileNmList[ii][jj]);
            f1.delete();
          }
          catch(IOException ioExc)
          {
            ioExc.printStackTrace();
          }
          f.SlotImgFileNmList[ii][jj] = null;
        }
      }

    // Lets the user open an enclosure again.
    f.menuOpenEnclosure.setEnabled(true);
    f.butEnclosure.setEnabled(true);
    // The button's mouse listener is swapped for one that does nothing.
    f.butEnclosure.removeMouseListener(f.butEnclosureClosedMouseAdapter);
    f.butEnclosure.addMouseListener(f.butEnclosureClosedMouseAdapter=new MouseAdapter() {
     public void mouseClicked(MouseEvent e) {
     }
    });

    f.statusBar1.setText("");

    GrmFrame.en2 = null;
  }

  /**
   * Adds the tree's selected disk or controller to the selected slot without checking the slot; it
   * relies on allDrvTreeMouseClick1 and setSelSlotNo disabling the add button when the slot cannot
   * take the item.
   */
  void addBut_actionPerformed(ActionEvent e)
  {

    Object value = null;

    Disk disk = null;

    if(!allDrvTree.isSelectionEmpty())
    {
      try{
      selNode = allDrvTree.getSelectionPath().getLastPathComponent();
      value = ((DefaultMutableTreeNode) selNode).getUserObject();
      }catch(Exception e1){
        e1.printStackTrace();
      }

      // A node whose text starts with 'HDD' is added as a Disk; a node whose user object is a
      // Device is added as a controller; anything else adds nothing.
      if(selNode.toString().regionMatches(0,"HDD",0,3))
      {
        disk = (Disk)value;
        dp.add(disk);
      }
      else if(value instanceof Device)
      {
        Device ctlr = (Device)value;
        dp.add(ctlr);
      }
    }
  }

  void remBut_actionPerformed(ActionEvent e)
  {
    dp.remove();
  }

  private void initAllDrvTree( )
  {

    int indx = 0;
    // A temporary JTree turns the nested Hashtable into a tree model, which then replaces the
    // shared tree's model.
    JTree tree = new JTree( getAllDrvsHash( ) );
    allDrvTree.setModel( tree.getModel( ) );
    // Expanding a row inserts its children as new rows. indx-- makes the loop visit the same row
    // again; it is now expanded, so the loop moves on and reaches the new child rows, which are
    // expanded in turn if they hold a Device or Channel.
    for( indx = 0; indx < allDrvTree.getRowCount( ); indx ++ )
    {
      if( ( ( ( DefaultMutableTreeNode )
           ( allDrvTree.getPathForRow( indx ).getLastPathComponent( ) ) )
           .getUserObject( ) instanceof Device ||
           ( ( DefaultMutableTreeNode )
           ( allDrvTree.getPathForRow( indx ).getLastPathComponent( ) ) )
           .getUserObject( ) instanceof Channel ) &&
           !allDrvTree.isExpanded( indx ))
      {
        allDrvTree.expandRow( indx );
        indx -- ;
      }
    }

    allDrvTree.setCellRenderer( new GrmTreeCellRenderer( ) );
    // Row 0 is selected so that DiskPool.jInit finds a selection path.
    allDrvTree.setSelectionRow( 0 );
    allDrvTree.removeMouseListener(ma);
    allDrvTree.addMouseListener( ma = new MouseAdapter( )
    {
      public void mousePressed( MouseEvent e )
      {

        // -1 when the press is not on a row.
        int row = allDrvTree.getRowForLocation( e.getX( ), e.getY( ) );

        if( row == -1 )
          return;

        TreePath pathSelected = allDrvTree.getPathForRow( row );

        Object o =
          ( ( DefaultMutableTreeNode ) pathSelected.getLastPathComponent( ) ).
            getUserObject( );

        // 24 is BUTTON1_MASK plus the value 8, which is shared by ALT_MASK and
        // BUTTON2_MASK. The comparison is exact, so a press with any other modifier does nothing.
        if (e.getModifiers() == InputEvent.BUTTON1_MASK)
          allDrvTreeMouseClick1(o);
        else if (e.getModifiers() == 24)
          allDrvTreeMouseClick2(o);

      }

    } );

    // Registering lets the tree show its nodes' tool tips.
    ToolTipManager.sharedInstance().registerComponent(allDrvTree);

  }

  /**
   * Adds the clicked tree item at once when the selected slot can take it and otherwise explains
   * why not; the checks match allDrvTreeMouseClick1. The Insert key reaches it too.
   */
  void allDrvTreeMouseClick2(Object o)
  {
    if(( o instanceof Disk) && !mapBut.isSelected())
    {
      Disk d = (Disk)o;
      // A disk must be in no slot yet, and the selected slot must be empty and of drive type 2 or
      // 3.
      if (!dp.isAdded(d) && dp.diskCHNL[dp.selSlotNo] == -1 &&
          (dp.slotType[dp.selSlotNo]==2 || dp.slotType[dp.selSlotNo]==3))
        addBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
      else
       JOptionPane.showMessageDialog(this, res.getString("Disk can not be added to this slot, please choose another slot or disk."), res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
    }
    else if(( o instanceof Device) && !mapBut.isSelected())
    {
      Device d = (Device)o;
      // A controller needs the selected slot to have no controller and to be of type 0 or 1.
      if (dp.ctlrID[dp.selSlotNo] == -1 &&
         (dp.slotType[dp.selSlotNo]==0 || dp.slotType[dp.selSlotNo]==1))
        addBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
      else
       JOptionPane.showMessageDialog(this, res.getString("Controller can not be added to this slot, please choose another slot."), res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      // Other nodes, or any node in map mode, only disable the add button.
      addBut.setEnabled(false);
    }
  }

  /**
   * For a plain left click, enables the add button only when the clicked item fits the selected
   * slot, by the same rules as allDrvTreeMouseClick2.
   */
  void allDrvTreeMouseClick1(Object o)
  {
    if((o instanceof Disk) && !mapBut.isSelected())
    {
      Disk d = (Disk)o;
      if (!dp.isAdded(d) && dp.diskCHNL[dp.selSlotNo] == -1 &&
         (dp.slotType[dp.selSlotNo]==2 || dp.slotType[dp.selSlotNo]==3))
        addBut.setEnabled(true);
      else
        addBut.setEnabled(false);
    }
    else if((o instanceof Device) && !mapBut.isSelected())
    {
      Device d = (Device)o;
      if(dp.ctlrID[dp.selSlotNo] == -1 &&
         (dp.slotType[dp.selSlotNo]==0 || dp.slotType[dp.selSlotNo]==1))
        addBut.setEnabled(true);
      else
        addBut.setEnabled(false);
    }
    else
    {
      addBut.setEnabled(false);
    }
  }

  /**
   * Builds {controller: {channel: disk list}}, which the JTree constructor turns into a controller
   * node with channel children and disk leaves.
   */
  private Hashtable getAllDrvsHash( )
  {

    Vector v;
    Vector w;

    v = new Vector( );
    w = new Vector( );

    Hashtable allH = new Hashtable( );
    Hashtable tempH = new Hashtable( );
    Vector tempVect = null;

    Enumeration chnls = GrmFrame.ctlr.getScsiChannelList( ).elements( );

    while( chnls.hasMoreElements( ) )
    {
      Channel tempC = ( Channel ) chnls.nextElement( );

      // Only channels whose mode has bit 0 clear are listed; findDisk uses the same filter.
      if( ( tempC.getMode( ) & 1 ) == 0 )
      {
        tempVect = tempC.getScsiDiskList( );
        // An empty channel gets a 'No Drive' string entry so it still shows a child.
        if (tempVect.isEmpty())
          tempVect.addElement( res.getString("No Drive") );
        tempH.put( tempC, tempVect );
      }
    }

    allH.put( GrmFrame.ctlr, tempH );
    return allH;

  }

  /**
   * Returns the first disk with the given SCSI ID on the channel whose physical ID is ch, or null;
   * unlike findDisk it ignores the LUN and the channel mode.
   */
  private Disk getDisk(int ch, int scsiId)
  {
    Vector dsks = new Vector();
    Enumeration chnls = GrmFrame.ctlr.getScsiChannelList( ).elements( );

    while( chnls.hasMoreElements( ) )
    {
      Channel tempC = ( Channel ) chnls.nextElement( );

      if(tempC.getPhysicalChannelId() == ch)
      {        
        dsks = tempC.getScsiDiskList( );
        
        if(dsks.isEmpty()) continue;
        Enumeration eknds = dsks.elements();
        while(eknds.hasMoreElements())
        {
          Disk disk = (Disk)eknds.nextElement();
          if(disk.getScsiId() == scsiId)
            return disk;            
        }
      }  
    }

    return null;
  }

  /** updateData:
        Refreshes the allDrvTree tree and the disk pool.
  **/
  public void updateData()
  {
    refreshAllDrvTree();
    dp.refresh();
  }

  /**
   * Only relayouts and repaints the tree; its model is not rebuilt.
   */
  void refreshAllDrvTree()
  {
    allDrvTree.revalidate();
    allDrvTree.repaint();
  }

  /**
   * Insert on a selected node acts like the modified click handled by allDrvTreeMouseClick2.
   */
  void allDrvTree_keyPressed(KeyEvent e){
    if(e.getKeyCode()==KeyEvent.VK_INSERT && !allDrvTree.isSelectionEmpty())
      allDrvTreeMouseClick2(((DefaultMutableTreeNode) allDrvTree.getSelectionPath().getLastPathComponent()).getUserObject());
  }

  /** isClickValid:
        If a point specified by the x and y  is within the bounds of one of the
        slots, then returns the index of that slot.  If not, returns -1.
  **/
  int isClickValid(int x, int y)
  {
    // Bounds are inclusive and use the slot type's image size; e.g. a type 2 slot at (40,120) with
    // a 60x20 image accepts x from 40 to 100 and y from 120 to 140. Where slots overlap, the
    // lowest index wins.
    for( int i = 0; i < dp.slotCnt; i++)
      if((x >= dp.slotPosX[i] && y >= dp.slotPosY[i]) &&
        (x >= dp.slotPosX[i] && x <= dp.slotPosX[i] + dp.slotImgWidth[dp.slotType[i]])
         && (y >= dp.slotPosY[i] && y <= dp.slotPosY[i] + dp.slotImgHeight[dp.slotType[i]]))
        return i;
    return -1;
  }



  /** jLayeredPane1_mouseClicked:
        Selects this frame and, unless the mapBut toggle button is
        active, selects the slot under the mouse if the click hit one.
  **/
  void jLayeredPane1_mouseClicked(java.awt.event.MouseEvent e)
  {
    try {

    // Selecting the frame may throw a veto exception; it and any error while selecting the slot
    // end in the catch below.
    this.setSelected(true);
    int currSlotNo;

    if(mapBut.isSelected())
      return;
    else
    {
      // Click coordinates are relative to the layered pane, the same space the slot positions use.
      currSlotNo = isClickValid(e.getX(),e.getY());
      if(currSlotNo >= 0)
      {
        comboBoxEnable = false;
        dp.setSelSlotNo(currSlotNo);
        comboBoxEnable = true;
      }
    }

    }
    catch(Exception e1)  {
      e1.printStackTrace();
      return;
    }
  }



  /** jComboBox1_actionPerformed:
        Takes the slot number from the item chosen in jComboBox1
        ("Slot_<n>") and moves the content of the selected slot there.
  **/
  void jComboBox1_actionPerformed(ActionEvent e)
  {

    if(!comboBoxEnable)
      return;

    int indx =  jComboBox1.getSelectedIndex();
    if( indx < 0)
      return;

    String selItem = (String)(jComboBox1.getItemAt(indx));
    // Items read 'Slot_<n>' with n one-based, so 'Slot_12' gives slot index 11.
    int toSlotNo = Integer.parseInt(selItem.substring(5))-1;
    if(toSlotNo < 0)
      return;
    // move() also selects and redraws the target slot.
    dp.move(dp.selSlotNo, toSlotNo);
  }



  /**mapBut_actionPerformed:
     When mapBut is selected, covers each occupied drive slot with the
     color of its logical drive and disables adding, removing and moving.
     When it is deselected, the slot icons and the selection are restored.
  **/
  void mapBut_actionPerformed(ActionEvent e)
  {

    int tmpCnt;

    if(mapBut.isSelected())
    {
      comboBoxEnable = false;
      f.statusBar1.setText("");
      mapBut.setForeground(Color.red);
      if(GrmApplet.langType == 'w')
        mapBut.setFont(new java.awt.Font("Dialog",1,12));
      // Editing stays off while the map is shown; setSelSlotNo restores the buttons and combo box
      // when map mode ends.
      addBut.setEnabled(false);
      remBut.setEnabled(false);
      jLabel2.setIcon(null);
      jComboBox1.setEnabled(false);


      // Hides the selection frame label if it is on the pane.
      tmpCnt = jLayeredPane1.getIndexOf(imageLabel[dp.slotCnt]);
      if( tmpCnt != -1)
        jLayeredPane1.remove(tmpCnt);


      if(jComboBox1.getItemCount() != 0)
        jComboBox1.removeAllItems();

      for(int ii= 0; ii < dp.slotCnt; ii++)
      {
        // Drive slots only: -1 marks an empty slot and 99 a controller.
        if(dp.diskCHNL[ii] != -1 && dp.diskCHNL[ii] != 99)
        {
          Color c= Color.lightGray;
          Integer LDID = new Integer(dp.diskAry[ii].getLogicalDriveId());

          // Logical drive ID 0 leaves the slot light grey; setSelSlotNo treats a non-zero ID as a
          // created logical drive.
          if(LDID.intValue() == 0)
          {
            c = Color.lightGray;
          }
          else
          {
            // The colour name comes from RaidView.ldColorHash by logical drive ID; 'purple' is
            // drawn as pink and any name not listed as light grey.
            String s = (String)RaidView.ldColorHash.get(LDID);
            if( s == "yellow")
             c = Color.yellow;
           else if(s == "cyan")
             c = Color.cyan;
           else if(s == "blue")
             c = Color.blue;
            else if(s == "green")
             c = Color.green;
            else if (s == "light green")
              c = new Color(10, 220, 10);
           else if(s == "orange")
             c = Color.orange;
           else if(s == "purple")
             c = Color.pink;
           else if(s == "magenta")
             c = Color.magenta;
           else
             c = Color.lightGray;
          } // else if not zero

          ldMapLabel[ii].setBackground(c);
          // The overlay is inset one pixel on each side of the slot icon.
          ldMapLabel[ii].setBounds(dp.slotPosX[ii]+1, dp.slotPosY[ii]+1, dp.slotImgWidth[dp.slotType[ii]]-2, dp.slotImgHeight[dp.slotType[ii]]-2);
          jLayeredPane1.add(ldMapLabel[ii]);
          // Layer (slotCnt+ii+2)*100 lies above every slot icon and the selection frame; e.g. with
          // 10 slots, slot 3's overlay is at 1500, the frame at 1100 and icons at 100 to 1000.
          jLayeredPane1.setLayer(ldMapLabel[ii], (dp.slotCnt+ii+2)*100 );
        } //if disk exist
      } //for
      jLayeredPane1.repaint();
    }
    else
    {
      mapBut.setForeground(Color.black);
      if(GrmApplet.langType == 'w')
        mapBut.setFont(new java.awt.Font("Dialog",0,12));

      for(int ii= 0; ii < dp.slotCnt; ii++)
      {
        if(dp.diskCHNL[ii] != -1 && dp.diskCHNL[ii] != 99)
        {
          jLayeredPane1.remove(ldMapLabel[ii]);
          // plotIcon puts the slot icon back at its own layer.
          dp.plotIcon(ii);
        }
      }
        // Re-selecting the current slot restores the selection frame, buttons, combo box and
        // logical drive icon.
        dp.setSelSlotNo(dp.selSlotNo);
        comboBoxEnable = true;
    }
  }









  /**
   * Holds the state of every slot in parallel arrays indexed by slot number, draws the slots and
   * saves them. Slot types 0 and 1 hold the controller and types 2 and 3 a disk. An empty slot has
   * -1 in diskCHNL and ctlrID; a controller slot has 99 in diskCHNL.
   */
  public class DiskPool
  {
    GrmFrame f;
    Enclosure2 en;
    /**
     * Number of slots; each per-slot array is allocated with this length by the parsers.
     */
    int slotCnt;
    int selSlotNo = 0; //selected slot number
    /**
     * Image state per slot, the column used in GrmFrame.SlotIconList: 0 to 2 for disks, 0 or 1 for
     * controllers, -1 when empty.
     */
    int[] diskStatus;
    int[] diskSCID;
    /**
     * Physical channel of the disk in each slot; -1 when empty, 99 for a controller.
     */
    public int[] diskCHNL;
    int[] diskLUN;
    Disk[] diskAry;
    Device[] ctlrAry;
    /**
     * Controller ID per slot from getMyId; -1 when the slot holds no controller.
     */
    int[] ctlrID;
    /**
     * Controller event codes seen and not yet cleared; while the list is non-empty, refresh draws
     * controller slots in state 1.
     */
    Vector ctlrEvtVect = new Vector();

    /**
     * Record file on the controller that update() writes.
     */
    String fileName;
    /**
     * Byte position of the next writeToCtlr write; each write advances it by its padded length.
     */
    int offset;


    int[] slotPosX;
    int[] slotPosY;
    /**
     * Image width and height for slot types 0 to 3, set by readImgFile2Icon.
     */
    int slotImgWidth[] = new int[4];
    int slotImgHeight[] = new int[4];
    int[] slotType;


    public DiskPool(GrmFrame f, Enclosure2 en)
    {
      this.f = f;
      this.en = en;

    }

    void jInit()
    {
      // In record mode each occupied slot is checked against the live controller; a slot whose
      // disk or controller is gone is emptied by findDisk or findCtlr, reported and not drawn.
      if(en.readFromRecord)
      {
        fileName = en.recFileName;
        for(int ii=0; ii< dp.slotCnt; ii++)
        {
          if(dp.diskCHNL[ii] == -1) continue;

          if((dp.slotType[ii]==2 || dp.slotType[ii]==3)
              && !findDisk(ii))
          {
            JOptionPane.showMessageDialog(en, res.getString("Disk of slot_")+
              String.valueOf(ii+1)+res.getString(" has been removed from Enclosure."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            continue;
          }
          else if((dp.slotType[ii]==0 || dp.slotType[ii]==1)
            && !findCtlr(ii))
          {
            JOptionPane.showMessageDialog(en, res.getString("Disk of slot_")+
              String.valueOf(ii+1)+res.getString(" has been removed from Enclosure."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            continue;
          }
          plotIcon(ii);
        }
        // Saving at once writes the emptied slots back to the record.
        update();
      } //if readFromRecord
      else
      {
        // New enclosures get a record named from the controller serial number, masked to 32 bits
        // and written in lower-case hex; e.g. serial 0x1A2B gives 's1a2b.dat'.
        String ctlrSn = Long.toHexString(GrmFrame.ctlr.getSerialNo()&0xFFFFFFFFl);
        fileName = "s"+ctlrSn+".dat";
      }
      // Needs a tree selection; initAllDrvTree selects row 0.
      selNode = allDrvTree.getSelectionPath().getLastPathComponent();
      setSelSlotNo(0);
    }


    /**isAdded(Disk disk):
       Check if disk exist in enclosure, if exist, return true,
                                               if not, return false
    **/
    public boolean isAdded(Disk disk)
    {
      int diskChl = disk.getPhysicalChannelId();
      int diskID = disk.getScsiId();
      int diskLUN = disk.getScsiLun();

      // A disk is identified by its channel, SCSI ID and LUN together.
      for( int i = 0; i < slotCnt; i++)
        if( diskCHNL[i] == diskChl && diskSCID[i] == diskID && this.diskLUN[i] == diskLUN )
          return true;

      return false;
    }

    /**isAdded(Device ctlr):
       Check if controller exist in enclosure, if exist, return true,
                                               if not, return false
    **/
    public boolean isAdded(Device ctlr)
    {
      int CtlrID = ctlr.getMyId();

      // Both the stored ID and the stored Device object must match.
      for( int i = 0; i < slotCnt; i++)
        if( CtlrID== ctlrID[i] && ctlr.equals(ctlrAry[i]))
          return true;

      return false;
    }

    /**move(int fromSlotNo, int toSlotNo):
       Copies all attributes of the old slot to the new slot, empties the
       old slot, selects the new slot and draws its icon.
    **/
    void move(int fromSlotNo, int toSlotNo)
    {

      // Only the content moves; type and position stay with each slot. The copy must come before
      // remove(fromSlotNo), which clears the source slot.
      diskCHNL[toSlotNo] = diskCHNL[fromSlotNo];
      diskSCID[toSlotNo] = diskSCID[fromSlotNo];
      diskStatus[toSlotNo] = diskStatus[fromSlotNo];
      diskLUN[toSlotNo] = diskLUN[fromSlotNo];
      diskAry[toSlotNo] = diskAry[fromSlotNo];
      ctlrAry[toSlotNo] = ctlrAry[fromSlotNo];
      ctlrID[toSlotNo] = ctlrID[fromSlotNo];

      remove(fromSlotNo);
      setSelSlotNo(toSlotNo);
      // The target's icon is drawn from the copied image state.
      plotIcon(selSlotNo);
    }


    /**void add(Device ctlr):
       Called from addBut, adds the controller to the selected slot and
       informs the user when a second or third controller is added.
    **/
    void add(Device ctlr)
    {
      // Channel 99 marks the slot as holding a controller, and state 0 picks its first image.
      ctlrAry[selSlotNo] = ctlr;
      ctlrID[selSlotNo] = ctlr.getMyId();
      diskCHNL[selSlotNo] = 99;
      diskStatus[selSlotNo] = 0;
      plotIcon(selSlotNo);
      en.addBut.setEnabled(false);
      en.remBut.setEnabled(true);
      // Moving the selection on lets several items be added in a row.
      selNextSlot();
      int tmpCnt = 0;
      // Counts controller slots after the add: two gives the redundant controller notice, more
      // than two the third controller notice.
      for(int ii=0; ii < slotCnt; ii++)
      {
        if(dp.diskCHNL[ii] == 99)
          tmpCnt++;
      }
      if(tmpCnt == 2)
        JOptionPane.showMessageDialog(en, res.getString("Adding redundant controller."), res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
      if(tmpCnt > 2)
        JOptionPane.showMessageDialog(en, res.getString("Adding the third controller."), res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);

    }

    void add(Disk disk)
    {

      diskCHNL[selSlotNo] = disk.getPhysicalChannelId();
      diskSCID[selSlotNo] = disk.getScsiId();
      diskLUN[selSlotNo] = disk.getScsiLun();
      diskAry[selSlotNo] = disk;
      // Reduces the disk status to an image state: statuses that setSelSlotNo names New, Used,
      // On-Line, Creating, Rebuilding, Adding, Cloning, Clone and Copying give 0, Local and Global
      // Spare give 1, and Absent, Missing, Bad or any other value give 2. setStatus uses the same
      // table.
      int status = disk.getStatus( );
      if(   status == 0   ||
            status == 2   ||
            status == 1   ||
            status == 4   ||
            status == 5   ||
            status == 6   ||
            status == 17  ||
            status == 18  ||
            status == 19 )
      {
        diskStatus[selSlotNo] = 0;
      }
      else if(status == 3 ||
              status == 9)
      {
        diskStatus[selSlotNo] = 1;
      }
      else if(status == 63  ||
              status == 252 ||
              status == 253 ||
              status == 254 ||
              status == 255)
      {
        diskStatus[selSlotNo] = 2;
      }
      else
      {
        diskStatus[selSlotNo] = 2;
      }

      plotIcon(selSlotNo);
      en.addBut.setEnabled(false);
      en.remBut.setEnabled(true);
      selNextSlot();

    }



    void plotSelIcon(int slotNo)
    {
      // Moves the selection frame, the extra label at index slotCnt, over the slot with a
      // one-pixel inset. Its layer (slotCnt+1)*100 lies above every slot icon, whose layers reach
      // at most slotCnt*100; e.g. with 8 slots the frame is at 900.
      en.jLayeredPane1.remove(en.imageLabel[slotCnt]);
      en.imageLabel[slotCnt].setBounds(dp.slotPosX[slotNo]+1, dp.slotPosY[slotNo]+1,
                                    dp.slotImgWidth[dp.slotType[slotNo]]-2, dp.slotImgHeight[dp.slotType[slotNo]]-2);
      en.jLayeredPane1.add( en.imageLabel[slotCnt]);
      en.jLayeredPane1.setLayer(en.imageLabel[slotCnt], (slotCnt+1)*100 );
      en.jLayeredPane1.repaint();
    }


    void plotIcon(int slotNo)
    {

      // The icon is picked by slot type (row) and image state (column). Layer (slotNo+1)*100 gives
      // each slot its own level above the background at 50. No repaint happens here.
      en.imageLabel[slotNo].setIcon(GrmFrame.SlotIconList[dp.slotType[slotNo]][dp.diskStatus[slotNo]]);
      en.imageLabel[slotNo].setBounds(dp.slotPosX[slotNo], dp.slotPosY[slotNo],
                                    dp.slotImgWidth[dp.slotType[slotNo]], dp.slotImgHeight[dp.slotType[slotNo]]);
      en.jLayeredPane1.add( en.imageLabel[slotNo]);
      en.jLayeredPane1.setLayer(en.imageLabel[slotNo], (slotNo+1)*100 );

    }


    /**void remove():
       Deletes disk from a slot, and sets the information for that
       slot back to -1, which means empty.
    **/
    void remove()
    {
      // Empties the selected slot and selects the next one; remove(int) below does the same
      // without changing the selection and is used by move().
      diskCHNL[selSlotNo] = -1;
      diskSCID[selSlotNo] = -1;
      diskLUN[selSlotNo] = -1;
      diskStatus[selSlotNo] = -1;
      diskAry[selSlotNo] = null;
      ctlrAry[selSlotNo] = null;
      ctlrID[selSlotNo] = -1;
      en.jLayeredPane1.remove(en.imageLabel[selSlotNo]);
      en.jLayeredPane1.repaint();
      selNextSlot();
    }

    void remove(int slotNo)
    {
      diskCHNL[slotNo] = -1;
      diskSCID[slotNo] = -1;
      diskLUN[slotNo] = -1;
      diskStatus[slotNo] = -1;
      diskAry[slotNo] = null;
      ctlrAry[slotNo] = null;
      ctlrID[slotNo] = -1;
      en.jLayeredPane1.remove(en.imageLabel[slotNo]);
      en.jLayeredPane1.repaint();
    }

    /**void update():
       Builds the enclosure record (layout, image files and slot contents)
       and writes it to the record file on the controller.
    **/
    void update()
    {
      // Entries are written in the order parseRecord reads them, each closed by 0x01: name,
      // background, boardercolor, four image type entries, SlotCnt, one Slot_n_ entry per slot and
      // a closing '$$$'.
      StringBuffer sB;
      sB = new StringBuffer( "name="
                             .concat(String.valueOf(f.TitleColor))
                             .concat(String.valueOf( ',' ))
                             .concat(String.valueOf(f.encName))
                             .concat(String.valueOf((char)0x01)));

      sB.append((new String("background=")
                             .concat(String.valueOf(f.bgPosX))
                             .concat(String.valueOf(","))
                             .concat(String.valueOf(f.bgPosY))
                             .concat(String.valueOf(","))
                             .concat(String.valueOf(f.backImgFileNm))
                             .concat(String.valueOf((char)0x01))));

      sB.append((new String("boardercolor=").concat(String.valueOf(f.boderColor)).concat(String.valueOf((char)0x01))));


      // A type without images is written as '$', which the parsers take as no names. Two names are
      // written for controller types and three for drive types.
      if(f.SlotImgFileNmList[0][0] != null)
        sB.append( new String("ctlr_type0=").concat(String.valueOf(f.SlotImgFileNmList[0][0]))
                         .concat(String.valueOf(","))
                         .concat(String.valueOf(f.SlotImgFileNmList[0][1]))
                         .concat(String.valueOf((char)0x01)) );
      else
        sB.append( new String("ctlr_type0=$").concat(String.valueOf((char)0x01)));

      if(f.SlotImgFileNmList[1][0] != null)
        sB.append( new String("ctlr_type1=").concat(String.valueOf(f.SlotImgFileNmList[1][0]))
                         .concat(String.valueOf(","))
                         .concat(String.valueOf(f.SlotImgFileNmList[1][1]))
                         .concat(String.valueOf((char)0x01)) );
      else
        sB.append( new String("ctlr_type1=$").concat(String.valueOf((char)0x01)));

      if(f.SlotImgFileNmList[2][0] != null)
        sB.append( new String("drv_type0=").concat(String.valueOf(f.SlotImgFileNmList[2][0]))
                         .concat(String.valueOf(","))
                         .concat(String.valueOf(f.SlotImgFileNmList[2][1]))
                         .concat(String.valueOf(","))
                         .concat(String.valueOf(f.SlotImgFileNmList[2][2]))
                         .concat(String.valueOf((char)0x01)) );
      else
        sB.append( new String("drv_type0=$").concat(String.valueOf((char)0x01)));

      if(f.SlotImgFileNmList[3][0] != null)
        sB.append( new String("drv_type1=").concat(String.valueOf(f.SlotImgFileNmList[3][0]))
                         .concat(String.valueOf(","))
                         .concat(String.valueOf(f.SlotImgFileNmList[3][1]))
                         .concat(String.valueOf(","))
                         .concat(String.valueOf(f.SlotImgFileNmList[3][2]))
                         .concat(String.valueOf((char)0x01)) );
      else
        sB.append( new String("drv_type1=$").concat(String.valueOf((char)0x01)));


      sB.append(new String("SlotCnt=")
                      .concat(String.valueOf(slotCnt))
                      .concat(String.valueOf((char)0x01)));

      // Eight values per slot; e.g. a controller in slot 0 at (10,20) with ID 7 gives
      // 'Slot_0_=0,10,20,99,-1,-1,0,7'.
      for(int ii=0; ii<slotCnt; ii++)
        sB.append( new String("Slot_")
                      .concat(String.valueOf(ii))
                      .concat(String.valueOf("_="))
                      .concat(String.valueOf(dp.slotType[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(slotPosX[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(slotPosY[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(diskCHNL[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(diskSCID[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(diskLUN[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(dp.diskStatus[ii]))
                      .concat(String.valueOf(","))
                      .concat(String.valueOf(dp.ctlrID[ii]))
                      .concat(String.valueOf((char)0x01)));


      sB.append("$$$".concat(String.valueOf((char)0x01)));

      // Written from offset 0 of the record file.
      writeToCtlr(sB, 0);
      f.encMode = 1;
    }

    /**void setStatus(int chnl, int ID, int LUN, int status):
       Sets the icon status of the first slot holding the given disk and
       redraws it if it changed.  Called by refresh() and findDisk().
    **/
    void setStatus(int chnl, int ID, int LUN, int status)
    {
      int slotNo;
      int newStatus;
      for( int i = 0; i < slotCnt; i++)
      {
        // Only the first slot holding this channel, ID and LUN is updated; the break below ends
        // the search.
        if(dp.diskCHNL[i] == chnl && dp.diskSCID[i] == ID && dp.diskLUN[i] == LUN )
        {
          slotNo = i;
          if(   status == 0   ||
                status == 2   ||
                status == 1   ||
                status == 4   ||
                status == 5   ||
                status == 6   ||
                status == 17  ||
                status == 18  ||
                status == 19 )
          {
            newStatus = 0;
          }
          else if(status == 3 ||
                  status == 9)
          {
            newStatus = 1;
          }
          else if(status == 63  ||
                  status == 252 ||
                  status == 253 ||
                  status == 254 ||
                  status == 255)
          {
            newStatus = 2;
          }
          else
          {
            newStatus = 2;
          }

          // Redraws only when the image state changes: the icon label is removed and added back,
          // and for the selected slot the selection frame is placed again first.
          if(dp.diskStatus[slotNo] != newStatus)
          {
            dp.diskStatus[slotNo] = newStatus;
            en.jLayeredPane1.remove(en.imageLabel[slotNo]);

            if(slotNo == selSlotNo)
              plotSelIcon(slotNo);

            plotIcon(slotNo);

          }
          break;
        }
      }

    }



    /**void selNextSlot():
       Selects the slot after the current one, wrapping around to the
       first slot.  Called after a slot was filled or emptied.
    **/
    void selNextSlot()
    {
      int slotNo;
      // Wraps to 0 after the last slot; e.g. with 5 slots, slot 4 is followed by slot 0.
      if(selSlotNo == slotCnt-1) slotNo = 0;
      else slotNo = selSlotNo+1;
      // The guard keeps the combo refill inside setSelSlotNo from starting a move.
      en.comboBoxEnable = false;
      setSelSlotNo(slotNo);
      en.comboBoxEnable = true;
    }

    /**void setSelSlotNo(int selSlotNo):
       Selects the slot, shows its content in the status bar and
       updates the add/remove buttons, the MoveTo combo box and the
       logical drive icon accordingly.
    **/
    void setSelSlotNo(int selSlotNo)
    {
      try{
      // Three cases follow: an empty slot, a drive slot (type 2 or 3) and a controller slot (type
      // 0 or 1).
      this.selSlotNo = selSlotNo;
      plotSelIcon(this.selSlotNo);

      if(diskCHNL[this.selSlotNo] == -1 && ctlrID[this.selSlotNo] == -1)
      {
        f.statusBar1.setText(res.getString("Empty slot."));
        en.remBut.setEnabled(false);
        en.jComboBox1.setEnabled(false);
        if(en.jComboBox1.getItemCount() != 0)
          en.jComboBox1.removeAllItems();

        // For an empty slot the add button reflects whether the tree's current selection fits it.
        selNode = allDrvTree.isSelectionEmpty() ? null : allDrvTree.getSelectionPath().getLastPathComponent();
        if( selNode != null )
        {
          Object o = (( DefaultMutableTreeNode ) selNode).getUserObject();

          if(o instanceof Disk)
          {
            Disk d = (Disk)o;
            // A disk fits when it is in no slot and this is a drive slot.
            if(!isAdded(d) &&
              (dp.slotType[this.selSlotNo]==2 || dp.slotType[this.selSlotNo]==3))
              en.addBut.setEnabled(true);
            else
              en.addBut.setEnabled(false);
          }
          else if (o instanceof Device)
          {
            Device d = (Device)o;
            if(dp.slotType[dp.selSlotNo]==0 || dp.slotType[dp.selSlotNo]==1)
              en.addBut.setEnabled(true);
            else
              en.addBut.setEnabled(false);
          }
          else
            en.addBut.setEnabled(false);
        }
        else
          en.addBut.setEnabled(false);

        en.jLabel2.setIcon(null);
      }
      else if((dp.slotType[selSlotNo]==2 || dp.slotType[selSlotNo]==3))
      {
        // Reads the live disk object for the status bar text.
        int status = diskAry[selSlotNo].getStatus( );
        long size = diskAry[selSlotNo].getSize( );
        String xferRateStr = diskAry[selSlotNo].getXferRateString( );
        String vendorStr = diskAry[selSlotNo].getVendorString( );

        String sts;
        // Turns the disk status code into a message key for the status bar.
        switch( status )
        {
          case 1:
            sts = res.getString("On-Line");
            break;
          case 0:
            sts = res.getString("New");
            break;
          case 2:
            sts = res.getString("Used");
            break;
          case 3:
            sts = res.getString("Local Spare");
            break;
          case 9:
            sts = res.getString("Global Spare");
            break;
          case 4:
            sts = res.getString("Creating");
            break;
          case 5:
            sts = res.getString("Rebuilding");
            break;
          case 6:
            sts = res.getString("Adding");
            break;
          case 63:
            sts = res.getString("Absent");
            break;
          case 252:
          case 253:
          case 254:
            sts = res.getString("Missing");
            break;
          case 255:
            sts = res.getString("Bad");
            break;
          case 17:
            sts = res.getString("Cloning");
            break;
          case 18:
            sts = res.getString("Clone");
            break;
          case 19:
            sts = res.getString("Copying");
            break;
          default:
            sts = res.getString("Undefined");
        }//switch

        // The status bar shows channel, ID, LUN, size in MB, transfer rate, status and vendor.
        f.statusBar1.setText("Chl : ".concat(String.valueOf(diskCHNL[selSlotNo]))+res.getString(", ID : ")+String.valueOf(diskSCID[selSlotNo])+", LUN: "+String.valueOf(diskLUN[selSlotNo])+", "+String.valueOf(size)+" MB, "+String.valueOf(xferRateStr)+"/S, "+String.valueOf(sts)+", "+String.valueOf(vendorStr));

        en.addBut.setEnabled(false);
        en.remBut.setEnabled(true);
        Vector v;
        v = new Vector( );
        en.jComboBox1.setEnabled(false);
        // Move targets are other slots with diskCHNL -1 that are not controller slots, named
        // one-based; e.g. with controllers in slots 0 and 1 and only slot 4 empty, the list holds
        // 'Slot_5'.
        for(int ii=0; ii<slotCnt; ii++)
        {
          if(ii != this.selSlotNo && dp.diskCHNL[ii] == -1)
            if(dp.slotType[ii]==0 || dp.slotType[ii]==1)
              continue;
            else
              v.addElement("Slot_"+String.valueOf(ii+1));
        }
        if(!v.isEmpty())
        {
          // A fresh model built from the vector replaces the old items; the combo box is enabled
          // only when there is a target.
          en.jComboBox1.setModel(new JComboBox(v).getModel());
          en.jComboBox1.setEnabled(true);
        }

        en.jLabel2.setIcon(null);

        int ldID = diskAry[this.selSlotNo].getLogicalDriveId();
        if(ldID != 0) //logic Drive has been created
        {
          Integer LDID = new Integer(ldID);
          // The logical drive's colour name picks an icon from the resources beside
          // grm.GrmTreeCellRenderer; a name not listed gives ld.GIF.
          String s = (String)RaidView.ldColorHash.get(LDID);
          if( s == "yellow")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdY1-Nb.gif" ) ));
         else if(s == "cyan")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdC1-Nb.gif" ) ));
         else if(s == "blue")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdB1-Nb.gif" ) ));
          else if(s == "green")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdG1-Nb.gif" ) ));
         else if(s == "light green")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdLG1-Nb.gif" ) ));
         else if(s == "orange")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdO1-Nb.gif" ) ));
         else if(s == "purple")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdP1-Nb.gif" ) ));
         else if(s == "magenta")
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "LdM1-Nb.gif" ) ));
         else
           en.jLabel2.setIcon(new ImageIcon( Class.forName( "grm.GrmTreeCellRenderer" ).getResource( "ld.GIF" ) ));
        }
        else
        {
          en.jLabel2.setOpaque(false);
        }

      } //else if

      else if(dp.slotType[selSlotNo]==0 || dp.slotType[selSlotNo]==1)
      {
        // Controller slots show only the controller ID.
        f.statusBar1.setText("Ctlr ID : "+String.valueOf(dp.ctlrID[selSlotNo]));
        en.addBut.setEnabled(false);
        en.remBut.setEnabled(true);
        Vector v;
        v = new Vector( );
        en.jComboBox1.setEnabled(false);
        for(int ii=0; ii<slotCnt; ii++)
        {
          // Targets are other empty slots of controller type.
          if(ii == this.selSlotNo || dp.diskCHNL[ii] != -1)
            continue;
          if(dp.slotType[ii]==0 || dp.slotType[ii]==1)
              v.addElement("Slot_"+String.valueOf(ii+1));
        }
        if(!v.isEmpty())
        {
          en.jComboBox1.setModel(new JComboBox(v).getModel());
          en.jComboBox1.setEnabled(true);
        }
        en.jLabel2.setIcon(null);
      }
    }
    catch (Throwable e)
    {
      // Any error, including checked ones from Class.forName, is passed on unchanged through
      // rethrow.
      throw rethrow(e);
    }

    }


    // Rethrows a checked exception (e.g. from Class.forName) without declaring it
    @SuppressWarnings("unchecked")
    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      // T is inferred as RuntimeException at the call site and the cast is erased at run time, so
      // the original Throwable is thrown as it is; the return type only lets callers write 'throw
      // rethrow(e)'.
      throw (T) thrown;
    }


    /**writeToCtlr(StringBuffer sB)
       Pads sB to a multiple of 4 bytes, writes it to the record file on
       the controller at the current offset and returns the result of the
       write (0 on success).
    **/
    int writeToCtlr(StringBuffer sB)
    {
      // The char length is rounded up past a multiple of 4, e.g. 37 gives 40 and 40 gives 44, and
      // setLength pads the buffer with NUL chars.
      int readLen = (sB.length()/4+1)*4;

      sB.setLength(readLen);
      String s = new String(sB);
      // readLen counts chars. It is recomputed from the encoded bytes, which are padded with zeros
      // to a multiple of 4.
      byte buf[] = s.getBytes();
      readLen = (buf.length+3)/4*4;
      buf = Arrays.copyOf(buf, readLen);
      int retVal;

      // A result of 0 means success; otherwise a warning is shown and the code is returned. The
      // offset advances either way, so a following call appends after this write.
      retVal = GrmFrame.ctlr.writeFile(fileName, offset, readLen, buf);
      offset += readLen;
      if(retVal != 0)
      {
        JOptionPane.showMessageDialog(en, res.getString("Enclosure update file error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      }

      return retVal;
    }

    /**writeToCtlr(StringBuffer sB, int writeAt)
       Same as writeToCtlr(StringBuffer), but writes at offset writeAt.
    **/
    int writeToCtlr(StringBuffer sB, int writeAt)
    {
      int readLen = (sB.length()/4+1)*4;

      sB.setLength(readLen);
      String s = new String(sB);
      byte buf[] = s.getBytes();
      readLen = (buf.length+3)/4*4;
      buf = Arrays.copyOf(buf, readLen);
      int retVal;

      // Sets the shared offset first, so a later writeToCtlr(StringBuffer) continues after this
      // write.
      offset = writeAt;
      retVal = GrmFrame.ctlr.writeFile(fileName, offset, readLen, buf);
      offset += readLen;
      if(retVal != 0)
      {
        JOptionPane.showMessageDialog(en, res.getString("Enclosure update file error!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      }

      return retVal;
    }






    /**refresh():
       Keeps track of pending controller events from the latest event,
       then refreshes the status icons of all occupied slots.
    **/
    void refresh()
    {
      // Only the newest event in GrmAfterConnect.evtVect is examined.
      RaidEvent evt = (RaidEvent)GrmAfterConnect.evtVect.lastElement();
      if(evt instanceof ControllerEvent)
      {
        int code = evt.getCode();
        switch(code)
        {

          // These codes are recorded once each, without duplicates.
          case 4:
          case 17:
          case 33:
          case 34:
          case 35:
          case 36:
          {

            boolean b = false;

            for(Enumeration e2 =  ctlrEvtVect.elements(); e2.hasMoreElements();)
            {
             Integer i = (Integer) e2.nextElement();
             if(code == i.intValue())
               b = true;
            }

            if(!b)
              dp.ctlrEvtVect.addElement(new Integer(code));

            break;
          }

          // 0x81 clears every pending code.
          case 0x81:
          {
            ctlrEvtVect.removeAllElements();
            break;
          }

          //remove hint
          case 0xA1:
          // Each of 0xA1 to 0xA4 clears the code 0x80 lower, 33 to 36; e.g. 0xA2 clears 34. Here
          // codes 4 and 17 are cleared only by 0x81.
          case 0xA2:
          case 0xA3:
          case 0xA4:
          {
            for(Enumeration e2 =  ctlrEvtVect.elements(); e2.hasMoreElements();)
            {
             Integer i = (Integer) e2.nextElement();
             if((code - 0x80) == i.intValue())
               ctlrEvtVect.removeElement(i);
            }
            break;
          }

        } //switch(evt.getCode())


      }

      // Redraws each occupied slot: disks through setStatus with their live status, controllers in
      // state 1 while any code is pending and in state 0 otherwise.
      for(int ii=0; ii < slotCnt; ii++)
      {
        if(diskCHNL[ii] == -1) continue;

        if(dp.slotType[ii]==2 || dp.slotType[ii]==3)
        {
          int newStatus = diskAry[ii].getStatus( );
          setStatus( diskCHNL[ii] , diskSCID[ii], diskLUN[ii] , newStatus );
        }
        else if(dp.slotType[ii]==0 || dp.slotType[ii]==1)
        {
          int newStatus;

          if(ctlrEvtVect.isEmpty())
            newStatus = 0;
          else
            newStatus = 1;

          if(newStatus != diskStatus[ii])
          {
            diskStatus[ii] = newStatus;
            plotIcon(ii);
          }
        }

      } // for

    }


    /**findCtlr(int slotNo):
       If the ID recorded for the slot matches the connected controller,
       stores that controller in ctlrAry and returns true.  Otherwise
       empties the slot and returns false.
    **/
    boolean findCtlr(int slotNo)
    {
      // Only the single connected controller, GrmFrame.ctlr, is compared.
      if(ctlrID[slotNo] == GrmFrame.ctlr.getMyId())
      {
        ctlrAry[slotNo] = GrmFrame.ctlr;
        return true;
      }
      else {
        // The slot is emptied, with diskCHNL going from 99 back to -1.
        diskCHNL[slotNo] = -1;
        diskStatus[slotNo] = -1;
        ctlrID[slotNo] = -1;
        return false;
      }

    }


    /**findDisk(int slotNo):
       Looks up the disk recorded for the slot on the controller.  If found,
       stores it in diskAry, updates its status and returns true.  Otherwise
       empties the slot and returns false.
    **/
    boolean findDisk(int slotNo)
    {
      Vector v1= new Vector();
      v1 = GrmFrame.ctlr.getScsiChannelList();
      int fromChnl, fromID, fromLUN;

      fromChnl = diskCHNL[slotNo];
      fromID = diskSCID[slotNo];
      fromLUN = diskLUN[slotNo];

      Enumeration enm1 = v1.elements(), enm2;
      Disk disk;
      Vector v2;
      Channel c;

      int toChnl, toID, toLUN;

      while( enm1.hasMoreElements( ) )
      {
        c = (Channel) enm1.nextElement( );
        toChnl = c.getPhysicalChannelId();

        // Skips channels with mode bit 0 set, as getAllDrvsHash does, and every channel other than
        // the recorded one.
        if( (c.getMode( ) & 1) != 0 || fromChnl != toChnl )
          continue;

        v2 = c.getScsiDiskList( );
        if (v2.isEmpty())
          continue;

        enm2 = v2.elements( );

        while( enm2.hasMoreElements( ) )
        {
          disk = (Disk) enm2.nextElement( );

          toID = disk.getScsiId();
          toLUN = disk.getScsiLun();

          // The disk must have the recorded SCSI ID and LUN.
          if(fromID != toID || fromLUN != toLUN)
                  continue;

          int status = disk.getStatus( );

          // diskAry is set before setStatus, which draws the slot only if the live image state
          // differs from the recorded one; jInit then draws it in any case.
          diskAry[slotNo] = disk;
          setStatus( fromChnl, fromID, fromLUN , status);
          return true;

        } //while( enm2.hasMoreElements( ) )
      } // while( enm1.hasMoreElements( ) )

      // Not found: the disk fields are cleared and ctlrID is left as it is.
      diskCHNL[slotNo] = -1;
      diskSCID[slotNo] = -1;
      diskLUN[slotNo] = -1;
      diskStatus[slotNo] = -1;
      diskAry[slotNo] = null;
      return false;


    }



  }

}
