// Stand-in for the RAID agent and the controller behind it, which cannot be had here: a small TCP
// server on 127.0.0.1 that answers the host's wire format (stubs/README.md) from one in-memory
// controller (Controller) loaded from a text file. It is not the agent; it does what the host's
// requests need, computed from its model.
//
//   java -cp target/classes standin.AgentStandIn [--port N] [--config FILE] [--files DIR] [--ssl DIR]
//
// --port    the port (default 58632; 0 picks a free one, printed on start)
// --config  the controller's model (default: stubs/standin/controller.txt, shipped beside this class)
// --files   a folder whose files seed the controller's file store
// --ssl DIR serve TLS only, with the keys made by stubs/standin/make-keys.sh DIR
package standin;

import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;
import com.quadefen.raidclass.util.PackageInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

public class AgentStandIn {
  /** The device id the agent gives the controller. */
  static final int DEVICE_ID = 1;
  /** The agent's version (major, minor, engineering), which its logon reply carries. */
  static final byte[] AGENT_VERSION = {3, 2, 1};
  static final byte[] MAGIC = {(byte) 0xfa, (byte) 0xae};

  final Controller controller;
  final ServerSocket server;
  final List<Session> sessions = new CopyOnWriteArrayList<>();

  public AgentStandIn(Controller controller, int port, File sslDir) throws IOException {
    this.controller = controller;
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    if (sslDir == null) {
      server = new ServerSocket(port, 50, loopback);
    } else {
      try {
        server = tlsContext(sslDir).getServerSocketFactory().createServerSocket(port, 50, loopback);
      } catch (Exception e) {
        throw new IOException("cannot load the keys in " + sslDir, e);
      }
      ((SSLServerSocket) server).setNeedClientAuth(true);
    }
  }

