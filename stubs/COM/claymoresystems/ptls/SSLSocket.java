// Stand-in for PureTLS's SSLSocket (not served by any registry): a java.net.Socket whose streams
// run over a TLS connection that the JDK's javax.net.ssl opens with the given SSLContext.
package COM.claymoresystems.ptls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.GeneralSecurityException;

public class SSLSocket extends Socket {
  private final javax.net.ssl.SSLSocket tls;

  public SSLSocket(SSLContext ctx, String host, int port) throws IOException {
    try {
      tls = (javax.net.ssl.SSLSocket) ctx.toJdk().getSocketFactory().createSocket(host, port);
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
    tls.startHandshake();
  }

  public InputStream getInputStream() throws IOException {
    return tls.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return tls.getOutputStream();
  }

  public void setSoTimeout(int timeout) throws SocketException {
    tls.setSoTimeout(timeout);
  }

  public synchronized void close() throws IOException {
    tls.close();
  }
}
