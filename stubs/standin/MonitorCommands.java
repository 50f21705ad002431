// Part of the controller stand-in (see AgentStandIn): monitoring: the event log and its notices,
// statistics, enclosure sensors (SAF-TE, SES, IIC) and the fault bus.
package standin;

import com.quadefen.raidclass.extSpec.cmdMonitor;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MonitorCommands {
  final Controller c;
  /** Hosts registered for the controller's events. */
  final Set<AgentStandIn.Session> registered = new HashSet<>();

  /** Per second of counting: sectors read, sectors written, read requests, write requests; [0] host side, [1] drive side. */
  final long[][] rates = new long[2][4];
  int readHitPercent, writeHitPercent, dirtyBlocks, tickMicroseconds = 10000;
  boolean counting;
  /** Milliseconds the statistics counted before the current run, and when the current run began. */
  long countedMillis, countingSince;
  final long started = System.currentTimeMillis();

  int lanSpeed = -1;
  long transmitRate, receiveRate, collided, transmitErrors, receiveErrors, receiveMissed;

  final List<Unit> units = new ArrayList<>();
  int faultSupport, faultEntries, faultPolarity;

  /** A SAF-TE logical unit and the devices it watches. */
  static class Unit {
    int type, channel, id;
    String vendor, product, sw, hw;
    final List<Part> parts = new ArrayList<>();
  }

  /** A watched device: its reading is in its unit (rpm, C, V, A), -1 for none. */
  static class Part {
    int type, index, status, channel = 0xff, id = 0xff, bitMap;
    double value = -1;
    String name;
  }

  MonitorCommands(Controller c) {
    this.c = c;
    c.keywords.put("workload", w -> {
      long[] r = rates[w[0].equals("drive") ? 1 : 0];
      for (int i = 0; i < 4; i++)
        r[i] = Long.parseLong(w[i + 1]);
    });
    c.keywords.put("cache-hits", w -> {
      readHitPercent = Integer.parseInt(w[0]);
      writeHitPercent = Integer.parseInt(w[1]);
    });
    c.keywords.put("dirty-blocks", w -> dirtyBlocks = Integer.parseInt(w[0]));
    c.keywords.put("clock-tick", w -> tickMicroseconds = Integer.parseInt(w[0]));
    c.keywords.put("lan", w -> {
      lanSpeed = Integer.parseInt(w[0]);
      transmitRate = Long.parseLong(w[1]);
      receiveRate = Long.parseLong(w[2]);
      collided = Long.parseLong(w[3]);
      transmitErrors = Long.parseLong(w[4]);
      receiveErrors = Long.parseLong(w[5]);
      receiveMissed = Long.parseLong(w[6]);
    });
    c.keywords.put("unit", w -> {
      Unit u = new Unit();
      u.type = Integer.parseInt(w[0]);
      u.channel = Integer.parseInt(w[1]);
      u.id = Integer.parseInt(w[2]);
      u.vendor = w[3];
      u.sw = w[4];
      u.hw = w[5];
      u.product = rest(w, 6);
      units.add(u);
    });
    c.keywords.put("device", w -> {
      Unit u = units.get(units.size() - 1);
      Part p = new Part();
      p.type = Integer.decode(w[0]);
      p.status = Integer.decode(w[1]);
      if (p.type == 0x11) {
        String[] at = w[2].split(":");
        p.channel = Integer.parseInt(at[0]);
        p.id = Integer.parseInt(at[1]);
      } else if (p.type == 8) {
        p.bitMap = Integer.decode(w[2]);
      } else if (!w[2].equals("-")) {
        p.value = Double.parseDouble(w[2]);
      }
      p.name = rest(w, 3);
      for (Part q : u.parts)
        if (q.type == p.type)
          p.index++;
      p.index++;
      u.parts.add(p);
    });
    c.keywords.put("faultbus", w -> {
      faultSupport = Integer.decode(w[0]);
      faultEntries = Integer.decode(w[1]);
      faultPolarity = Integer.decode(w[2]);
    });

    c.agentRequests.put(IftMessageManager.OP_EVENT_REGISTER, this::register);
    c.agentRequests.put(IftMessageManager.OP_GET_EVENTS, this::events);
    c.commands.put(cmdMonitor.STATISTICS, (host, cmd) -> {
      boolean on = cmd[1] != 0;
      long now = System.currentTimeMillis();
      if (on && !counting)
        countingSince = now;
      else if (!on && counting)
        countedMillis += now - countingSince;
      counting = on;
      return Controller.ok();
    });
    c.commands.put(cmdMonitor.CACHE, (host, cmd) -> cache());
    c.commands.put(cmdMonitor.READ_WRITE, (host, cmd) -> readWrite(cmd[1] == 0 ? 0 : 1));
    c.commands.put(cmdMonitor.NETWORK, (host, cmd) -> network());
    c.commands.put(cmdMonitor.FAULT_BUS, this::faultBus);
    c.commands.put(cmdMonitor.ENCLOSURE, (host, cmd) -> enclosure(cmd[1] & 0xff));
  }

  static String rest(String[] w, int from) {
    return String.join(" ", Arrays.copyOfRange(w, from, w.length));
  }

  /** A new event is in the log: tells the registered hosts. */
  void eventLogged() {
    for (AgentStandIn.Session s : registered)
      s.notice(1, new byte[0]);
  }

  void hostGone(AgentStandIn.Session host) {
    registered.remove(host);
  }

  /** OP_EVENT_REGISTER: device id, 1 register / 0 unregister, 0. */
  Controller.Answer register(AgentStandIn.Session host, InputCdataStream in) throws IOException {
    boolean register = in.readCLong() != 0;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    OutputCdataStream o = new OutputCdataStream(b);
    o.writeCLong(AgentStandIn.DEVICE_ID);
    if (register) {
      registered.add(host);
      o.writeCLong(c.events.isEmpty() ? 0 : c.events.get(0).index);
      o.write(0, 16);
    } else {
      registered.remove(host);
    }
    return new Controller.Answer(0, b.toByteArray());
  }

  /** OP_GET_EVENTS: device id, first index, count; see RaidEvent for the reply. */
  Controller.Answer events(AgentStandIn.Session host, InputCdataStream in) throws IOException {
    int first = in.readCLong();
    int count = in.readCLong();
    List<Controller.Event> found = new ArrayList<>();
    for (Controller.Event e : c.events)
      if (e.index >= first && found.size() < count)
        found.add(e);
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    OutputCdataStream o = new OutputCdataStream(b);
    o.writeCLong(found.size());
    o.writeCLong(c.events.size());
    for (Controller.Event e : found) {
      o.writeCInt(0);
      o.writeCChar(0);
      o.writeCChar(Controller.SEVERITY_INFO);
      o.writeCLong(e.index);
      o.writeCInt(0);
      o.writeCInt(0);
      o.writeCLong(e.time / 1000);
      o.writeCLong(0);
      o.write(0, 8);
      o.write(Controller.cString(e.text, 32));
    }
    return new Controller.Answer(0, b.toByteArray());
  }

  /** Milliseconds the statistics have counted. */
  long counted() {
    return countedMillis + (counting ? System.currentTimeMillis() - countingSince : 0);
  }

  byte[] cache() throws IOException {
    long t = counted();
    long reads = rates[0][2] * t / 1000, writes = rates[0][3] * t / 1000;
    return Controller.reply(o -> {
      o.writeCLong(reads);
      o.writeCLong(reads * readHitPercent / 100);
      o.writeCLong(writes);
      o.writeCLong(writes * writeHitPercent / 100);
      o.writeCLong(dirtyBlocks);
    });
  }

  byte[] readWrite(int side) throws IOException {
    long t = counted();
    return Controller.reply(o -> {
      o.writeCLong((System.currentTimeMillis() - started) * 1000 / tickMicroseconds);
      o.writeCLong(tickMicroseconds);
      for (long rate : rates[side])
        o.writeCLong(rate * t / 1000);
    });
  }

  byte[] network() throws IOException {
    if (lanSpeed < 0)
      return Controller.fail(Controller.RC_NOT_SUPPORTED);
    long seconds = (System.currentTimeMillis() - started) / 1000;
    return Controller.reply(o -> {
      o.writeCLong(lanSpeed);
      o.writeCLong(transmitRate * seconds);
      o.writeCLong(receiveRate * seconds);
      o.writeCLong(collided);
      o.writeCLong(transmitErrors);
      o.writeCLong(receiveErrors);
      o.writeCLong(receiveMissed);
    });
  }

  /** Sub-code 0 reads support, entries and polarity; 1 sets entries and polarity (-1: as they are) of supported devices. */
  byte[] faultBus(AgentStandIn.Session host, byte[] cmd) throws IOException {
    if (cmd[1] == 1) {
      int entries = IftMessageManager.getInt(cmd, cmd.length, 2), signals = IftMessageManager.getInt(cmd, cmd.length, 6);
      if (entries != -1)
        faultEntries = entries & faultSupport;
      if (signals != -1)
        faultPolarity = signals & faultSupport;
      c.log("Fault bus settings changed");
      return Controller.ok();
    }
    return Controller.reply(o -> {
      o.writeCLong(faultSupport);
      o.writeCLong(faultEntries);
      o.writeCLong(faultPolarity);
    });
  }

  /** The units of a type (0 all) with their devices, as SAFTELogicalUnit reads them. */
  byte[] enclosure(int type) throws IOException {
    List<Unit> chosen = new ArrayList<>();
    for (Unit u : units)
      if (type == 0 || u.type == type)
        chosen.add(u);
    return Controller.reply(o -> {
      o.writeCLong(chosen.size());
      for (Unit u : chosen) {
        o.writeCChar(u.type);
        o.writeCChar(u.channel);
        o.writeCChar(u.id);
        o.writeCChar(u.parts.size());
        o.write(Controller.cString(u.vendor, 8));
        o.write(Controller.cString(u.product, 20));
        o.write(Controller.cString(u.sw, 4));
        o.write(Controller.cString(u.hw, 4));
        for (Part p : u.parts) {
          o.writeCChar(p.type);
          o.writeCChar(p.index);
          o.writeCInt(p.status);
          o.writeCLong(Math.round(p.value * 100));
          o.writeCChar(p.type == 2 ? 1 : 0);
          o.writeCChar(0);
          o.writeCChar(p.channel);
          o.writeCChar(p.id);
          o.writeCLong(p.bitMap);
          o.write(Controller.cString(p.name, 32));
        }
      }
    });
  }

  /** Writes the monitoring keywords of the model. */
  void write(PrintWriter out) {
    for (int side = 0; side < 2; side++)
      out.println("workload    " + (side == 0 ? "host" : "drive") + " " + join(rates[side]));
    out.println("cache-hits  " + readHitPercent + " " + writeHitPercent);
    out.println("dirty-blocks " + dirtyBlocks);
    out.println("clock-tick  " + tickMicroseconds);
    if (lanSpeed >= 0)
      out.println("lan         " + lanSpeed + " " + join(new long[] {transmitRate, receiveRate,
          collided, transmitErrors, receiveErrors, receiveMissed}));
    for (Unit u : units) {
      out.println("unit        " + u.type + " " + u.channel + " " + u.id + " " + u.vendor + " " + u.sw + " " + u.hw
          + " " + u.product);
      for (Part p : u.parts) {
        String reading = p.type == 0x11 ? p.channel + ":" + p.id
            : p.type == 8 ? "0x" + Integer.toHexString(p.bitMap)
            : p.value == -1 ? "-" : p.value == (long) p.value ? Long.toString((long) p.value) : Double.toString(p.value);
        out.println("device      0x" + Integer.toHexString(p.type) + " 0x" + Integer.toHexString(p.status) + " "
            + reading + " " + p.name);
      }
    }
    out.println("faultbus    0x" + Integer.toHexString(faultSupport) + " 0x" + Integer.toHexString(faultEntries)
        + " 0x" + Integer.toHexString(faultPolarity));
  }

  /** Sets the monitoring model back to what a new Controller has. */
  void clear() {
    for (long[] r : rates)
      Arrays.fill(r, 0);
    readHitPercent = writeHitPercent = dirtyBlocks = 0;
    tickMicroseconds = 10000;
    lanSpeed = -1;
    transmitRate = receiveRate = collided = transmitErrors = receiveErrors = receiveMissed = 0;
    units.clear();
    faultSupport = faultEntries = faultPolarity = 0;
  }

  static String join(long[] values) {
    StringBuilder b = new StringBuilder();
    for (long v : values)
      b.append(b.length() == 0 ? "" : " ").append(v);
    return b.toString();
  }
}
