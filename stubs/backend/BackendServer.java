// Stands in for the app's own HTTP backend (www.chatserver.example and the other host names in stubs/hosts),
// which cannot be had: a small working replacement that keeps its state in memory (Api) and answers from it.
// Listens on 80 (API), 8088 (images and uploads) and 443 (API over https, certificate stubs/backend/server.p12).
// Start: java -cp target/classes -Dchat.accounts=<dir> backend.BackendServer  (stubs/servers.sh start does it).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** One request: the form/query fields and the optional `fileItem` part. */
    public static final class Req {
        public final Map<String, String> params = new HashMap<>();
        public String fileName;
        public byte[] file;

        public String get(String k) {
            return params.get(k);
        }
    }

    static final java.net.InetAddress LOOPBACK = java.net.InetAddress.getLoopbackAddress();
    public final Api api;
    private final List<HttpServer> servers = new ArrayList<>();

    /** A negative port is not opened. */
    public BackendServer(Api api, int httpPort, int imagePort, int httpsPort, String keystore) throws Exception {
        this.api = api;
        if (httpPort >= 0) servers.add(HttpServer.create(new InetSocketAddress(LOOPBACK, httpPort), 64));
        if (imagePort >= 0) servers.add(HttpServer.create(new InetSocketAddress(LOOPBACK, imagePort), 64));
        if (httpsPort >= 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(LOOPBACK, httpsPort), 64);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
    }

    public static void main(String[] args) throws Exception {
        Api api = new Api(System.getProperty("chat.accounts", "target/prosody/accounts"));
        new BackendServer(api, Integer.getInteger("backend.http", 80), Integer.getInteger("backend.images", 8088),
                Integer.getInteger("backend.https", 443), System.getProperty("backend.keystore", "stubs/backend/server.p12"));
        System.out.println("backend up");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            byte[] file = api.file(path);
            if (file != null) {
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
                send(ex, 200, type, file);
                return;
            }
            Req req = read(ex);
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("downloadSpeechFile".equals(name)) {
                byte[] speech = api.speech(req.get("fileId"));
                if (speech == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", speech);
                return;
            }
            Map<String, Object> answer = api.call(name, req);
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object ack = answer.get("ack");
            send(ex, "200".equals(ack) ? 200 : 400, "application/json;charset=UTF-8",
                    Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", "{\"ack\":\"500\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(req, query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        } else if (body.length > 0) {
            form(req, new String(body, StandardCharsets.ISO_8859_1));
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** url-encoded pairs; raw (unencoded) UTF-8 and spaces, as the download URLs carry them, are kept. */
    private static void form(Req req, String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        byte[] raw = s.getBytes(StandardCharsets.ISO_8859_1);
        String utf8 = new String(raw, StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(utf8.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (Exception e) {
            return utf8;
        }
    }

    private static void multipart(Req req, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                req.fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                req.file = data;
            } else if (name != null) {
                req.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int k = head.indexOf("; " + key + "=\"");
        if (k < 0) k = head.indexOf(";" + key + "=\"");
        if (k < 0) return null;
        int s = head.indexOf('"', k) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
