// Stand-in for the article service https://interface.meiriyiwen.com (serves the made-up articles in articles.json).
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ArticleServer {
    /** Set once the server runs, so that a copy of this class in another class loader does not start it again. */
    private static final String STARTED = "stub.ArticleServer.started";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static Item[] items;

    private static final class Item { String title, author, content; }

    private ArticleServer() {}

    /** Starts the server on 127.0.0.1:443 once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (items != null || System.getProperty(STARTED) != null) return;
        try {
            Item[] loaded;
            try (InputStream in = ArticleServer.class.getClassLoader().getResourceAsStream("articles.json")) {
                if (in == null) throw new IllegalStateException("articles.json not on the class path");
                loaded = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Item[].class);
            }
            String storeFile = System.getProperty("javax.net.ssl.trustStore");
            if (storeFile == null) throw new IllegalStateException("javax.net.ssl.trustStore is not set");
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(storeFile)) { store.load(in, password); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext ssl = SSLContext.getInstance("TLS"); // not ("TLS", "SunJSSE"): see the brief on Conscrypt
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "article-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", ArticleServer::handle);
            server.start();
            items = loaded;
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("article server could not start", e);
        }
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int index = -1;
            if ("/article/today".equals(path)) {
                index = 0;
            } else if ("/article/random".equals(path)) {
                index = RANDOM.nextInt(items.length);
            } else if ("/article/day".equals(path)) {
                String date = queryParam(ex.getRequestURI().getRawQuery(), "date");
                for (int i = 0; i < items.length && date != null; i++) {
                    if (date.equals(dateOf(i))) index = i;
                }
            }
            if (index < 0) {
                send(ex, 404, "text/plain; charset=utf-8", "404 no such article: " + ex.getRequestURI());
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer(index)));
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(int i) {
        Item item = items[i];
        String text = item.content.replaceAll("</?p>", "");
        int end = item.content.indexOf("</p>");
        String first = (end < 0 ? item.content : item.content.substring(0, end)).replaceAll("</?p>", "");
        JsonObject date = new JsonObject();
        date.addProperty("curr", dateOf(i));
        date.addProperty("prev", i + 1 < items.length ? dateOf(i + 1) : "");
        date.addProperty("next", i > 0 ? dateOf(i - 1) : "");
        JsonObject data = new JsonObject();
        data.addProperty("title", item.title);
        data.addProperty("author", item.author);
        data.addProperty("content", item.content);
        data.addProperty("digest", first.length() > 30 ? first.substring(0, 30) : first);
        data.addProperty("wc", text.codePointCount(0, text.length()));
        data.add("date", date);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /** Article i (0 = newest) is dated today minus i days. */
    private static String dateOf(int i) {
        return LocalDate.now().minusDays(i).format(DAY);
    }

    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
