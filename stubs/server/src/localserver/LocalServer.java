// Stand-in: a local replacement for the app's HTTP backends (sticker list, feedback, image search,
// Remote Config values, house ads), answering from the data files in stubs/server/data.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class LocalServer {

    /** The key the app sends in the AuthorizationKey header (MyApplication.MYSECRET). */
    private static final String STICKER_KEY = "testabcdefg";

    private final Path data;
    private final Path submissions;
    private final HttpServer server;

    public LocalServer(Path data, Path submissions, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        this.submissions = submissions;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/sticker-list", this::stickerList);
        server.createContext("/stickers", this::stickers);
        server.createContext("/feedback", this::feedback);
        server.createContext("/api/", this::imageSearch);
        server.createContext("/remote-config", this::remoteConfig);
        server.createContext("/house-ads", this::houseAds);
        server.createContext("/packs/", this::file);
        server.createContext("/backgrounds/", this::file);
        server.createContext("/houseads/", this::file);
        server.start();
    }

    /** The base URL the app's setting takes, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** POST sticker-list: one pack per folder of data/packs, its stickers and tray served from here. */
    private void stickerList(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"status\":false}");
            return;
        }
        if (!STICKER_KEY.equals(exchange.getRequestHeaders().getFirst("AuthorizationKey"))) {
            send(exchange, 401, "{\"status\":false,\"data\":[]}");
            return;
        }
        String base = base(exchange);
        JsonArray packs = new JsonArray();
        File[] folders = sorted(data.resolve("packs").toFile().listFiles(File::isDirectory));
        for (int i = 0; i < folders.length; i++) {
            String name = folders[i].getName();
            String folderUrl = base + "packs/" + name + "/";
            JsonArray images = stickerUrls(folders[i], base);
            JsonObject pack = new JsonObject();
            pack.addProperty("id", i + 1);
            pack.addProperty("identifier", name.toLowerCase(Locale.ROOT));
            pack.addProperty("stickerName", name);
            pack.addProperty("category_icon", folderUrl + "tray.webp");
            // The pack's own Animated, telegram and telegram_link come from pack.json beside its
            // stickers; a pack without one is neither animated nor on Telegram.
            File own = new File(folders[i], "pack.json");
            JsonObject fields = own.isFile() ? JsonParser.parseString(Files.readString(own.toPath())).getAsJsonObject() : new JsonObject();
            for (String[] field : new String[][]{{"Animated", "false"}, {"telegram", "false"}, {"telegram_link", ""}}) {
                pack.addProperty(field[0], fields.has(field[0]) ? fields.get(field[0]).getAsString() : field[1]);
            }
            pack.addProperty("totalFiles", images.size());
            pack.add("imgList", images);
            pack.add("gifList", new JsonArray());
            packs.add(pack);
        }
        JsonObject model = new JsonObject();
        model.addProperty("status", packs.size() > 0);
        model.addProperty("trayimage", packs.size() > 0 ? packs.get(0).getAsJsonObject().get("category_icon").getAsString() : "");
        model.add("data", packs);
        send(exchange, 200, model.toString());
    }

    /** GET stickers?identifier=: {data: [the sticker URLs of that pack]}, empty for an unknown pack. */
    private void stickers(HttpExchange exchange) throws IOException {
        String identifier = parameters(exchange.getRequestURI().getRawQuery()).getOrDefault("identifier", "");
        JsonArray images = new JsonArray();
        for (File folder : sorted(data.resolve("packs").toFile().listFiles(File::isDirectory))) {
            if (folder.getName().equalsIgnoreCase(identifier)) {
                images = stickerUrls(folder, base(exchange));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", images);
        send(exchange, 200, answer.toString());
    }

    /** The URLs of a pack folder's stickers: its .webp files but the tray. */
    private static JsonArray stickerUrls(File folder, String base) {
        JsonArray images = new JsonArray();
        for (File sticker : sorted(folder.listFiles((dir, file) -> file.endsWith(".webp") && !file.startsWith("tray")))) {
            images.add(base + "packs/" + folder.getName() + "/" + sticker.getName());
        }
        return images;
    }

    /** POST feedback: the seven form fields of VideoStatusService, each submission kept in a file. */
    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        if (form.getOrDefault("title", "").trim().isEmpty() || form.getOrDefault("description", "").trim().isEmpty()) {
            answer.addProperty("status", false);
            answer.addProperty("message", "Title and description are required");
        } else {
            Files.createDirectories(submissions);
            StringBuilder text = new StringBuilder();
            for (String field : new String[]{"app_name", "package_name", "title", "description", "device_name", "android_version", "version"}) {
                text.append(field).append(": ").append(form.getOrDefault(field, "")).append('\n');
            }
            Path file = Files.createTempFile(submissions, "feedback-", ".txt");
            Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8));
            answer.addProperty("status", true);
            answer.addProperty("message", "Thank you for your feedback");
        }
        send(exchange, 200, answer.toString());
    }

    /** GET api/?key&q&safesearch&per_page: the backgrounds whose file names hold every word of q. */
    private void imageSearch(HttpExchange exchange) throws IOException {
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        if (query.getOrDefault("key", "").isEmpty()) {
            send(exchange, 400, "[ERROR 400] Invalid or missing API key");
            return;
        }
        // Only key, q and per_page are read, so safesearch filters nothing here. Any non-empty key
        // is accepted, and each hit holds just id, type and webformatURL, with no total counts in
        // the answer.
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("[\\s+]+");
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
        JsonArray hits = new JsonArray();
        File[] backgrounds = sorted(data.resolve("backgrounds").toFile().listFiles());
        for (int i = 0; i < backgrounds.length && hits.size() < perPage; i++) {
            String name = backgrounds[i].getName().toLowerCase(Locale.ROOT);
            if (Arrays.stream(words).allMatch(name::contains)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("id", i + 1);
                hit.addProperty("type", "photo");
                hit.addProperty("webformatURL", base(exchange) + "backgrounds/" + backgrounds[i].getName());
                hits.add(hit);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("hits", hits);
        send(exchange, 200, answer.toString());
    }

    /** GET remote-config: {parameter name: string value}; object values are sent as their JSON text. */
    private void remoteConfig(HttpExchange exchange) throws IOException {
        JsonObject values = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : readJson(exchange, "remote-config.json").entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                JsonElement value = entry.getValue();
                values.addProperty(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        send(exchange, 200, values.toString());
    }

    /** House ads of nativead.NativeService: the NativeClass JSON of house-ads.json. */
    private void houseAds(HttpExchange exchange) throws IOException {
        send(exchange, 200, readJson(exchange, "house-ads.json").toString());
    }

    /** Images under data/packs, data/backgrounds and data/houseads. */
    private void file(HttpExchange exchange) throws IOException {
        Path file = data.resolve(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8)).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "Not found");
            return;
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".webp") ? "image/webp" : "image/png");
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    /** A data file's JSON, with "{base}" in it made this server's base URL. */
    private JsonObject readJson(HttpExchange exchange, String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base(exchange))).getAsJsonObject();
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static File[] sorted(File[] files) {
        File[] list = files == null ? new File[0] : files;
        Arrays.sort(list);
        return list;
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    /** Starts the server alone: arguments port [data folder] [feedback folder]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        Path submissions = Path.of(args.length > 2 ? args[2] : "target/local-server/feedback");
        LocalServer server = new LocalServer(data, submissions, port);
        System.out.println("Local server at " + server.url() + " (data " + data.toAbsolutePath() + "), Ctrl+C stops it");
        Thread.currentThread().join();
    }
}
