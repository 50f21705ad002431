/*
 * Tests the controller's file operations through the Device d that HostTest provides. These cover
 * chunked writes and reads by offset, firmware and boot code download, saving and restoring the
 * configuration, refused inputs, and shutdown and reset. Before each test the @Before method reads
 * the controller configuration over the first method. The tests compare return codes as plain
 * numbers. They expect 0 for success, 7 for a missing file, 8 for a refused image or
 * configuration, 1 for a path that cannot be opened, and 11 for a lock another session holds.
 */
package com.quadefen.raidclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import standin.HostTest;
import standin.StandIn;

/** The controller's files, firmware and configuration download, save, reset and shutdown. */
public class ControllerFilesTest extends HostTest {
  @Before
  public void readController() {
    assertEquals(0, d.getControllerCfg(d.getMethod()[0]));
  }

  /**
   * ISO-8859-1 maps each char below 256 to exactly one byte, so the text's length equals the byte
   * count passed to writeFile.
   */
  static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.ISO_8859_1);
  }

  /**
   * Puts the text in a temporary file that is deleted when the JVM exits, so download and
   * downloadConfiguration have a path to read.
   */
  static File temp(String text) throws Exception {
    File f = File.createTempFile("controller", ".bin");
    f.deleteOnExit();
    Files.write(f.toPath(), bytes(text));
    return f;
  }

  @Test
  public void aFileWrittenInChunksReadsBackByOffsetAndLength() {
    assertEquals(0, d.writeFile("s12ab34.h", 0, 16, bytes("0123456789abcdef")));
    assertEquals(0, d.writeFile("s12ab34.h", 16, 8, bytes("ghijklmn")));
    // The buffer starts as dots, so the assertions can see exactly which bytes readFile overwrote.
    byte[] buf = bytes("................");
    int[] length = new int[1];
    // Reading 4 bytes at offset 8 of the 24-byte file puts "89ab" at the start of buf. length
    // reports the whole file size, 24, not the count read.
    assertEquals(0, d.readFile("s12ab34.h", 8, 4, buf, length));
    assertEquals("89ab............", new String(buf, StandardCharsets.ISO_8859_1));
    assertEquals(24, length[0]);
    // a read past the end gives what is there and leaves the rest of the buffer
    assertEquals(0, d.readFile("s12ab34.h", 20, 16, buf, length));
    assertEquals("klmn............", new String(buf, StandardCharsets.ISO_8859_1));
    // a write at offset 0 starts the file anew, so a shorter record leaves nothing behind
    assertEquals(0, d.writeFile("s12ab34.h", 0, 4, bytes("wxyz")));
    assertEquals(0, d.readFile("s12ab34.h", 0, 4, buf, length));
    assertEquals(4, length[0]);
  }

  @Test
  public void aMissingFileGivesNoSuchFileAsEncModeInitProbesIt() {
    assertEquals(7, d.readFile("s12ab34.dat", 0, 4, new byte[4], new int[1]));
  }

  @Test
  public void aFirmwareAndBootCodeDownloadChangesTheReportedVersions() throws Exception {
    StringBuilder image = new StringBuilder();
    for (int i = 0; i < 300; i++)
      image.append("firmware code ");
    // The version marker comes after 300 × 14 = 4200 bytes of filler and ends with a NUL. The
    // reported 3.22A therefore shows the version is found inside the image, not only at its start.
    File fw = temp(image + "VERSION=3.22A\0" + image);
    File boot = temp("boot VERSION=1.40\n");
    // The boot file path comes first, the firmware path second, and the third argument is null.
    assertEquals(0, d.download(boot.getPath(), fw.getPath(), null));
    assertEquals(0, d.getControllerCfg(d.getWorkingMethod()));
    assertEquals("3.22A", d.getSetFwVersion());
    assertEquals("1.40", d.controllerCfg.getBrVersion());
  }

  static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
  }

  @Test
  public void aSavedConfigurationRestoredBringsTheSavedModelBack() throws Exception {
    File saved = File.createTempFile("controller", ".cfg"), again = File.createTempFile("controller", ".cfg");
    saved.deleteOnExit();
    again.deleteOnExit();
    assertEquals(0, d.uploadConfiguration(saved.getPath()));
    // Downloading a firmware that reports 4.00 changes the version before the restore. Reading
    // 3.21K afterwards then shows that downloadConfiguration put the saved state back.
    assertEquals(0, d.download(null, temp("VERSION=4.00").getPath(), null));
    assertEquals(0, d.downloadConfiguration(saved.getPath()));
    assertEquals(0, d.getControllerCfg(d.getWorkingMethod()));
    assertEquals("3.21K", d.getSetFwVersion());
    // the file holds every keyword of the model, and what was restored saves the same again
    String text = read(saved);
    try (Scanner model = new Scanner(StandIn.class.getResourceAsStream("controller.txt"), "ISO-8859-1")) {
      while (model.hasNextLine()) {
        // Everything after a # is dropped. The first word of each remaining line is a keyword that
        // the saved text must hold at the start of a line, followed by a space.
        String line = model.nextLine().replaceAll("#.*", "").trim();
        if (!line.isEmpty())
          assertTrue(line, text.contains("\n" + line.split("\\s+")[0] + " "));
      }
    }
    assertEquals(0, d.uploadConfiguration(again.getPath()));
    // A second upload must match the first byte for byte, so saving the same restored state gives
    // the same file.
    assertEquals(text, read(again));
  }

  @Test
  public void refusedImagesAndUnreadableFilesLeaveTheModelAsItWas() throws Exception {
    // An image with no version marker is refused with 8, and so is a configuration text the
    // controller will not take.
    assertEquals(8, d.download(null, temp("firmware without a version").getPath(), null));
    assertEquals(8, d.downloadConfiguration(temp("serial 0x1\nvoltage 12\n").getPath()));
    // A configuration file that does not exist, or an upload into a folder that does not exist,
    // gives 1.
    assertEquals(1, d.downloadConfiguration("no-such-config.txt"));
    assertEquals(1, d.uploadConfiguration(new File("no-such-folder", "saved.cfg").getPath()));
    // Reading the configuration again after all four failures shows the firmware version and
    // serial number unchanged.
    assertEquals(0, d.getControllerCfg(d.getWorkingMethod()));
    assertEquals("3.21K", d.getSetFwVersion());
    assertEquals(0x0012ab34, d.controllerCfg.getSerialNo());
  }

  @Test
  public void shutdownReportsDoneAndResetKeepsTheSessionAndItsLock() throws Exception {
    // The lock is taken before shutdown and reset, so the second host's attempt at the end can
    // show that it survived both.
    assertEquals(0, d.lock(d.getWorkingMethod(), 0, new byte[4]));
    assertEquals(0, d.shutdown());
    assertEquals(0, d.reset());
    assertEquals("Controller reset", d.getEventlog().readEvent().lastElement().toString());
    assertEquals(0, d.getControllerCfg(d.getWorkingMethod()));
    Agent4 again = s.connectHost();
    Device other = s.device(again);
    assertEquals(0, other.getControllerCfg(other.getMethod()[0]));
    // The second connection gets 11, so the first session and its lock outlived the reset.
    assertEquals(11, other.lock(other.getWorkingMethod(), 0, new byte[4]));
    again.disconnect();
  }
}
