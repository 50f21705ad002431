package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses and releases in the password field to passwd_keyPressed and
 * passwd_keyReleased.
 */
class ConfirmDialog_passwd_keyAdapter extends KeyAdapter {
  ConfirmDialog adaptee;

  ConfirmDialog_passwd_keyAdapter(ConfirmDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.passwd_keyPressed(e);
  }
  public void keyReleased(KeyEvent e) {
    adaptee.passwd_keyReleased(e);
  }
}
