package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;

import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

// SKELETON: filled in by the RAID View work.
public class RaidView extends JInternalFrame {
  static GrmFrame f;
  static JTree naviTree, structTree, contTree;
  static Object naviSelNode;
  static Hashtable ldColorHash = new Hashtable();
  static ProgressPanel pp;
  static SaftePanel sp;
  static IicBusPanel ib;
  static SesManDevPanel sesPanel;
  static SAFTELogicalUnit ses;
  static UpdateBoardInfoPane ubp;
  static UpdateManagementDevicesPanel ump;
  static UpdateNetworkStatisticsPanel unp;

  Device ctlr;
  JScrollPane contentScrollPane;
  JPanel contPanel;
  JTable boardTable;
  DefaultTableModel btm;
  SAFTEDevice[] bdev;
  JTable lanStsTable;
  DefaultTableModel btm1;
  ChlSettingPanel csp;

  public RaidView(GrmFrame f) {
    throw new UnsupportedOperationException("RaidView");
  }

  static void initLdColorHash() {
    throw new UnsupportedOperationException("RaidView.initLdColorHash");
  }

  static Integer getLdIdObj(int id) {
    throw new UnsupportedOperationException("RaidView.getLdIdObj");
  }

  Hashtable getLdHash(DefaultMutableTreeNode node) {
    throw new UnsupportedOperationException("RaidView.getLdHash");
  }

  Hashtable getDrvChlHash(Channel ch) {
    throw new UnsupportedOperationException("RaidView.getDrvChlHash");
  }

  void reInitDrvSettingPanel() {
    throw new UnsupportedOperationException("RaidView.reInitDrvSettingPanel");
  }

  void refreshStructTree() {
    throw new UnsupportedOperationException("RaidView.refreshStructTree");
  }

  void updateData() {
    throw new UnsupportedOperationException("RaidView.updateData");
  }
}
