/*
 * Tests connecting an Agent4 to a StandIn server. A plain connect lists one controller with three
 * methods, its model and its firmware version. Four threads polling one Device over the same
 * connection must all get replies. A connect to a port where nothing listens must return a
 * non-zero code. Each test closes its StandIn in a finally block, so a failing assertion does not
 * leave the server running.
 */
package com.quadefen.raidclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.quadefen.raidclass.method.Method;

import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import standin.StandIn;

public class ConnectTest {

  @Test
  public void connectListsTheControllerWithItsMethodsAndItsDescription() throws Exception {
    StandIn s = new StandIn();
    try {
      Agent4 agent = new Agent4("127.0.0.1", s.port(), "127.0.0.1");
      agent.enableSendMyIpWhenLogon(true);
      // Zero is the success code, and every assertion below depends on this connect having
      // succeeded.
      assertEquals(0, agent.connect());
      assertEquals(3, agent.getAgentMajorVersion());
      Vector all = agent.getAllComm();
      assertEquals(1, all.size());
      Device d = (Device) all.elementAt(0);
      assertEquals(0x0012ab34, d.getSerialNo());
      Method[] m = d.getMethod();
      assertEquals("PCI Bus", m[0].toString());
      assertEquals("Ethernet", m[1].toString());
      assertEquals("RS-232", m[2].toString());
      assertEquals("127.0.0.1", m[0].getIp());
      assertEquals(0, d.getControllerCfg(m[0]));
      assertEquals("RC-2510", d.getSetModel());
      assertEquals("3.21K", d.getSetFwVersion());
      agent.disconnect();
    } finally {
      s.close();
    }
  }

  /** The event log and the views poll on threads of their own over the one connection. */
  @Test(timeout = 30000)
  public void requestsFromSeveralThreadsAtOnceEachGetTheirReply() throws Exception {
    StandIn s = new StandIn();
    Agent4 host = s.connectHost();
    try {
      Device d = s.device(host);
      assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
      AtomicInteger failed = new AtomicInteger();
      Thread[] threads = new Thread[4];
      for (int t = 0; t < threads.length; t++) {
        threads[t] = new Thread(() -> {
          // Four threads each make 200 reads, so 800 requests share one connection. Any null reply
          // counts as a failure, and the AtomicInteger keeps that count exact across the threads.
          for (int i = 0; i < 200; i++)
            if (d.readSafteUnits(0, 0) == null)
              failed.incrementAndGet();
        });
        threads[t].start();
      }
      for (Thread t : threads)
        t.join();
      assertEquals(0, failed.get());
    } finally {
      host.disconnect();
      s.close();
    }
  }

  @Test
  public void connectToNoAgentGivesANonZeroRc() throws Exception {
    StandIn.makeKeys();
    int port;
    // Binding port 0 takes a free port from the system. The socket is closed before the connect,
    // so nothing listens there and connect has to fail.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    assertNotEquals(0, new Agent4("127.0.0.1", port, "127.0.0.1").connect());
  }
}
