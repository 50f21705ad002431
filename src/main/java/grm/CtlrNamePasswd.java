/*
 * A dialog that asks for a controller name and password. It shows a blue heading above two
 * labelled fields, with OK and Cancel buttons underneath, and it centres and shows itself from
 * inside the constructor. OK copies both fields into ctlrName and ctlrPasswd and sets response to
 * OK_OPTION. Cancel and closing the window both set CANCEL_OPTION. Every path then disposes the
 * dialog. Callers read getResponse, getCtlrName and getCtlrPasswd once the user has acted; the two
 * getters return null unless OK was pressed.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CtlrNamePasswd extends JDialog {
  String ctlrName;
  String ctlrPasswd;
  GrmResource res;
  public static final int CANCEL_OPTION = 1;
  public static final int OK_OPTION = 0;
  int port;
  /**
   * Starts at -1, which differs from OK_OPTION (0) and CANCEL_OPTION (1), so a caller can tell
   * that no choice has been recorded yet.
   */
  int response = -1;
  String ip = "";
  String port1 = "";
  JPanel panel1 = new JPanel();
  BevelPanel bevelPanel1 = new BevelPanel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField name = new JTextField();
  JButton butOk = new JButton();
  BevelPanel bevelPanel2 = new BevelPanel();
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
  KeyAdapter ka1,ka2;

  //Constructor
  public CtlrNamePasswd(Frame frame, String title) {
    // Passes modal false, so the constructor returns while the dialog is still open, and the
    // results exist only after the user acts.
    this(frame, title, false);
  }
  public CtlrNamePasswd(Frame frame) {
    // Same as the two-argument form, with an empty title and a non-modal dialog.
    this(frame, "", false);
  }
  /**
   * Uses the caller's resource instead of GrmApplet.messages. Exceptions from building the layout
   * are only printed, so the dialog is still sized and shown.
   */
  public CtlrNamePasswd(Frame parent, String title, boolean modal, GrmResource res) {
    super(parent, title, modal);
    try {
      this.res=res;
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    // Centres on screen using panel1's preferred size of 400 by 220. For example, on a 1024 by 768
    // screen, x = (1024-400)/2 = 312 and y = (768-220)/2 = 274.
    Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
    int width=(int)panel1.getPreferredSize().getWidth();
    int height=(int)panel1.getPreferredSize().getHeight();
    setBounds((dim.width-width)/2,(dim.height-height)/2,
              width,height);
    setResizable(false);
    // For a modal dialog, show blocks until dispose, so the constructor returns only after OK,
    // Cancel or a window close.
    show();
  }
  public CtlrNamePasswd(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      // Takes the resource from the static GrmApplet.messages rather than from a parameter.
      res=GrmApplet.messages;
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
    int width=(int)panel1.getPreferredSize().getWidth();
    int height=(int)panel1.getPreferredSize().getHeight();
    setBounds((dim.width-width)/2,(dim.height-height)/2,
              width,height);
    setResizable(false);
    show();
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Builds the tree: panel1 holds bevelPanel1 in its centre and the button row (bevelPanel2) at
    // the bottom. The group box stacks the heading row, the name row and the password row.
    butOk.setSelected(true);
    butOk.setText("OK");
    butOk.setPreferredSize(new Dimension(80, 27));
    butOk.setMnemonic('O');
    butOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
    jLabel3.setPreferredSize(new Dimension(120, 17));
    jLabel3.setText("Controller Name:");
    jLabel4.setPreferredSize(new Dimension(120, 17));
    jLabel4.setText("Controller Password:");
    panel1.setLayout(borderLayout2);

    // flowLayout2, jLabel1, passwd and butCancel are declared further down the class, but field
    // initializers run before jbInit, so they already exist here.
    bevelPanel2.setLayout(flowLayout2);
    groupBox1.setLayout(boxLayout21);
    boxLayout21.setAxis(1);
    bevelPanel6.setLayout(flowLayout1);
    bevelPanel4.setLayout(flowLayout3);
    bevelPanel3.setLayout(flowLayout4);
    bevelPanel2.setBevelInner(0);
    bevelPanel1.setLayout(borderLayout1);
    bevelPanel1.setBevelInner(0);
    bevelPanel6.setBevelInner(0);
    bevelPanel4.setBevelInner(0);
    bevelPanel3.setBevelInner(0);
    // This fixed preferred size is what the constructors use to size and centre the window.
    panel1.setPreferredSize(new Dimension(400, 220));
    jLabel1.setFont(new java.awt.Font("Dialog", 1, 16));
    jLabel1.setForeground(Color.blue);
    jLabel1.setText("You are entering secure socket session");
    name.setPreferredSize(new Dimension(100, 21));
    passwd.setPreferredSize(new Dimension(100, 21));
    butCancel.setPreferredSize(new Dimension(80, 27));
    butCancel.setMnemonic('C');
    butCancel.setText("Cancel");
    butCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butCancel_actionPerformed(e);
      }
    });

    panel1.add(bevelPanel1, BorderLayout.CENTER);
    bevelPanel1.add(groupBox1, BorderLayout.CENTER);
    groupBox1.add(bevelPanel6, null);
    bevelPanel6.add(jLabel1, null);
    groupBox1.add(bevelPanel4, null);
    bevelPanel4.add(jLabel3, null);
    bevelPanel4.add(name, null);
    groupBox1.add(bevelPanel3, null);
    bevelPanel3.add(jLabel4, null);
    bevelPanel3.add(passwd, null);
    panel1.add(bevelPanel2, BorderLayout.SOUTH);
    bevelPanel2.add(butOk, null);
    bevelPanel2.add(butCancel, null);
    getContentPane().add(panel1);

    // Routes the window's close button to this_windowClosing, so closing the window counts the
    // same as Cancel.
    addWindowListener(new CtlrNamePasswd_this_windowAdapter(this));
  }

  //OK button actionPerformed
  void butOk_actionPerformed(ActionEvent e) {
    // The two fields are filled only here, so after Cancel or a close, getCtlrName and
    // getCtlrPasswd still return null.
    response = OK_OPTION;
    ctlrName=name.getText();
    // getPassword returns a char array, which is turned into a String for getCtlrPasswd.
    ctlrPasswd=new String(passwd.getPassword());
    dispose();
  }

  public String getCtlrName() {
    return ctlrName;
  }
  public String getCtlrPasswd(){
    return ctlrPasswd;
  }

  //Return response
  public int getResponse() {
    return response;
  }
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JPasswordField passwd = new JPasswordField();
  JButton butCancel = new JButton();
  //Cancel button actionPerformed
  void butCancel_actionPerformed(ActionEvent e) {
    response = CANCEL_OPTION;
    dispose();
  }

  void this_windowClosing(WindowEvent e) {
    // Records a cancel and disposes, exactly as the Cancel button does.
    response = CANCEL_OPTION;
    dispose();
  }
}
