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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DropboxApiStub extends LocalApiServer {
    private final Map<String, File> sessions = new ConcurrentHashMap<>();

    public DropboxApiStub(File root) throws IOException {
        super(root, "api.dropboxapi.com", "content.dropboxapi.com");
    }

    /** Serves the folder args[0] beside the program (see README.md) and prints the settings that point the app here. */
    public static void main(String[] args) throws IOException {
        new DropboxApiStub(new File(args[0])).printSettings();
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            JsonObject args = arg != null ? JsonParser.parseString(arg).getAsJsonObject()
                    : body.length > 0 && path.startsWith("/2/") ? JsonParser.parseString(
                    new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            switch (path) {
                // Any request here gets a fresh access token with the same refresh token, and the
                // grant type, code and refresh token sent are not checked, whereas Dropbox rejects
                // ones it did not issue.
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
                // Returns every direct child in one page with has_more false and ignores recursive
                // and limit, whereas Dropbox may split a listing over several pages.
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
                // Always an empty, final page, so unlike Dropbox a cursor never yields later
                // entries or changes.
                case "/2/files/list_folder/continue": {
                    JsonObject page = new JsonObject();
                    page.add("entries", new JsonArray());
                    page.addProperty("cursor", "stub-cursor");
                    page.addProperty("has_more", false);
                    json(exchange, 200, page);
                    return;
                }
                // The served folder itself ("" or "/") gets folder metadata here, while Dropbox
                // does not support get_metadata on the root.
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
                // Removes the item for good, whereas Dropbox keeps deleted items restorable.
                case "/2/files/delete_v2": {
                    File target = existing(args.get("path").getAsString());
                    JsonObject result = wrap(metadata(target));
                    deleteTree(target);
                    json(exchange, 200, result);
                    return;
                }
                // Matches names only, by lowercase substring, anywhere below the served folder,
                // and ignores options such as path and max_results that Dropbox applies.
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
                // Ignores mode and autorename and overwrites any file at the path, whereas
                // Dropbox's default add mode does not replace a different existing file.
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
                    // An unknown session or a wrong offset gets the path conflict error, whereas
                    // Dropbox reports these as lookup failures such as incorrect_offset.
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
                    sendFile(exchange, existing(args.get("path").getAsString()));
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

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(file).toString());
        download(exchange, file);
    }

    /**
     * File metadata here lacks rev, content_hash and client_modified, which Dropbox includes for
     * files.
     */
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

    private static void conflict(HttpExchange exchange) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error_summary", "path/conflict/");
        json(exchange, 409, error);
    }
}
