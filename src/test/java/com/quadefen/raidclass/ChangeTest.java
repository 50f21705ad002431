/*
 * Tests configuration changes made through Device, LogicalDrive, Disk and Channel, with each test
 * starting from a fresh StandIn whose host connection lock() has locked. Long-running work
 * (initialization, expansion, adding drives, rebuild, copy or clone) is followed with until() or
 * copied(), which poll until the counts end. reread() then reinitializes the device and locks it
 * again, so the assertions after it check what the controller kept, not what the objects held in
 * memory. close() disconnects the host before closing the StandIn.
 */
package com.quadefen.raidclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadefen.raidclass.extSpec.cmdChange;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.job.job;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.Controller;
import standin.StandIn;

/** Changing the configuration through Device, LogicalDrive, Disk and Channel against the stand-in. */
public class ChangeTest {
  /**
   * Ids of the two logical drives present from the start, which tests look up through ld(), and
   * the raid-level codes passed to createLogicalDrive.
   */
  static final int RAID5_LD = 0x3a5f1c22, RAID1_LD = 0x61d40e97, LEVEL_NRAID = 1, LEVEL_RAID0 = 2, LEVEL_RAID1 = 3, LEVEL_RAID5 = 6;
  /**
   * Set by lock(StandIn) before each test; channel(), disk() and ld() all read through d, so a
   * lock must come first.
   */
  StandIn s;
  Agent4 host;
  Device d;

  @Before
  public void lock() throws Exception {
    // Delegates so that the degraded test can lock a StandIn built from its own model file.
    lock(new StandIn());
  }

  void lock(StandIn standIn) {
    s = standIn;
    host = s.connectHost();
    d = s.device(host);
    // Locks with the first offered method; 0 is success, and every query and change below expects
    // the lock to be held.
    assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
  }

  @After
  public void close() throws Exception {
    // The degraded test calls this itself before locking a second StandIn, and the @After call
    // then closes that second one.
    host.disconnect();
    s.close();
  }

  /** Forgets what was read and reads the configuration anew, as a new lock does. */
  void reread() {
    assertEquals(0, d.reinit());
    // Locks again with the method the earlier lock settled on, not with getMethod()[0].
    assertEquals(0, d.lock(d.getWorkingMethod(), 0, new byte[4]));
  }

  Channel channel(int physical) {
    // A linear search; it returns null for an unknown channel, and disk() then fails with a
    // NullPointerException.
    for (Object o : d.getScsiChannelList())
      if (((Channel) o).getPhysicalChannelId() == physical)
        return (Channel) o;
    return null;
  }

  Disk disk(int channel, int id) {
    for (Object o : channel(channel).getScsiDiskList())
      if (((Disk) o).getScsiId() == id)
        return (Disk) o;
    return null;
  }

  LogicalDrive ld(int id) {
    // getPartitionContainer can also return a LogicalVolume, so ld() is only for logical drive
    // ids.
    return (LogicalDrive) d.getPartitionContainer(id);
  }

  /** Polls a logical drive until done holds (at most 10 s). */
  static rspCompletedStatus until(LogicalDrive ld, Predicate<rspCompletedStatus> done) throws Exception {
    rspCompletedStatus st = new rspCompletedStatus();
    // 200 polls of 50 ms give the 10 s limit; one status object is reused, and a failing status
    // read fails the test at once.
    for (int i = 0; i < 200; i++) {
      assertEquals(0, ld.getCompletedStatus(st));
      if (done.test(st))
        return st;
      Thread.sleep(50);
    }
    throw new AssertionError("the operation did not end");
  }

  /** Polls the copy or clone to a drive until it has come to its total (at most 10 s). */
  static void copied(Disk target) throws Exception {
    rspCompletedStatus st = new rspCompletedStatus();
    for (int i = 0; i < 200; i++) {
      assertEquals(0, target.getCompletedStatusForCloneOrCopy(st));
      assertEquals(0, st.getState());
      // 17 and 19 are the statuses the tests below see on a cloning and on a copying target drive.
      if (st.getCompletedCopyOrCloneCount() == st.getTotalCopyOrCloneCount() && st.getLdStatus() != 17
          && st.getLdStatus() != 19)
        return;
      Thread.sleep(50);
    }
    throw new AssertionError("the copy did not end");
  }

