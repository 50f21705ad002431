/*
 * Builds the same row-and-column entry form as CreateEnclosureDialog, prompt included, as a plain
 * panel without OK or Cancel buttons. Nothing here reads or checks the fields; whoever holds the
 * panel reads the row and col text fields directly.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateEnclosurePanel extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Labels are looked up with their English text as keys; a missing key throws during jbInit, and
   * the constructor catches the exception.
   */
  ResourceBundle res = GrmApplet.messages;
  JTextField col = new JTextField();
  GroupBox groupBox1 = new GroupBox();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField row = new JTextField();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BevelPanel bevelPanel2 = new BevelPanel();
  BevelPanel bevelPanel3 = new BevelPanel();
  BevelPanel bevelPanel4 = new BevelPanel();
  BevelPanel bevelPanel5 = new BevelPanel();

  
  /**
   * Exceptions from jbInit are printed and swallowed, so a failure leaves a partly built panel
   * instead of stopping construction.
   */
  public CreateEnclosurePanel() {
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    groupBox1.setLayout(borderLayout2);
    col.setPreferredSize(new Dimension(100, 25));
    this.setLayout(borderLayout1);
    // Only a langType of 'w' gets the bold 12-point prompt; otherwise the default font stays.
    if (GrmApplet.langType=='w')
      jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));

    jLabel1.setForeground(Color.blue);
    jLabel1.setText(res.getString("* Plesae input row and column to create enclosure."));
    jLabel2.setPreferredSize(new Dimension(120, 25));
    jLabel2.setText(res.getString("Row Number :"));
    jLabel3.setPreferredSize(new Dimension(120, 25));
    jLabel3.setText(res.getString("Column Number :"));
    row.setPreferredSize(new Dimension(100, 25));
    verticalFlowLayout1.setAlignment(1);
    bevelPanel2.setLayout(verticalFlowLayout1);
    bevelPanel2.setBevelInner(0);
    bevelPanel3.setLayout(flowLayout2);
    bevelPanel3.setBevelInner(0);
    bevelPanel4.setLayout(flowLayout4);
    bevelPanel4.setBevelInner(0);
    bevelPanel5.setLayout(flowLayout3);
    bevelPanel5.setBevelInner(0);
    // The group box fills the panel, with the prompt row at the top and the stacked Row and Column
    // rows in the centre, each a label followed by its field.
    this.add(groupBox1,  BorderLayout.CENTER);
    groupBox1.add(bevelPanel2,  BorderLayout.CENTER);
    bevelPanel2.add(bevelPanel5, null);
    bevelPanel5.add(jLabel2, null);
    bevelPanel5.add(row, null);
    bevelPanel2.add(bevelPanel4, null);
    bevelPanel4.add(jLabel3, null);
    bevelPanel4.add(col, null);
    groupBox1.add(bevelPanel3,  BorderLayout.NORTH);
    bevelPanel3.add(jLabel1, null);
  }

}
