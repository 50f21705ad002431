package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.CacheStatistic;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Eventlog;
import com.quadefen.raidclass.NetworkStatistics;
import com.quadefen.raidclass.ReadWriteStatistic;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTEDeviceSlot;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTETemperatureOutOfRange;
import com.quadefen.raidclass.event.ControllerEvent;
import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;

import java.util.Calendar;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The monitoring jobs (statistics, enclosure sensors, fault bus, event log) against the stand-in. */
public class MonitorTest extends HostTest {
  /**
   * JUnit 4 runs HostTest.connect before this method, so d already exists here; each Device call
   * in these tests is asserted to give 0 when it succeeds.
   */
  @Before
  public void readController() {
    assertEquals(0, d.getControllerCfg(d.getMethod()[0]));
  }

  /**
   * Scans the units d holds and gives the first one with the type code, or null when there is
   * none, so a missing unit shows up as a NullPointerException rather than as a failed assertion.
   */
  static SAFTELogicalUnit unit(Device d, int type) {
    for (SAFTELogicalUnit u : d.getSafteLogicalUnit())
      if (u.getTypeCode() == type)
        return u;
    return null;
  }

  @Test
  public void cacheHitsCountOnlyWhileStatisticsRun() throws Exception {
    CacheStatistic a = new CacheStatistic(), b = new CacheStatistic(), c = new CacheStatistic();
    assertEquals(0, d.setStatistic(true));
    // The pause comes before the first snapshot, so that snapshot is taken with statistics already
    // running.
    Thread.sleep(50);
    assertEquals(0, d.getCacheStatistic(a));
    Thread.sleep(300);
    assertEquals(0, d.getCacheStatistic(b));
    long requests = b.diffReadRequestCount(a);
    assertTrue(requests > 0);
    // The hit rate is taken in whole percent by long division and must lie within 2 of 80; for
    // example 400 hits in 500 requests gives 400 * 100 / 500 = 80.
    assertEquals(80, b.diffReadHitCount(a) * 100 / requests, 2);
    assertEquals(0, d.setStatistic(false));
    // b is read again after statistics are switched off, so the zero difference below covers only
    // time in which they were off.
    assertEquals(0, d.getCacheStatistic(b));
    Thread.sleep(100);
    assertEquals(0, d.getCacheStatistic(c));
    assertEquals(0, c.diffReadRequestCount(b));
  }

  @Test
  public void diskReadWriteRateIsTheModelsWorkload() throws Exception {
    ReadWriteStatistic a = new ReadWriteStatistic(), b = new ReadWriteStatistic();
    d.setStatistic(true);
    assertEquals(0, d.getReadWriteStatistic(a));
    Thread.sleep(500);
    assertEquals(0, d.getReadWriteStatistic(b));
    // as StatisticsRw turns sectors per tick into MB/s: 4000 sectors/s read, 2000 written
    float seconds = b.diffTime(a) * d.getClockTickPeriod();
    // At 4000 sectors a second, 0.5 s gives about 2000 sectors, and 2000 * 0.0005 / 0.5 = 2.0.
    assertEquals(2.0, b.diffTotalReadNumbers(a) * 0.0005 / seconds, 0.2);
    assertEquals(1.0, b.diffTotalWriteNumbers(a) * 0.0005 / seconds, 0.1);
    ReadWriteStatistic c = new ReadWriteStatistic(), e = new ReadWriteStatistic();
    assertEquals(0, d.getDriveReadWriteStatistic(c));
    Thread.sleep(100);
    assertEquals(0, d.getDriveReadWriteStatistic(e));
    // Only checks that the drive counters grow; their rate is not compared with the model.
    assertTrue(e.diffTotalWriteNumbersOfRequests(c) > 0);
  }

