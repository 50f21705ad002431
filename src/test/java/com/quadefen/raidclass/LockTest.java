/*
 * Tests locking and configuration reading through Agent4 and Device against a StandIn controller
 * that is built from model text. One test checks how a locked configuration becomes channels,
 * disks, network settings, logical drives and a logical volume. Others cover a channel of 125
 * drives, a lock held by a second host address and then forced away, a lock freed when its holder
 * disconnects, and the password check.
 */
package com.quadefen.raidclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadefen.raidclass.extSpec.cfgChannel;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.function.IntConsumer;

import org.junit.Assert;
import org.junit.Test;
import standin.HostTest;
import standin.StandIn;

/** Locking a controller and reading its configuration, through Agent4 and Device, against the stand-in. */
public class LockTest extends HostTest {
  /**
   * Searches a channel's disk list in order for the SCSI id. It returns null when no disk has that
   * id, so a getter chained on the result then throws.
   */
  static Disk disk(Channel ch, int id) {
    for (Object o : ch.getScsiDiskList())
      if (((Disk) o).getScsiId() == id)
        return (Disk) o;
    return null;
  }

  @Test
  public void lockReadsTheConfigurationOfTheModelFile() {
    assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
    assertEquals("Lab Array", d.getName());
    assertEquals(128, d.getCacheSize());

    Vector chs = d.getScsiChannelList();
    assertEquals(5, chs.size()); // drive channels 0-2, host channels 3 (SCSI) and 4 (fibre)
    Channel ch0 = (Channel) chs.elementAt(0);
    assertEquals(0, ch0.getPhysicalChannelId());
    // Bit 0 of the mode is 0 on drive channel 0 and 1 on host channel 3.
    assertEquals(0, ch0.getMode() & 1);
    assertEquals("80 Mhz", ch0.getClockString(2));
    assertEquals("[ID 7]", ch0.getAllIdString(true).toString());
    assertEquals(2, ch0.getScsiDiskList().size());
    Channel host3 = (Channel) chs.elementAt(3);
    assertEquals(1, host3.getMode() & 1);
    Channel fibre = (Channel) d.getFibreChannelList().elementAt(0);
    assertEquals(4, fibre.getPhysicalChannelId());
    assertEquals("[ID 112]", fibre.getAllIdString(true).toString());
    assertEquals("2 Ghz", fibre.getClockString(3));

    cfgChannel lan = (cfgChannel) d.getNetworkChannelList().elementAt(0);
    assertArrayEquals(new byte[] {(byte) 192, 0, 2, 20}, lan.getIp());
    assertArrayEquals(new byte[] {(byte) 255, (byte) 255, (byte) 255, 0}, lan.getMask());

    Channel ch1 = (Channel) chs.elementAt(1);
    assertEquals(70007, disk(ch1, 2).getSize());
    assertEquals(0, disk(ch1, 2).getStatus());
    assertEquals(0x61d40e97, disk(ch1, 1).getLogicalDriveId());
    assertEquals("Generic GD36-U160", disk(ch1, 1).getModelString());
    assertEquals(9, disk((Channel) chs.elementAt(2), 1).getStatus());

    LogicalDrive raid5 = (LogicalDrive) d.getPartitionContainer(0x3a5f1c22);
    assertEquals(6, raid5.getRaidLevel());
    assertEquals(3, raid5.getDriveCount());
    // With three member drives the capacity is two drives' worth: 2 × 17366 = 34732.
    assertEquals(2 * 17366, raid5.getCapacity());
    assertEquals(3, raid5.getScsiChannelList().size());
    assertTrue(raid5.isMapped());
    LogicalDrive raid1 = (LogicalDrive) d.getLogicalDriveList().elementAt(1);
    // The logical drive carries its volume's id, and getPartitionContainer resolves that id to the
    // LogicalVolume. The volume's first member is the very same drive object.
    LogicalVolume lv = (LogicalVolume) d.getPartitionContainer(raid1.getLogicalVolumeId());
    assertSame(raid1, lv.getLogicalDriveList().elementAt(0));
    assertEquals(35003, lv.getCapacity());
    // An id that no container has gives null.
    assertNull(d.getPartitionContainer(0x1234));
  }

