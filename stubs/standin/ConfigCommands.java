// Part of the controller stand-in (see AgentStandIn): the configuration read: channels, disks,
// logical drives and volumes, peripherals, the lock and the password.
package standin;

import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.message.IftMessageManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ConfigCommands {
  /** Status of: a lock another host holds; a wrong password; no lock to release; another host's lock. */
  static final int RC_LOCKED = 11, RC_WRONG_PASSWORD = 12, RC_NOT_LOCKED = 13, RC_NOT_HOLDER = 14;
  /** The command that checks a password. */
  static final int PASSWORD = 0x02;
  static final int SCSI = 0, FIBRE = 2, NETWORK = 17, RCC = 0x40, MODE_HOST = 1;
  /** Drive statuses of a logical drive's local spare, which names it but is no member. */
  static final int LOCAL_SPARE = 3, LOCAL_SPARE_MISSING = 253;

  /** A channel: "channel N type= mode= term= clock= width= pid= sid=", a network one also ip= mask= gateway=. */
  static class Channel {
    int phys, type, mode, term;
    int[] clock = new int[3], width = new int[3];
    List<Integer> pid = new ArrayList<>(), sid = new ArrayList<>();
    boolean auto;
    String ip = "0.0.0.0", mask = "0.0.0.0", gateway = "0.0.0.0";
  }

  /** A disk: "disk CHANNEL ID lun= size= status= ld= rate= slot= resv= from= vendor= product= fw= serial=". */
  static class Disk {
    int channel, id, lun, size, status, ld, rate, slot, resv;
    int[] from = new int[3];
    String vendor = "", product = "", fw = "", serial = "";
  }

  /** A logical drive: "ld ID level= size= status= state= assign= mapped=", its members the disks that name it. */
  static class LogicalDrive {
    int id, level, size, status, state, assign, mapped;
  }

  /** A logical volume: "lv ID lds=ID,ID assign=". */
  static class LogicalVolume {
    int id, assign;
    List<Integer> lds = new ArrayList<>();
  }

  final Controller c;
  final List<Channel> channels = new ArrayList<>();
  final List<Disk> disks = new ArrayList<>();
  final List<LogicalDrive> lds = new ArrayList<>();
  final List<LogicalVolume> lvs = new ArrayList<>();
  int redundant, failed;
  final List<Integer> stripes = new ArrayList<>();
  /** The host that holds the controller's lock, or null. */
  AgentStandIn.Session lockHolder;

  ConfigCommands(Controller c) {
    this.c = c;
    c.keywords.put("channel", this::readChannel);
    c.keywords.put("disk", this::readDisk);
    c.keywords.put("ld", this::readLogicalDrive);
    c.keywords.put("lv", this::readLogicalVolume);
    c.keywords.put("peripheral", w -> {
      Map<String, String> k = keys(w, 0);
      redundant = Integer.decode(k.getOrDefault("redundant", "0"));
      failed = Integer.decode(k.getOrDefault("failed", "0"));
    });
    c.keywords.put("stripes", w -> {
      for (String s : w)
        stripes.add(Integer.parseInt(s));
    });
    c.commands.put(PASSWORD, this::password);
    c.commands.put(cmd.CHANNEL, this::channel);
    c.commands.put(cmd.LOGICAL_DRIVE, this::logicalDrive);
    c.commands.put(cmd.LOGICAL_VOLUME, this::logicalVolume);
    c.commands.put(cmd.PERIPHERAL, (host, command) -> Controller.reply(o -> {
      o.writeCLong(redundant);
      o.writeCLong(failed);
    }));
    c.commands.put(cmd.DISK, this::disk);
    c.agentRequests.put(IftMessageManager.OP_LOCK, (host, body) -> lock(host, false));
    c.agentRequests.put(IftMessageManager.OP_FORCE_LOCK, (host, body) -> lock(host, true));
    c.agentRequests.put(IftMessageManager.OP_UNLOCK, (host, body) -> unlock(host));
    c.agentRequests.put(IftMessageManager.OP_UNLOCK_CHECK, (host, body) -> unlockCheck(host));
  }

  // ---- the model file

  /** The key=value words of a line from index first on. */
  static Map<String, String> keys(String[] w, int first) {
    Map<String, String> k = new HashMap<>();
    for (int i = first; i < w.length; i++) {
      int eq = w[i].indexOf('=');
      if (eq < 0)
        throw new IllegalArgumentException("not key=value: " + w[i]);
      k.put(w[i].substring(0, eq), w[i].substring(eq + 1));
    }
    return k;
  }

  static int[] triple(String s) {
    String[] p = s.split("/");
    return new int[] {Integer.decode(p[0]), Integer.decode(p[1]), Integer.decode(p[2])};
  }

  static List<Integer> ids(String s) {
    List<Integer> l = new ArrayList<>();
    if (!s.equals("-") && !s.equals("auto"))
      for (String id : s.split(","))
        l.add(Integer.decode(id));
    return l;
  }

  void readChannel(String[] w) {
    Channel ch = new Channel();
    ch.phys = Integer.parseInt(w[0]);
    Map<String, String> k = keys(w, 1);
    ch.type = Integer.decode(k.getOrDefault("type", "0"));
    ch.mode = Integer.decode(k.getOrDefault("mode", "0"));
    ch.term = Integer.parseInt(k.getOrDefault("term", "0"));
    ch.clock = triple(k.getOrDefault("clock", "0/0/0"));
    ch.width = triple(k.getOrDefault("width", "0/0/0"));
    ch.pid = ids(k.getOrDefault("pid", "-"));
    ch.sid = ids(k.getOrDefault("sid", "-"));
    ch.auto = k.getOrDefault("pid", "-").equals("auto");
    ch.ip = k.getOrDefault("ip", ch.ip);
    ch.mask = k.getOrDefault("mask", ch.mask);
    ch.gateway = k.getOrDefault("gateway", ch.gateway);
    channels.add(ch);
    channels.sort((a, b) -> a.phys - b.phys);
  }

  void readDisk(String[] w) {
    Disk d = new Disk();
    d.channel = Integer.parseInt(w[0]);
    d.id = Integer.parseInt(w[1]);
    Map<String, String> k = keys(w, 2);
    d.lun = Integer.parseInt(k.getOrDefault("lun", "0"));
    d.size = Integer.parseInt(k.getOrDefault("size", "0"));
    d.status = Integer.decode(k.getOrDefault("status", "0"));
    d.ld = Long.decode(k.getOrDefault("ld", "0")).intValue();
    d.rate = Integer.parseInt(k.getOrDefault("rate", "0"));
    d.slot = Integer.parseInt(k.getOrDefault("slot", "0"));
    d.resv = Integer.parseInt(k.getOrDefault("resv", "0"));
    d.from = triple(k.getOrDefault("from", "0/0/0"));
    d.vendor = k.getOrDefault("vendor", "");
    d.product = k.getOrDefault("product", "");
    d.fw = k.getOrDefault("fw", "");
    d.serial = k.getOrDefault("serial", "");
    disks.add(d);
  }

  void readLogicalDrive(String[] w) {
    LogicalDrive ld = new LogicalDrive();
    ld.id = Long.decode(w[0]).intValue();
    Map<String, String> k = keys(w, 1);
    ld.level = Integer.parseInt(k.getOrDefault("level", "0"));
    ld.size = Integer.parseInt(k.getOrDefault("size", "0"));
    ld.status = Integer.parseInt(k.getOrDefault("status", "0"));
    ld.state = Integer.decode(k.getOrDefault("state", "0"));
    ld.assign = Integer.parseInt(k.getOrDefault("assign", "0"));
    ld.mapped = Integer.parseInt(k.getOrDefault("mapped", "0"));
    lds.add(ld);
  }

  void readLogicalVolume(String[] w) {
    LogicalVolume lv = new LogicalVolume();
    lv.id = Long.decode(w[0]).intValue();
    Map<String, String> k = keys(w, 1);
    for (String id : k.getOrDefault("lds", "").split(","))
      lv.lds.add(Long.decode(id).intValue());
    lv.assign = Integer.parseInt(k.getOrDefault("assign", "0"));
    lvs.add(lv);
  }

  static String list(List<Integer> ids) {
    if (ids.isEmpty())
      return "-";
    StringBuilder b = new StringBuilder();
    for (int id : ids)
      b.append(b.length() == 0 ? "" : ",").append(id);
    return b.toString();
  }

  static String hex(int id) {
    return "0x" + Integer.toHexString(id);
  }

  /** Writes this part of the model as model-file lines, one per keyword entry. */
  void write(PrintWriter out) {
    for (Channel ch : channels)
      out.println("channel     " + ch.phys + " type=" + ch.type + " mode=" + hex(ch.mode) + " term=" + ch.term
          + " clock=" + ch.clock[0] + "/" + ch.clock[1] + "/" + ch.clock[2]
          + " width=" + ch.width[0] + "/" + ch.width[1] + "/" + ch.width[2]
          + " pid=" + (ch.auto ? "auto" : list(ch.pid)) + " sid=" + list(ch.sid)
          + (ch.type == NETWORK ? " ip=" + ch.ip + " mask=" + ch.mask + " gateway=" + ch.gateway : ""));
    for (Disk d : disks)
      out.println("disk        " + d.channel + " " + d.id + " lun=" + d.lun + " size=" + d.size
          + " status=" + d.status + " ld=" + hex(d.ld) + " rate=" + d.rate + " slot=" + d.slot + " resv=" + d.resv
          + " from=" + d.from[0] + "/" + d.from[1] + "/" + d.from[2]
          + (d.vendor.isEmpty() ? "" : " vendor=" + d.vendor)
          + (d.product.isEmpty() ? "" : " product=" + d.product)
          + (d.fw.isEmpty() ? "" : " fw=" + d.fw) + (d.serial.isEmpty() ? "" : " serial=" + d.serial));
    for (LogicalDrive ld : lds)
      out.println("ld          " + hex(ld.id) + " level=" + ld.level + " size=" + ld.size + " status=" + ld.status
          + " state=" + hex(ld.state) + " assign=" + ld.assign + " mapped=" + ld.mapped);
    for (LogicalVolume lv : lvs) {
      StringBuilder ids = new StringBuilder();
      for (int id : lv.lds)
        ids.append(ids.length() == 0 ? "" : ",").append(hex(id));
      out.println("lv          " + hex(lv.id) + " lds=" + ids + " assign=" + lv.assign);
    }
    out.println("peripheral  redundant=" + hex(redundant) + " failed=" + hex(failed));
    StringBuilder s = new StringBuilder("stripes    ");
    for (int kb : stripes)
      s.append(" ").append(kb);
    out.println(s);
  }

  /** Empties this part of the model, as a new Controller has it. */
  void clear() {
    channels.clear();
    disks.clear();
    lds.clear();
    lvs.clear();
    redundant = failed = 0;
    stripes.clear();
  }

  // ---- what the model gives

  /** The channels a side lists: 0 every physical channel, 1 the drive channels, 2 the host channels. */
  List<Channel> side(int side) {
    if (side == 0)
      return channels;
    List<Channel> l = new ArrayList<>();
    for (Channel ch : channels)
      if ((ch.type == SCSI || ch.type == FIBRE) && (ch.mode & MODE_HOST) == (side == 2 ? MODE_HOST : 0))
        l.add(ch);
    return l;
  }

  /** The disks that are members of a logical drive, spares not counted. */
  List<Disk> members(LogicalDrive ld) {
    List<Disk> l = new ArrayList<>();
    for (Disk d : disks)
      if (d.ld == ld.id && d.status != LOCAL_SPARE && d.status != LOCAL_SPARE_MISSING)
        l.add(d);
    return l;
  }

  /** A logical drive's capacity in MB: size MB of each member, less what the RAID level keeps. */
  long capacity(LogicalDrive ld) {
    int n = members(ld).size();
    switch (ld.level) {
    case 3: // RAID 1
      return (long) ld.size * (n / 2);
    case 4: // RAID 3, 4, 5
    case 5:
    case 6:
      return (long) ld.size * (n - 1);
    default: // single drive, NRAID, RAID 0
      return (long) ld.size * n;
    }
  }

  long capacity(LogicalVolume lv) {
    long total = 0;
    for (int id : lv.lds)
      total += capacity(logicalDrive(id));
    return total;
  }

  LogicalDrive logicalDrive(int id) {
    for (LogicalDrive ld : lds)
      if (ld.id == id)
        return ld;
    return null;
  }

  LogicalVolume logicalVolume(int id) {
    for (LogicalVolume lv : lvs)
      if (lv.id == id)
        return lv;
    return null;
  }

  /** The logical volume a logical drive belongs to, 0 for none. */
  int volumeOf(LogicalDrive ld) {
    for (LogicalVolume lv : lvs)
      if (lv.lds.contains(ld.id))
        return lv.id;
    return 0;
  }

  // ---- the controller's commands

  /** 0x02: checks the password of level 0, the controller's (length char, then the password). */
  byte[] password(AgentStandIn.Session host, byte[] cmd) throws IOException {
    if (cmd[1] != 0)
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    String pw = new String(cmd, 3, cmd[2] & 0xff, StandardCharsets.ISO_8859_1);
    return pw.equals(c.password) ? Controller.ok() : Controller.fail(RC_WRONG_PASSWORD);
  }

  /** 0x10: a channel by side and index; protocol version 1.1 asks a fibre one for its fibre part (cfgChannel). */
  byte[] channel(AgentStandIn.Session host, byte[] cmd) throws IOException {
    Channel chl = find(cmd[1], cmd[2] & 0xff);
    if (chl == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    if ((chl.type & ~RCC) == FIBRE && cmd[4] == 1 && cmd[5] == 1)
      return Controller.reply(o -> {
        o.write(0, 8); // the world-wide name, which the model does not hold
        if ((chl.mode & MODE_HOST) != 0) {
          int group = chl.pid.isEmpty() ? (chl.sid.isEmpty() ? 0 : chl.sid.get(0) / 16) : chl.pid.get(0) / 16;
          o.writeCChar(group);
          o.writeCChar(0);
          o.writeCInt(bitmap(chl.pid, group));
          o.writeCInt(bitmap(chl.sid, group));
        } else {
          o.writeCChar(chl.pid.isEmpty() ? 0xff : chl.pid.get(0));
          o.writeCChar(chl.sid.isEmpty() ? 0xff : chl.sid.get(0));
          o.writeCChar(chl.auto ? 1 : 0);
          o.write(0, 3);
        }
      });
    return Controller.reply(o -> {
      o.writeCChar(chl.phys);
      o.writeCChar(chl.phys);
      o.writeCChar(chl.type);
      o.writeCChar(0);
      o.writeCInt(chl.mode);
      o.writeCChar(chl.term);
      for (int v : chl.clock)
        o.writeCChar(v);
      for (int v : chl.width)
        o.writeCChar(v);
      o.writeCChar(0);
      boolean scsi = (chl.type & ~RCC) == SCSI;
      o.writeCInt(scsi ? bitmap(chl.pid, 0) : 0);
      o.writeCInt(scsi ? bitmap(chl.sid, 0) : 0);
      if (chl.type == NETWORK) {
        o.write(0, 6); // the MAC address, which the model does not hold
        o.writeCChar(1);
        o.writeCChar(0);
        o.write(address(chl.ip));
        o.write(address(chl.mask));
        o.write(address(chl.gateway));
      }
    });
  }

  /** The channel of a side (see side) at an index; on side 0 the index is the physical number. */
  Channel find(int side, int index) {
    if (side < 0 || side > 2)
      return null;
    List<Channel> l = side(side);
    for (int i = 0; i < l.size(); i++)
      if (side == 0 ? l.get(i).phys == index : i == index)
        return l.get(i);
    return null;
  }

  /** The ids of a group of 16 as a bitmap. */
  static int bitmap(List<Integer> ids, int group) {
    int b = 0;
    for (int id : ids)
      if (id / 16 == group)
        b |= 1 << (id % 16);
    return b;
  }

  static byte[] address(String dotted) throws IOException {
    return InetAddress.getByName(dotted).getAddress();
  }

  /** 0x20: sub-code 0 the logical drives' ids, 1 one of them, 6 the valid stripe sizes (cfgLogicalDrive). */
  byte[] logicalDrive(AgentStandIn.Session host, byte[] cmd) throws IOException {
    switch (cmd[1]) {
    case cmdLogicalDrive.LIST:
      return Controller.reply(o -> {
        o.writeCChar(lds.size());
        o.write(0, 3);
        for (LogicalDrive ld : lds)
          o.writeCLong(ld.id);
      });
    case cmdLogicalDrive.READ: {
      LogicalDrive ld = logicalDrive(IftMessageManager.getInt(cmd, cmd.length, 2));
      if (ld == null)
        return Controller.fail(Controller.RC_BAD_REQUEST);
      return Controller.reply(o -> {
        o.writeCLong(ld.id);
        o.writeCChar(ld.level);
        o.writeCChar(ld.status);
        o.writeCChar(ld.state);
        o.writeCChar(ld.assign);
        o.writeCLong(capacity(ld));
        o.writeCChar(members(ld).size());
        o.writeCChar(ld.mapped);
        o.writeCChar(1);
        o.writeCChar(0);
        o.writeCLong(volumeOf(ld));
        o.writeCLong(capacity(ld));
        o.write(0, 7 * 4);
      });
    }
    case cmdLogicalDrive.STRIPE_SIZES:
      return Controller.reply(o -> {
        for (int i = 0; i < 16; i++)
          o.writeCInt(i < stripes.size() ? stripes.get(i) : 0);
      });
    default:
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    }
  }

  /** 0x28: sub-code 0 the logical volumes' ids, 1 one of them (cfgLogicalVolume). */
  byte[] logicalVolume(AgentStandIn.Session host, byte[] cmd) throws IOException {
    if (cmd[1] == cmdLogicalVolume.LIST)
      return Controller.reply(o -> {
        o.writeCChar(lvs.size());
        o.write(0, 3);
        for (LogicalVolume lv : lvs)
          o.writeCLong(lv.id);
      });
    if (cmd[1] != cmdLogicalVolume.READ)
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    LogicalVolume lv = logicalVolume(IftMessageManager.getInt(cmd, cmd.length, 4));
    if (lv == null)
      return Controller.fail(Controller.RC_BAD_REQUEST);
    return Controller.reply(o -> {
      o.writeCLong(lv.id);
      o.writeCLong(capacity(lv));
      o.writeCChar(lv.assign);
      o.writeCChar(lv.lds.size());
      o.write(0, 10);
      for (int ld : lv.lds)
        o.writeCLong(ld);
    });
  }

  /** 0x30: sub-code 0xff the disks (channel, id, LUN), 0 one of them (rspDisk). */
  byte[] disk(AgentStandIn.Session host, byte[] cmd) throws IOException {
    if ((cmd[1] & 0xff) == cmdDisk.LIST)
      return Controller.reply(o -> {
        o.writeCInt(disks.size());
        o.writeCInt(0);
        for (Disk d : disks) {
          o.writeCChar(d.channel);
          o.writeCChar(d.id);
          o.writeCChar(d.lun);
          o.writeCChar(0);
        }
      });
    if (cmd[1] != cmdDisk.READ)
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    for (Disk d : disks)
      if (d.channel == cmd[2] && d.id == cmd[3] && d.lun == cmd[4])
        return Controller.reply(o -> {
          o.writeCChar(d.channel);
          o.writeCChar(d.id);
          o.writeCChar(d.lun);
          o.writeCChar(d.status);
          o.writeCLong(d.ld);
          o.writeCLong(d.size);
          o.writeCLong(d.resv);
          o.writeCInt(d.rate);
          o.writeCChar(d.slot);
          o.writeCChar(0);
          for (int v : d.from)
            o.writeCChar(v);
          o.writeCChar(0);
          o.write(Controller.cString(d.vendor, 8));
          o.write(Controller.cString(d.product, 16));
          o.write(Controller.cString(d.fw, 4));
          o.write(Controller.cString(d.serial, 20));
        });
    return Controller.fail(Controller.RC_BAD_REQUEST);
  }

  // ---- the lock

  /** Lock and force lock: device id, 0, password length, 3 bytes 0, password (not checked). */
  Controller.Answer lock(AgentStandIn.Session host, boolean force) throws IOException {
    AgentStandIn.Session before = lockHolder;
    if (before != null && before != host && !force)
      return new Controller.Answer(RC_LOCKED, address(before.hostIp));
    lockHolder = host;
    if (before != null && before != host)
      before.notice(2, address(host.hostIp));
    return new Controller.Answer(0, new byte[0]);
  }

  Controller.Answer unlock(AgentStandIn.Session host) {
    if (lockHolder == null)
      return new Controller.Answer(RC_NOT_LOCKED, new byte[0]);
    if (lockHolder != host)
      return new Controller.Answer(RC_NOT_HOLDER, new byte[0]);
    lockHolder = null;
    return new Controller.Answer(0, new byte[0]);
  }

  /** 0 when the host may unlock, RC_LOCKED and the holder's address while another host holds the lock. */
  Controller.Answer unlockCheck(AgentStandIn.Session host) throws IOException {
    if (lockHolder != null && lockHolder != host)
      return new Controller.Answer(RC_LOCKED, address(lockHolder.hostIp));
    return new Controller.Answer(0, new byte[0]);
  }

  /** A host gone releases its lock. */
  void hostGone(AgentStandIn.Session host) {
    if (lockHolder == host)
      lockHolder = null;
  }
}
