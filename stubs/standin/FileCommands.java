// Part of the controller stand-in (see AgentStandIn): the controller's file store, firmware and
// configuration download and upload, reset and shutdown.
package standin;

import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cmdFile;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class FileCommands {
  /** Status of a read of a file the store does not hold; of an image the controller refuses. */
  static final int RC_NO_FILE = 7, RC_BAD_IMAGE = 8;
  /** What marks the version in a boot code, boot information or firmware image. */
  static final String VERSION_MARK = "VERSION=";

  final Controller c;
  /** The files on the controller, by name. */
  final Map<String, byte[]> files = new TreeMap<>();
  /** Images being downloaded, by kind. */
  final Map<Integer, byte[]> images = new HashMap<>();
  /** The configuration an upload reads, taken when it reads from offset 0. */
  byte[] saved = new byte[0];

  FileCommands(Controller c) {
    this.c = c;
    c.commands.put(cmdFile.READ_FILE, this::readFile);
    c.commands.put(cmdFile.WRITE_FILE, this::writeFile);
    c.commands.put(cmdFile.DOWNLOAD, this::download);
    c.commands.put(cmdFile.DOWNLOAD_DONE, this::downloadDone);
    c.commands.put(cmdFile.UPLOAD_CONFIGURATION, this::upload);
    c.commands.put(cmdFile.SHUTDOWN, this::shutdown);
    c.commands.put(cmdFile.RESET, this::reset);
  }

  /** A transfer command's parameters: offset, length, name, data (see cmdFile). */
  static class Transfer {
    final int sub, offset, length;
    final String name;
    final byte[] data;

    Transfer(byte[] command) throws IOException {
      InputCdataStream in = new InputCdataStream(new ByteArrayInputStream(command));
      in.readCChar();
      sub = in.readCChar();
      in.skipBytes(2);
      offset = in.readCLong();
      length = in.readCLong();
      byte[] n = new byte[cmdFile.NAME_SIZE];
      in.readFully(n);
      name = cfgController00.cString(n);
      data = new byte[in.available()];
      in.readFully(data);
    }
  }

  /** Puts every file of a folder in the store under its own name. */
  void seed(File dir) throws IOException {
    File[] list = dir.listFiles();
    if (list == null)
      throw new IOException("no folder " + dir);
    for (File f : list)
      if (f.isFile())
        files.put(f.getName(), Files.readAllBytes(f.toPath()));
  }

  /** old with data written at offset: offset 0 starts anew, a gap before offset is zeros. */
  static byte[] put(byte[] old, int offset, byte[] data) {
    byte[] b = offset == 0 || old == null ? new byte[0] : old;
    if (b.length < offset + data.length)
      b = Arrays.copyOf(b, offset + data.length);
    System.arraycopy(data, 0, b, offset, data.length);
    return b;
  }

  /** Reply data: long total length, then up to length bytes of whole from offset. */
  static byte[] part(byte[] whole, int offset, int length) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    OutputCdataStream o = new OutputCdataStream(b);
    o.writeCLong(whole.length);
    if (offset < whole.length)
      o.write(whole, offset, Math.min(length, whole.length - offset));
    return b.toByteArray();
  }

  byte[] readFile(AgentStandIn.Session host, byte[] command) throws IOException {
    Transfer t = new Transfer(command);
    byte[] file = files.get(t.name);
    if (file == null)
      return Controller.fail(RC_NO_FILE);
    return Controller.reply(0, part(file, t.offset, t.length));
  }

  byte[] writeFile(AgentStandIn.Session host, byte[] command) throws IOException {
    Transfer t = new Transfer(command);
    files.put(t.name, put(files.get(t.name), t.offset, t.data));
    return Controller.ok();
  }

  byte[] download(AgentStandIn.Session host, byte[] command) throws IOException {
    Transfer t = new Transfer(command);
    images.put(t.sub, put(images.get(t.sub), t.offset, t.data));
    return Controller.ok();
  }

  /** Takes the image downloaded: its version, or a configuration as the model. */
  byte[] downloadDone(AgentStandIn.Session host, byte[] command) throws IOException {
    int kind = command[1];
    byte[] image = images.remove(kind);
    if (image == null)
      return Controller.fail(RC_BAD_IMAGE);
    if (kind == cmdFile.CONFIGURATION) {
      String text = new String(image, StandardCharsets.ISO_8859_1);
      try {
        Controller.load(new StringReader(text));
      } catch (IOException | RuntimeException e) {
        return Controller.fail(RC_BAD_IMAGE);
      }
      c.clear();
      c.read(new StringReader(text));
      c.log("Configuration restored");
      return Controller.ok();
    }
    String version = version(image);
    if (version == null)
      return Controller.fail(RC_BAD_IMAGE);
    if (kind == cmdFile.FIRMWARE) {
      c.fwVersion = version;
      c.log("Firmware " + version + " downloaded");
    } else {
      c.brVersion = version;
      c.log("Boot record " + version + " downloaded");
    }
    return Controller.ok();
  }

  /** The text after the first VERSION_MARK up to a NUL, space or line end, or null. */
  static String version(byte[] image) {
    String s = new String(image, StandardCharsets.ISO_8859_1);
    int i = s.indexOf(VERSION_MARK);
    if (i < 0)
      return null;
    int j = i += VERSION_MARK.length();
    while (j < s.length() && " \r\n\0".indexOf(s.charAt(j)) < 0)
      j++;
    return j == i ? null : s.substring(i, j);
  }

  byte[] upload(AgentStandIn.Session host, byte[] command) throws IOException {
    Transfer t = new Transfer(command);
    if (t.offset == 0)
      saved = configuration().getBytes(StandardCharsets.ISO_8859_1);
    return Controller.reply(0, part(saved, t.offset, t.length));
  }

  /** Flushes the cache to the drives and reports done. */
  byte[] shutdown(AgentStandIn.Session host, byte[] command) throws IOException {
    c.monitor.dirtyBlocks = 0;
    c.log("Controller shutdown complete");
    return Controller.ok();
  }

  /** Restarts the controller; the agent in front of it keeps every host's session, and its locks. */
  byte[] reset(AgentStandIn.Session host, byte[] command) throws IOException {
    c.log("Controller reset");
    return Controller.ok();
  }

  /** The controller's configuration in the model-file format: every keyword Controller.load reads. */
  String configuration() {
    StringWriter text = new StringWriter();
    PrintWriter out = new PrintWriter(text);
    out.println("# configuration saved from controller " + Integer.toHexString(c.serialNo));
    c.write(out);
    out.flush();
    return text.toString();
  }
}