  static SSLContext tlsContext(File dir) throws Exception {
    char[] pw = "password".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
      keys.load(in, pw);
    }
    KeyStore trust = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(new File(dir, "trust.p12"))) {
      trust.load(in, pw);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, pw);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    return ctx;
  }

  public int getPort() {
    return server.getLocalPort();
  }

  /** Accepts hosts on a daemon thread until close. */
  public AgentStandIn start() {
    Thread t = new Thread(() -> {
      try {
        while (true) {
          Socket s = server.accept();
          Session session = new Session(s);
          sessions.add(session);
          Thread st = new Thread(session, "stand-in session");
          st.setDaemon(true);
          st.start();
        }
      } catch (IOException e) {
        // closed
      }
    }, "stand-in accept");
    t.setDaemon(true);
    t.start();
    return this;
  }

  public void close() throws IOException {
    server.close();
    for (Session s : sessions)
      s.close();
  }

  /** One connected host. */
  class Session implements Runnable {
    final Socket socket;
    final OutputStream out;
    String hostIp;

    Session(Socket socket) throws IOException {
      this.socket = socket;
      this.out = new BufferedOutputStream(socket.getOutputStream());
      this.hostIp = socket.getInetAddress().getHostAddress();
    }

    public void run() {
      try {
        PackageInputStream in = new PackageInputStream(new BufferedInputStream(socket.getInputStream()));
        byte[] header = new byte[IftMessageManager.HEADER_SIZE];
        while (in.readHeader(header, header.length, MAGIC, 0) == 0) {
          int op = IftMessageManager.getInt(header, header.length, 4);
          int bodyLength = IftMessageManager.getInt(header, header.length, 8);
          int requestId = (header[20] & 0xff) | ((header[21] & 0xff) << 8);
          byte[] body = new byte[bodyLength];
          byte[] crc = new byte[4];
          if (in.readMessage(body, body.length, 0) != 0 || in.readMessage(crc, crc.length, 0) != 0)
            break;
          int sent = IftMessageManager.getInt(crc, 4, 0);
          CRC32 check = new CRC32();
          check.update(header);
          check.update(body);
          if (sent != 0 && sent != (int) check.getValue()) {
            reply(op, requestId, Controller.RC_BAD_REQUEST, new byte[0]);
            continue;
          }
          handle(op, requestId, body);
        }
      } catch (IOException e) {
        // the host went away
      } finally {
        sessions.remove(this);
        controller.hostGone(this);
        close();
      }
    }

    void handle(int op, int requestId, byte[] body) throws IOException {
      InputCdataStream in = new InputCdataStream(new ByteArrayInputStream(body));
      switch (op) {
      case IftMessageManager.OP_LOGON: {
        in.skipBytes(4);
        byte[] ip = new byte[4];
        in.readFully(ip);
        if ((ip[0] | ip[1] | ip[2] | ip[3]) != 0)
          hostIp = InetAddress.getByAddress(ip).getHostAddress();
        controller.log("Host " + hostIp + " logged on");
        reply(op, requestId, 0, Arrays.copyOf(AGENT_VERSION, 16));
        break;
      }
      case IftMessageManager.OP_LOGOFF:
        controller.hostGone(this);
        reply(op, requestId, 0, new byte[0]);
        break;
      case IftMessageManager.OP_GET_ALL_COMM:
        reply(op, requestId, 0, controller.commEntries(socket.getLocalAddress().getAddress()));
        break;
      case IftMessageManager.OP_PASSTHROUGH: {
        int deviceId = in.readCLong();
        in.readCLong();
        byte[] command = new byte[body.length - 8];
        in.readFully(command);
        if (deviceId != DEVICE_ID) {
          reply(op, requestId, Controller.RC_NO_DEVICE, new byte[0]);
          break;
        }
        byte[] answer = controller.execute(this, command);
        reply(op, requestId, 0, answer);
        break;
      }
      default: {
        Controller.Answer a = controller.agentRequest(this, op, in);
        reply(op, requestId, a.status, a.body);
      }
      }
    }

    void reply(int op, int requestId, int status, byte[] body) throws IOException {
      send(frame(op, requestId, status, body));
    }

    void notice(int kind, byte[] extra) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      OutputCdataStream o = new OutputCdataStream(b);
      try {
        o.writeCLong(kind);
        o.writeCLong(DEVICE_ID);
        o.write(extra);
        send(frame(IftMessageManager.OP_EVENT_NOTIFIER, 0, 0, b.toByteArray()));
      } catch (IOException e) {
        close();
      }
    }

    synchronized void send(byte[] frame) throws IOException {
      out.write(frame);
      out.flush();
    }

    void close() {
      try {
        socket.close();
      } catch (IOException e) {
        // already closed
      }
    }
  }

  /** A response: the 40-byte header (messageType 1), the body, and the CRC of both. */
  static byte[] frame(int op, int requestId, int status, byte[] body) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    OutputCdataStream o = new OutputCdataStream(b);
    o.write(MAGIC);
    o.write(new byte[] {1, 0});
    o.writeCLong(op);
    o.writeCLong(body.length);
    o.writeCLong(0);
    o.writeCChar(1);
    o.write(0, 3);
    o.writeCInt(requestId);
    o.writeCLong(status);
    o.writeCLong(0);
    o.writeCInt(0);
    o.write(0, 8);
    o.write(body);
    CRC32 crc = new CRC32();
    crc.update(b.toByteArray());
    o.writeCLong(crc.getValue());
    return b.toByteArray();
  }

  public static void main(String[] args) throws Exception {
    int port = 58632;
    File config = null, files = null, ssl = null;
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
      case "--port": port = Integer.parseInt(args[++i]); break;
      case "--config": config = new File(args[++i]); break;
      case "--files": files = new File(args[++i]); break;
      case "--ssl": ssl = new File(args[++i]); break;
      default: throw new IllegalArgumentException("unknown option " + args[i]);
      }
    }
    Controller c = config == null ? Controller.load() : Controller.load(config);
    if (files != null)
      c.files.seed(files);
    AgentStandIn agent = new AgentStandIn(c, port, ssl);
    System.out.println("controller stand-in listening on 127.0.0.1:" + agent.getPort() + (ssl != null ? " (TLS)" : ""));
    agent.start();
    Thread.currentThread().join();
  }
}
