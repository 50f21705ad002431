// Part of the controller stand-in (see AgentStandIn): the configuration changes: logical drives
// and volumes, spares, clones, channel settings, and the operations that run over time.
package standin;

import com.quadefen.raidclass.extSpec.cmdChange;
import com.quadefen.raidclass.util.InputCdataStream;
import standin.ConfigCommands.Channel;
import standin.ConfigCommands.Disk;
import standin.ConfigCommands.LogicalDrive;
import standin.ConfigCommands.LogicalVolume;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class ChangeCommands {
  /** Status of a change the controller refuses: too few drives for the level, a drive in use or too small, an operation running, nothing to do. */
  static final int RC_REFUSED = 15;
  /** Drive statuses (rspDisk). */
  static final int NEW = 0, ON_LINE = 1, USED = 2, LOCAL_SPARE = 3, INITIALIZING = 4, REBUILDING = 5, ADDING = 6,
      GLOBAL_SPARE = 9, CLONING = 17, CLONE_DRIVE = 18, COPYING = 19, ABSENT = 63, MISSING = 254, BAD = 255;
  /** Logical drive statuses and states (cfgLogicalDrive). */
  static final int GOOD = 0, LD_REBUILDING = 1, LD_INITIALIZING = 2, DEGRADED = 3, EXPANDING = 2, ADDING_DRIVES = 4;
  /** The kinds of operation, in the order of rspCompletedStatus's counts. */
  static final int INIT = 0, REBUILD_OP = 1, EXPAND_OP = 2, ADD_OP = 3, COPY_OP = 4;
  /** MB of each member drive an operation gets through in a second. */
  static final int RATE_MB = 20000;
  /** The fewest member drives of each RAID level: single drive, NRAID, RAID 0, 1, 3, 4, 5. */
  static final int[] MIN_DRIVES = {1, 1, 2, 2, 3, 3, 3};

  /** An operation that runs over time: the MB it has done follow from the time since it began. */
  class Operation {
    final int kind, total;
    /** The logical drive it runs on, or the drive a copy or clone goes to. */
    final LogicalDrive ld;
    final Disk disk;
    final long start = System.currentTimeMillis();
    /** What a drive copied or cloned to was before: its status and logical drive. */
    int wasStatus, wasLd;
    /** Brings the model to the operation's end, and the event that tells it. */
    Runnable end;
    String event;
    boolean ended;

    Operation(int kind, int total, LogicalDrive ld, Disk disk) {
      this.kind = kind;
      this.total = total;
      this.ld = ld;
      this.disk = disk;
    }

    int completed() {
      return ended ? total : (int) Math.min(total, (System.currentTimeMillis() - start) * RATE_MB / 1000);
    }
  }

  final Controller c;
  final ConfigCommands config;
  /** The operations running, and the last one of each kind ended on a drive, for their counts. */
  final List<Operation> operations = new ArrayList<>();
  final Random random = new Random();

  ChangeCommands(Controller c) {
    this.c = c;
    config = c.config;
    c.commands.put(cmdChange.CREATE_LD, this::createLogicalDrive);
    c.commands.put(cmdChange.ABORT_LD, this::abortLogicalDrive);
    c.commands.put(cmdChange.CREATE_LV, this::createLogicalVolume);
    c.commands.put(cmdChange.ADD_DRIVES, this::addDrives);
    c.commands.put(cmdChange.EXPAND, this::expand);
    c.commands.put(cmdChange.REBUILD, this::rebuild);
    c.commands.put(cmdChange.COMPLETED_STATUS, this::completedStatus);
    c.commands.put(cmdChange.SCAN, this::scan);
    c.commands.put(cmdChange.COPY, this::copy);
    c.commands.put(cmdChange.CLONE, this::copy);
    c.commands.put(cmdChange.REPLACE_CLONED, this::replaceCloned);
    c.commands.put(cmdChange.ABORT_CLONE, this::abortClone);
    c.commands.put(cmdChange.SPARE, this::spare);
    c.commands.put(cmdChange.CHANNEL_SETTINGS, this::channelSettings);
    c.commands.put(cmdChange.REDUNDANT_CHANNELS, (host, cmd) -> Controller.reply(o -> {
      int fibre = 0;
      for (Channel ch : config.channels)
        if ((ch.type & ~ConfigCommands.RCC) == ConfigCommands.FIBRE)
          fibre |= 1 << ch.phys;
      o.writeCLong(fibre);
    }));
  }

  // ---- operations over time

  /**
   * Starts an operation and logs started; a thread brings it to its end when its time is up, and
   * logs event, unless it is aborted first.
   */
  void begin(Operation op, String started, String event) {
    op.event = event;
    operations.remove(operation(op.kind, op.ld, op.disk));
    operations.add(op);
    c.log(started);
    Thread t = new Thread(() -> {
      while (true) {
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          return;
        }
        synchronized (c) {
          if (!operations.contains(op))
            return;
          if (op.completed() >= op.total) {
            op.ended = true;
            op.end.run();
            c.log(op.event);
            return;
          }
        }
      }
    }, "stand-in operation");
    t.setDaemon(true);
    t.start();
  }

  /** The running or last operation of a kind on a logical drive or a drive, or null. */
  Operation operation(int kind, LogicalDrive ld, Disk disk) {
    for (Operation o : operations)
      if (o.kind == kind && o.ld == ld && o.disk == disk)
        return o;
    return null;
  }

  boolean running(int kind, LogicalDrive ld, Disk disk) {
    Operation o = operation(kind, ld, disk);
    return o != null && !o.ended;
  }

  /** At an operation's end: the logical drive's members in a status go on-line. */
  void onLine(LogicalDrive ld, int status) {
    for (Disk d : config.members(ld))
      if (d.status == status)
        d.status = ON_LINE;
  }

  // ---- reading the commands

  /** The command's parameters after code and sub-code. */
  static InputCdataStream parameters(byte[] cmd) {
    return new InputCdataStream(new ByteArrayInputStream(cmd, 2, cmd.length - 2));
  }

  /** The drive of the next 4 bytes (channel, id, LUN, 0), or null when the model has none there. */
  Disk drive(InputCdataStream in) throws IOException {
    int ch = in.readCChar(), id = in.readCChar(), lun = in.readCChar();
    in.readCChar();
    for (Disk d : config.disks)
      if (d.channel == ch && d.id == id && d.lun == lun)
        return d;
    return null;
  }

  /** n drives, or null when one is not in the model. */
  List<Disk> drives(InputCdataStream in, int n) throws IOException {
    List<Disk> l = new ArrayList<>();
    for (int i = 0; i < n; i++)
      l.add(drive(in));
    return l.contains(null) ? null : l;
  }

  /** A drive no logical drive uses and no spare: a new or used one. */
  static boolean free(Disk d) {
    return d.status == NEW || d.status == USED;
  }

  /** An id no logical drive or volume has. */
  int newId() {
    int id;
    do
      id = random.nextInt() & 0x7fffffff;
    while (id == 0 || config.logicalDrive(id) != null || config.logicalVolume(id) != null);
    return id;
  }

  static String hex(int id) {
    return String.format("%08x", id);
  }

  static String name(Disk d) {
    return d.channel + ":" + d.id;
  }

  // ---- logical drives and volumes

  /**
   * 0x40: a logical drive of a level from drives, MB of each, with local spares; option 128 the
   * secondary controller's, + 2 the last drive a local spare. It initializes over time.
   */
  byte[] createLogicalDrive(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    int option = in.readCInt(), level = in.readCChar(), n = in.readCChar(), m = in.readCChar();
    in.readCChar();
    int size = in.readCLong();
    List<Disk> drives = drives(in, n), spares = drives(in, m);
    if (drives == null || spares == null || level >= MIN_DRIVES.length)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    if ((option & 2) != 0 && !drives.isEmpty())
      spares.add(drives.remove(drives.size() - 1));
    List<Disk> all = new ArrayList<>(drives);
    all.addAll(spares);
    if (drives.size() < MIN_DRIVES[level] || level == 3 && drives.size() % 2 != 0 || size <= 0
        || all.stream().distinct().count() < all.size())
      return Controller.fail(RC_REFUSED);
    for (Disk d : all)
      if (!free(d) || d.size < size)
        return Controller.fail(RC_REFUSED);
    LogicalDrive ld = new LogicalDrive();
    ld.id = newId();
    ld.level = level;
    ld.size = size;
    ld.status = LD_INITIALIZING;
    ld.assign = (option & 128) != 0 ? 1 : 0;
    config.lds.add(ld);
    for (Disk d : drives) {
      d.status = INITIALIZING;
      d.ld = ld.id;
    }
    for (Disk d : spares) {
      d.status = LOCAL_SPARE;
      d.ld = ld.id;
    }
    Operation op = new Operation(INIT, size, ld, null);
    op.end = () -> {
      ld.status = GOOD;
      onLine(ld, INITIALIZING);
    };
    begin(op, "LD " + hex(ld.id) + " created",
        "LD " + hex(ld.id) + " initialized");
    return Controller.reply(o -> o.writeCLong(ld.id));
  }

  /** 0x41: sub-code 1 aborts a logical drive's initialization, which deletes it. */
  byte[] abortLogicalDrive(AgentStandIn.Session host, byte[] cmd) throws IOException {
    if (cmd[1] != 1)
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    LogicalDrive ld = config.logicalDrive(parameters(cmd).readCLong());
    if (ld == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    if (!running(INIT, ld, null))
      return Controller.fail(RC_REFUSED);
    operations.remove(operation(INIT, ld, null));
    config.lds.remove(ld);
    for (Disk d : config.disks)
      if (d.ld == ld.id) {
        d.status = USED;
        d.ld = 0;
      }
    for (LogicalVolume lv : config.lvs)
      lv.lds.remove(Integer.valueOf(ld.id));
    config.lvs.removeIf(lv -> lv.lds.isEmpty());
    c.log("LD " + hex(ld.id) + " aborted, deleted");
    return Controller.ok();
  }

  /** 0x42: a logical volume of logical drives that are in none and not mapped; sub-code 1 the secondary controller's. */
  byte[] createLogicalVolume(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    int n = in.readCChar();
    in.skipBytes(3);
    LogicalVolume lv = new LogicalVolume();
    for (int i = 0; i < n; i++) {
      LogicalDrive ld = config.logicalDrive(in.readCLong());
      if (ld == null)
        return Controller.fail(Controller.RC_BAD_REQUEST);
      if (ld.mapped != 0 || config.volumeOf(ld) != 0 || lv.lds.contains(ld.id))
        return Controller.fail(RC_REFUSED);
      lv.lds.add(ld.id);
    }
    if (lv.lds.isEmpty())
      return Controller.fail(RC_REFUSED);
    lv.id = newId();
    lv.assign = cmd[1] != 0 ? 1 : 0;
    config.lvs.add(lv);
    c.log("LV " + hex(lv.id) + " created");
    return Controller.reply(o -> o.writeCLong(lv.id));
  }

  /** A logical drive good and with no operation running, or null. */
  LogicalDrive idle(InputCdataStream in) throws IOException {
    LogicalDrive ld = config.logicalDrive(in.readCLong());
    return ld != null && ld.status == GOOD && ld.state == 0 ? ld : null;
  }

  /** 0x43: new or used drives join a logical drive, which is restriped onto them over time. */
  byte[] addDrives(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    LogicalDrive ld = idle(in);
    int n = in.readCChar();
    in.skipBytes(3);
    List<Disk> drives = drives(in, n);
    if (ld == null || drives == null || drives.isEmpty())
      return Controller.fail(RC_REFUSED);
    for (Disk d : drives)
      if (!free(d) || d.size < ld.size)
        return Controller.fail(RC_REFUSED);
    for (Disk d : drives) {
      d.status = ADDING;
      d.ld = ld.id;
    }
    ld.state = ADDING_DRIVES;
    Operation op = new Operation(ADD_OP, ld.size, ld, null);
    op.end = () -> {
      ld.state = 0;
      onLine(ld, ADDING);
    };
    begin(op, "LD " + hex(ld.id) + " adding drives",
        "LD " + hex(ld.id) + " drives added");
    return Controller.ok();
  }

  /** 0x44: a logical drive grows onto the free space of its members, over time. */
  byte[] expand(AgentStandIn.Session host, byte[] cmd) throws IOException {
    LogicalDrive ld = idle(parameters(cmd));
    if (ld == null)
      return Controller.fail(RC_REFUSED);
    int smallest = Integer.MAX_VALUE;
    for (Disk d : config.members(ld))
      smallest = Math.min(smallest, d.size);
    if (smallest <= ld.size)
      return Controller.fail(RC_REFUSED);
    int to = smallest;
    ld.state = EXPANDING;
    Operation op = new Operation(EXPAND_OP, to - ld.size, ld, null);
    op.end = () -> {
      ld.size = to;
      ld.state = 0;
    };
    begin(op, "LD " + hex(ld.id) + " expanding",
        "LD " + hex(ld.id) + " expanded");
    return Controller.ok();
  }

  /**
   * 0x45: a degraded logical drive's failed members leave it and one of its local spares, or
   * else a global spare, takes their place, rebuilt over time.
   */
  byte[] rebuild(AgentStandIn.Session host, byte[] cmd) throws IOException {
    LogicalDrive ld = config.logicalDrive(parameters(cmd).readCLong());
    if (ld == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    Disk spare = null;
    for (Disk d : config.disks)
      if (d.size >= ld.size && d.status == GLOBAL_SPARE && spare == null)
        spare = d;
    for (Disk d : config.disks)
      if (d.size >= ld.size && d.status == LOCAL_SPARE && d.ld == ld.id)
        spare = d;
    if (ld.status != DEGRADED || spare == null)
      return Controller.fail(RC_REFUSED);
    for (Disk d : config.members(ld))
      if (d.status == BAD || d.status == MISSING)
        d.ld = 0;
    spare.status = REBUILDING;
    spare.ld = ld.id;
    ld.status = LD_REBUILDING;
    Operation op = new Operation(REBUILD_OP, ld.size, ld, null);
    op.end = () -> {
      ld.status = GOOD;
      onLine(ld, REBUILDING);
    };
    begin(op, "LD " + hex(ld.id) + " rebuilding",
        "LD " + hex(ld.id) + " rebuilt");
    return Controller.ok();
  }

  /** 0x46: how far the operations of a logical drive (sub-code 0) or the copy or clone to a drive (1) have come. */
  byte[] completedStatus(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    LogicalDrive ld = cmd[1] == 0 ? config.logicalDrive(in.readCLong()) : null;
    Disk disk = cmd[1] == 1 ? drive(in) : null;
    if (ld == null && disk == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    Operation copy = operation(COPY_OP, null, disk);
    return Controller.reply(o -> {
      o.writeCChar(ld != null ? ld.state : copy != null ? 0 : 1);
      o.writeCChar(ld != null ? ld.status : disk.status);
      o.write(0, 2);
      for (int kind = INIT; kind <= COPY_OP; kind++) {
        Operation op = operation(kind, ld, disk);
        o.writeCLong(op == null ? 0 : op.total);
        o.writeCLong(op == null ? 0 : op.completed());
      }
    });
  }

  // ---- drives

  /** 0x48: a drive put at a channel's id (absent in the model until scanned) is found as a new drive. */
  byte[] scan(AgentStandIn.Session host, byte[] cmd) throws IOException {
    for (Disk d : config.disks)
      if (d.channel == cmd[2] && d.id == cmd[3] && d.status == ABSENT) {
        d.status = NEW;
        d.ld = 0;
        c.log("Drive " + name(d) + " found");
        return Controller.ok();
      }
    return Controller.fail(Controller.RC_BAD_REQUEST);
  }

  /**
   * 0x49 and 0x4a: a member drive is copied to a new or used drive (0x49), or cloned to a spare
   * (0x4a), over time. At the end the copy replaces the member; the clone becomes a clone drive,
   * or replaces the member (0x4a sub-code 1).
   */
  byte[] copy(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    Disk target = drive(in), source = drive(in);
    if (target == null || source == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    boolean clone = cmd[0] == cmdChange.CLONE, replace = !clone || cmd[1] == 1;
    LogicalDrive ld = config.logicalDrive(source.ld);
    boolean targetFits = clone ? target.status == LOCAL_SPARE || target.status == GLOBAL_SPARE : free(target);
    if (!targetFits || source.status != ON_LINE || ld == null || source.size > target.size || copiedFrom(source))
      return Controller.fail(RC_REFUSED);
    Operation op = new Operation(COPY_OP, ld.size, null, target);
    op.wasStatus = target.status;
    op.wasLd = target.ld;
    target.status = clone ? CLONING : COPYING;
    target.ld = 0;
    target.from = new int[] {source.channel, source.id, source.lun};
    op.end = () -> {
      if (replace)
        replace(target, source);
      else
        target.status = CLONE_DRIVE;
    };
    begin(op, (clone ? "Cloning " : "Copying ") + name(source) + " to " + name(target),
        (clone ? "Clone" : "Copy") + " to drive " + name(target) + " done");
    return Controller.ok();
  }

  /** Whether a copy or clone from a drive is running. */
  boolean copiedFrom(Disk source) {
    for (Disk d : config.disks)
      if ((d.status == COPYING || d.status == CLONING) && d.from[0] == source.channel && d.from[1] == source.id
          && d.from[2] == source.lun)
        return true;
    return false;
  }

  /** A copy or clone takes the place of its source in the source's logical drive; the source becomes a used drive. */
  static void replace(Disk target, Disk source) {
    target.status = ON_LINE;
    target.ld = source.ld;
    target.from = new int[3];
    source.status = USED;
    source.ld = 0;
  }

  /** 0x4b: a clone drive takes the place of the member it was cloned from. */
  byte[] replaceCloned(AgentStandIn.Session host, byte[] cmd) throws IOException {
    Disk clone = drive(parameters(cmd));
    if (clone == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    Disk source = null;
    for (Disk d : config.disks)
      if (d.channel == clone.from[0] && d.id == clone.from[1] && d.lun == clone.from[2])
        source = d;
    if (clone.status != CLONE_DRIVE || source == null || source.status != ON_LINE || source.ld == 0)
      return Controller.fail(RC_REFUSED);
    replace(clone, source);
    c.log("Clone " + name(clone) + " replaced " + name(source));
    return Controller.ok();
  }

  /** 0x4c: aborts a copy or clone to a drive, which takes back what it was, or deletes a clone, which becomes a used drive. */
  byte[] abortClone(AgentStandIn.Session host, byte[] cmd) throws IOException {
    Disk d = drive(parameters(cmd));
    if (d == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    if (d.status == CLONE_DRIVE) {
      d.status = USED;
      c.log("Clone drive " + name(d) + " deleted");
    } else if (running(COPY_OP, null, d)) {
      Operation op = operation(COPY_OP, null, d);
      operations.remove(op);
      c.log((d.status == CLONING ? "Clone" : "Copy") + " to drive " + name(d) + " aborted");
      d.status = op.wasStatus;
      d.ld = op.wasLd;
    } else
      return Controller.fail(RC_REFUSED);
    d.from = new int[3];
    return Controller.ok();
  }

  /** 0x4d: sub-code 0 a spare becomes a used drive; 1 a drive a local spare of a redundant logical drive; 2 a global spare. */
  byte[] spare(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    Disk d = drive(in);
    if (d == null || (cmd[1] & 0xff) > 2)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    if (cmd[1] == 0) {
      if (d.status != LOCAL_SPARE && d.status != GLOBAL_SPARE)
        return Controller.fail(RC_REFUSED);
      d.status = USED;
      d.ld = 0;
      c.log("Spare drive " + name(d) + " deleted");
      return Controller.ok();
    }
    if (!free(d))
      return Controller.fail(RC_REFUSED);
    if (cmd[1] == 2) {
      d.status = GLOBAL_SPARE;
      c.log("Global spare " + name(d) + " added");
      return Controller.ok();
    }
    LogicalDrive ld = config.logicalDrive(in.readCLong());
    if (ld == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    if (ld.level < 3 || d.size < ld.size)
      return Controller.fail(RC_REFUSED);
    d.status = LOCAL_SPARE;
    d.ld = ld.id;
    c.log("Local spare " + name(d) + " added");
    return Controller.ok();
  }

  // ---- channels

  /**
   * 0x50: a channel's terminator, mode, default clock and width (0xff, 0xffff for the mode, keep
   * one), and the controller's ids on it. Only a fibre channel carries the redundant
   * controllers' communication; a network channel has none of these settings.
   */
  byte[] channelSettings(AgentStandIn.Session host, byte[] cmd) throws IOException {
    InputCdataStream in = parameters(cmd);
    Channel ch = config.find(0, in.readCChar());
    int term = in.readCChar(), mode = in.readCInt() & 0xffff, clock = in.readCChar(), width = in.readCChar();
    boolean auto = in.readCChar() == 1;
    int n = in.readCChar(), m = in.readCChar();
    List<Integer> pid = new ArrayList<>(), sid = new ArrayList<>();
    for (int i = 0; i < n + m; i++)
      (i < n ? pid : sid).add(in.readCChar());
    if (ch == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    boolean fibre = (ch.type & ~ConfigCommands.RCC) == ConfigCommands.FIBRE;
    if (ch.type == ConfigCommands.NETWORK || mode != 0xffff && (mode & 0x200) != 0 && !fibre)
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    int newMode = mode == 0xffff ? ch.mode : mode;
    List<Integer> ids = new ArrayList<>(pid);
    ids.addAll(sid);
    for (int id : ids)
      if (id > (fibre ? 125 : 15))
        return Controller.fail(Controller.RC_BAD_REQUEST);
    if ((newMode & ConfigCommands.MODE_HOST) == 0 && (pid.size() > 1 || sid.size() > 1))
      return Controller.fail(Controller.RC_BAD_REQUEST);
    ch.mode = newMode;
    if (term != 0xff)
      ch.term = term;
    if (clock != 0xff)
      ch.clock[1] = clock;
    if (width != 0xff)
      ch.width[1] = width;
    ch.pid = pid;
    ch.sid = sid;
    ch.auto = auto && fibre;
    c.log("Channel " + ch.phys + " settings changed");
    return Controller.ok();
  }
}
