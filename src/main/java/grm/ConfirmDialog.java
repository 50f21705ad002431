/*
 * Asks the user to confirm an action by entering a password, and records the outcome as OK_OPTION
 * or CANCEL_OPTION. The five-argument constructor builds the components in jbInit, then sets the
 * title and notice texts, centres the window and shows it. For a modal dialog, show blocks until a
 * handler disposes it, so getResponse can be read as soon as construction returns. OK, Cancel and
 * window-close events reach the handlers through small adapter classes, and each handler sets
 * response before calling dispose. The password is checked through GrmFrame.ctlr, and only a
 * result of 0 counts as OK.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ConfirmDialog extends JDialog {

  public static final int OK_OPTION     = 0;
  /**
   * Bundle taken from GrmApplet; every label is looked up with its English text as the key.
   */
  ResourceBundle res = GrmApplet.messages;  
  public static final int CANCEL_OPTION = 1;

  /**
   * Stays -1 until the OK, Cancel or window-close handler runs, so a non-modal dialog read too
   * early reports neither option.
   */
  private int response = -1;

  JPanel dialogPanel   = new JPanel();
  JButton okBut_confirm   = new JButton();
  JButton canBut_confirm   = new JButton();
  JLabel pwdLbl        = new JLabel();
  JPasswordField passwd       = new JPasswordField();
  /**
   * Static, so it refers to the label of the most recently constructed ConfirmDialog.
   */
  public static JLabel title = new JLabel();
  BevelPanel bevelPanel2   = new BevelPanel();
  BevelPanel bevelPanel4   = new BevelPanel();
  TitledBorder titledBorder1;
  /**
   * Static like title, so it refers to the notice of the most recently constructed instance.
   */
  public static JLabel notice     = new JLabel();
  JPanel jPanel1       = new JPanel();
  FlowLayout flowLayout2      = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  FlowLayout flowLayout1      = new FlowLayout();

  KeyAdapter ka1;
  BevelPanel bevelPanel3 = new BevelPanel();
  BoxLayout2 boxLayout21 = new BoxLayout2();
  FlowLayout flowLayout3    = new FlowLayout();

  public ConfirmDialog(Frame frame, String title, boolean modal) {
    this(frame,title,modal,null,null);
  }

  /**
   * Non-modal, like the one-argument form, so show returns before the user answers and getResponse
   * must be read later.
   */
  public ConfirmDialog(Frame frame, String title) {
    this(frame,title,false,null,null);
  }

  public ConfirmDialog(Frame frame) {
    this(frame,"",false,null,null);
  }

  public ConfirmDialog(Frame frame, String title, boolean modal, String info0, String info1) {
    super(frame, title, modal);
    // jbInit must run before the texts are set below, because it replaces the static title and
    // notice labels with fresh ones.
    try {
      jbInit();
      pack();
    } catch(Exception e) {
      e.printStackTrace();
    }
    //initialize
    if (info0!=null) ConfirmDialog.title.setText(info0);
    else ConfirmDialog.title.setText(res.getString("Are You Sure ?"));

    // As with the title above, a non-null info1 becomes the notice text; null empties the notice,
    // so the text jbInit gave it never stays visible.
    if (info1!=null) notice.setText(info1);
    else notice.setText(null);
    //centered
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The size comes from dialogPanel's preferred size, set to 460 by 200 in jbInit, and overrides
    // the size from pack; on a 1024 by 768 screen the origin is ((1024-460)/2, (768-200)/2) =
    // (282, 284).
    int windowWidth = (int)dialogPanel.getPreferredSize().getWidth();
    int windowHeight = (int)dialogPanel.getPreferredSize().getHeight();
    this.setBounds((screenSize.width - windowWidth)/2,(screenSize.height - windowHeight)/2, windowWidth, windowHeight);
    this.setResizable(false);//let it can't be resized
    // For a modal dialog this call blocks until a handler runs dispose; a non-modal one returns at
    // once.
    show();
  }

  private void jbInit() throws Exception {
    // Fresh labels are assigned to the static fields before they are added to the panels, so each
    // dialog gets its own components and the constructor's setText calls reach this instance's
    // labels.
    title = new JLabel();
    notice = new JLabel();
    titledBorder1 = new TitledBorder("");
    dialogPanel.setLayout(boxLayout21);
    okBut_confirm.setMnemonic('O');
    okBut_confirm.setText(res.getString("OK1"));
    okBut_confirm.addActionListener(new ConfirmDialog_okBut_confirm_actionAdapter(this));
    canBut_confirm.setMnemonic('C');
    canBut_confirm.setText(res.getString("Cancel"));
    pwdLbl.setPreferredSize(new Dimension(220, 45));
    pwdLbl.setHorizontalAlignment(SwingConstants.CENTER);
    // The icon is loaded relative to the GrmTreeCellRenderer class; if Class.forName throws, the
    // constructor catches and prints the exception, and the rest of this layout is not built.
    pwdLbl.setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("question.GIF")));
    pwdLbl.setIconTextGap(30);
    pwdLbl.setText(res.getString("Password :"));
    passwd.setEchoChar('*');
    passwd.setPreferredSize(new Dimension(150, 21));
    passwd.addActionListener( new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         passwd_actionPerformed(e);
       }
    } );
    // ka1 is null on the first call, and AWT does nothing when asked to remove a null listener;
    // the new adapter carries the Alt handling described on passwd_keyPressed.
    passwd.removeKeyListener(ka1);
    passwd.addKeyListener(ka1 = new ConfirmDialog_passwd_keyAdapter(this));
    canBut_confirm.addActionListener(new ConfirmDialog_canBut_confirm_actionAdapter(this));
    this.addWindowListener(new ConfirmDialog_this_windowAdapter(this));
    // Font style 1 is bold and 0 is plain; only a langType of 'w' gets the bold title.
    if (GrmApplet.langType=='w')
      title.setFont(new java.awt.Font("Dialog", 1, 16));
    else
      title.setFont(new java.awt.Font("Dialog", 0, 16));
    title.setForeground(Color.red);
    title.setPreferredSize(new Dimension(400, 22));
    title.setHorizontalAlignment(SwingConstants.CENTER);
    title.setText(res.getString("Are You Sure ?"));
    bevelPanel2.setLayout(flowLayout1);
    bevelPanel2.setBevelInner(0);
    bevelPanel4.setLayout(verticalFlowLayout3);
    bevelPanel4.setBevelInner(0);
    dialogPanel.setBorder(titledBorder1);
    dialogPanel.setPreferredSize(new Dimension(460, 200));
    notice.setForeground(Color.blue);
    notice.setPreferredSize(new Dimension(440, 17));
    notice.setHorizontalAlignment(SwingConstants.CENTER);
    notice.setText(res.getString("Notice:"));
    jPanel1.setLayout(flowLayout2);
    flowLayout2.setHgap(20);
    verticalFlowLayout3.setAlignment(1);
    verticalFlowLayout3.setHgap(10);
    verticalFlowLayout3.setVgap(1);
    jPanel1.setPreferredSize(new Dimension(423, 47));
    flowLayout1.setVgap(10);
    bevelPanel3.setLayout(flowLayout3);
    bevelPanel3.setBevelInner(0);
    // Axis 1 stacks dialogPanel's children vertically: the title row, the password row, then the
    // buttons with the notice beneath them.
    boxLayout21.setAxis(1);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    dialogPanel.add(bevelPanel2, null);
    bevelPanel2.add(title, null);
    dialogPanel.add(bevelPanel3, null);
    bevelPanel3.add(pwdLbl, null);
    bevelPanel3.add(passwd, null);
    dialogPanel.add(bevelPanel4, null);
    bevelPanel4.add(jPanel1, null);
    jPanel1.add(okBut_confirm, null);
    jPanel1.add(canBut_confirm, null);
    bevelPanel4.add(notice, null);
    this.getContentPane().add(dialogPanel);
  }

  void okBut_confirm_actionPerformed(ActionEvent e) {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The typed characters go to checkSetPassword as a String, with 0 as the first argument. A
    // return of 0 means accepted; anything else sets CANCEL_OPTION and shows an error box before
    // the dialog closes, so a wrong password cannot be retried in the same dialog.
    if(GrmFrame.ctlr.checkSetPassword(0,new String(passwd.getPassword()))==0) {
      response = ConfirmDialog.OK_OPTION;
    } else  {
      response = ConfirmDialog.CANCEL_OPTION;
      JOptionPane.showMessageDialog(this,res.getString("Password Error !"),res.getString("Error"),JOptionPane.ERROR_MESSAGE);
    }
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    this.dispose();
  }

  void canBut_confirm_actionPerformed(ActionEvent e) {
    response = ConfirmDialog.CANCEL_OPTION;
    this.dispose();
  }

  /**
   * Closing from the title bar counts as cancel, so a modal dialog dismissed this way still gives
   * a caller CANCEL_OPTION rather than -1.
   */
  void this_windowClosing(WindowEvent e) {
    response = ConfirmDialog.CANCEL_OPTION;
    this.dispose();
  }

  public int getResponse() {
    return response;
  }

  /**
   * While Alt is held the field is read-only; releasing Alt makes it editable again.
   */
  void passwd_keyPressed(KeyEvent e) {
    if( e.getKeyCode() == e.VK_ALT  ) {
      passwd.setEditable(false);
    }
  }

  void passwd_keyReleased(KeyEvent e) {
    if( e.getKeyCode() == e.VK_ALT  ) {
      passwd.setEditable(true);
    }
  }

  void passwd_actionPerformed(ActionEvent e) {
    // Enter in the password field only moves focus to OK; the password is checked only when OK is
    // then pressed.
    okBut_confirm.requestFocus();
  }
}
