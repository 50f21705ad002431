/*
 * Routes Cancel button clicks to canBut_confirm_actionPerformed, which records CANCEL_OPTION and
 * disposes the dialog.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDialog_canBut_confirm_actionAdapter implements ActionListener {
  ConfirmDialog adaptee;

  ConfirmDialog_canBut_confirm_actionAdapter(ConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.canBut_confirm_actionPerformed(e);
  }
}
