/*
 * Asks the user to pick a display range in megabytes from a fixed list and records whether OK or
 * Cancel was pressed. The constructor builds, packs, positions and shows the dialog itself. When
 * created modal, it blocks until a button disposes it, and the caller then reads getResponse() and
 * the public range combo box. The no-argument form is non-modal, so show() returns at once and the
 * response still holds its Cancel default.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RwDialog extends JDialog
{
    /**
     * Starts at JOptionPane.CANCEL_OPTION, so closing the window without a button
     * reads the same as Cancel.
     */
    int response = JOptionPane.CANCEL_OPTION;
    ResourceBundle res = GrmApplet.messages;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    BevelPanel bevelPanel3 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    /**
     * Public so callers can read the choice with getSelectedItem(); the items are Strings, so the
     * value must be parsed before it can be used as a number.
     */
    public JComboBox range = new JComboBox<>();
    JButton okBut = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    JButton canBut = new JButton();
    BevelPanel bevelPanel4 = new BevelPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    public RwDialog(Frame frame, String s, boolean z) {
        super(frame, s, z);
        try{
            jbInit();
            pack();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a nominal 400x200 box rather than the packed size; on a 1280x1024 screen the
        // top-left corner lands at (440, 412).
        this.setLocation((d.width-400)/2,(d.height-200)/2);
        this.setResizable(false);
        // For a modal dialog show() blocks here, so the constructor returns only after OK, Cancel
        // or closing has settled response.
        this.show();
    }

    public RwDialog() {
        this( null, "", false );
    }

    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        bevelPanel3.setLayout(flowLayout1);
        jLabel1.setText( res.getString("Choose a range to display :") );
        bevelPanel1.setLayout(verticalFlowLayout1);
        jLabel2.setText( res.getString("Range (MB) : ") );
        okBut.setMnemonic('O');
        okBut.setText( res.getString("OK") );
        okBut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBut_actionPerformed(e);
            }
        });
        bevelPanel2.setLayout(flowLayout3);
        canBut.setMnemonic('C');
        canBut.setText( res.getString("Cancel") );
        canBut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                canBut_actionPerformed(e);
            }
        });
        bevelPanel4.setLayout(flowLayout4);
        bevelPanel4.setBevelInner(0);
        verticalFlowLayout1.setAlignment(1);
        bevelPanel1.setBevelInner(0);
        bevelPanel3.setBevelInner(0);
        bevelPanel2.setBevelInner(0);
        flowLayout3.setHgap(10);
        // Fixes the content at 240x120, which pack() then uses to size the dialog.
        panel1.setPreferredSize(new Dimension(240, 120));
        range.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                range_keyPressed(e);
            }
        });
        this.getContentPane().add(panel1);
        panel1.add(bevelPanel1, BorderLayout.CENTER);
        bevelPanel1.add(bevelPanel4, null);
        bevelPanel4.add(jLabel2, null);
        initRange();
        bevelPanel4.add(range, null);
        panel1.add(bevelPanel2, BorderLayout.SOUTH);
        bevelPanel2.add(okBut, null);
        bevelPanel2.add(canBut, null);
        panel1.add(bevelPanel3, BorderLayout.NORTH);
        bevelPanel3.add(jLabel1, null);
    }

    private void initRange() {
        Vector dataVector = new Vector();
        dataVector.addElement( "10" );
        dataVector.addElement( "20" );
        dataVector.addElement( "40" );
        dataVector.addElement( "80" );
        dataVector.addElement( "160" );
        dataVector.addElement( "200" );
        // The model is taken from a temporary JComboBox built on the vector; its six entries run
        // from 10 to 200 MB.
        range.setModel( new JComboBox( dataVector ).getModel() );
        // Selection matches by equals(), so the String "40", the third entry, becomes the default.
        range.setSelectedItem( "40" );
    }

    void okBut_actionPerformed(ActionEvent e) {
        // YES_OPTION has the same value as JOptionPane.OK_OPTION, so callers may test against
        // either.
        response = JOptionPane.YES_OPTION;
        dispose();
    }

    void canBut_actionPerformed(ActionEvent e) {
        response = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    public int getResponse() {
        return response;
    }

    void range_keyPressed(KeyEvent e) {
        // Enter does not confirm the dialog; it only moves focus to the OK button, which must then
        // be activated separately.
        if(e.getKeyCode() == KeyEvent.VK_ENTER) okBut.requestFocus();
    }
}
