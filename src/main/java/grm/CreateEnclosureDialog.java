/*
 * Collects a row count and a column count for a new enclosure. OK parses both text fields into r
 * and c, sets ok and disposes the dialog; Cancel clears ok and disposes it. After the dialog
 * closes, a caller reads ok, r and c directly as package-level fields, and r and c are meaningful
 * only when ok is true.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateEnclosureDialog extends JDialog {

  /**
   * Defaults to false. No window listener is added, so closing the window from the title bar
   * leaves ok at its last value.
   */
  boolean ok;

  ResourceBundle res = GrmApplet.messages;

  /**
   * The last parsed row and column. If "3" and "x" are typed, r becomes 3 before the column parse
   * fails, so r can change even when ok does not.
   */
  int r,c;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  GroupBox groupBox1 = new GroupBox();
  BevelPanel bevelPanel1 = new BevelPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton okBut = new JButton();
  JButton canBut = new JButton();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BevelPanel bevelPanel2 = new BevelPanel();
  BevelPanel bevelPanel3 = new BevelPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  BevelPanel bevelPanel4 = new BevelPanel();
  BevelPanel bevelPanel5 = new BevelPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField row = new JTextField();
  JTextField col = new JTextField();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();




  public CreateEnclosureDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
		} catch(Exception e) {
			e.printStackTrace();
  	}
  }
  /**
   * No owner, an empty title and non-modal; show returns at once, so ok must be read only after
   * the user has answered.
   */
  public CreateEnclosureDialog() {
    this(null,"",false);
  }
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    bevelPanel1.setLayout(flowLayout1);
    okBut.setMnemonic('O');
    okBut.setText(res.getString("OK"));
    okBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okBut_actionPerformed(e);
      }
    });
    canBut.setMnemonic('C');
    canBut.setText(res.getString("Cancel"));
    canBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canBut_actionPerformed(e);
      }
    });
    flowLayout1.setHgap(10);
    bevelPanel1.setBevelInner(0);
    groupBox1.setLayout(borderLayout2);
    bevelPanel3.setLayout(flowLayout2);
    // Bold 12-point only when langType is 'w'; otherwise the label keeps its default font.
    if (GrmApplet.langType=='w')
      jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
    jLabel1.setForeground(Color.blue);
    jLabel1.setText(res.getString("* Plesae input row and column to create enclosure."));
    bevelPanel3.setBevelInner(0);
    bevelPanel2.setLayout(verticalFlowLayout1);
    bevelPanel5.setLayout(flowLayout3);
    bevelPanel4.setLayout(flowLayout4);
    jLabel2.setPreferredSize(new Dimension(120, 25));
    jLabel2.setText(res.getString("Row Number :"));
    jLabel3.setPreferredSize(new Dimension(120, 25));
    jLabel3.setText(res.getString("Column Number :"));
    row.setPreferredSize(new Dimension(100, 25));
    col.setPreferredSize(new Dimension(100, 25));
    bevelPanel5.setBevelInner(0);
    bevelPanel4.setBevelInner(0);
    bevelPanel2.setBevelInner(0);
    verticalFlowLayout1.setAlignment(1);
    // The group box holds the prompt at the top and the two label-and-field rows in the centre.
    // The buttons sit at the bottom, and the three empty panels on the other sides act as margins.
    this.getContentPane().add(panel1);
    panel1.add(groupBox1, BorderLayout.CENTER);
    groupBox1.add(bevelPanel2, BorderLayout.CENTER);
    bevelPanel2.add(bevelPanel5, null);
    bevelPanel5.add(jLabel2, null);
    bevelPanel5.add(row, null);
    bevelPanel2.add(bevelPanel4, null);
    bevelPanel4.add(jLabel3, null);
    bevelPanel4.add(col, null);
    groupBox1.add(bevelPanel3, BorderLayout.NORTH);
    bevelPanel3.add(jLabel1, null);
    panel1.add(bevelPanel1, BorderLayout.SOUTH);
    bevelPanel1.add(okBut, null);
    bevelPanel1.add(canBut, null);
    panel1.add(jPanel1, BorderLayout.WEST);
    panel1.add(jPanel2, BorderLayout.EAST);
    panel1.add(jPanel3, BorderLayout.NORTH);
  }

  void okBut_actionPerformed(ActionEvent e) {
    try {

      // Integer.parseInt throws NumberFormatException for empty text, spaces or non-digits; the
      // handler then returns with the dialog still open and ok unchanged.
      r = Integer.parseInt(row.getText());
      c = Integer.parseInt(col.getText());

    } catch(NumberFormatException nfe) {
      return;
    }

    // Set only after both numbers parsed; the dialog stays open otherwise. Zero or negative
    // numbers also pass.
    ok = true;
    this.dispose();
  }

  void canBut_actionPerformed(ActionEvent e) {
    // Cancel sets ok to false whatever it held before.
    ok = false;
    this.dispose();
  }

}
