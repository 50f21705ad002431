package standin;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;

import org.junit.After;
import org.junit.Before;

/** A test with the stand-in started and a host connected to it; d is the controller it lists. */
public abstract class HostTest {
  protected StandIn s;
  protected Agent4 host;
  protected Device d;

  @Before
  public void connect() throws Exception {
    s = new StandIn();
    host = s.connectHost();
    d = s.device(host);
  }

  @After
  public void close() throws Exception {
    host.disconnect();
    s.close();
  }
}
