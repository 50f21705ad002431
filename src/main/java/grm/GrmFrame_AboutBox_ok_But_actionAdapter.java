/*
 * Forwards clicks on the about dialog's OK button to its ok_But_actionPerformed, which disposes
 * that dialog.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_AboutBox_ok_But_actionAdapter implements ActionListener {
	GrmFrame_AboutBox adaptee;

	GrmFrame_AboutBox_ok_But_actionAdapter(GrmFrame_AboutBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ok_But_actionPerformed(e);
	}
}
