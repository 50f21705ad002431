/*
 * Shows an enclosure in an internal frame: a front table and a rear table, each one row, whose
 * cells hold component panels, plus a strip of LED labels. Construction first builds every
 * component panel from controller data (fibre and network channels, SAF-TE power supplies, fans
 * and batteries), lays out the frame and places the panels in table cells. It then stops any
 * threads left by an earlier view through the static ancestorRemoved flag and starts three threads
 * on this same Runnable. One thread polls host and drive read/write statistics and the dirty cache
 * count every 3 s, one re-renders both tables every 100 ms, and one refreshes redundant controller
 * and SAF-TE status every 5 s. Closing the frame sets the flag so all three loops end; the busy
 * flags and dirty count are exposed through package getters.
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
import java.awt.Font;
import java.lang.reflect.Array;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PanelView extends JInternalFrame implements Runnable{
    /**
     * Dirty cache block count from the last 3 s poll, returned by getDirtyCacheBlock; stays 0
     * until the first pass.
     */
    int dirtyCache = 0;
    /**
     * Index 1 holds the earlier snapshot and index 0 the later one. Each pass moves index 0 to
     * index 1 and reads a new index 0.
     */
    ReadWriteStatistic[] rwSts = new ReadWriteStatistic[2];
    /**
     * Same two-slot snapshot scheme as rwSts, but filled from the drive statistics call by
     * updateDriveIOStatus.
     */
    ReadWriteStatistic[] rwSts1 = new ReadWriteStatistic[2];
    /**
     * Written on each polling pass by updateHostIOStatus and read through isHostBusy.
     */
    boolean hostBusy = false;
    /**
     * Written on each polling pass by updateDriveIOStatus and read through isDriveBusy.
     */
    boolean drvBusy = false;
    /**
     * Static and shared by every PanelView and its threads; volatile so each loop sees a change
     * made on another thread. True makes all three loops exit. Both the constructor and the close
     * handler set it.
     */
    public static volatile boolean ancestorRemoved;

    /**
     * Static so that a newly built view can find, and wait for, the threads of the previous one;
     * run also picks its loop by comparing the current thread with these fields.
     */
    public static Thread pvThread;
    public static Thread pvThread2;
    public static Thread pvThread3;

    /**
     * Panel shown in column 0 of the front table.
     */
    public ControllerPanel ctp;
    /**
     * Channel panels for front table columns 1 to 6. Slots beyond the channel list hold
     * placeholder panels built on a plain Object.
     */
    public ChannelPanel[] chp = new ChannelPanel[6];
    /**
     * Panel for front table column 7; it is given this view when constructed.
     */
    public LedPanel lep;
    /**
     * LAN panels for front table columns 8 and 9. Which channel lands in which slot depends on the
     * controller slot.
     */
    public LanPanel[] lap = new LanPanel[2];
    /**
     * Battery panels for front table columns 10 and 11. Only the slot that matches the controller
     * can hold a real battery device; the other is always a placeholder.
     */
    public BatteryPanel[] bap = new BatteryPanel[2];
    /**
     * Rear table columns 1 and 2 show these in reverse: psp[1] in column 1 and psp[0] in column 2.
     */
    public PowerSupplyPanel[] psp = new PowerSupplyPanel[2];
    /**
     * Rear table columns 3 to 6 show these in reverse: cfp[3] in column 3 down to cfp[0] in column
     * 6.
     */
    public CoolingFanPanel[] cfp = new CoolingFanPanel[4];
    /**
     * Spacer panel for rear column 0 (37 px); drp fills rear column 7 (15 px).
     */
    public DummyLeftPanel dlp = new DummyLeftPanel();
    public DummyRightPanel drp = new DummyRightPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Owning frame, used to list the desktop's internal frames and to re-enable its open controls
     * on close.
     */
    GrmFrame gf;
    JScrollPane jScrollPane1 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    BevelPanel bevelPanel3 = new BevelPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JTable frontTable = new JTable();
    JLabel jLabel2 = new JLabel();
    JTable rearTable = new JTable();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel8 = new JPanel();
    /**
     * Shared by initColWidth and initColWidth1; it holds the column model of whichever table was
     * configured last.
     */
    TableColumnModel tcm;
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel ledBoard = new JLabel();
    JLabel hostLed = new JLabel();
    JLabel driveLed = new JLabel();
    JLabel dirtyLed = new JLabel();
    JLabel partnerLed = new JLabel();
    JLabel readyLed = new JLabel();
    JLabel ownerLed = new JLabel();

    /**
     * jbInit runs before any thread starts, so every panel and table exists before a loop touches
     * it. If jbInit throws, the exception is printed and no thread is started.
     */
    public PanelView(GrmFrame gf) {
        this.gf = gf;
        try {
            jbInit();
            // stop the threads of a previous panel view before starting new ones
            ancestorRemoved = true;
            // All three threads are waited for. pvThread checks the flag after its 3 s sleep and
            // pvThread3 after the refresh that follows its 5 s sleep, so this can block the
            // constructing thread for about that long. The flag must be cleared again before the
            // new threads start, or they would leave their loops after one pass.
            while ((pvThread != null && pvThread.isAlive()) ||
                   (pvThread2 != null && pvThread2.isAlive()) ||
                   (pvThread3 != null && pvThread3.isAlive())) {
                try {
                    Thread.sleep(100);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            ancestorRemoved = false;

            // All three threads run this object's run method, which tells them apart by comparing
            // Thread.currentThread with these statics. Each field is therefore assigned before any
            // thread starts; a thread started earlier would match no branch and return at once.
            pvThread = new Thread(this);
            pvThread2 = new Thread(this);
            pvThread3 = new Thread(this);
            pvThread.start();
            pvThread2.start();
            pvThread3.start();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each thread runs one loop until ancestorRemoved is set. When a loop ends, the same thread
     * checks for open statistics frames.
     */
    public void run() {
        try {
            if (Thread.currentThread() == pvThread) {
                updatePanelView();
            } else if (Thread.currentThread() == pvThread2) {
                updatePanelView2();
            } else if (Thread.currentThread() == pvThread3) {
                updatePanelView3();
            }

            // If no statistics frame is open, collection switched on by updateHostIOStatus is
            // switched off again. Each of the three exiting threads makes this check, so the call
            // can happen up to three times.
            if (!isStatisticsReady()) {
                GrmFrame.ctlr.setStatistic(false);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refresh comes before the flag check, so a pass already under way after close still does
     * one refresh. The arguments (3, 0) are passed as they are; updateData passes (3, 1).
     */
    private void updatePanelView3() {
        while(true) {
            GrmFrame.ctlr.refreshRedundantCtlrStatus();
            GrmFrame.ctlr.refreshSafteDeviceStatus(3, 0);

            if (ancestorRemoved) break;
            try {
                Thread.sleep(5000);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-renders both tables so the panel cells show state that the other threads changed. After
     * the flag is set, this loop exits within about 100 ms.
     */
    private void updatePanelView2() {
        while(true) {
            frontTable.revalidate();
            frontTable.repaint();
            rearTable.revalidate();
            rearTable.repaint();

            if (ancestorRemoved) break;
            try {
                Thread.sleep(100);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each pass polls host statistics, then drive statistics, then the dirty cache count. The flag
     * is checked after the sleep, so a flag set during the sleep ends the loop without another
     * poll, and exit can take up to 3 s.
     */
    private void updatePanelView() {
        while(true) {
            updateHostIOStatus();
            updateDriveIOStatus();
            dirtyCache = GrmFrame.ctlr.getDirtyCacheBlock();

            try {
                Thread.sleep(3000);
            } catch(Exception e) {
                e.printStackTrace();
            }

            if (ancestorRemoved) break;
        }
    }

    /**
     *  to check if a Statistics Read/Write or Statistics Cache frame is open
     *
     *  @return boolean : true if one of them is open
     */
    private boolean isStatisticsReady() {
        // Scans the desktop's internal frames and stops at the first StatisticsRw or
        // StatisticsCache. An empty desktop gives false.
        boolean bReady = false;

        JInternalFrame[] iframe = gf.desktop.getAllFrames();
        for (int i = 0; i < Array.getLength(iframe); i++) {
            if (iframe[i] != null) {
                if (iframe[i] instanceof StatisticsRw ||
                    iframe[i] instanceof StatisticsCache) {
                    bReady = true;
                    break;
                }
            }
        }

        return bReady;
    }

    /**
     * On each pass, if no statistics frame is open, statistics collection is switched on again. An
     * exception from that is printed and the read below still runs.
     */
    void updateHostIOStatus() {
        long totalRead;
        long totalWrite;
        long totalReadMsg;
        long totalWriteMsg;
        long tmpId1 = 0;
        long tmpId2 = 0;
        long tmpWd1 = 0;
        long tmpWd2 = 0;
        try {
            if (!isStatisticsReady())
                GrmFrame.ctlr.setStatistic(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each pass moves the previous snapshot to index 1 and reads a new one into index 0. The
        // host counts as busy if any of the four differences between them is positive. A failed
        // read, which is a non-zero return, or a missing earlier snapshot leaves it not busy.
        rwSts[1] = rwSts[0];
        rwSts[0] = new ReadWriteStatistic();
        if (GrmFrame.ctlr.getReadWriteStatistic(rwSts[0]) == 0) {
            if (rwSts[1] != null) {
                totalRead = rwSts[0].diffTotalReadNumbers(rwSts[1]);
                totalWrite = rwSts[0].diffTotalWriteNumbers(rwSts[1]);
                totalReadMsg =
                        rwSts[0].diffTotalReadNumbersOfRequests(rwSts[1]);
                totalWriteMsg =
                        rwSts[0].diffTotalWriteNumbersOfRequests(rwSts[1]);

                if (totalRead > 0 || totalWrite > 0 || totalReadMsg > 0 ||
                    totalWriteMsg > 0) {
                    hostBusy = true;
                } else {
                    hostBusy = false;
                }
            } else {
                hostBusy = false;
            }
        } else {
            // The failed snapshot is dropped, so the next pass has no earlier snapshot and also
            // reports not busy. Busy can be reported only after two successful reads in a row.
            rwSts[0] = null;
            hostBusy = false;
        }
    }

    /**
     * Follows the same scheme as updateHostIOStatus, using rwSts1 and the drive statistics call.
     * It does not switch statistics collection on or off.
     */
    void updateDriveIOStatus() {
        long totalRead;
        long totalWrite;
        long totalReadMsg;
        long totalWriteMsg;
        long tmpId1 = 0;
        long tmpId2 = 0;
        long tmpWd1 = 0;
        long tmpWd2 = 0;

        rwSts1[1] = rwSts1[0];
        rwSts1[0] = new ReadWriteStatistic();
        if (GrmFrame.ctlr.getDriveReadWriteStatistic(rwSts1[0]) == 0) {
            if (rwSts1[1] != null) {
                totalRead = rwSts1[0].diffTotalReadNumbers(rwSts1[1]);
                totalWrite = rwSts1[0].diffTotalWriteNumbers(rwSts1[1]);
                totalReadMsg =
                        rwSts1[0].diffTotalReadNumbersOfRequests(rwSts1[1]);
                totalWriteMsg =
                        rwSts1[0].diffTotalWriteNumbersOfRequests(rwSts1[1]);

                if (totalRead > 0 || totalWrite > 0 || totalReadMsg > 0 ||
                    totalWriteMsg > 0) {
                    drvBusy = true;
                } else {
                    drvBusy = false;
                }
            } else {
                drvBusy = false;
            }
        } else {
            // Clearing the failed snapshot means the next successful read has nothing to compare
            // against, so drvBusy stays false for one more pass.
            rwSts1[0] = null;
            drvBusy = false;
        }

    }

    /**
     * Updates the existing LAN panels in place, so initAllPanel must have run and filled lap. Slot
     * 0 fills lap[0] then lap[1], and the other slot fills lap[1] then lap[0]. Example: list [X,
     * Y] in slot 0 gives lap[0]=X and lap[1]=Y, otherwise lap[1]=X and lap[0]=Y. Entries beyond
     * two are ignored, and a shorter list leaves the rest with their previous channel. An element
     * that is not a cfgChannel throws ClassCastException.
     */
    public void reInitLanPanel() {
        int i;
        Enumeration e;

        if (GrmFrame.ctlr.getControllerSlot() == 0) {
            e = GrmFrame.ctlr.getNetworkChannelList().elements();
            for (i = 0; e.hasMoreElements() && i < 2; i++) // assume (2) LAN ports
                lap[i].setNetworkChannel((cfgChannel) e.nextElement());
        } else {
            e = GrmFrame.ctlr.getNetworkChannelList().elements();
            for (i = 1; e.hasMoreElements() && i >= 0; i--) // assume (2) LAN ports
                lap[i].setNetworkChannel((cfgChannel) e.nextElement());
        }

    }

    /**
     * Builds every component panel. When no exception occurs, every slot of chp, lap, psp, cfp and
     * bap ends non-null: slots without a matching device get a placeholder panel built on a plain
     * Object. This method runs from jbInit before the tables exist, because the column setup
     * places these panels into cells.
     */
    public void initAllPanel() {
        int i;
        int j;
        int n;
        int sluCount;
        Enumeration e;
        SAFTELogicalUnit[] slu;

        ctp = new ControllerPanel(GrmFrame.ctlr);
        i = 0;
        // Only the first six channels become panels. Example: four channels fill chp[0] to chp[3],
        // and the padding loop gives chp[4] and chp[5] placeholders.
        e = GrmFrame.ctlr.getFibreChannelList().elements();
        for (; e.hasMoreElements() && i < 6; i++)
            chp[i] = new ChannelPanel(e.nextElement(), GrmFrame.ctlr);

        if (i < 6) {
            for (; i < 6; i++)
                chp[i] = new ChannelPanel(new Object(), GrmFrame.ctlr);

        }

        lep = new LedPanel(this, GrmFrame.ctlr);
        // Slot 0 fills the LAN panels upward from lap[0]. Example: one network channel X gives
        // lap[0]=X and a placeholder in lap[1].
        if (GrmFrame.ctlr.getControllerSlot() == 0) {
            i = 0;
            e = GrmFrame.ctlr.getNetworkChannelList().elements();
            for (; e.hasMoreElements() && i < 2; i++) // assume (2) LAN ports
                lap[i] = new LanPanel(e.nextElement(), GrmFrame.ctlr);
            if (i < 2) {
                for (; i < 2; i++) // assume (2) LAN ports
                    lap[i] = new LanPanel(new Object(), GrmFrame.ctlr);
            }
        } else {
            // Any other slot fills downward from lap[1]. Example: one channel X gives lap[1]=X; i
            // then stops at 0, and the padding loop puts a placeholder in lap[0].
            i = 1;
            e = GrmFrame.ctlr.getNetworkChannelList().elements();
            for (; e.hasMoreElements() && i >= 0; i--) // assume (2) LAN ports
                lap[i] = new LanPanel(e.nextElement(), GrmFrame.ctlr);
            if (i >= 0) {
                for (; i >= 0; i--) // assume (2) LAN ports
                    lap[i] = new LanPanel(new Object(), GrmFrame.ctlr);
            }
        }

        // i counts power supply panels, j counts cooling fan panels
        slu = GrmFrame.ctlr.getSafteLogicalUnit();
        // A non-zero redundant status and slot 0 both fill power supplies and fans upward from
        // index 0, with identical code. Only the remaining case (slot other than 0) fills fans
        // from the top and swaps. In each case only the first enclosure unit (type code 3) is
        // used; power supplies beyond two and fans beyond four are ignored.
        if (GrmFrame.ctlr.getPeripheralRedundantStatus() != 0) {
            i = 0;
            j = 0;
            if (slu != null) {
                for (n = 0; n < Array.getLength(slu); n++)
                    if (slu[n].getTypeCode() == 3) { // enclosure unit
                        SAFTEDevice[] dev = slu[n].getDevices();
                        for (int k = 0; k < Array.getLength(dev); k++) {
                            if (dev[k].getDeviceTypeCode() == 1) { // power supply
                                if (i < 2) psp[i++] =
                                            new PowerSupplyPanel(dev[k],
                                                                 GrmFrame.ctlr);
                            } else if (dev[k].getDeviceTypeCode() == 2 && // cooling fan
                                       j < 4)
                                cfp[j++] = new CoolingFanPanel(dev[k],
                                                               GrmFrame.ctlr);
                        }
                        if (i < 2) {
                            for (; i < 2; i++)
                                psp[i] = new PowerSupplyPanel(new Object(),
                                        GrmFrame.ctlr);
                        }
                        if (j < 4) {
                            for (; j < 4; j++)
                                cfp[j] = new CoolingFanPanel(new Object(),
                                        GrmFrame.ctlr);
                        }
                        break;
                    }
                // n reaches the array length only when no enclosure unit was found; a found unit
                // breaks out early with n smaller and has already been padded.
                if (n == Array.getLength(slu)) {
                    if (i < 2) {
                        for (; i < 2; i++) {
                            psp[i] = new PowerSupplyPanel(new Object(),
                                    GrmFrame.ctlr);
                        }
                    }
                    if (j < 4) {
                        for (; j < 4; j++) {
                            cfp[j] = new CoolingFanPanel(new Object(),
                                    GrmFrame.ctlr);
                        }
                    }
                }
            } else {
                // With no SAF-TE units, i and j are still 0, so every power supply and fan slot
                // gets a placeholder.
                if (i < 2) {
                    for (; i < 2; i++) {
                        psp[i] = new PowerSupplyPanel(new Object(),
                                                      GrmFrame.ctlr);
                    }
                }
                if (j < 4) {
                    for (; j < 4; j++) {
                        cfp[j] = new CoolingFanPanel(new Object(),
                                                     GrmFrame.ctlr);
                    }
                }
            }
        } else if (GrmFrame.ctlr.getControllerSlot() == 0) {
            i = 0;
            j = 0;
            if (slu != null) {
                for (n = 0; n < Array.getLength(slu); n++)
                    if (slu[n].getTypeCode() == 3) { // enclosure unit
                        SAFTEDevice[] dev = slu[n].getDevices();
                        for (int k = 0; k < Array.getLength(dev); k++) {
                            if (dev[k].getDeviceTypeCode() == 1) { // power supply
                                if (i < 2) psp[i++] =
                                            new PowerSupplyPanel(dev[k],
                                                                 GrmFrame.ctlr);
                            } else if (dev[k].getDeviceTypeCode() == 2 && // cooling fan
                                       j < 4)
                                cfp[j++] = new CoolingFanPanel(dev[k],
                                                               GrmFrame.ctlr);
                        }
                        if (i < 2) {
                            for (; i < 2; i++) {
                                psp[i] = new PowerSupplyPanel(new Object(),
                                        GrmFrame.ctlr);
                            }
                        }
                        if (j < 4) {
                            for (; j < 4; j++) {
                                cfp[j] = new CoolingFanPanel(new Object(),
                                        GrmFrame.ctlr);
                            }
                        }
                        break;
                    }
                if (n == Array.getLength(slu)) {
                    if (i < 2) {
                        for (; i < 2; i++) {
                            psp[i] = new PowerSupplyPanel(new Object(),
                                                          GrmFrame.ctlr);
                        }
                    }
                    if (j < 4) {
                        for (; j < 4; j++) {
                            cfp[j] = new CoolingFanPanel(new Object(),
                                                         GrmFrame.ctlr);
                        }
                    }
                }
            } else {
                if (i < 2) {
                    for (; i < 2; i++) {
                        psp[i] = new PowerSupplyPanel(new Object(),
                                                      GrmFrame.ctlr);
                    }
                }
                if (j < 4) {
                    for (; j < 4; j++) {
                        cfp[j] = new CoolingFanPanel(new Object(),
                                                     GrmFrame.ctlr);
                    }
                }
            }
        } else {
            // second controller slot: cooling fans are filled from the last position down
            i = 0;
            // j starts at the last fan slot and counts down as fans are found; power supplies
            // still fill upward from 0.
            j = 3;
            if (slu != null) {
                for (n = 0; n < Array.getLength(slu); n++)
                    if (slu[n].getTypeCode() == 3) { // enclosure unit
                        SAFTEDevice[] dev = slu[n].getDevices();
                        for (int k = 0; k < Array.getLength(dev); k++) {
                            if (dev[k].getDeviceTypeCode() == 1) { // power supply
                                if (i < 2) psp[i++] =
                                            new PowerSupplyPanel(dev[k],
                                                                 GrmFrame.ctlr);
                            } else if (dev[k].getDeviceTypeCode() == 2 && // cooling fan
                                       j >= 0)
                                cfp[j--] = new CoolingFanPanel(dev[k],
                                                               GrmFrame.ctlr);
                        }
                        if (i < 2) {
                            for (; i < 2; i++) {
                                psp[i] = new PowerSupplyPanel(new Object(),
                                        GrmFrame.ctlr);
                            }
                        }
                        if (j >= 0) {
                            for (; j >= 0; j--) {
                                cfp[j] = new CoolingFanPanel(new Object(),
                                        GrmFrame.ctlr);
                            }
                        }
                        // After filling downward and padding, positions 3 and 2 are swapped.
                        // Example with fans A and B: A goes to cfp[3] and B to cfp[2]. After the
                        // swap cfp[2] is A and cfp[3] is B. A lone fan A also ends at cfp[2].
                        CoolingFanPanel tmp = cfp[3];
                        cfp[3] = cfp[2];
                        cfp[2] = tmp;
                        break;
                    }
                // No enclosure unit: j is still 3, so cfp[3] down to cfp[0] all become
                // placeholders and no swap is needed.
                if (n == Array.getLength(slu)) {
                    if (i < 2) {
                        for (; i < 2; i++) {
                            psp[i] = new PowerSupplyPanel(new Object(),
                                                          GrmFrame.ctlr);
                        }
                    }
                    if (j >= 0) {
                        for (; j >= 0; j--) {
                            cfp[j] = new CoolingFanPanel(new Object(),
                                                         GrmFrame.ctlr);
                        }
                    }
                }
            } else {
                if (i < 2) {
                    for (; i < 2; i++) {
                        psp[i] = new PowerSupplyPanel(new Object(),
                                                      GrmFrame.ctlr);
                    }
                }
                if (j >= 0) {
                    for (; j >= 0; j--) {
                        cfp[j] = new CoolingFanPanel(new Object(),
                                                     GrmFrame.ctlr);
                    }
                }
            }
        }

        // without any SAF-TE unit no battery unit is found
        sluCount = (slu == null) ? 0 : Array.getLength(slu);
        // Slot 0 uses the first battery unit (type code 2) and its first device with code 11 for
        // bap[0]. bap[1] is always a placeholder.
        if (GrmFrame.ctlr.getControllerSlot() == 0) {
            for (i = 0; i < sluCount; i++)
                if (slu[i].getTypeCode() == 2) { // battery unit
                    SAFTEDevice[] dev = slu[i].getDevices();
                    for (j = 0; j < Array.getLength(dev); j++) {
                        if (dev[j].getDeviceTypeCode() == 11) { // battery
                            bap[0] = new BatteryPanel(dev[j], GrmFrame.ctlr);
                            break;
                        }
                    }
                    // j equals the device count only when that unit had no battery device, so the
                    // slot gets a placeholder instead.
                    if (j == Array.getLength(dev))
                        bap[0] = new BatteryPanel(new Object(), GrmFrame.ctlr);
                    break;
                }
            // i equals sluCount only when no battery unit was found, including when slu is null.
            if (i == sluCount) {
                bap[0] = new BatteryPanel(new Object(), GrmFrame.ctlr);
            }
            bap[1] = new BatteryPanel(new Object(), GrmFrame.ctlr);
        } else {
            // Any other slot mirrors slot 0: bap[0] is always a placeholder and the found battery
            // goes to bap[1].
            bap[0] = new BatteryPanel(new Object(), GrmFrame.ctlr);
            for (i = 0; i < sluCount; i++)
                if (slu[i].getTypeCode() == 2) { // battery unit
                    SAFTEDevice[] dev = slu[i].getDevices();
                    for (j = 0; j < Array.getLength(dev); j++) {
                        if (dev[j].getDeviceTypeCode() == 11) { // battery
                            bap[1] = new BatteryPanel(dev[j], GrmFrame.ctlr);
                            break;
                        }
                    }
                    if (j == Array.getLength(dev))
                        bap[1] = new BatteryPanel(new Object(), GrmFrame.ctlr);
                    break;
                }
            if (i == sluCount) {
                bap[1] = new BatteryPanel(new Object(), GrmFrame.ctlr);
            }
        }
    }

    /**
     * initAllPanel must come first, because initColWidth and initColWidth1 copy its panels into
     * table cells. Class.forName can throw the checked ClassNotFoundException; it propagates to
     * the constructor, which prints it and skips thread startup.
     */
    public void jbInit() throws Exception {
        initAllPanel();

        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setFrameIcon(new ImageIcon(Class.forName("grm.RaidView").
        getResource("panelView.gif")));
        this.setTitle("Panel View");
        this.getContentPane().setLayout(borderLayout1);
        this.setSize(200, 300);
        this.setVisible(true);
        // The close handler re-enables the owner's controls and stops the threads.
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
        bevelPanel2.setBevelInner(0);
        bevelPanel3.setBevelInner(0);
        bevelPanel3.setLayout(borderLayout3);
        jLabel1.setFont(new Font("Dialog", 1, 14));
        jLabel1.setForeground(Color.blue);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Front View");
        jLabel2.setFont(new Font("Dialog", 1, 14));
        jLabel2.setForeground(Color.blue);
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Rear View");
        jPanel4.setLayout(flowLayout1);
        jPanel5.setLayout(flowLayout2);
        jPanel9.setLayout(boxLayout21);
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jPanel10.setBackground(Color.white);
        jPanel10.setPreferredSize(new Dimension(40, 40));
        jPanel11.setBackground(Color.white);
        jPanel11.setPreferredSize(new Dimension(30, 30));
        jPanel12.setBackground(Color.white);
        jPanel12.setPreferredSize(new Dimension(30, 30));
        jPanel13.setBackground(Color.white);
        jPanel13.setPreferredSize(new Dimension(40, 40));
        jPanel2.setBackground(Color.white);
        jPanel2.setPreferredSize(new Dimension(50, 70));
        jPanel2.setLayout(flowLayout3);
        jPanel8.setBackground(Color.white);
        jPanel4.setBackground(Color.white);
        jPanel5.setBackground(Color.white);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        frontTable.setPreferredSize(new Dimension(750, 75));
        jPanel9.setBackground(Color.white);
        rearTable.setPreferredSize(new Dimension(750, 75));
        ledBoard.setFont(new Font("Dialog", 1, 12));
        ledBoard.setMaximumSize(new Dimension(40, 17));
        ledBoard.setPreferredSize(new Dimension(140, 17));
        ledBoard.setText("LED Board Indicators : ");
        hostLed.setFont(new Font("Dialog", 1, 12));
        hostLed.setPreferredSize(new Dimension(80, 17));
        hostLed.setDisplayedMnemonic('H');
        hostLed.setText("Host Busy");
        driveLed.setFont(new Font("Dialog", 1, 12));
        driveLed.setPreferredSize(new Dimension(85, 17));
        driveLed.setDisplayedMnemonic('D');
        driveLed.setText("Drive Busy");
        dirtyLed.setFont(new Font("Dialog", 1, 12));
        dirtyLed.setPreferredSize(new Dimension(90, 17));
        dirtyLed.setDisplayedMnemonic('C');
        dirtyLed.setText("Cache Dirty");
        partnerLed.setFont(new Font("Dialog", 1, 12));
        partnerLed.setPreferredSize(new Dimension(90, 17));
        partnerLed.setDisplayedMnemonic('P');
        partnerLed.setText("Partner Fail");
        readyLed.setFont(new Font("Dialog", 1, 12));
        readyLed.setPreferredSize(new Dimension(120, 17));
        readyLed.setDisplayedMnemonic('R');
        readyLed.setText("Controller Ready");
        ownerLed.setFont(new Font("Dialog", 1, 12));
        ownerLed.setPreferredSize(new Dimension(85, 17));
        ownerLed.setDisplayedMnemonic('O');
        ownerLed.setText("LCD Owner");
        // Nesting: scroll pane, then bevelPanel1 (with white padding panels on all four sides),
        // then jPanel9, which stacks the front view (bevelPanel2) above the rear view
        // (bevelPanel3) on the Y axis. The front view holds its title to the north, the table in
        // the center and the LED strip to the south.
        this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(bevelPanel1, null);
        bevelPanel1.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(bevelPanel2, null);
        bevelPanel2.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(ledBoard, null);
        jPanel2.add(ownerLed, null);
        jPanel2.add(readyLed, null);
        jPanel2.add(dirtyLed, null);
        jPanel2.add(partnerLed, null);
        jPanel2.add(driveLed, null);
        jPanel2.add(hostLed, null);
        bevelPanel2.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jLabel1, null);
        bevelPanel2.add(frontTable, BorderLayout.CENTER);
        jPanel9.add(bevelPanel3, null);
        bevelPanel3.add(rearTable, BorderLayout.CENTER);
        bevelPanel3.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jLabel2, null);
        bevelPanel3.add(jPanel8, BorderLayout.SOUTH);
        bevelPanel1.add(jPanel10, BorderLayout.SOUTH);
        bevelPanel1.add(jPanel11, BorderLayout.WEST);
        bevelPanel1.add(jPanel12, BorderLayout.EAST);
        bevelPanel1.add(jPanel13, BorderLayout.NORTH);
        // The table models are set here, after the tables are already in the layout; the cell
        // values are placed only after each model exists.
        initFrontTable();
        initRearTable();
        initLedButton();
    }

    /**
     * Icons are loaded as resources relative to grm.GrmTreeCellRenderer. Any Throwable, including
     * the checked ClassNotFoundException, is rethrown unchanged through sneakyThrow, so this
     * method needs no throws clause, and the failure still reaches jbInit's caller.
     */
    private void initLedButton() {
        try {
            ownerLed.setIcon(new ImageIcon(Class.forName(
                    "grm.GrmTreeCellRenderer").
                                           getResource("ledGreen.gif")));
            readyLed.setIcon(new ImageIcon(Class.forName(
                    "grm.GrmTreeCellRenderer").
                                           getResource("ledGreen.gif")));
            partnerLed.setIcon(new ImageIcon(Class.forName(
                    "grm.GrmTreeCellRenderer").
                                             getResource("ledYellow.gif")));
            dirtyLed.setIcon(new ImageIcon(Class.forName(
                    "grm.GrmTreeCellRenderer").
                                           getResource("ledYellow.gif")));
            driveLed.setIcon(new ImageIcon(Class.forName(
                    "grm.GrmTreeCellRenderer").
                                           getResource("ledGreen.gif")));
            hostLed.setIcon(new ImageIcon(Class.forName(
                    "grm.GrmTreeCellRenderer").
                                          getResource("ledGreen.gif")));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * One row, 12 columns: controller 0, channels 1 to 6, LED 7, LAN 8 and 9, battery 10 and 11.
     * Auto resize is off and intercell spacing is zero, so the fixed-width panels sit edge to
     * edge.
     */
    void initFrontTable() {
        frontTable.setModel(new PanelTableModel(1, 12));
        frontTable.setRowSelectionAllowed(false);
        frontTable.setColumnSelectionAllowed(false);
        frontTable.setCellSelectionEnabled(false);
        frontTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        frontTable.setIntercellSpacing(new Dimension(0, 0));
        // Must follow setModel, because initColWidth reads columns 0 to 11 from the column model
        // this model produces.
        initColWidth();
        initRowHeight();
    }

    private void initRowHeight() {
        frontTable.setRowHeight(74);
    }

    /**
     * Fixes each column by setting min, max and preferred width to the same value: 138 + 6×49 + 49
     * + 2×53 + 2×68 = 723 px in all. Each cell value is a panel object, and each column gets its
     * own PanelCellRenderer to draw it.
     */
    public void initColWidth() {
        int i;

        tcm = (DefaultTableColumnModel) frontTable.getColumnModel();
        i = tcm.getColumnCount();
        TableColumn c = tcm.getColumn(0); // controller panel
        c.setPreferredWidth(138);
        c.setMaxWidth(138);
        c.setMinWidth(138);
        // setValueAt uses the table's own column indices; with no columns moved these match the
        // model's, so the panel order follows the column index.
        frontTable.setValueAt(ctp, 0, 0);
        c.setCellRenderer(new PanelCellRenderer());
        for (i = 1; i < 7; i++) { // channel panel
            c = tcm.getColumn(i);
            c.setPreferredWidth(49);
            c.setMaxWidth(49);
            c.setMinWidth(49);
            frontTable.setValueAt(chp[i - 1], 0, i);
            c.setCellRenderer(new PanelCellRenderer());
        }
        c = tcm.getColumn(7); // led panel
        c.setPreferredWidth(49);
        c.setMaxWidth(49);
        c.setMinWidth(49);
        frontTable.setValueAt(lep, 0, 7);
        c.setCellRenderer(new PanelCellRenderer());
        for (i = 8; i < 10; i++) { // lan panel
            c = tcm.getColumn(i);
            c.setPreferredWidth(53);
            c.setMaxWidth(53);
            c.setMinWidth(53);
            frontTable.setValueAt(lap[i - 8], 0, i);
            c.setCellRenderer(new PanelCellRenderer());
        }
        for (i = 10; i < 12; i++) { // battery panel
            c = tcm.getColumn(i);
            c.setPreferredWidth(68);
            c.setMaxWidth(68);
            c.setMinWidth(68);
            frontTable.setValueAt(bap[i - 10], 0, i);
            c.setCellRenderer(new PanelCellRenderer());
        }
    }

    /**
     * One row, 8 columns: left spacer 0, power supplies 1 and 2, fans 3 to 6, right spacer 7.
     */
    void initRearTable() {
        rearTable.setModel(new PanelTableModel(1, 8));
        rearTable.setRowSelectionAllowed(false);
        rearTable.setColumnSelectionAllowed(false);
        rearTable.setCellSelectionEnabled(false);
        rearTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rearTable.setIntercellSpacing(new Dimension(0, 0));
        initColWidth1();
        initRowHeight1();
    }

    private void initRowHeight1() {
        rearTable.setRowHeight(74);
    }

    /**
     * Widths: 37 + 2×143 + 4×97 + 15 = 726 px. Power supplies and fans are placed in reverse index
     * order, so how initAllPanel fills cfp decides which column each fan lands in.
     */
    public void initColWidth1() {
        new TableColumn();
        int i, j;

        tcm = (DefaultTableColumnModel) rearTable.getColumnModel();
        i = tcm.getColumnCount();
        TableColumn c = tcm.getColumn(0); // dummy left panel
        c.setPreferredWidth(37);
        c.setMaxWidth(37);
        c.setMinWidth(37);
        rearTable.setValueAt(dlp, 0, 0);
        c.setCellRenderer(new PanelCellRenderer());
        // j runs 1 down to 0, so column 1 shows psp[1] and column 2 shows psp[0].
        for (i = 1, j = 1; i < 3; i++, j--) { // power supply panel
            c = tcm.getColumn(i);
            c.setPreferredWidth(143);
            c.setMaxWidth(143);
            c.setMinWidth(143);
            rearTable.setValueAt(psp[j], 0, i);
            c.setCellRenderer(new PanelCellRenderer());
        }
        // j runs 3 down to 0. Example: on slot 0, fans A and B sit in cfp[0] and cfp[1] and show
        // in columns 6 and 5; on the other slot, after the swap, A in cfp[2] shows in column 4 and
        // B in cfp[3] in column 3.
        for (i = 3, j = 3; i < 7; i++, j--) { // cooling fan panel
            c = tcm.getColumn(i);
            c.setPreferredWidth(97);
            c.setMaxWidth(97);
            c.setMinWidth(97);
            rearTable.setValueAt(cfp[j], 0, i);
            c.setCellRenderer(new PanelCellRenderer());
        }
        c = tcm.getColumn(7); // dummy right panel
        c.setPreferredWidth(15);
        c.setMaxWidth(15);
        c.setMinWidth(15);
        rearTable.setValueAt(drp, 0, 7);
        c.setCellRenderer(new PanelCellRenderer());
    }

    /**
     * Re-enables the owner's menu item and button, then sets the static flag. The repaint, polling
     * and status threads then leave their loops within about 100 ms, 3 s and 5 s.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        gf.menuOpenPanelView.setEnabled(true);
        gf.butPanelView.setEnabled(true);
        ancestorRemoved = true;
    }

    /**
     * Reports every cell as not editable, so a click on a panel cell never starts a cell editor.
     * Only the (row, col) constructor is used in this class.
     */
    class PanelTableModel extends DefaultTableModel {
        public PanelTableModel(Object[][] data, Object[] colName) {
            super(data, colName);
        }

        public PanelTableModel(int row, int col) {
            super(row, col);
        }

        public PanelTableModel() {
            super();
        }

        public boolean isCellEditable(int row,
                                      int col) {
            return false;
        }
    }

    /**
     * Result of the most recent polling pass; it is false until two successful reads in a row show
     * activity.
     */
    boolean isHostBusy() {
        return hostBusy;
    }

    /**
     * Result of the most recent drive polling pass, under the same two-read rule as isHostBusy.
     */
    boolean isDriveBusy() {
        return drvBusy;
    }

    /**
     * Value from the last 3 s pass; 0 before the first one.
     */
    int getDirtyCacheBlock() {
        return dirtyCache;
    }

    /**
     * Runs on the caller's thread, apart from the loops. It refreshes SAF-TE status with (3, 1)
     * and then re-renders only the rear table.
     */
    public void updateData() {
        GrmFrame.ctlr.refreshSafteDeviceStatus(3, 1);

        rearTable.revalidate();
        rearTable.repaint();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original throwable propagates
        // unchanged. The method never returns normally; its return type only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
}