  @Test
  public void lanCountersAdvance() throws Exception {
    NetworkStatistics a = new NetworkStatistics(), b = new NetworkStatistics();
    assertEquals(0, d.getNetworkStatistics(a));
    // The snapshots lie more than a second apart, and over that span the received count must grow
    // while the collided count stays at 3.
    Thread.sleep(1100);
    assertEquals(0, d.getNetworkStatistics(b));
    assertEquals(1, b.getTransmissionSpeed());
    assertTrue(b.getTotalPacketsReceived() > a.getTotalPacketsReceived());
    assertEquals(3, b.getTotalPacketsCollided());
    s.controller.monitor.lanSpeed = -1;  // no LAN port: the controller refuses, the panel shows N/A
    NetworkStatistics none = new NetworkStatistics();
    // The call gives status 10, yet none is still filled in, with a speed of -1.
    assertEquals(10, d.getNetworkStatistics(none));
    assertEquals(-1, none.getTransmissionSpeed());
  }

  @Test
  public void panelViewPollReadsTheRedundantControllerStateAgain() {
    // The new value is written into the model directly, so only refreshRedundantCtlrStatus can
    // carry it into d.
    s.controller.config.redundant = 0x3f;
    assertEquals(0, d.refreshRedundantCtlrStatus());
    assertEquals(0x3f, d.getPeripheralRedundantStatus());
  }

  @Test
  public void boardSensorsReadTheModel() {
    SAFTEDevice[] dev = unit(d, 2).getDevices();
    assertEquals("CPU fan", dev[0].getDeviceString());
    assertEquals(5400f, dev[0].getValue(), 0);
    assertEquals(3.31f, dev[2].getValue(), 0.001);
    assertEquals(2, dev[3].getDeviceIndex());
    assertEquals(0x0b, dev[4].getDeviceTypeCode());
    assertEquals(2, dev[4].getStatus());
    assertEquals(-1f, dev[4].getValue(), 0);
    assertEquals(0, d.refreshSafteDeviceStatus(2, 1));
    // The refresh must update the held devices in place: the unit hands back the very same array
    // afterwards.
    assertSame(dev, unit(d, 2).getDevices());
  }

  @Test
  public void unitsGiveTheirWholeIdAndNameTheirSlots() {
    // 18 characters, as long as the longest ids GrmFrame.getIft5251fr compares with
    s.controller.monitor.units.get(1).product = "Enclosure IIC unit";
    // The model's second unit is the one of type 3 and its first is the one of type 2, as the
    // indices here and in the next test assume.
    assertEquals("Enclosure IIC unit", unit(d, 3).getLogicalUnitId());
    SAFTELogicalUnit safte = unit(d, 1);
    assertEquals("SAF-TE bay", safte.getLogicalUnitId());
    assertEquals("2.1", safte.getSwVer());
    SAFTEDeviceSlot slot = (SAFTEDeviceSlot) safte.getDevices()[1];
    assertEquals(0, slot.getChannelNumber());
    assertEquals(1, slot.getDeviceId());
    // Slot 2 of the SAF-TE unit reports channel 0xff, whereas slot 1 reports channel 0.
    assertEquals(0xff, ((SAFTEDeviceSlot) safte.getDevices()[2]).getChannelNumber());
    assertEquals(0, ((SAFTETemperatureOutOfRange) safte.getDevices()[4]).getSignalBitMap());
    assertEquals(0x04, unit(d, 4).getDevices()[2].getStatus());
    assertEquals(0, d.refreshSafteDeviceStatus());
  }

  @Test
  public void refreshUpdatesTheHeldDevicesOfItsTypeOnly() {
    // Both devices are taken before the model changes, so the asserts below show what the refresh
    // did to the objects d already holds.
    SAFTEDevice fan = unit(d, 3).getDevices()[3];
    SAFTEDevice boardFan = unit(d, 2).getDevices()[0];
    assertEquals(1, fan.getStatus());
    s.controller.monitor.units.get(1).parts.get(3).status = 0;
    s.controller.monitor.units.get(1).parts.get(3).value = 4700;
    s.controller.monitor.units.get(0).parts.get(0).status = 1;
    // Only the type-3 unit is refreshed, so the board fan keeps status 0 even though its model
    // part now says 1.
    assertEquals(0, d.refreshSafteDeviceStatus(3, 0));
    assertEquals(0, fan.getStatus());
    assertEquals(4700f, fan.getValue(), 0);
    assertEquals(0, boardFan.getStatus());
  }

