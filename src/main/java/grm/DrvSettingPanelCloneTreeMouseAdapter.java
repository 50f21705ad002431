/*
 * On a single click in the panel's cloneTree, records the node and checks whether an "HDD" node
 * can be the clone source for panel.dsk. The disk must not already be cloning, must have status 1,
 * and the LdPanel.getDrvSizeOfLd size of the LogicalDrive two levels up must be at most
 * panel.dsk's size. If it passes, it becomes panel.cloneDsk and target_clone shows its label with
 * channel and ID. If it fails, target_clone is cleared after a warning, and any other node simply
 * clears it.
 */
package grm;

import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class DrvSettingPanelCloneTreeMouseAdapter
    extends MouseAdapter {
  DrvSettingPanel panel;

  DrvSettingPanelCloneTreeMouseAdapter(DrvSettingPanel panel) {
    this.panel = panel;
  }

  public void mouseClicked(MouseEvent e) {
    int id;
    int chlid;
    Disk dskInfo;
    LogicalDrive drvInfo;
    if (e.getClickCount() == 1) {
      if (!panel.cloneTree.isSelectionEmpty()) {
        try {
          panel.selNode = panel.cloneTree.getSelectionPath().
              getLastPathComponent();
        }
        catch (Exception ex) {}
        if (panel.selNode.toString().regionMatches(0, "HDD", 0, 3) == true) {
          // The tree is expected to hold a Disk as the user object of each "HDD" node and a
          // LogicalDrive on that node's grandparent; any other shape throws ClassCastException.
          dskInfo = (Disk) ( (DefaultMutableTreeNode) panel.selNode).
              getUserObject();
          drvInfo = (LogicalDrive) ( (DefaultMutableTreeNode)
                                    ( (DefaultMutableTreeNode) panel.selNode).
                                    getParent().getParent()).getUserObject();
          if (panel.isSrcDrvBeingCloning(dskInfo) != true) {
            // status 1: on-line drive
            if (dskInfo.getStatus() == 1 &&
                LdPanel.getDrvSizeOfLd(drvInfo) <= panel.dsk.getSize()) {
              panel.cloneDsk = dskInfo;
              id = dskInfo.getScsiId();
              chlid = dskInfo.getPhysicalChannelId();
              // Builds text such as "HDD1 (CHL :2 ID : 5)"; the " ID : " part comes from the
              // resource bundle, so a translation can change it.
              panel.target_clone.setText(panel.selNode.toString() +
                                    " (" + "CHL :" + chlid +
                                    panel.res.getString(" ID : ") + id + ")");
            }
            else {
              // One warning covers both failed conditions, the status and the size.
              JOptionPane.showMessageDialog(panel.rv,
                  (panel.res.getString("The source drive must be an on-line drive, and it's") + " \n") +
                                            panel.res.getString(
                  "capacity must be less or equal to the destination drive."),
                                            panel.res.getString("Warning"),
                                            JOptionPane.WARNING_MESSAGE);
              panel.target_clone.setText("");
            }
          }
          else {
            // Refuses a disk that isSrcDrvBeingCloning reports as busy and clears the target
            // field.
            JOptionPane.showMessageDialog(panel.rv,
                                          panel.res.getString(
                "The source drive is being cloned !"),
                                          panel.res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
            panel.target_clone.setText("");
          }
        }
        else {
          panel.target_clone.setText("");
        }
      }
    }
  }
}