  /** A drive count of 128 or more: every drive of a fibre loop of 125 is listed. */
  @Test
  public void aControllerWithMoreThan127DrivesListsEachOfThem() throws Exception {
    // The HostTest server is closed and replaced by one whose model adds channel 6 with 125 disks,
    // ids 0 to 124. The fields s, host and d are reassigned so that the later close affects this
    // server.
    close();
    StringBuilder loop = new StringBuilder("channel 6 type=2 mode=0 clock=16/0/16 pid=auto sid=-\n");
    for (int id = 0; id < 125; id++)
      loop.append("disk 6 ").append(id).append(" size=17366 status=0 rate=200\n");
    s = new StandIn(StandIn.model(loop.toString()));
    host = s.connectHost();
    d = s.device(host);
    assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
    Channel ch6 = null;
    for (Object o : d.getScsiChannelList())
      if (((Channel) o).getPhysicalChannelId() == 6)
        ch6 = (Channel) o;
    assertEquals(125, ch6.getScsiDiskList().size());
    // The last id, 124, is found, so the list is not cut short at 127 or below.
    assertEquals(124, disk(ch6, 124).getScsiId());
  }

  /**
   * A lock held elsewhere gives rc 11 and its holder's address; a force lock takes it and tells the
   * host that lost it, which then cannot release it. Run in a class loader of its own: the lock
   * watcher of a window another test left in this JVM would take the notification.
   */
  @Test
  public void aLockHeldElsewhereGivesItsAddressAndAForceLockTellsTheHolder() throws Exception {
    // These are the class path locations of the tests, of the library under test and of JUnit.
    // With a null parent, the loader gives ForceLock its own copies of those classes and their own
    // static state.
    URL[] own = {LockTest.class.getProtectionDomain().getCodeSource().getLocation(),
        Agent4.class.getProtectionDomain().getCodeSource().getLocation(),
        Assert.class.getProtectionDomain().getCodeSource().getLocation()};
    try (URLClassLoader loader = new URLClassLoader(own, null)) {
      ((IntConsumer) loader.loadClass(ForceLock.class.getName()).getConstructor().newInstance()).accept(s.port());
    }
  }

  /**
   * It is public, with an implicit public no-argument constructor, so the reflective newInstance
   * can build it.
   */
  public static class ForceLock implements IntConsumer {
    public void accept(int port) {
      Agent4 first = StandIn.host(port, "127.0.0.1"), other = StandIn.host(port, "127.0.0.2");
      Device d = (Device) first.getAllComm().elementAt(0), d2 = (Device) other.getAllComm().elementAt(0);
      assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
      // When the lock is refused, holder receives the address of the host that holds it.
      byte[] holder = new byte[4];
      assertEquals(11, d2.lock(d2.getMethod()[0], 0, holder));
      assertArrayEquals(new byte[] {127, 0, 0, 1}, holder);
      // A refused lock leaves the second Device with no channels read.
      assertTrue(d2.getScsiChannelList().isEmpty());

      assertEquals(0, d2.forceLock(d2.getMethod()[0], 0, holder));
      assertEquals(5, d2.getScsiChannelList().size());
      // Waits for the notification of the forced takeover. It must name the first host's Device
      // and the second host's address as the new holder.
      LockChangeNotification n = LockChangeNotification.getLockChangeNotification(5000);
      assertNotNull(n);
      assertSame(d, n.getDevice());
      assertEquals("127.0.0.2", n.getNewLockHolder());

      // The host that lost the lock waits on it, cannot release it, and forgets what it read.
      assertEquals(11, d.unlockCheck());
      assertEquals(14, d.unlock());
      assertEquals(0, d.reinit());
      assertTrue(d.getLogicalDriveList().isEmpty());
      assertEquals(0, d2.unlockCheck());
      assertEquals(0, d2.unlock());
      // A second unlock by the holder gives 13, because no lock is left to release.
      assertEquals(13, d2.unlock());
      first.disconnect();
      other.disconnect();
    }
  }

  @Test
  public void theLockOfAHostGoneIsFree() {
    Agent4 other = StandIn.host(s.port(), "127.0.0.2");
    Device d2 = s.device(other);
    assertEquals(0, d2.lock(d2.getMethod()[0], 0, new byte[4]));
    // Disconnecting the second host frees its lock, so the first host's lock succeeds without
    // forcing.
    other.disconnect();
    assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
  }

  @Test
  public void aWrongPasswordIsRefusedAndNotKept() {
    assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
    // A wrong password is rejected and getPassword stays empty. Only the right one is then kept.
    assertNotEquals(0, d.checkSetPassword(0, "wrong"));
    assertEquals("", d.getPassword());
    assertEquals(0, d.checkSetPassword(0, "secret"));
    assertEquals("secret", d.getPassword());
  }
}