  @Test
  public void aCreatedLogicalDriveInitializesAndIsReadWithItsMembers() throws Exception {
    // After the reread the capacity is 40000 from a size of 20000 on two members, so the size is
    // per member.
    LogicalDrive ld = d.createLogicalDrive(new Disk[] {disk(1, 2), disk(2, 2)}, null, LEVEL_RAID0, 20000, (short) 128);
    assertNotNull(ld);
    assertEquals(2, ld.getStatus()); // initializing
    assertEquals(4, disk(2, 2).getStatus());
    // Held in an array because a lambda can only capture locals that are effectively final.
    int[] between = {0};
    until(ld, st -> {
      assertEquals(20000, st.getTotalInitializingCount());
      // Counts polls that saw a partial count, proving that progress is reported on the way and
      // does not jump to the end.
      if (st.getCompletedInitializingCount() > 0 && st.getCompletedInitializingCount() < 20000)
        between[0]++;
      return st.getLdStatus() == 0;
    });
    assertTrue("no count on the way", between[0] > 0);
    assertEquals(0, ld.getStatus()); // the poll read the configuration again when it ended
    reread();
    LogicalDrive again = ld(ld.getLogicalId());
    assertEquals(LEVEL_RAID0, again.getRaidLevel());
    assertEquals(2, again.getDriveCount());
    assertEquals(40000, again.getCapacity());
    assertEquals(1, again.getAssignment());
    assertEquals(1, disk(1, 2).getStatus());
    assertEquals(ld.getLogicalId(), disk(2, 2).getLogicalDriveId());
  }

  @Test
  public void anAbortedInitializationRemovesTheDrive() throws Exception {
    LogicalDrive ld = d.createLogicalDrive(new Disk[] {disk(1, 2)}, null, LEVEL_NRAID, 70007, (short) 0);
    // The drive is aborted while it is still initializing.
    assertEquals(0, d.abortLogicalDrive(1, ld));
    // what ProgressPanel looks at to drop the drive's node
    assertEquals(0, ld.getCapacity());
    // Once the drive is removed, its status can no longer be read and a second abort is refused.
    assertNotEquals(0, ld.getCompletedStatus(new rspCompletedStatus()));
    assertNotEquals(0, d.abortLogicalDrive(1, ld));
    reread();
    assertEquals(2, d.getLogicalDriveList().size());
    // The disk keeps status 2 after the abort, where an untouched drive reads 0 (as in the refusal
    // test).
    assertEquals(2, disk(1, 2).getStatus()); // used
    assertEquals(0, disk(1, 2).getLogicalDriveId());
  }

  @Test
  public void logicalDrivesFromTooFewOrUsedDrivesAreRefused() {
    // Built by hand, bypassing createLogicalDrive, so that the controller itself refuses RAID 5
    // over two drives with code 15.
    cmdChange tooFew = new cmdChange(cmdChange.CREATE_LD, 0).addInt(0).addChar(LEVEL_RAID5).addChar(2).addChar(0)
        .addChar(0).addLong(1000).addDrive(1, 2, 0).addDrive(2, 2, 0);
    assertEquals(15, d.change(new job(), tooFew, 12));
    assertNull(d.createLogicalDrive(new Disk[] {disk(1, 2)}, null, LEVEL_RAID0, 1000, (short) 0));
    // "RAID 1 + Spare" keeps the last drive as the spare, leaving one member
    assertNull(d.createLogicalDrive(new Disk[] {disk(1, 2), disk(2, 2)}, null, LEVEL_RAID1, 1000, (short) 2));
    // disk(0, 0) is a member of RAID5_LD, as the last assertion of this test shows.
    assertNull(d.createLogicalDrive(new Disk[] {disk(1, 2), disk(0, 0)}, null, LEVEL_RAID0, 1000, (short) 0));
    assertNull(d.createLogicalDrive(new Disk[] {disk(1, 2), disk(2, 1)}, null, LEVEL_RAID0, 1000, (short) 0));
    // 40000 per member is more than the drives hold: the expand test finds 35003 on disk(2, 2).
    assertNull(d.createLogicalDrive(new Disk[] {disk(1, 2), disk(2, 2)}, null, LEVEL_RAID0, 40000, (short) 0));
    reread();
    // The reread shows that none of the refused requests left anything behind.
    assertEquals(2, d.getLogicalDriveList().size());
    assertEquals(0, disk(1, 2).getStatus());
    assertEquals(RAID5_LD, disk(0, 0).getLogicalDriveId());
  }

  @Test
  public void aLogicalVolumeJoinsLogicalDrivesInNoneAndNotMapped() throws Exception {
    LogicalDrive ld = d.createLogicalDrive(new Disk[] {disk(1, 2)}, null, LEVEL_NRAID, 1000, (short) 0);
    LogicalVolume lv = d.createLogicalVolume(new LogicalDrive[] {ld}, false);
    assertNotNull(lv);
    assertNull(d.createLogicalVolume(new LogicalDrive[] {ld(RAID5_LD)}, true)); // mapped
    assertNull(d.createLogicalVolume(new LogicalDrive[] {ld(RAID1_LD)}, true)); // in a volume
    reread();
    LogicalVolume again = (LogicalVolume) d.getPartitionContainer(lv.getLogicalId());
    assertEquals(1, again.getAssignment());
    assertEquals(1000, again.getCapacity());
    // The volume refers to the very object that the reread built for its member.
    assertSame(ld(ld.getLogicalId()), again.getLogicalDriveList().elementAt(0));
    assertEquals(lv.getLogicalId(), ld(ld.getLogicalId()).getLogicalVolumeId());
  }

