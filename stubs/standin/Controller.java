// Part of the controller stand-in (see AgentStandIn): the one in-memory controller, its
// identity, its event log, and the tables that route the host's requests to the parts of the
// stand-in that answer them. Each part registers its commands, agent requests and model-file
// keywords in the constructor.
package standin;

import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Controller {
  /**
   * Status of a request the controller cannot serve (a bad CRC or parameter, a part the model
   * does not hold), of an unknown command, of an unknown device.
   */
  static final int RC_BAD_REQUEST = 2, RC_NOT_SUPPORTED = 10, RC_NO_DEVICE = 5;
  /** The severity of every event the stand-in logs: information. */
  static final int SEVERITY_INFO = 1;

  /** A controller command: its bytes in, the controller's reply out (see reply). */
  interface Command {
    byte[] run(AgentStandIn.Session host, byte[] command) throws IOException;
  }

  /**
   * An agent request other than logon, logoff, the controller list and passthrough; it reads its
   * body from after the device id.
   */
  interface AgentRequest {
    Answer run(AgentStandIn.Session host, InputCdataStream body) throws IOException;
  }

  /** A model-file line: its words after the keyword. */
  interface Keyword {
    void read(String[] words);
  }

  static class Answer {
    final int status;
    final byte[] body;

    Answer(int status, byte[] body) {
      this.status = status;
      this.body = body;
    }
  }

  /** One entry of the event log. */
  static class Event {
    final int index;
    final long time;
    final String text;

    Event(int index, long time, String text) {
      this.index = index;
      this.time = time;
      this.text = text;
    }
  }

  final Map<Integer, Command> commands = new HashMap<>();
  final Map<Integer, AgentRequest> agentRequests = new HashMap<>();
  final Map<String, Keyword> keywords = new HashMap<>();
  final List<Event> events = new ArrayList<>();
  final ConfigCommands config;
  final ChangeCommands changes;
  final MonitorCommands monitor;
  final FileCommands files;

  int serialNo;
  int controllerClass = 1;
  String name = "", model = "", vendor = "", fwVersion = "", brVersion = "", cpuType = "", logo = "";
  String password = "";
  int cacheSizeMB, memoryType, controllerSlot, myId;
  /** Method types the agent reaches the controller by (0 RS-232, 1 In-Band SCSI, 2 PCI Bus, 3 Ethernet). */
  final List<Integer> methods = new ArrayList<>();

  Controller() {
    keywords.put("serial", w -> serialNo = (int) Long.parseLong(w[0].replace("0x", ""), 16));
    keywords.put("class", w -> controllerClass = Integer.parseInt(w[0]));
    keywords.put("name", w -> name = String.join(" ", w));
    keywords.put("model", w -> model = String.join(" ", w));
    keywords.put("vendor", w -> vendor = String.join(" ", w));
    keywords.put("firmware", w -> fwVersion = w[0]);
    keywords.put("bootrecord", w -> brVersion = w[0]);
    keywords.put("cpu", w -> cpuType = String.join(" ", w));
    keywords.put("logo", w -> logo = w[0]);
    keywords.put("password", w -> password = w.length == 0 ? "" : w[0]);
    keywords.put("cache", w -> cacheSizeMB = Integer.parseInt(w[0]));
    keywords.put("memory", w -> memoryType = Integer.parseInt(w[0]));
    keywords.put("slot", w -> controllerSlot = Integer.parseInt(w[0]));
    keywords.put("id", w -> myId = Integer.parseInt(w[0]));
    keywords.put("method", w -> methods.add(methodType(String.join(" ", w))));
    commands.put(cmd.CONTROLLER, (host, c) -> reply(this::controllerConfig));
    config = new ConfigCommands(this);
    changes = new ChangeCommands(this);
    monitor = new MonitorCommands(this);
    files = new FileCommands(this);
  }

  static final String[] METHOD_NAMES = {"RS-232", "In-Band SCSI", "PCI Bus", "Ethernet"};

  static int methodType(String name) {
    for (int i = 0; i < METHOD_NAMES.length; i++)
      if (METHOD_NAMES[i].equals(name))
        return i;
    throw new IllegalArgumentException("unknown method " + name);
  }

  /** The model shipped beside this class. */
  public static Controller load() throws IOException {
    return load(new InputStreamReader(Controller.class.getResourceAsStream("controller.txt"), StandardCharsets.ISO_8859_1));
  }

  public static Controller load(File file) throws IOException {
    return load(new FileReader(file, StandardCharsets.ISO_8859_1));
  }

  /** Reads a model: one "keyword words..." per line; # starts a comment. */
  static Controller load(Reader reader) throws IOException {
    Controller c = new Controller();
    c.read(reader);
    return c;
  }

  /** Reads a model's lines into this controller. */
  void read(Reader reader) throws IOException {
    try (BufferedReader r = new BufferedReader(reader)) {
      String line;
      while ((line = r.readLine()) != null) {
        line = line.replaceAll("#.*", "").trim();
        if (line.isEmpty())
          continue;
        String[] words = line.split("\\s+");
        Keyword k = keywords.get(words[0]);
        if (k == null)
          throw new IOException("unknown keyword in the model: " + line);
        String[] rest = new String[words.length - 1];
        System.arraycopy(words, 1, rest, 0, rest.length);
        k.read(rest);
      }
    }
  }

  /** Writes the model in the model-file format: the controller's own keywords, then each part's. */
  void write(PrintWriter out) {
    out.println("serial      0x" + Integer.toHexString(serialNo));
    out.println("class       " + controllerClass);
    line(out, "name", name);
    line(out, "model", model);
    line(out, "vendor", vendor);
    line(out, "firmware", fwVersion);
    line(out, "bootrecord", brVersion);
    line(out, "cpu", cpuType);
    line(out, "logo", logo);
    out.println("password    " + password);
    out.println("cache       " + cacheSizeMB);
    out.println("memory      " + memoryType);
    out.println("slot        " + controllerSlot);
    out.println("id          " + myId);
    for (int m : methods)
      out.println("method      " + METHOD_NAMES[m]);
    config.write(out);
    monitor.write(out);
  }

  /** Sets every model value back to what a new Controller has, before a restore reads a file. */
  void clear() {
    serialNo = 0;
    controllerClass = 1;
    name = model = vendor = fwVersion = brVersion = cpuType = logo = "";
    password = "";
    cacheSizeMB = memoryType = controllerSlot = myId = 0;
    methods.clear();
    config.clear();
    monitor.clear();
  }

  /** A keyword line with a text value; none when the text is empty (its keyword needs a word). */
  static void line(PrintWriter out, String keyword, String value) {
    if (!value.isEmpty())
      out.println(String.format("%-11s %s", keyword, value));
  }

  /** The reply to OP_GET_ALL_COMM: one 48-byte entry per method (see IftMessageManager). */
  synchronized byte[] commEntries(byte[] agentIp) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    OutputCdataStream o = new OutputCdataStream(b);
    for (int type : methods) {
      o.writeCLong(serialNo);
      o.writeCLong(AgentStandIn.DEVICE_ID);
      o.writeCChar(type);
      o.writeCChar(controllerClass);
      o.write(0, 2);
      o.write(agentIp);
      o.write(0, 32);
    }
    return b.toByteArray();
  }

  synchronized byte[] execute(AgentStandIn.Session host, byte[] command) throws IOException {
    Command c = commands.get(command[0] & 0xff);
    if (c == null)
      return fail(RC_NOT_SUPPORTED);
    return c.run(host, command);
  }

  /** An agent request; its body starts with the device id, which must be the controller's. */
  synchronized Answer agentRequest(AgentStandIn.Session host, int op, InputCdataStream body) throws IOException {
    AgentRequest r = agentRequests.get(op);
    if (r == null)
      return new Answer(RC_NOT_SUPPORTED, new byte[0]);
    if (body.readCLong() != AgentStandIn.DEVICE_ID)
      return new Answer(RC_NO_DEVICE, new byte[0]);
    return r.run(host, body);
  }

  /** A host logged off or went away. */
  synchronized void hostGone(AgentStandIn.Session host) {
    config.hostGone(host);
    monitor.hostGone(host);
  }

  /** Adds an event to the log and tells the hosts registered for events that new events are there. */
  synchronized void log(String text) {
    events.add(new Event(events.size(), System.currentTimeMillis(), text));
    monitor.eventLogged();
  }

  /** A controller reply: status (negative for failure), the data's length, the data. */
  static byte[] reply(int status, byte[] data) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    OutputCdataStream o = new OutputCdataStream(b);
    o.writeCLong(status);
    o.writeCLong(data.length);
    o.write(data);
    return b.toByteArray();
  }

  /** Reply data, written in the controller's C layout. */
  interface Data {
    void write(OutputCdataStream o) throws IOException;
  }

  /** A successful reply with the data written. */
  static byte[] reply(Data data) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    data.write(new OutputCdataStream(b));
    return reply(0, b.toByteArray());
  }

  /** A successful reply without data. */
  static byte[] ok() throws IOException {
    return reply(0, new byte[0]);
  }

  /** A failed reply: status -rc, no data. */
  static byte[] fail(int rc) throws IOException {
    return reply(-rc, new byte[0]);
  }

  /** A string as a zero-padded C string of n chars. */
  static byte[] cString(String s, int n) {
    byte[] b = new byte[n];
    byte[] v = s.getBytes(StandardCharsets.ISO_8859_1);
    System.arraycopy(v, 0, b, 0, Math.min(v.length, n));
    return b;
  }

  /** cfgController00's layout. */
  void controllerConfig(OutputCdataStream o) throws IOException {
    o.writeCLong(serialNo);
    o.writeCChar(config.side(0).size());
    o.writeCChar(config.side(1).size());
    o.writeCChar(config.side(2).size());
    o.writeCChar(controllerSlot);
    o.writeCChar(memoryType);
    o.writeCChar(myId);
    o.writeCInt(0);
    o.writeCLong(cacheSizeMB);
    for (String s : new String[] {name, model, vendor, fwVersion, brVersion, cpuType, logo})
      o.write(cString(s, 16));
  }
}
