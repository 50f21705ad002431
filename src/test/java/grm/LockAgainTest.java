/*
 * Connects the program to a StandIn controller, opens the Panel View and selects an IIC unit so
 * its pollers run. It then lets a second host force the lock away and disconnect. The test answers
 * OK in the dialog that appears, waits until PanelView.pvThread is a new thread, and requires that
 * the three Panel View pollers and both management device progress threads are alive.
 */
package grm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTELogicalUnit;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import standin.StandIn;

/**
 * Taking the lock back after another host forced it away. A class of its own: every frame that
 * connected in this JVM watches the same lock notifications.
 */
public class LockAgainTest {
  StandIn standIn;

  @After
  public void closeStandIn() throws Exception {
    if (standIn != null)
      standIn.close();
  }

  @Test(timeout = 60000)
  public void lockingAgainRestartsThePanelViewAndTheManagementDevicePollers() throws Exception {
    standIn = new StandIn();
    RaidViewTest.connect(standIn.port());
    GrmFrame.ift5251fr = 0;
    SwingUtilities.invokeAndWait(() -> {
      GrmApplet.f.butPanelView_actionPerformed(null);
      RaidViewTest.select(RaidView.naviTree, o -> o instanceof SAFTELogicalUnit);
      GrmFrame.rv.naviTree_select();
    });
    // The thread running now is kept, so a restart shows up as a different object.
    Thread panelPoller = PanelView.pvThread;

    Agent4 other = StandIn.host(standIn.port(), "127.0.0.2");
    Device d2 = standIn.device(other);
    assertEquals(0, d2.forceLock(d2.getMethod()[0], 0, new byte[4]));
    other.disconnect();
    // the user answers OK to "lock again?"
    JOptionPane question = null;
    // Every 50 ms this checks for any showing dialog, and takes the first component of its content
    // pane as the question's JOptionPane.
    while (question == null) {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
          question = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
      Thread.sleep(50);
    }
    JOptionPane answered = question;
    SwingUtilities.invokeAndWait(() -> answered.setValue(JOptionPane.OK_OPTION));

    // Waits up to 100 × 100 ms, about ten seconds, for pvThread to be replaced.
    for (int i = 0; i < 100 && PanelView.pvThread == panelPoller; i++)
      Thread.sleep(100);
    assertNotSame("the Panel View's pollers were not started again", panelPoller, PanelView.pvThread);
    assertTrue(PanelView.pvThread.isAlive() && PanelView.pvThread2.isAlive() && PanelView.pvThread3.isAlive());
    assertTrue(UpdateManagementDevicesPanel.progressThread.isAlive());
    assertTrue(UpdateManagementDevicesPanel.progressThread2.isAlive());
  }
}