  @Test
  public void faultBusChangesReadBackAndMinusOneKeepsAField() {
    assertEquals(0x0f, d.getFaultBusSupport());
    assertEquals(0x07, d.getFaultBusStatus());
    // The first argument sets the status and the second the polarity, as the readbacks show; -1
    // keeps the old value, so the polarity stays 0x03 here.
    assertEquals(0, d.setFaultBusParameter(0x0f, -1));
    assertEquals(0x0f, d.getFaultBusStatus());
    assertEquals(0x03, d.getFaultBusPolarity());
    assertEquals(0, d.setFaultBusParameter(-1, 0x08));
    assertEquals(0x08, d.getFaultBusPolarity());
    assertEquals(0x0f, d.getFaultBusStatus());
  }

  @Test
  public void countersDiffAcrossAWrap() {
    CacheStatistic before = new CacheStatistic(), after = new CacheStatistic();
    before.setField(0x1, 0xfffffff0);
    after.setField(0x1, 0x10);
    // The difference is taken modulo 2^32: 0x10 - 0xfffffff0 wraps round to 0x20.
    assertEquals(0x20, after.diffReadRequestCount(before));
    ReadWriteStatistic t0 = new ReadWriteStatistic(), t1 = new ReadWriteStatistic();
    t0.setField(0x1, -5);
    t1.setField(0x1, 5);
    // The time field is compared the same way, so going from -5 to 5 counts as 10 ticks.
    assertEquals(10, t1.diffTime(t0));
  }

  @Test
  public void eventLogGetsAChangeByAnotherHostOnceAndOnlyOnce() throws Exception {
    assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
    Eventlog log = d.getEventlog();
    Vector all = log.readEvent();
    RaidEvent mine = (RaidEvent) all.lastElement();
    // AgentStandIn logs this text when the host logs on, with the address that StandIn.host tells
    // it to send.
    assertEquals("Host 127.0.0.1 logged on", mine.toString());
    assertTrue(mine instanceof ControllerEvent);
    assertEquals(1, mine.getSeverity());
    assertEquals(Calendar.getInstance().get(Calendar.YEAR), mine.getDateTime().getYear());

    Agent4 other = s.connectHost();
    Device od = s.device(other);
    od.getControllerCfg(od.getMethod()[0]);
    assertEquals(0, od.setFaultBusParameter(-1, 0x01));
    // An empty read leaves all as it was, so the loop ends once a read ends with the change, or
    // after five tries.
    for (int i = 0; i < 5 && !all.lastElement().toString().equals("Fault bus settings changed"); i++) {
      Vector v = log.readEvent();
      if (!v.isEmpty())
        all = v;
    }
    assertEquals("Fault bus settings changed", all.lastElement().toString());
    // Each event's index equals its position, so the vector kept holds the log from index 0 with
    // no gap and no duplicate.
    for (int i = 0; i < all.size(); i++)
      assertEquals(i, ((RaidEvent) all.elementAt(i)).getIndex());

    log.newEventsWaiting();
    // Once the change has been read, a further read gives nothing, so the change is delivered only
    // once.
    assertTrue(log.readEvent().isEmpty());
    // HostTest closes only its own host, so this test has to close the second one itself.
    other.disconnect();
  }

  @Test
  public void readEventWaitsAboutASecondWhenTheDeviceIsNotRegistered() {
    long start = System.currentTimeMillis();
    // Without the lock call that the previous test makes, the read comes back empty after about
    // one second, within 200 ms either way.
    assertTrue(d.getEventlog().readEvent().isEmpty());
    assertEquals(1000, System.currentTimeMillis() - start, 200);
  }
}
