// Part of the project's stand-in shop server (stubs/): the HTTP(S) core that answers the app's
// /mobile/index.php?act=…&op=… requests from an in-memory state seeded from stubs/data/*.json.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {

    public interface Handler {
        Reply handle(Request r) throws Exception;
    }

    private static ShopServer instance;

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final List<String> requests = new ArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject state;

    /** Starts the server once per JVM, on the shop.address property's loopback address (80 and 443). */
    public static synchronized ShopServer get() {
        if (instance == null) {
            ShopServer s = new ShopServer();
            s.reset();
            MemberApi.register(s);
            AccountApi.register(s);
            FleaApi.register(s);
            OrderApi.register(s);
            CartApi.register(s);
            MoneyApi.register(s);
            try {
                s.listen();
            } catch (Exception e) {
                throw new IllegalStateException("shop server could not start", e);
            }
            instance = s;
        }
        return instance;
    }

    private void listen() throws Exception {
        String address = System.getProperty("shop.address", "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        String keystore = System.getProperty("shop.keystore");
        if (keystore != null && new File(keystore).exists()) {
            char[] password = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::exchange);
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
        }
        System.out.println("[shop] listening on " + address + ":80 and :443");
    }

    /** Puts the state back to the seed: every stubs/data/*.json object merged into one. */
    public synchronized void reset() {
        File dir = new File(System.getProperty("shop.data", "stubs/data"));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed data in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        try {
            JSONObject merged = new JSONObject();
            for (File f : files) {
                JSONObject seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                    String key = it.next();
                    merged.put(key, seed.get(key));
                }
            }
            state = merged;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad seed data", e);
        }
        smsCodes.clear();
        uploads.clear();
        requests.clear();
    }

    public void on(String act, String op, Handler handler) {
        handlers.put(act + "/" + (op == null ? "" : op), handler);
    }

    public synchronized JSONObject state() {
        return state;
    }

    /** A top-level array of the state, made empty when the seed has none. */
    public synchronized JSONArray table(String name) {
        JSONArray t = state.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                state.put(name, t);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    /** One more than the largest numeric "id" field of a table's rows ("cart" → cart_id). */
    public synchronized int nextId(String table, String idField) {
        JSONArray t = table(table);
        int max = 0;
        for (int i = 0; i < t.length(); i++) {
            max = Math.max(max, t.optJSONObject(i).optInt(idField));
        }
        return max + 1;
    }

    /** A new random six-digit code for the phone, kept until the next one and written to the log. */
    public synchronized String sendSms(String phone) {
        // Unlike a real shop, which would deliver this code by text message, the stub sends
        // nothing: it only keeps the code for the phone, replacing any earlier one so `smsCode`
        // returns the latest, and prints it to standard output.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[shop] SMS to " + phone + ": " + code);
        return code;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Keeps an uploaded file, served at the URL path until the next reset. */
    synchronized void keepUpload(String path, byte[] bytes) {
        uploads.put(path, bytes);
    }

    /** The API requests since the last reset, each as its scheme, a space and its raw query string. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** A random login key. */
    public String newKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] upload;
        synchronized (this) {
            upload = uploads.get(ex.getRequestURI().getPath());
        }
        if (upload != null) {
            send(ex, "image/jpeg", upload);
            return;
        }
        synchronized (this) {
            if (ex.getRequestURI().getPath().endsWith("/index.php")) {
                requests.add((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestURI().getRawQuery());
            }
        }
        Reply reply;
        try {
            Request r = new Request(this, ex);
            String act = r.param("act", "");
            String op = r.param("op", "");
            Handler h = handlers.get(act + "/" + op);
            if (h == null) {
                h = handlers.get(act + "/");
            }
            if (h == null) {
                reply = Reply.error(404, "unknown act " + act + " op " + op);
            } else {
                synchronized (this) {
                    reply = h.handle(r);
                }
            }
        } catch (Reply.Refused e) {
            reply = e.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
