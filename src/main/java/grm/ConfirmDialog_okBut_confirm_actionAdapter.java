/*
 * Routes OK button clicks to okBut_confirm_actionPerformed, where the password check decides
 * between OK_OPTION and CANCEL_OPTION.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDialog_okBut_confirm_actionAdapter implements ActionListener {
  ConfirmDialog adaptee;

  ConfirmDialog_okBut_confirm_actionAdapter(ConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okBut_confirm_actionPerformed(e);
  }
}
