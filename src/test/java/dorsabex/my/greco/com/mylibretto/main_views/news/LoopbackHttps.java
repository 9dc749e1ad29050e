/*
 * A test HTTPS server on the loopback address for the news tests. The constructor starts an
 * HttpsServer on a free port using the SSLContext from trustedContext. One handler answers every
 * path from the pages map, after any delay set for that path. serve loads a classpath resource,
 * rewrites BASE to base(), registers it and returns its full address. close stops the server.
 * trustedContext builds the SSLContext once per JVM and installs it as the process-wide default on
 * each call, so HTTPS clients in the same JVM accept this server.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * An HTTPS server on 127.0.0.1 with a self-signed certificate made now by keytool, which this JVM then
 * trusts by default. Serves the test resources under /news/, with "BASE" in them replaced by the server's
 * own address.
 */
final class LoopbackHttps implements AutoCloseable {

    /**
     * One password serves both the PKCS12 store and its key, and keytool, loading and
     * KeyManagerFactory all read it from here.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    /**
     * Shared by every instance and built once by the synchronized trustedContext, so keytool runs
     * once per JVM.
     */
    private static SSLContext sslContext;

    private final HttpsServer server;
    /**
     * Concurrent maps, because the handler reads them on server threads while the test thread
     * writes them through serve.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();

    LoopbackHttps() throws Exception {
        // Port 0 lets the system pick a free port, which base reads back; backlog 0 uses the
        // system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(trustedContext()));
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            try {
                // Paths without a delay wait 0 ms. An interrupt restores the thread's interrupted
                // flag, and the answer is still sent.
                Thread.sleep(delays.getOrDefault(exchange.getRequestURI().getPath(), 0L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            // An unregistered path gets 404 with length -1, which means no body; a known path gets
            // 200 with the exact byte count of its UTF-8 text.
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves the resource /news/name at path /name, answering after the given delay. */
    String serve(String name, long delayMillis) throws Exception {
        // The delay is stored before the page is registered and stays for later serves of the same
        // name.
        delays.put("/" + name, delayMillis);
        return serve(name);
    }

    /** Serves the resource /news/name at path /name. */
    String serve(String name) throws Exception {
        // A missing resource makes getResourceAsStream return null, and the readAllBytes call then
        // throws a NullPointerException.
        try (InputStream in = LoopbackHttps.class.getResourceAsStream("/news/" + name)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("BASE", base());
            pages.put("/" + name, text);
        }
        return base() + "/" + name;
    }

    String base() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    private static synchronized SSLContext trustedContext() throws Exception {
        if (sslContext == null) {
            File dir = Files.createTempDirectory("loopback-tls").toFile();
            File store = new File(dir, "loopback.p12");
            // Uses the keytool that ships with the running JVM, found under java.home.
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "loopback", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                    "-keypass", new String(PASSWORD)).inheritIO().start();
            // A non-zero exit of keytool stops the build of the context with an exception.
            if (process.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust is built from the same store as the key, so the certificate the server
            // presents is the one clients check against.
            trust.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        }
        // Installed on every call, the cached case too, so each new server makes this context the
        // JVM default again.
        SSLContext.setDefault(sslContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        return sslContext;
    }
}