  @Test
  public void expandingAndAddingDrivesRunToTheirEnd() throws Exception {
    LogicalDrive ld = d.createLogicalDrive(new Disk[] {disk(2, 2)}, null, LEVEL_NRAID, 30000, (short) 0);
    until(ld, st -> st.getLdStatus() == 0);
    assertEquals(0, ld.expand());
    assertEquals(2, ld.getState());
    rspCompletedStatus st = until(ld, x -> x.getState() != 2);
    // 5003 is the free space left on the drive, so 30000 + 5003 gives the 35003 capacity.
    assertEquals(5003, st.getTotalExpandCount());
    assertEquals(5003, st.getCompletedExpandCount());
    assertEquals(35003, ld.getCapacity());
    assertNotEquals(0, ld.expand()); // no free space left

    assertEquals(0, ld.addDisks(new Disk[] {disk(1, 2)}));
    assertEquals(4, ld.getState());
    assertEquals(6, disk(1, 2).getStatus());
    // Waits past state 4 and also past 0x44 before the reread.
    until(ld, x -> x.getState() != 4 && x.getState() != 0x44);
    reread();
    assertEquals(2, ld(ld.getLogicalId()).getDriveCount());
    // Two members of 35003 each give 70006.
    assertEquals(70006, ld(ld.getLogicalId()).getCapacity());
    assertEquals(1, disk(1, 2).getStatus());
    assertNotEquals(0, ld(RAID5_LD).rebuild()); // not degraded
  }

  @Test
  public void aDegradedDriveRebuildsOntoAGlobalSpare() throws Exception {
    // The default StandIn is closed first because lock() replaces s, host and d.
    close();
    StringBuilder model = new StringBuilder();
    try (Scanner in = new Scanner(StandIn.class.getResourceAsStream("controller.txt"), "ISO-8859-1")) {
      // Rewrites disk 2 0 to status 255 and RAID5_LD to status 3, and leaves the other lines as
      // they are.
      while (in.hasNextLine())
        model.append(in.nextLine()
            .replaceFirst("^(disk +2 0 .*)status=1", "$1status=255")
            .replaceFirst("^(ld +0x3a5f1c22 .*)status=0", "$1status=3")).append('\n');
    }
    File f = File.createTempFile("degraded", ".txt");
    f.deleteOnExit();
    // ISO-8859-1 on both read and write keeps every byte of the model unchanged.
    Files.write(f.toPath(), model.toString().getBytes(StandardCharsets.ISO_8859_1));
    lock(new StandIn(Controller.load(f)));

    LogicalDrive ld = ld(RAID5_LD);
    assertEquals(3, ld.getStatus());
    assertEquals(0, ld.rebuild());
    assertEquals(1, ld.getStatus());
    // disk(2, 1), a global spare, receives the rebuild.
    assertEquals(5, disk(2, 1).getStatus());
    rspCompletedStatus st = until(ld, x -> x.getLdStatus() == 0);
    assertEquals(17366, st.getCompletedRebuildCount());
    reread();
    assertEquals(1, disk(2, 1).getStatus());
    assertEquals(RAID5_LD, disk(2, 1).getLogicalDriveId());
    assertEquals(0, disk(2, 0).getLogicalDriveId());
    // The rebuild counted 17366 per member, and three members of a RAID 5 give the capacity of
    // two.
    assertEquals(2 * 17366, ld(RAID5_LD).getCapacity());
  }

  @Test
  public void aCopiedDriveReplacesTheMemberAndAnAbortedCopyTakesNothing() throws Exception {
    Disk target = disk(1, 2);
    assertEquals(0, target.copyAndReplaceFrom(disk(0, 0)));
    assertEquals(19, target.getStatus());
    // 0 is the SCSI id of the source drive, disk(0, 0).
    assertEquals(0, target.getClonedScsiId());
    copied(target);
    assertEquals(0, disk(2, 2).copyAndReplaceFrom(disk(0, 1)));
    assertEquals(0, disk(2, 2).abortCloning());
    rspCompletedStatus st = new rspCompletedStatus();
    assertEquals(0, disk(2, 2).getCompletedStatusForCloneOrCopy(st));
    // State 1 means no copy is running, which ends the poll loop in copied().
    assertEquals(1, st.getState()); // no copy: the poller stops
    reread();
    assertEquals(1, disk(1, 2).getStatus());
    assertEquals(RAID5_LD, disk(1, 2).getLogicalDriveId());
    // The replaced member is released with status 2, while the aborted target disk(2, 2) goes back
    // to 0.
    assertEquals(2, disk(0, 0).getStatus());
    assertEquals(0, disk(2, 2).getStatus());
    assertEquals(RAID1_LD, disk(0, 1).getLogicalDriveId());
  }

