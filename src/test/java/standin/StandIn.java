package standin;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

/**
 * Starts the controller stand-in for a test on a free loopback port, and connects a host to it
 * as GrmInit does.
 */
public final class StandIn {
  public final Controller controller;
  public final AgentStandIn agent;

  public StandIn() throws IOException {
    this(Controller.load());
  }

  public StandIn(Controller controller) throws IOException {
    makeKeys();
    this.controller = controller;
    this.agent = new AgentStandIn(controller, 0, null).start();
  }

  /** The shipped model with lines read after it, which add parts or give a keyword anew. */
  public static Controller model(String lines) throws IOException {
    Controller c = Controller.load();
    c.read(new StringReader(lines));
    return c;
  }

  public int port() {
    return agent.getPort();
  }

  /** Agent4 reads its TLS files from the working folder even when the plain connection fails. */
  public static synchronized void makeKeys() throws IOException {
    File cwd = new File("").getAbsoluteFile();
    if (new File(cwd, "client.pem").exists())
      return;
    File script = new File(System.getProperty("basedir", ".."), "stubs/standin/make-keys.sh");
    try {
      if (new ProcessBuilder("bash", script.getPath(), cwd.getPath()).inheritIO().start().waitFor() != 0)
        throw new IOException("make-keys.sh failed");
    } catch (InterruptedException e) {
      throw new IOException(e);
    }
  }

  /** A host connected as GrmInit connects it. */
  public Agent4 connectHost() {
    return host(port(), "127.0.0.1");
  }

  /** A host connected to the stand-in on port, known to it by the address myIp. */
  public static Agent4 host(int port, String myIp) {
    Agent4 a = new Agent4("127.0.0.1", port, myIp);
    a.enableSendMyIpWhenLogon(true);
    if (a.connect() != 0)
      throw new AssertionError("connect failed");
    return a;
  }

  /** The stand-in's controller as the connected host lists it. */
  public Device device(Agent4 host) {
    return (Device) host.getAllComm().elementAt(0);
  }

  public void close() throws IOException {
    agent.close();
  }
}
