/*
 * STAND-IN, not part of the app: a small local replacement for the Dropbox HTTP API (api and
 * content hosts, plus the OAuth token endpoints), for runs where the real service can't be had.
 * It serves one local folder on 127.0.0.1 and answers only the endpoints that DropboxClient and
 * DropboxOAuthClient call. install() points the app at it through the setting
 * fileone.api.origin.<host> that HttpCall reads; nothing here talks to the network beyond
 * loopback. Item ids are "id:" + base64url of the path below the served folder.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DropboxApiStub implements AutoCloseable {
    private final File root;
    private final HttpServer server;
    private final Map<String, File> sessions = new ConcurrentHashMap<>();

    public DropboxApiStub(File root) throws IOException {
        this.root = root;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Sends the app's Dropbox requests (both hosts) to this server. */
    public void install() {
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("fileone.api.origin.api.dropboxapi.com", origin);
        System.setProperty("fileone.api.origin.content.dropboxapi.com", origin);
    }

    @Override
    public void close() {
        System.clearProperty("fileone.api.origin.api.dropboxapi.com");
        System.clearProperty("fileone.api.origin.content.dropboxapi.com");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            JsonObject args = arg != null ? JsonParser.parseString(arg).getAsJsonObject()
                    : body.length > 0 && path.startsWith("/2/") ? JsonParser.parseString(
                    new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            switch (path) {
                case "/oauth2/token": {
                    JsonObject token = new JsonObject();
                    token.addProperty("access_token", "stub-access-" + UUID.randomUUID());
                    token.addProperty("expires_in", 14400);
                    token.addProperty("refresh_token", "stub-refresh");
                    token.addProperty("account_id", "dbid:stub");
                    json(exchange, 200, token);
                    return;
                }
                case "/2/auth/token/revoke":
                    send(exchange, 200, "application/json", "null".getBytes(StandardCharsets.UTF_8));
                    return;
                case "/2/users/get_current_account": {
                    JsonObject account = new JsonObject();
                    account.addProperty("account_id", "dbid:stub");
                    JsonObject name = new JsonObject();
                    name.addProperty("display_name", "Dropbox stub");
                    account.add("name", name);
                    account.addProperty("email", "stub@localhost");
                    json(exchange, 200, account);
                    return;
                }
                case "/2/files/list_folder": {
                    File dir = resolve(args.get("path").getAsString());
                    JsonArray entries = new JsonArray();
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            entries.add(metadata(child));
                        }
                    }
                    JsonObject page = new JsonObject();
                    page.add("entries", entries);
                    page.addProperty("cursor", "stub-cursor");
                    page.addProperty("has_more", false);
                    json(exchange, 200, page);
                    return;
                }
                case "/2/files/list_folder/continue": {
                    JsonObject page = new JsonObject();
                    page.add("entries", new JsonArray());
                    page.addProperty("cursor", "stub-cursor");
                    page.addProperty("has_more", false);
                    json(exchange, 200, page);
                    return;
                }
                case "/2/files/get_metadata":
                    json(exchange, 200, metadata(existing(args.get("path").getAsString())));
                    return;
                case "/2/files/create_folder_v2": {
                    File dir = resolve(args.get("path").getAsString());
                    if (dir.exists() || !dir.mkdirs()) {
                        conflict(exchange);
                        return;
                    }
                    json(exchange, 200, wrap(metadata(dir)));
                    return;
                }
                case "/2/files/copy_v2":
                case "/2/files/move_v2": {
                    File from = existing(args.get("from_path").getAsString());
                    File to = resolve(args.get("to_path").getAsString());
                    if (to.exists()) {
                        conflict(exchange);
                        return;
                    }
                    if (path.endsWith("move_v2")) {
                        Files.move(from.toPath(), to.toPath());
                    } else {
                        copyTree(from, to);
                    }
                    json(exchange, 200, wrap(metadata(to)));
                    return;
                }
                case "/2/files/delete_v2": {
                    File target = existing(args.get("path").getAsString());
                    JsonObject result = wrap(metadata(target));
                    deleteTree(target);
                    json(exchange, 200, result);
                    return;
                }
                case "/2/files/search_v2": {
                    String query = args.get("query").getAsString().toLowerCase();
                    JsonArray matches = new JsonArray();
                    search(root, query, matches);
                    JsonObject result = new JsonObject();
                    result.add("matches", matches);
                    result.addProperty("has_more", false);
                    json(exchange, 200, result);
                    return;
                }
                case "/2/files/upload": {
                    File target = resolve(args.get("path").getAsString());
                    Files.write(target.toPath(), body);
                    json(exchange, 200, metadata(target));
                    return;
                }
                case "/2/files/upload_session/start": {
                    String id = UUID.randomUUID().toString();
                    File spool = File.createTempFile("dropbox-stub-", ".part");
                    Files.write(spool.toPath(), body);
                    sessions.put(id, spool);
                    JsonObject result = new JsonObject();
                    result.addProperty("session_id", id);
                    json(exchange, 200, result);
                    return;
                }
                case "/2/files/upload_session/append_v2":
                case "/2/files/upload_session/finish": {
                    JsonObject cursor = args.getAsJsonObject("cursor");
                    File spool = sessions.get(cursor.get("session_id").getAsString());
                    if (spool == null || spool.length() != cursor.get("offset").getAsLong()) {
                        conflict(exchange);
                        return;
                    }
                    try (OutputStream out = new FileOutputStream(spool, true)) {
                        out.write(body);
                    }
                    if (path.endsWith("append_v2")) {
                        send(exchange, 200, "application/json", "null".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    File target = resolve(args.getAsJsonObject("commit").get("path").getAsString());
                    Files.move(spool.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    sessions.remove(cursor.get("session_id").getAsString());
                    json(exchange, 200, metadata(target));
                    return;
                }
                case "/2/files/download":
                    download(exchange, existing(args.get("path").getAsString()));
                    return;
                default:
                    send(exchange, 404, "text/plain", ("Unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (NotFound e) {
            JsonObject error = new JsonObject();
            error.addProperty("error_summary", "path/not_found/");
            json(exchange, 409, error);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void download(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long start = 0L;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(file).toString());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        int code = 200;
        if (start > 0L) {
            code = 206;
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(code, length - start == 0 ? -1 : length - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private JsonObject metadata(File file) {
        String relative = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        JsonObject md = new JsonObject();
        md.addProperty(".tag", file.isDirectory() ? "folder" : "file");
        md.addProperty("id", "id:" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(relative.getBytes(StandardCharsets.UTF_8)));
        md.addProperty("name", file.getName());
        md.addProperty("path_display", "/" + relative);
        md.addProperty("path_lower", ("/" + relative).toLowerCase());
        if (file.isFile()) {
            md.addProperty("size", file.length());
            md.addProperty("server_modified", Instant.ofEpochSecond(file.lastModified() / 1000L).toString());
        }
        return md;
    }

    private static JsonObject wrap(JsonObject metadata) {
        JsonObject result = new JsonObject();
        result.add("metadata", metadata);
        return result;
    }

    private void search(File dir, String query, JsonArray matches) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().toLowerCase().contains(query)) {
                JsonObject inner = new JsonObject();
                inner.addProperty(".tag", "metadata");
                inner.add("metadata", metadata(child));
                JsonObject match = new JsonObject();
                match.add("metadata", inner);
                matches.add(match);
            }
            if (child.isDirectory()) {
                search(child, query, matches);
            }
        }
    }

    /** Maps "", "/a/b" or "id:<base64url>" to a file below the served folder. */
    private File resolve(String path) {
        String relative;
        if (path.startsWith("id:")) {
            relative = new String(Base64.getUrlDecoder().decode(path.substring(3)), StandardCharsets.UTF_8);
        } else {
            relative = path.startsWith("/") ? path.substring(1) : path;
        }
        File file = new File(root, relative).getAbsoluteFile();
        if (!file.toPath().normalize().startsWith(root.getAbsoluteFile().toPath().normalize())) {
            throw new IllegalArgumentException("Path leaves the served folder");
        }
        return file;
    }

    private File existing(String path) {
        File file = resolve(path);
        if (!file.exists()) {
            throw new NotFound();
        }
        return file;
    }

    private static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(to, child.getName()));
                }
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static void conflict(HttpExchange exchange) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error_summary", "path/conflict/");
        json(exchange, 409, error);
    }

    private static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class NotFound extends RuntimeException {
    }
}