  @Test
  public void clonesReplaceTheirMembersOrAreDeleted() throws Exception {
    // clone, then replace with the clone
    assertEquals(0, disk(2, 1).cloneFrom(disk(0, 0)));
    assertEquals(17, disk(2, 1).getStatus());
    copied(disk(2, 1));
    // After the copy ends, status 17 turns into 18 before the clone replaces the member.
    assertEquals(18, disk(2, 1).getStatus());
    assertEquals(0, disk(2, 1).replaceTheCloned());
    // clone and replace, from a spare made global
    assertEquals(0, disk(0, 0).addSpareDiskTo());
    assertEquals(0, disk(0, 0).cloneAndReplaceFrom(disk(1, 0)));
    copied(disk(0, 0));
    // a clone deleted
    assertEquals(0, disk(1, 0).addSpareDiskTo());
    assertEquals(0, disk(1, 0).cloneFrom(disk(2, 0)));
    copied(disk(1, 0));
    // Aborting after the copy ended deletes the clone: disk(1, 0) is left with status 2 and
    // disk(2, 0) stays a member.
    assertEquals(0, disk(1, 0).abortCloning());
    reread();
    assertEquals(RAID5_LD, disk(2, 1).getLogicalDriveId());
    assertEquals(1, disk(0, 0).getStatus());
    assertEquals(RAID5_LD, disk(0, 0).getLogicalDriveId());
    assertEquals(2, disk(1, 0).getStatus());
    assertEquals(1, disk(2, 0).getStatus());
    assertEquals(3, ld(RAID5_LD).getDriveCount());
  }

  @Test
  public void sparesShowInTheNextRead() {
    assertEquals(0, disk(1, 2).addSpareDiskTo(ld(RAID5_LD)));
    assertEquals(0, disk(2, 2).addSpareDiskTo());
    // A null drive gives status 2 after the reread, where the call with no argument gives 9.
    assertEquals(0, disk(2, 1).addSpareDiskTo(null));
    assertNotEquals(0, disk(0, 0).addSpareDiskTo()); // a member
    reread();
    assertEquals(3, disk(1, 2).getStatus());
    assertEquals(RAID5_LD, disk(1, 2).getLogicalDriveId());
    // The spare for RAID5_LD does not raise its drive count.
    assertEquals(3, ld(RAID5_LD).getDriveCount());
    assertEquals(9, disk(2, 2).getStatus());
    assertEquals(2, disk(2, 1).getStatus());
  }

  @Test
  public void aScannedDriveAndChannelSettingsShowInTheNextRead() {
    Channel ch2 = channel(2);
    assertEquals(0, ch2.scanDisk(3));
    // The scanned drive can be looked up at once, before any reread.
    assertEquals(0, disk(2, 3).getStatus());
    assertNotEquals(0, ch2.scanDisk(5)); // nothing there

    Channel ch3 = channel(3);
    assertEquals(0, ch3.updateChannel(new ChannelMode(1, 0, -1), new String[][] {{"ID 0", "ID 2"}, {"N/A"}},
        "40 Mhz", 0));
    // the channel page reads its settings again from the same channel
    assertEquals("40 Mhz", ch3.getChannelSettings().getClockString(2));
    // a drive channel's ids as the drive-mode lists name them
    assertEquals(0, channel(0).updateChannel(new ChannelMode(0, -1, -1), new String[][] {{"ID  6"}, {"N/A"}},
        null, -1));
    // the redundant controllers' communication goes over the fibre channel only
    assertEquals(1, d.getSupportedRedChlIdxBitmapArray().length);
    // Only bit 4 is set, i.e. 16.
    assertEquals(1 << 4, d.getSupportedRedChlIdxBitmapArray()[0]);
    // Refused with 10; the reread still shows mode 1.
    assertEquals(10, ch3.updateChannel(new ChannelMode(513, -1, -1), new String[][] {{"N/A"}, {"N/A"}}, null, -1));
    reread();
    assertEquals(0, disk(2, 3).getStatus());
    Channel again = channel(3);
    assertEquals("[ID 0, ID 2]", again.getAllIdString(true).toString());
    assertTrue(!again.getTerminator());
    assertEquals("40 Mhz", again.getClockString(2));
    assertEquals(0, again.getWide(2));
    assertEquals(1, again.getMode1());
    // The "ID  6" given with two spaces reads back as "ID 6".
    assertEquals("[ID 6]", channel(0).getAllIdString(true).toString());
  }
}
