/*
 * Stand-in for the app's content hosts under ".example" (statusvideo.example, statusdata.example,
 * www.photoapps.example, ...), which cannot be reached from this machine. It serves a folder laid
 * out as <folder>/<host>/<path> for GET, HEAD and POST, both as a plain server (Host header) and as
 * an HTTP proxy (absolute URLs, and CONNECT for https, answered with a certificate it makes with the
 * JDK's keytool), so the app reaches it through the JVM's proxy settings with no URL changed.
 *
 * Run: java stubs/ContentServer.java <folder> <port>
 * It prints the trust store a client passes as -Djavax.net.ssl.trustStore (password "changeit").
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves a folder laid out by host and path over HTTP on the loopback address, either as the host
 * itself or as a proxy. start makes a certificate with keytool and then runs a daemon thread that
 * gives each accepted connection its own thread. In that thread, handle parses one request, turns
 * a CONNECT into a TLS socket and handles it again with the tunnel's host, and respond sends the
 * matching file. useAsProxy points this JVM's proxy and trust settings at the server.
 */
public class ContentServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final File folder;
    private final ServerSocket serverSocket;
    private final File keyStore;
    private final File trustStore;
    private SSLContext serverContext;

    private ContentServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        File dir = Files.createTempDirectory("contentserver").toFile();
        keyStore = new File(dir, "server.p12");
        trustStore = new File(dir, "truststore.p12");
        makeCertificate(dir);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts serving folder on the loopback address; port 0 takes any free port. */
    public static ContentServer start(File folder, int port) throws IOException {
        ContentServer server = new ContentServer(folder, port);
        Thread acceptor = new Thread(server::acceptLoop, "ContentServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/ContentServer.java <folder> <port>");
            System.exit(2);
        }
        ContentServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("ContentServer serving " + server.folder + " on 127.0.0.1:" + server.port()
                + " (trust store " + server.trustStore + ")");
        Thread.currentThread().join();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public File trustStore() {
        return trustStore;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** Points this JVM's http and https proxies at the server and trusts its certificate. */
    public void useAsProxy() throws Exception {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(load(trustStore));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private void makeCertificate(File dir) throws IOException {
        StringBuilder names = new StringBuilder("SAN=dns:localhost,dns:*.example,ip:127.0.0.1");
        File[] hosts = folder.listFiles(File::isDirectory);
        if (hosts != null) {
            for (File host : hosts) {
                names.append(",dns:").append(host.getName());
            }
        }
        File cert = new File(dir, "server.cer");
        keytool("-genkeypair", "-alias", "content", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=ContentServer", "-ext", names.toString(), "-keystore", keyStore.getPath(),
                "-storetype", "PKCS12", "-storepass", new String(PASSWORD));
        keytool("-exportcert", "-alias", "content", "-file", cert.getPath(), "-keystore", keyStore.getPath(),
                "-storepass", new String(PASSWORD));
        keytool("-importcert", "-noprompt", "-alias", "content", "-file", cert.getPath(), "-keystore",
                trustStore.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD));
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(List.of(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private synchronized SSLContext serverContext() throws Exception {
        if (serverContext == null) {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(load(keyStore), PASSWORD);
            serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keys.getKeyManagers(), null, null);
        }
        return serverContext;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> handle(socket, null), "ContentServer-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one request on the socket; tunnelHost is the host a CONNECT named, else null. */
    private void handle(Socket socket, String tunnelHost) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts.length > 1 ? parts[1] : "/";
            String host = tunnelHost;
            long length = 0;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("host") && host == null) {
                    host = value;
                } else if (name.equals("content-length")) {
                    length = Long.parseLong(value);
                }
            }
            if (method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) serverContext().getSocketFactory().createSocket(s, null, s.getPort(), false);
                tls.setUseClientMode(false);
                handle(tls, target.split(":")[0]);
                return;
            }
            // Only a body announced by Content-Length is skipped, so a chunked request body is not
            // read, although HTTP/1.1 servers must accept chunked bodies. A POST gets the same
            // file a GET would, and its body is discarded.
            in.skipNBytes(length);
            String path = target;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URI uri = URI.create(target);
                host = uri.getHost();
                path = uri.getRawPath();
            }
            respond(out, method, host, path);
        } catch (Exception e) {
            // The client went away or sent something this server does not speak: drop the connection.
        }
    }

    private void respond(OutputStream out, String method, String host, String rawPath) throws IOException {
        File file = resolve(host, rawPath);
        if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) {
            writeHead(out, 405, "Method Not Allowed", "text/plain", 0);
        } else if (file == null || !file.isFile()) {
            byte[] body = "not found".getBytes(StandardCharsets.US_ASCII);
            writeHead(out, 404, "Not Found", "text/plain", body.length);
            out.write(body);
        } else {
            writeHead(out, 200, "OK", contentType(file.getName()), file.length());
            if (!method.equals("HEAD")) {
                Files.copy(file.toPath(), out);
            }
        }
        out.flush();
    }

    /** The file for host and path under the folder, or null when the path leaves it. */
    private File resolve(String host, String rawPath) throws IOException {
        if (host == null) {
            return null;
        }
        String path = rawPath == null ? "" : rawPath;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        path = java.net.URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        File file = new File(new File(folder, host.split(":")[0]), path).getCanonicalFile();
        return file.getPath().startsWith(folder.getPath() + File.separator) ? file : null;
    }

    private static void writeHead(OutputStream out, int code, String reason, String type, long length) throws IOException {
        // Every response carries Connection: close, so each connection answers a single request
        // and a client must reconnect for the next one, where HTTP/1.1 keeps connections open by
        // default.
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".json")) return "application/json";
        if (lower.endsWith(".xml")) return "text/xml";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.US_ASCII);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.US_ASCII);
    }
}
