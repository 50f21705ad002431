/*
 * Forwards the window-closing event of a CtlrNamePasswd dialog to its this_windowClosing method,
 * which records a cancel and disposes the dialog.
 */
package grm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CtlrNamePasswd_this_windowAdapter extends WindowAdapter{
   CtlrNamePasswd adaptee;
   
   CtlrNamePasswd_this_windowAdapter(CtlrNamePasswd adaptee){
      this.adaptee=adaptee;
   }
   
   public void windowClosing(WindowEvent e){
      adaptee.this_windowClosing(e);
   }
}
