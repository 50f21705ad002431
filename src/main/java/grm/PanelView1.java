/*
 * Shows a controller's rear panel as a 3 by 8 table whose cells hold panel objects (channels,
 * LEDs, LAN ports, power supplies, fans, fillers), built once from the controller's channel lists
 * and SAFTE unit data. The constructor builds the layout through jbInit, which must run
 * initAllPanel before initRearTable places those arrays into cells. It then stops any earlier
 * view's threads and starts three new ones on this same Runnable. One samples host and drive
 * read/write counters and the dirty cache count every 3 s, one redraws the table every 100 ms, and
 * one refreshes controller and SAFTE device status every 5 s. All three share the static
 * ancestorRemoved flag, which closing the frame raises to end them.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.ReadWriteStatistic;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.extSpec.cfgChannel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

public class PanelView1
    extends JInternalFrame implements Runnable {

  /**
   * Dirty cache block count from the last 3 s polling pass; getDirtyCacheBlock returns this stored
   * value rather than querying the controller.
   */
  int dirtyCache=0;
  /**
   * Host counter snapshots: index 0 is the latest and index 1 the one before; null at either index
   * means there is no usable baseline.
   */
  ReadWriteStatistic[] rwSts = new ReadWriteStatistic[2];
  /**
   * Same two-slot scheme as rwSts, but for the drive-side counters read by updateDriveIOStatus.
   */
  ReadWriteStatistic[] rwSts1 = new ReadWriteStatistic[2];
  /**
   * Written only by the 3 s polling thread and read through isHostBusy and isDriveBusy; they keep
   * their last value between passes.
   */
  boolean hostBusy=false;
  boolean drvBusy=false;
  /**
   * Shared by every instance: raising it ends the loops of the running view's threads, and each
   * new view clears it before starting its own.
   */
  public static volatile boolean ancestorRemoved=false;
  /**
   * Static so a new view can find and wait for the previous view's threads; run() also compares
   * against these to choose which loop a thread executes.
   */
  public static Thread pvThread=null;
  public static Thread pvThread2=null;
  public static Thread pvThread3=null;
  /**
   * Channel panel pairs built by initAllPanel from the fibre channel list. For chp and chp1, index
   * 0 goes to the middle row and index 1 to the bottom row; chp2 and chp3 fill the top row.
   */
  public ChannelPanel[] chp = new ChannelPanel[2];
  public ChannelPanel[] chp1 = new ChannelPanel[2];
  public ChannelPanel[] chp2 = new ChannelPanel[2];
  public ChannelPanel[] chp3 = new ChannelPanel[2];
  /**
   * Index 0 belongs to the middle table row and index 1 to the bottom row; lep[0] is created with
   * type 1 and lep[1] with type 2.
   */
  public LedPanel[] lep = new LedPanel[2];
  public LanPanel[] lap = new LanPanel[2];
  /**
   * psp and psp1 hold the two variants of each power supply, both indexed by supply number 0 or 1;
   * cfp holds up to four fans, with placeholder panels for missing ones.
   */
  public PowerSupplyPanel[] psp = new PowerSupplyPanel[2];
  public PowerSupplyPanel[] psp1 = new PowerSupplyPanel[2];
  public CoolingFanPanel[] cfp = new CoolingFanPanel[4];
  public DummyLeftPanel dlp=new DummyLeftPanel();
  public DummyRightPanel drp=new DummyRightPanel();
  /**
   * Filler panels for the middle or bottom row, numbered 1 to 4 and created only in initColWidth1
   * when that row shows no controller panels.
   */
  public DummyControllerPanel[] dcp = new DummyControllerPanel[4];
  BorderLayout borderLayout1 = new BorderLayout();
  GrmFrame gf;
  JScrollPane jScrollPane1 = new JScrollPane();
  BevelPanel bevelPanel1 = new BevelPanel();
  BevelPanel bevelPanel2 = new BevelPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  javax.swing.JTable rearTable = new javax.swing.JTable();
  javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
  javax.swing.table.TableColumnModel tcm;
  BorderLayout borderLayout4 = new BorderLayout();
  javax.swing.JPanel jPanel9 = new javax.swing.JPanel();
  BoxLayout2 boxLayout21 = new BoxLayout2();
  javax.swing.JPanel jPanel10 = new javax.swing.JPanel();
  javax.swing.JPanel jPanel11 = new javax.swing.JPanel();
  javax.swing.JPanel jPanel12 = new javax.swing.JPanel();
  java.awt.FlowLayout flowLayout3 = new java.awt.FlowLayout();
  javax.swing.JLabel ledBoard = new JLabel();
  javax.swing.JLabel hostLed = new JLabel();
  javax.swing.JLabel driveLed = new JLabel();
  javax.swing.JLabel dirtyLed = new JLabel();
  javax.swing.JLabel partnerLed = new JLabel();
  javax.swing.JLabel readyLed = new JLabel();
  javax.swing.JLabel bbuLed = new JLabel();

  /**
   * Builds the layout first, then hands off to the polling threads, so each thread starts with
   * every panel array and the table already filled. Exceptions from either step are printed, and
   * the frame keeps whatever was built before the failure.
   */
  public PanelView1(GrmFrame gf) {
    this.gf=gf;
    try {
      jbInit();
      // Raising the shared flag makes the loops of any earlier view return. The wait covers all
      // three threads, polling every 100 ms. The flag must be cleared again before the new threads
      // start, or they would exit on their first check.
      ancestorRemoved = true;
      // A thread sees the flag only between sleeps, so this wait can take up to about 5 s plus one
      // status refresh when pvThread3 is in the middle of its sleep.
      while((pvThread!=null && pvThread.isAlive()) || (pvThread2!=null && pvThread2.isAlive())
            || (pvThread3!=null && pvThread3.isAlive())) {
        try { Thread.sleep(100); } catch (Exception e) { e.printStackTrace(); }
      }
      ancestorRemoved = false;
      // All three fields are assigned before any start() call, so each new thread already finds
      // itself in one of them when run() compares identities.
      pvThread = new Thread(this);
      pvThread2 = new Thread(this);
      pvThread3 = new Thread(this);
      pvThread.start();
      pvThread2.start();
      pvThread3.start();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * One Runnable serves all three threads, and the current thread's identity picks the loop. When
   * a loop returns because the view closed, statistics collection is switched off unless a
   * StatisticsRw or StatisticsCache frame is still open. Each of the three threads makes that
   * check as it exits.
   */
  public void run() {
    try {
      if (Thread.currentThread() == pvThread) {
        updatePanelView();
      }
      else if (Thread.currentThread() == pvThread2) {
        updatePanelView2();
      }
      else if (Thread.currentThread() == pvThread3) {
        updatePanelView3();
      }
      if (!isStatisticsReady()) {
        GrmFrame.ctlr.setStatistic(false);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes redundant controller status and SAFTE device status (arguments 3 and 0) every 5 s.
   * The flag is checked after the refresh and before the sleep, so a close during the sleep still
   * costs one more refresh before the return.
   */
  private void updatePanelView3() {
    while(true) {
      GrmFrame.ctlr.refreshRedundantCtlrStatus();
      GrmFrame.ctlr.refreshSafteDeviceStatus(3,0);
      if (ancestorRemoved) {
        return;
      }
      try { Thread.sleep(5000); } catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Only redraws the rear table, ten times a second, so the table shows whatever state the cell
   * panels hold at that moment; it makes no controller calls. The flag is checked before each 100
   * ms sleep.
   */
  private void updatePanelView2() {
    while(true) {
        rearTable.revalidate();
        rearTable.repaint();
      if (ancestorRemoved) {
        return;
      }
      try { Thread.sleep(100); } catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Samples host and drive activity and the dirty cache count, then sleeps 3 s. Because the flag
   * is checked after the sleep, the busy flags always compare snapshots about 3 s apart, and a
   * close is noticed within one sleep.
   */
  private void updatePanelView() {
    while(true) {
      updateHostIOStatus();
      updateDriveIOStatus();
      dirtyCache=GrmFrame.ctlr.getDirtyCacheBlock();
      try { Thread.sleep(3000); } catch (Exception e) { e.printStackTrace(); }
      if (ancestorRemoved) {
        return;
      }
    }
  }

  /**
   * Returns true when the desktop holds any StatisticsRw or StatisticsCache frame. A false result
   * lets this view switch controller statistics on for its own sampling and off again when it
   * ends. Null entries are skipped.
   */
  private boolean isStatisticsReady() {
    JInternalFrame[] jfs = gf.desktop.getAllFrames();
    for (int i=0 ; i<Array.getLength(jfs) ; i++) {
      if (jfs[i] != null &&
          (jfs[i] instanceof StatisticsRw || jfs[i] instanceof StatisticsCache)) {
        return (true);
      }
    }
    return (false);
  }

  /**
   * Sets hostBusy from the previous pass's read/write snapshot and a new one, 3 s apart. The host
   * is busy if any of the four read/write counts differs upward between them. For example, if no
   * request arrives between the two reads, all four diffs are 0 and hostBusy becomes false. Without
   * an earlier snapshot, as on the first pass or after a failed read, hostBusy also becomes false.
   */
  void updateHostIOStatus() {
    long readNumbers=0;
    long writeNumbers=0;
    long readNumbersOfRequests=0;
    long writeNumbersOfRequests=0;

    try {
      // Collection is re-enabled on every pass while no statistics frame is open, and run()
      // disables it under the same test when the view ends. A failure here is printed and the
      // sample is still taken.
      if (!isStatisticsReady()) {
        GrmFrame.ctlr.setStatistic(true);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // rwSts[1] is the previous pass's snapshot and rwSts[0] a new one, 3 s apart; the diffs are
    // computed on the later snapshot against the earlier one.
    rwSts[1] = rwSts[0];
    rwSts[0] = new ReadWriteStatistic();
    if (GrmFrame.ctlr.getReadWriteStatistic(rwSts[0]) == 0) {
      if (rwSts[1] != null) {
        readNumbers = rwSts[0].diffTotalReadNumbers(rwSts[1]);
        writeNumbers = rwSts[0].diffTotalWriteNumbers(rwSts[1]);
        readNumbersOfRequests = rwSts[0].diffTotalReadNumbersOfRequests(rwSts[1]);
        writeNumbersOfRequests = rwSts[0].diffTotalWriteNumbersOfRequests(rwSts[1]);
        // Only a positive difference counts as activity; the four counters are combined with OR,
        // so one moving counter is enough.
        if (readNumbers > 0 || writeNumbers > 0 || readNumbersOfRequests > 0 || writeNumbersOfRequests > 0) {
          hostBusy=true;
        } else {
          hostBusy=false;
        }
      }
      else {
        hostBusy=false;
      }
    }
    else {
      // A non-zero return counts as idle, not as an error; the next pass then has no baseline.
      rwSts[0] = null;
      hostBusy=false;
    }
  }

  /**
   * Mirrors updateHostIOStatus on the drive counters, using rwSts1 and getDriveReadWriteStatistic,
   * and sets drvBusy the same way: true only when some diff against the previous pass is above 0.
   * It does not switch statistics collection on itself; the polling loop calls the host method,
   * which does, just before it.
   */
  void updateDriveIOStatus() {
    long readNumbers=0;
    long writeNumbers=0;
    long readNumbersOfRequests=0;
    long writeNumbersOfRequests=0;

    rwSts1[1] = rwSts1[0];
    rwSts1[0] = new ReadWriteStatistic();
    if (GrmFrame.ctlr.getDriveReadWriteStatistic(rwSts1[0]) == 0) {
      if (rwSts1[1] != null) {
        readNumbers = rwSts1[0].diffTotalReadNumbers(rwSts1[1]);
        writeNumbers = rwSts1[0].diffTotalWriteNumbers(rwSts1[1]);
        readNumbersOfRequests = rwSts1[0].diffTotalReadNumbersOfRequests(rwSts1[1]);
        writeNumbersOfRequests = rwSts1[0].diffTotalWriteNumbersOfRequests(rwSts1[1]);
        if (readNumbers > 0 || writeNumbers > 0 || readNumbersOfRequests > 0 || writeNumbersOfRequests > 0) {
          drvBusy=true;
        } else {
          drvBusy=false;
        }
      }
      else {
        drvBusy=false;
      }
    }
    else {
      // A failed read clears the snapshot, so the next pass has no baseline and reports the drives
      // idle again.
      rwSts1[0] = null;
      drvBusy=false;
    }
  }

  /**
   * Reassigns network channels to the existing LAN panels without recreating them, so initAllPanel
   * must already have filled lap. Slot 0 fills lap[0] then lap[1]; any other slot fills lap[1]
   * then lap[0]. For example, with channels A and B, slot 0 gives lap[0]=A and lap[1]=B, and slot
   * 1 gives lap[1]=A and lap[0]=B. Channels beyond the second are ignored, and a panel with no
   * channel left keeps its old one.
   */
  public void reInitLanPanel() {
      if (GrmFrame.ctlr.getControllerSlot() == 0) {
        int a = 0;
        Enumeration enumeration = GrmFrame.ctlr.getNetworkChannelList().elements();
        for (; enumeration.hasMoreElements() && a < 2; a++) {
          lap[a].setNetworkChannel( (cfgChannel) enumeration.nextElement());
        }
      }
      else {
        int a = 1;
        Enumeration enumeration = GrmFrame.ctlr.getNetworkChannelList().elements();
        for (; enumeration.hasMoreElements() && a >= 0; a--) {
          lap[a].setNetworkChannel( (cfgChannel) enumeration.nextElement());
        }
      }
  }

  /**
   * Creates the panel objects the rear table shows, from the controller's fibre channel list,
   * network channel list and SAFTE logical units. It must run before initRearTable, which reads
   * all these arrays. Placeholder panels built with new Object() fill the power supply, fan and
   * LAN entries whose hardware isn't reported, so every one of those entries holds an object.
   */
  public void initAllPanel() {
    Vector vct = GrmFrame.ctlr.getFibreChannelList();
    // An empty list gives every channel slot a panel with a null channel, so the table still has
    // channel cells to draw.
    if (vct.size() == 0) {
      chp1[0] = new ChannelPanel(null, GrmFrame.ctlr, 2);
      chp1[1] = new ChannelPanel(null, GrmFrame.ctlr, 6);
      chp[0] = new ChannelPanel(null, GrmFrame.ctlr, 1);
      chp[1] = new ChannelPanel(null, GrmFrame.ctlr, 5);
      chp2[0] = new ChannelPanel(null, GrmFrame.ctlr, 3);
      chp2[1] = new ChannelPanel(null, GrmFrame.ctlr, 4);
      chp3[0] = new ChannelPanel(null, GrmFrame.ctlr, 3);
      chp3[1] = new ChannelPanel(null, GrmFrame.ctlr, 4);
    }
    Enumeration enumeration = vct.elements();

    int a = 0;
    // The first four channels are mapped by position: the first feeds chp1 (third argument 2 and
    // 6), the second chp (1 and 5), the third chp2[0] and chp3[0], and the fourth chp2[1] and
    // chp3[1], with 3 for chp2 and 4 for chp3. Any further channels are ignored.
    for (; enumeration.hasMoreElements() && a < 4; a++) {
        Object obj = enumeration.nextElement();
      if (a == 0) {
        chp1[0] = new ChannelPanel(obj, GrmFrame.ctlr, 2);
        chp1[1] = new ChannelPanel(obj, GrmFrame.ctlr, 6);
      }
      if (a == 1) {
        chp[0] = new ChannelPanel(obj, GrmFrame.ctlr, 1);
        chp[1] = new ChannelPanel(obj, GrmFrame.ctlr, 5);
      }
      if (a == 2) {
        chp2[0] = new ChannelPanel(obj, GrmFrame.ctlr, 3);
        chp3[0] = new ChannelPanel(obj, GrmFrame.ctlr, 4);
      }
      if (a == 3) {
        chp2[1] = new ChannelPanel(obj, GrmFrame.ctlr, 3);
        chp3[1] = new ChannelPanel(obj, GrmFrame.ctlr, 4);
      }
    }

    // lep[0] gets type 1 and lep[1] type 2; both take this view as their first argument.
    for( int type=1; type<=2; type++){
      lep[type-1] = new LedPanel(this,GrmFrame.ctlr,type);
    }

    // Same slot-dependent order as reInitLanPanel. The third argument is always the array index
    // plus 1, whatever the fill direction, so lap[0] gets 1 and lap[1] gets 2.
    if (GrmFrame.ctlr.getControllerSlot() == 0) {
      a = 0;
      enumeration = GrmFrame.ctlr.getNetworkChannelList().elements();
      for (; enumeration.hasMoreElements() && a < 2; a++) {
        lap[a] = new LanPanel(enumeration.nextElement(), GrmFrame.ctlr, a + 1);
      }
      // Missing network channels get placeholder panels. For example, one channel on slot 0 gives
      // lap[0] that channel and lap[1] a placeholder, while on any other slot lap[1] gets the
      // channel and lap[0] the placeholder.
      if (a<2) {
        for( ; a<2; a++) {
          lap[a] = new LanPanel(new Object(), GrmFrame.ctlr, a + 1);
        }
      }
    }
    else {
      a = 1;
      enumeration = GrmFrame.ctlr.getNetworkChannelList().elements();
      for (; enumeration.hasMoreElements() && a >= 0; a--) {
        lap[a] = new LanPanel(enumeration.nextElement(), GrmFrame.ctlr, a + 1);
      }
      if (a>=0) {
        for( ; a>=0; a--) {
          lap[a] = new LanPanel(new Object(), GrmFrame.ctlr, a + 1);
        }
      }
    }

    // psIdx counts power supplies (at most 2) and fanIdx indexes fans (at most 4). Only the first logical
    // unit with type code 3 is read. Device type 1 is a power supply, type 2 is a fan, and other
    // types are skipped.
    int psIdx=0;
    int fanIdx=0;
    SAFTELogicalUnit[] sluA = GrmFrame.ctlr.getSafteLogicalUnit();
    // A non-zero redundant status fills fans in ascending order regardless of slot, like the
    // non-redundant slot 0 branch below; only a non-redundant controller in another slot fills
    // fans from the end.
    if( GrmFrame.ctlr.getPeripheralRedundantStatus()!= 0 ) {
        if (sluA != null) {
          int h;
          for (h = 0; h < Array.getLength(sluA); h++) {
            // Only the first unit with type code 3 is used; the break after the fill loops ends
            // the search.
            if (sluA[h].getTypeCode() == 3) {
              SAFTEDevice[] saftedevice = sluA[h].getDevices();
              for (int j = 0; j < Array.getLength(saftedevice); j++) {
                if (saftedevice[j].getDeviceTypeCode() == 1) {
                  if (psIdx < 2) {
                    // Each power supply yields two panels, variant 1 in psp and variant 2 in psp1.
                    // Both share the same psIdx, which is incremented only on the second assignment.
                    psp[psIdx] = new PowerSupplyPanel(saftedevice[j], GrmFrame.ctlr, 1);
                    psp1[psIdx++] = new PowerSupplyPanel(saftedevice[j], GrmFrame.ctlr,2);
                  }
                }
                else if (saftedevice[j].getDeviceTypeCode() == 2) {
                  if (fanIdx < 4) {
                    cfp[fanIdx++] = new CoolingFanPanel(saftedevice[j], GrmFrame.ctlr);
                  }
                }
              }
              // At most 2 supplies and 4 fans are taken, and extra devices are skipped. The
              // remaining indices get placeholders: one supply and three fans, for example, leave
              // psp[1], psp1[1] and cfp[3] as placeholders.
              if (psIdx < 2) {
                for ( ; psIdx < 2; psIdx++) {
                  psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                  psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
                }
              }
              if (fanIdx < 4) {
                for ( ; fanIdx < 4; fanIdx++) {
                  cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                }
              }
              break;
            }
          }
          // h equals the unit count only when the search ran off the end without the break,
          // meaning no type-3 unit was found; then every entry becomes a placeholder.
          if (h == Array.getLength(sluA)) {
            if (psIdx < 2) {
              for ( ; psIdx < 2; psIdx++) {
                psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
              }
            }
            if (fanIdx < 4) {
              for ( ; fanIdx < 4; fanIdx++) {
                cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
              }
            }
          }
        }
        else {
          // With no unit array at all, every power supply and fan entry is a placeholder.
          if (psIdx < 2) {
            for ( ; psIdx < 2; psIdx++) {
              psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
              psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
            }
          }
          if (fanIdx < 4) {
            for ( ; fanIdx < 4; fanIdx++) {
              cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
            }
          }
        }
    }
    else {
      // A non-redundant controller in slot 0 fills exactly as the redundant case above does.
      if (GrmFrame.ctlr.getControllerSlot() == 0) {
        if (sluA != null) {
          int h;
          for (h = 0; h < Array.getLength(sluA); h++) {
            if (sluA[h].getTypeCode() == 3) {
              SAFTEDevice[] saftedevice = sluA[h].getDevices();
              for (int j = 0; j < Array.getLength(saftedevice); j++) {
                if (saftedevice[j].getDeviceTypeCode() == 1) {
                  if (psIdx < 2) {
                    psp[psIdx] = new PowerSupplyPanel(saftedevice[j], GrmFrame.ctlr, 1);
                    psp1[psIdx++] = new PowerSupplyPanel(saftedevice[j], GrmFrame.ctlr,2);
                  }
                }
                else if (saftedevice[j].getDeviceTypeCode() == 2) {
                  if (fanIdx < 4) {
                    cfp[fanIdx++] = new CoolingFanPanel(saftedevice[j], GrmFrame.ctlr);
                  }
                }
              }
              if (psIdx < 2) {
                for ( ; psIdx < 2; psIdx++) {
                  psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                  psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
                }
              }
              if (fanIdx < 4) {
                for ( ; fanIdx < 4; fanIdx++) {
                  cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                }
              }
              break;
            }
          }
          if (h == Array.getLength(sluA)) {
            if (psIdx < 2) {
              for ( ; psIdx < 2; psIdx++) {
                psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
              }
            }
            if (fanIdx < 4) {
              for ( ; fanIdx < 4; fanIdx++) {
                cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
              }
            }
          }
        }
        else {
          if (psIdx < 2) {
            for ( ; psIdx < 2; psIdx++) {
              psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
              psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
            }
          }
          if (fanIdx < 4) {
            for ( ; fanIdx < 4; fanIdx++) {
              cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
            }
          }
        }
      }
      else {
        // Non-redundant, non-zero slot: fans are stored from cfp[3] downward, so fanIdx starts at 3
        // and placeholders fill whatever is left below it.
        psIdx = 0;
        fanIdx = 3;
        if (sluA != null) {
          int h;
          for (h = 0; h < Array.getLength(sluA); h++) {
            if (sluA[h].getTypeCode() == 3) {
              SAFTEDevice[] saftedevice = sluA[h].getDevices();
              for (int j = 0; j < Array.getLength(saftedevice); j++) {
                if (saftedevice[j].getDeviceTypeCode() == 1) {
                  if (psIdx < 2) {
                    psp[psIdx] = new PowerSupplyPanel(saftedevice[j], GrmFrame.ctlr, 1);
                    psp1[psIdx++] = new PowerSupplyPanel(saftedevice[j], GrmFrame.ctlr,2);
                  }
                }
                else if (saftedevice[j].getDeviceTypeCode() == 2) {
                  // Worked example with three fans F1, F2 and F3: cfp[3]=F1, cfp[2]=F2 and
                  // cfp[1]=F3, then fanIdx is 0 and cfp[0] gets a placeholder; after the swap
                  // below, cfp[3]=F2 and cfp[2]=F1.
                  if (fanIdx >= 0) {
                    cfp[fanIdx--] = new CoolingFanPanel(
                        saftedevice[j], GrmFrame.ctlr);
                  }
                }
              }
              if (psIdx < 2) {
                for ( ; psIdx < 2; psIdx++) {
                  psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                  psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
                }
              }
              if (fanIdx >= 0) {
                for ( ; fanIdx >= 0; fanIdx--) {
                  cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
                }
              }
              // fans are filled from the end here, so swap the last two back into place
              CoolingFanPanel panel = cfp[3];
              cfp[3] = cfp[2];
              cfp[2] = panel;
              // The swap happens only on this path, after a type-3 unit was read; the
              // placeholder-only paths below leave cfp in the order it was filled.
              break;
            }
          }
          // No type-3 unit: both arrays are filled entirely with placeholders, fans from cfp[3]
          // downward.
          if (h == Array.getLength(sluA)) {
            if (psIdx < 2) {
              for ( ; psIdx < 2; psIdx++) {
                psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
                psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
              }
            }
            if (fanIdx >= 0) {
              for ( ; fanIdx >= 0; fanIdx--) {
                cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
              }
            }
          }
        }
        else {
          if (psIdx < 2) {
            for ( ; psIdx < 2; psIdx++) {
              psp[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 1);
              psp1[psIdx] = new PowerSupplyPanel(new Object(), GrmFrame.ctlr, 2);
            }
          }
          if (fanIdx >= 0) {
            for ( ; fanIdx >= 0; fanIdx--) {
              cfp[fanIdx] = new CoolingFanPanel(new Object(), GrmFrame.ctlr);
            }
          }
        }
      }
    }

    // Searches the first unit with type code 2 for a device with type code 11 and hands the first
    // match to lep[0] on slot 0 or lep[1] otherwise. If that unit has no such device, the panel
    // gets null; if no type-2 unit exists, setBattery is not called at all.
    if (GrmFrame.ctlr.getControllerSlot() == 0) {
      if (sluA != null) {
        for (int h = 0; h < Array.getLength(sluA); h++) {
          if (sluA[h].getTypeCode() == 2) {
            SAFTEDevice[] saftedevice = sluA[h].getDevices();
            int j;
            for (j = 0; j < Array.getLength(saftedevice); j++) {
              if (saftedevice[j].getDeviceTypeCode() == 11) {
		  lep[0].setBattery(saftedevice[j]);
                break;
              }
            }
            // j reaches the device count only when no device matched, because the break leaves j
            // at the match.
            if(j == Array.getLength(saftedevice)){
                lep[0].setBattery(null);
            }
            break;
          }
        }
      }
    }
    else {
      if (sluA != null) {
        for (int h = 0; h < Array.getLength(sluA); h++) {
          if (sluA[h].getTypeCode() == 2) {
            SAFTEDevice[] saftedevice = sluA[h].getDevices();
            int j;
            for (j = 0; j < Array.getLength(saftedevice); j++) {
              if (saftedevice[j].getDeviceTypeCode() == 11) {
		  lep[1].setBattery(saftedevice[j]);
                break;
              }
            }
            if(j == Array.getLength(saftedevice)){
                lep[1].setBattery(null);
            }
            break;
          }
        }
      }
    }
  }

  /**
   * initAllPanel runs first so that initRearTable, called near the end, finds every panel array
   * filled; initLedButton then sets the legend icons. The frame icon is loaded as a resource next
   * to grm.RaidView, and Class.forName throws if that class can't be loaded, which the constructor
   * catches and prints.
   */
  public void jbInit() throws Exception {
    initAllPanel();
    this.setClosable(true);
    this.setIconifiable(true);
    this.setMaximizable(true);
    this.setResizable(true);
    this.setFrameIcon(new ImageIcon(
            Class.forName("grm.RaidView").getResource("panelView.gif")));
    this.setTitle("Panel View");
    this.getContentPane().setLayout(borderLayout1);
    this.setSize(200,300);
    this.setVisible(true);
    // Closing the frame is what stops the polling threads, through this_internalFrameClosed.
    this.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosed(InternalFrameEvent e) {
        this_internalFrameClosed(e);
      }
    });
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    bevelPanel1.setLayout(borderLayout4);
    bevelPanel1.setBackground(Color.white);
    bevelPanel1.setBevelInner(0);
    bevelPanel1.setForeground(Color.white);
    bevelPanel2.setLayout(borderLayout2);
    bevelPanel2.setBackground(Color.white);
    bevelPanel2.setBevelInner(0);
    jLabel2.setBackground(Color.white);
    jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
    jLabel2.setForeground(Color.blue);
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("Rear View");
    jPanel9.setLayout(boxLayout21);
    boxLayout21.setAxis(BoxLayout.Y_AXIS);
    jPanel10.setBackground(Color.white);
    jPanel10.setPreferredSize(new java.awt.Dimension(40, 40));
    jPanel11.setBackground(Color.white);
    jPanel11.setPreferredSize(new java.awt.Dimension(30, 30));
    jPanel12.setBackground(Color.white);
    jPanel12.setPreferredSize(new java.awt.Dimension(30, 30));
    jPanel2.setBackground(Color.white);
    jPanel2.setPreferredSize(new java.awt.Dimension(50, 70));
    jPanel2.setLayout(flowLayout3);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(0);
    flowLayout3.setVgap(0);
    jPanel9.setBackground(Color.white);
    // Close to the sum of the fixed column widths set in initColWidth1: four columns at 110 and
    // four at 78 make 752.
    rearTable.setPreferredSize(new Dimension(750, 75));
    ledBoard.setFont(new java.awt.Font("Dialog", 1, 12));
    ledBoard.setMaximumSize(new Dimension(40, 17));
    ledBoard.setPreferredSize(new Dimension(140, 17));
    ledBoard.setText("LED Board Indicators : ");
    hostLed.setFont(new java.awt.Font("Dialog", 1, 12));
    hostLed.setPreferredSize(new Dimension(80, 17));
    hostLed.setDisplayedMnemonic('H');
    hostLed.setText("Host Busy");
    driveLed.setFont(new java.awt.Font("Dialog", 1, 12));
    driveLed.setPreferredSize(new Dimension(85, 17));
    driveLed.setDisplayedMnemonic('D');
    driveLed.setText("Drive Busy");
    dirtyLed.setFont(new java.awt.Font("Dialog", 1, 12));
    dirtyLed.setPreferredSize(new Dimension(90, 17));
    dirtyLed.setDisplayedMnemonic('C');
    dirtyLed.setText("Cache Dirty");
    partnerLed.setFont(new java.awt.Font("Dialog", 1, 12));
    partnerLed.setPreferredSize(new Dimension(90, 17));
    partnerLed.setDisplayedMnemonic('P');
    partnerLed.setText("Partner Fail");
    readyLed.setFont(new java.awt.Font("Dialog", 1, 12));
    readyLed.setPreferredSize(new Dimension(120, 17));
    readyLed.setDisplayedMnemonic('R');
    readyLed.setText("Ready Controller");
    bbuLed.setFont(new java.awt.Font("Dialog", 1, 12));
    bbuLed.setPreferredSize(new Dimension(140, 17));
    bbuLed.setDisplayedMnemonic('B');
    bbuLed.setText("Battury Backup Unit");
    // Nesting: scroll pane, then bevelPanel1 with white filler panels south, west and east, then
    // jPanel9 stacking vertically, then bevelPanel2 with the title north, the table in the center
    // and the LED legend south.
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(bevelPanel1, null);
    bevelPanel1.add(jPanel9, BorderLayout.CENTER);
    jPanel9.add(bevelPanel2, null);
    bevelPanel2.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(ledBoard, null);
    jPanel2.add(readyLed, null);
    jPanel2.add(hostLed, null);
    jPanel2.add(driveLed, null);
    jPanel2.add(dirtyLed, null);
    jPanel2.add(partnerLed, null);
    jPanel2.add(bbuLed, null);
    bevelPanel2.add(jLabel2, BorderLayout.NORTH);
    bevelPanel2.add(rearTable, BorderLayout.CENTER);
    bevelPanel1.add(jPanel10, BorderLayout.SOUTH);
    bevelPanel1.add(jPanel11, BorderLayout.WEST);
    bevelPanel1.add(jPanel12, BorderLayout.EAST);
    initRearTable();
    initLedButton();
  }

  /**
   * Gives each legend label a fixed LED icon, loaded as a resource next to
   * grm.GrmTreeCellRenderer: green for ready, host and drive, yellow for the other three. Nothing
   * in this class changes these icons afterwards.
   */
  private void initLedButton() throws Exception {
    bbuLed.setIcon(new ImageIcon(
            Class.forName("grm.GrmTreeCellRenderer").getResource("ledYellow.gif")));
    readyLed.setIcon(new ImageIcon(
            Class.forName("grm.GrmTreeCellRenderer").getResource("ledGreen.gif")));
    partnerLed.setIcon(new ImageIcon(
            Class.forName("grm.GrmTreeCellRenderer").getResource("ledYellow.gif")));
    dirtyLed.setIcon(new ImageIcon(
            Class.forName("grm.GrmTreeCellRenderer").getResource("ledYellow.gif")));
    driveLed.setIcon(new ImageIcon(
            Class.forName("grm.GrmTreeCellRenderer").getResource("ledGreen.gif")));
    hostLed.setIcon(new ImageIcon(
            Class.forName("grm.GrmTreeCellRenderer").getResource("ledGreen.gif")));
  }

  /**
   * Three rows of eight cells with no spacing, a fixed row height of 94 and auto-resize off, so
   * the widths set in initColWidth1 hold exactly. Cells can't be edited and nothing can be
   * selected, so the table only displays the panel objects stored as its cell values.
   */
  void initRearTable() {
    rearTable.setModel( new PanelTableModel(3,8) );
    rearTable.setRowSelectionAllowed(false);
    rearTable.setColumnSelectionAllowed(false);
    rearTable.setCellSelectionEnabled(false);
    rearTable.setAutoResizeMode(rearTable.AUTO_RESIZE_OFF);
    rearTable.setIntercellSpacing(new Dimension(0,0));
    initColWidth1();
    initRowHeight1();
  }

  private void initRowHeight1() {
      rearTable.setRowHeight(94);
  }

  /**
   * Places panels into cells and fixes each column's width: outer columns 0, 1, 6 and 7 are 110
   * wide and middle columns 2 to 5 are 78. Row 0 holds the side fillers and chp2/chp3, and the
   * outer columns of rows 1 and 2 hold fans and power supplies. The middle of rows 1 and 2 shows
   * either a controller's LED, LAN and channel panels or four dummy panels. A column revisited for
   * a later row gets the same width again and a new renderer, which replaces the earlier one.
   */
  public void initColWidth1() {
    javax.swing.table.TableColumn tc = new javax.swing.table.TableColumn();
    tcm = (javax.swing.table.DefaultTableColumnModel)rearTable.getColumnModel();
    tcm.getColumnCount();
    // Row 0 outer columns: dlp goes into columns 0 and 6 and drp into columns 1 and 7.
    for(int a=1; a<=8; a++){
        if( a<3 || a>6){
            tc = tcm.getColumn(a-1);
            tc.setPreferredWidth(110);
            tc.setMaxWidth(110);
            tc.setMinWidth(110);
            PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
            if(a==1 || a==7)
                rearTable.setValueAt(dlp,0,a-1);
            if(a==2 || a==8)
                rearTable.setValueAt(drp,0,a-1);
            tc.setCellRenderer(pcr1);
        }
    }
      // a=1 fills columns 2 and 3 with chp2[0] and chp3[0]; a=2 fills columns 4 and 5 with chp2[1]
      // and chp3[1].
      for(int a=1; a<=2; a++){
          tc = tcm.getColumn(a*2);
          tc.setPreferredWidth(78);
          tc.setMaxWidth(78);
          tc.setMinWidth(78);
          rearTable.setValueAt(chp2[a-1],0,a*2);
          PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
          tc.setCellRenderer(pcr1);
          tc = tcm.getColumn(a*2+1);
          tc.setPreferredWidth(78);
          tc.setMaxWidth(78);
          tc.setMinWidth(78);
          rearTable.setValueAt(chp3[a-1],0,a*2+1);
          pcr1 = new PanelCellRenderer1();
          tc.setCellRenderer(pcr1);
      }
        // columns 3..6 hold no fan, so the fan index is held back there
        for(int a=1, a1=1; a<=8; a++,a1++){
            if(a>=3 && a<=6){
                a1--;
            }else{
                tc = tcm.getColumn(a-1);
                tc.setPreferredWidth(110);
                tc.setMaxWidth(110);
                tc.setMinWidth(110);
                rearTable.setValueAt(cfp[a1-1],1,a-1);
                PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);
            }
        }
        // Row 1 middle: a non-redundant controller in a non-zero slot gets dummies 1 to 4 here;
        // otherwise lep[0], lap[0], chp[0] and chp1[0] fill columns 2 to 5.
        if( GrmFrame.ctlr.getControllerSlot() != 0  &&  GrmFrame.ctlr.getPeripheralRedundantStatus() == 0  ) {
            for(int a=1; a<=4; a++){
                dcp[a-1] = new DummyControllerPanel(a);
            }
            for(int a=3; a<=6; a++){
                tc = tcm.getColumn(a-1);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt(dcp[a-3],1,a-1);
                PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);
            }
        }else{
                tc = tcm.getColumn(2);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt(lep[0],1,2);
                PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);

                tc = tcm.getColumn(3);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt(lap[0],1,3);
                pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);

                for(int a=1; a<=2; a++){
                    tc = tcm.getColumn(a+3);
                    tc.setPreferredWidth(78);
                    tc.setMaxWidth(78);
                    tc.setMinWidth(78);
                    if(a==1)
                        rearTable.setValueAt(chp[0],1,a+3);
                    else
                        rearTable.setValueAt(chp1[0],1,a+3);
                    pcr1 = new PanelCellRenderer1();
                    tc.setCellRenderer(pcr1);
                }
        }

        // Row 2 outer columns: a=1 puts psp[0] and psp1[0] in columns 0 and 1, and a=2 puts psp[1]
        // and psp1[1] in columns 6 and 7; a1 always equals a.
        for(int a=1, a1=1; a<=2; a1++,a++ ){
                if(a==1)
                    tc = tcm.getColumn(a-1);
                else
                    tc = tcm.getColumn(a+4);
                tc.setPreferredWidth(110);
                tc.setMaxWidth(110);
                tc.setMinWidth(110);
                if(a==1)
                    rearTable.setValueAt(psp[a1-1],2,a-1);
                else
                    rearTable.setValueAt(psp[a1-1],2,a+4);
                PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);
                if(a==1)
                    tc = tcm.getColumn(a);
                else
                    tc = tcm.getColumn(a+5);
                tc.setPreferredWidth(110);
                tc.setMaxWidth(110);
                tc.setMinWidth(110);
                if(a==1)
                    rearTable.setValueAt(psp1[a1-1],2,a);
                else
                    rearTable.setValueAt(psp1[a1-1],2,a+5);
                pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);
        }
        // Row 2 middle uses the opposite slot test: dummies for a non-redundant controller in slot
        // 0, otherwise lep[1], lap[1], chp[1] and chp1[1]. The two dummy branches exclude each
        // other, so dcp is built at most once.
        if( GrmFrame.ctlr.getControllerSlot() == 0  &&  GrmFrame.ctlr.getPeripheralRedundantStatus() == 0  ) {
            for(int a=1; a<=4; a++){
                dcp[a-1] = new DummyControllerPanel(a);
            }
            for(int a=3; a<=6; a++){
                tc = tcm.getColumn(a-1);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt(dcp[a-3],2,a-1);
                PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);
            }
        }else{
                tc = tcm.getColumn(2);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt(lep[1],2,2);
                PanelCellRenderer1 pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);

                tc = tcm.getColumn(3);
                tc.setPreferredWidth(78);
                tc.setMaxWidth(78);
                tc.setMinWidth(78);
                rearTable.setValueAt(lap[1],2,3);
                pcr1 = new PanelCellRenderer1();
                tc.setCellRenderer(pcr1);

                for(int a=1; a<=2; a++){
                    tc = tcm.getColumn(a+3);
                    tc.setPreferredWidth(78);
                    tc.setMaxWidth(78);
                    tc.setMinWidth(78);
                    if(a==1)
                        rearTable.setValueAt(chp[1],2,a+3);
                    else
                        rearTable.setValueAt(chp1[1],2,a+3);
                    pcr1 = new PanelCellRenderer1();
                    tc.setCellRenderer(pcr1);
                }
        }
  }

  /**
   * Re-enables the menu item and button that open this view, and raises the shared flag so all
   * three polling threads return at their next check.
   */
  void this_internalFrameClosed(InternalFrameEvent e) {
    gf.menuOpenPanelView.setEnabled(true);
    gf.butPanelView.setEnabled(true);
    ancestorRemoved = true;
  }

  /**
   * Table model whose cells can never be edited; initColWidth1 stores the panel objects as its
   * cell values. Only the row and column constructor is used in this class.
   */
  class PanelTableModel extends DefaultTableModel {

    public PanelTableModel(Object[][] cellData, Object[] columnNames) {
      super(cellData,columnNames);
    }

    public PanelTableModel(int row, int column) {
      super(row,column);
    }

    public PanelTableModel(){
      super();
    }

    public boolean isCellEditable(int row,int col) {
      return false;
    }
  }

  /**
   * Returns the value left by the latest 3 s polling pass without querying the controller.
   */
  boolean isHostBusy() {
    return (hostBusy);
  }

  boolean isDriveBusy() {
    return (drvBusy);
  }

  int getDirtyCacheBlock(){
      return dirtyCache;
  }

  /**
   * Refreshes SAFTE device status with arguments 3 and 1 and redraws the table at once on the
   * caller's thread, instead of waiting for the 100 ms redraw loop.
   */
  public void updateData(){
    GrmFrame.ctlr.refreshSafteDeviceStatus(3,1);
    rearTable.revalidate();
    rearTable.repaint();
  }

}
