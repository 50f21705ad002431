package grm;

import com.quadefen.raidclass.LogicalDrive;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTree;

import com.borland.jbcl.control.BevelPanel;

// SKELETON: filled in by the RAID View work.
public class LdPanel extends BevelPanel {
  static UpdateAddProgress uap;
  static UpdateExpandProgress uep;
  static UpdateRebuildProgress urp;
  static JTree addTree, spareTree;

  LogicalDrive ld;
  JProgressBar addProgressBar = new JProgressBar();
  JLabel addProgressLabel = new JLabel();
  JProgressBar expProgressBar = new JProgressBar();
  JLabel progressLabel = new JLabel();
  JProgressBar rebProgressBar = new JProgressBar();
  JLabel rebLabel = new JLabel();

  static int getDrvSizeOfLd(LogicalDrive ld) {
    throw new UnsupportedOperationException("LdPanel.getDrvSizeOfLd");
  }
}
