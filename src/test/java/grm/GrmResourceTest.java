package grm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;

public class GrmResourceTest {

  @Test
  public void bundleAnswersKnownKeysAndFlagsUnknownOnes() throws Exception {
    // As an applet loads it: the bundle from the code base folder.
    String folder = new File(GrmResource.class.getResource("IFTBundle_0.str").toURI()).getParent() + "/";
    GrmResource res = new GrmResource(0, "file", "localhost", folder);
    assertEquals("Please Confirm", res.getString("Please Confirm"));
    assertEquals("OK", res.getString("OK1"));
    assertEquals("error!", res.getString("No such key"));
  }
}
