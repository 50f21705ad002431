// Stand-in for PureTLS's SSLContext (not served by any registry): it keeps the trusted root
// certificates, the client's certificate and key and the randomness seed that an SSLSocket made
// from it uses, and hands the TLS work on to the JDK's javax.net.ssl. The key file holds PEM
// certificates and an unencrypted PKCS#8 RSA key ("BEGIN PRIVATE KEY").
package COM.claymoresystems.ptls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLContext {
  private static final Pattern PEM =
      Pattern.compile("-----BEGIN ([A-Z ]+)-----([^-]*)-----END \\1-----");

  private KeyStore trust;
  private KeyStore keys;
  private char[] keyPassword = new char[0];
  private SecureRandom random = new SecureRandom();

  public void loadRootCertificates(String file) throws IOException, GeneralSecurityException {
    trust = KeyStore.getInstance("PKCS12");
    trust.load(null, null);
    int i = 0;
    for (Certificate c : certificates(file))
      trust.setCertificateEntry("root" + i++, c);
  }

  public void loadEAYKeyFile(String file, String password) throws IOException, GeneralSecurityException {
    // The password only guards the key entry of the in-memory key store here; PureTLS uses it to
    // decrypt an encrypted key file, which this stub cannot read.
    keyPassword = password.toCharArray();
    PrivateKey key = null;
    Matcher m = PEM.matcher(read(file));
    while (m.find())
      if (m.group(1).equals("PRIVATE KEY"))
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decode(m.group(2))));
    if (key == null)
      throw new IOException("no private key in " + file);
    keys = KeyStore.getInstance("PKCS12");
    keys.load(null, null);
    keys.setKeyEntry("client", key, keyPassword, certificates(file).toArray(new Certificate[0]));
  }

  public void useRandomnessFile(String file, String password) throws IOException {
    random = new SecureRandom();
    random.setSeed(Files.readAllBytes(Paths.get(file)));
  }

  javax.net.ssl.SSLContext toJdk() throws GeneralSecurityException {
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, keyPassword);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
    ctx.init(keys == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), random);
    return ctx;
  }

  private static String read(String file) throws IOException {
    return new String(Files.readAllBytes(Paths.get(file)), "US-ASCII");
  }

  private static byte[] decode(String base64) {
    return Base64.getMimeDecoder().decode(base64.trim());
  }

  private static List<Certificate> certificates(String file) throws IOException, GeneralSecurityException {
    List<Certificate> list = new ArrayList<>();
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    Matcher m = PEM.matcher(read(file));
    while (m.find())
      if (m.group(1).equals("CERTIFICATE"))
        list.add(cf.generateCertificate(new ByteArrayInputStream(decode(m.group(2)))));
    return list;
  }
}
