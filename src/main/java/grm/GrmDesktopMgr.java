package grm;

import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * The main window's desktop manager. Tiling places frames through resizeFrame, so a maximized
 * frame is restored first; otherwise it would keep its maximized state and fill the desktop again
 * on the next resize.
 */
public class GrmDesktopMgr extends DefaultDesktopManager {

  public void resizeFrame(JComponent f, int x, int y, int w, int h) {
    if (f instanceof JInternalFrame && ((JInternalFrame) f).isMaximum()) {
      try {
        ((JInternalFrame) f).setMaximum(false);
      }
      catch (PropertyVetoException e) {}
    }
    super.resizeFrame(f, x, y, w, h);
  }
}
