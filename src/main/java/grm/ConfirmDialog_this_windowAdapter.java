/*
 * Routes window-close requests to this_windowClosing, which treats them as cancel and disposes the
 * dialog.
 */
package grm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmDialog_this_windowAdapter extends WindowAdapter {
  ConfirmDialog adaptee;

  ConfirmDialog_this_windowAdapter(ConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
