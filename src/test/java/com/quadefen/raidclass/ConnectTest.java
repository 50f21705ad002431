package com.quadefen.raidclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.quadefen.raidclass.method.Method;

import java.net.ServerSocket;
import java.util.Vector;

import org.junit.Test;
import standin.StandIn;

public class ConnectTest {

  @Test
  public void connectListsTheControllerWithItsMethodsAndItsDescription() throws Exception {
    StandIn s = new StandIn();
    try {
      Agent4 agent = new Agent4("127.0.0.1", s.port(), "127.0.0.1");
      agent.enableSendMyIpWhenLogon(true);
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

  @Test
  public void connectToNoAgentGivesANonZeroRc() throws Exception {
    StandIn.makeKeys();
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    assertNotEquals(0, new Agent4("127.0.0.1", port, "127.0.0.1").connect());
  }
}
