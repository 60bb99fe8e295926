/*
 * STAND-IN, not part of the app: a small local replacement for the Google Drive v3 API
 * (www.googleapis.com/drive/v3 and /upload/drive/v3), for runs where the real service can't be
 * had. It serves one local folder on 127.0.0.1 and answers only the requests GoogleDriveClient
 * makes: about, files.get (metadata and alt=media with byte ranges), files.list by parent,
 * folder creation, copy, PATCH (rename, trash) and resumable uploads. install() points the app
 * at it through the setting fileone.api.origin.<host> that HttpCall reads. File ids are "g" +
 * base64url of the path below the served folder; the folder itself is "root". Every file is
 * reported as authorized for the app with all capabilities.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleDriveApiStub extends LocalApiServer {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private final Map<String, File[]> uploads = new ConcurrentHashMap<>();

    public GoogleDriveApiStub(File root) throws IOException {
        super(root, "www.googleapis.com");
    }

    /** Serves the folder args[0] beside the program (see README.md) and prints the settings that point the app here. */
    public static void main(String[] args) throws IOException {
        new GoogleDriveApiStub(new File(args[0])).printSettings();
    }

    /** The id of the file at this path below the served folder (what the Drive picker hands back for it). */
    public static String idOf(String path) {
        return "g" + Base64.getUrlEncoder().withoutPadding().encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject request = body.length > 0 && !query.containsKey("upload_id")
                    ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            if (path.equals("/drive/v3/about")) {
                JsonObject user = new JsonObject();
                user.addProperty("displayName", "Google Drive stub");
                user.addProperty("emailAddress", "stub@localhost");
                user.addProperty("permissionId", "stub-permission");
                JsonObject about = new JsonObject();
                about.add("user", user);
                json(exchange, 200, about);
                return;
            }
            if (path.startsWith("/upload/drive/v3/files")) {
                upload(exchange, method, path, query, request, body);
                return;
            }
            // Reads only the first quoted id in q as the parent and ignores the rest of the query,
            // fields and paging, whereas Drive evaluates the whole query and may return
            // nextPageToken.
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                // q is "'<parent>' in parents and trashed = false"
                String q = query.getOrDefault("q", "");
                File parent = file(q.substring(q.indexOf('\'') + 1, q.indexOf('\'', q.indexOf('\'') + 1)));
                JsonArray files = new JsonArray();
                File[] list = parent.listFiles();
                if (list != null) {
                    for (File child : list) {
                        files.add(metadata(child));
                    }
                }
                JsonObject page = new JsonObject();
                page.add("files", files);
                json(exchange, 200, page);
                return;
            }
            // Always makes a folder whatever mimeType is sent and refuses a name already in use,
            // while Drive creates any type and allows duplicate names in one folder.
            if (path.equals("/drive/v3/files") && method.equals("POST")) {
                File dir = new File(file(request.getAsJsonArray("parents").get(0).getAsString()),
                        request.get("name").getAsString());
                if (!dir.mkdirs()) {
                    error(exchange, 409, "Folder exists");
                    return;
                }
                json(exchange, 200, metadata(dir));
                return;
            }
            if (!path.startsWith("/drive/v3/files/")) {
                error(exchange, 404, "Not found");
                return;
            }
            String[] parts = path.substring("/drive/v3/files/".length()).split("/", 2);
            File file = file(parts[0]);
            // A copy given the name of an existing file replaces it here, whereas Drive keeps both
            // and gives the copy a new id.
            if (parts.length > 1 && parts[1].equals("copy")) {
                File parent = request.has("parents") ? file(request.getAsJsonArray("parents").get(0).getAsString())
                        : file.getParentFile();
                File target = new File(parent, request.get("name").getAsString());
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                json(exchange, 200, metadata(target));
            } else if (method.equals("PATCH")) {
                // Trashing deletes the item for good, so it cannot be restored as it could be from
                // Drive's trash.
                if (request.has("trashed") && request.get("trashed").getAsBoolean()) {
                    JsonObject result = new JsonObject();
                    result.addProperty("id", parts[0]);
                    result.addProperty("trashed", true);
                    deleteTree(file);
                    json(exchange, 200, result);
                    return;
                }
                // Since ids come from paths, a rename or move changes the file's id here, whereas
                // Drive ids stay the same.
                File parent = query.containsKey("addParents") ? file(query.get("addParents")) : file.getParentFile();
                File target = new File(parent, request.has("name") ? request.get("name").getAsString() : file.getName());
                Files.move(file.toPath(), target.toPath());
                json(exchange, 200, metadata(target));
            } else if ("media".equals(query.get("alt"))) {
                // Serves from the Range start to the end of the file, ignores any range end and
                // answers 200 for a range starting at 0, whereas Drive returns just the requested
                // bytes with 206.
                download(exchange, file);
            } else {
                json(exchange, 200, metadata(file));
            }
        } catch (NotFound e) {
            error(exchange, 404, "File not found");
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e));
        }
    }

    private void upload(HttpExchange exchange, String method, String path, Map<String, String> query,
                        JsonObject request, byte[] body) throws IOException {
        String uploadId = query.get("upload_id");
        if (uploadId == null) {
            File target;
            if (path.startsWith("/upload/drive/v3/files/")) {
                target = file(path.substring("/upload/drive/v3/files/".length()));
            } else {
                // Without parents (a file added to the picked files) Drive puts it in the top folder.
                JsonArray parents = request.getAsJsonArray("parents");
                target = new File(parents == null ? root : file(parents.get(0).getAsString()),
                        request.get("name").getAsString());
            }
            String id = UUID.randomUUID().toString();
            uploads.put(id, new File[] {target, File.createTempFile("drive-stub-", ".part")});
            exchange.getResponseHeaders().set("Location",
                    "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
            send(exchange, 200, new byte[0]);
            return;
        }
        File[] upload = uploads.get(uploadId);
        if (upload == null) {
            error(exchange, 404, "Upload session not found");
            return;
        }
        File spool = upload[1];
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        long total = Long.parseLong(range.substring(range.indexOf('/') + 1));
        if (!range.startsWith("bytes */")) {
            long start = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (start != spool.length()) {
                error(exchange, 400, "Unexpected offset");
                return;
            }
            Files.write(spool.toPath(), body, StandardOpenOption.APPEND);
        }
        if (spool.length() >= total) {
            Files.move(spool.toPath(), upload[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
            uploads.remove(uploadId);
            json(exchange, 200, metadata(upload[0]));
            return;
        }
        if (spool.length() > 0) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (spool.length() - 1));
        }
        send(exchange, 308, new byte[0]);
    }

    private String id(File file) {
        if (file.getAbsoluteFile().equals(root)) {
            return "root";
        }
        return idOf(root.toPath().relativize(file.getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/'));
    }

    private File file(String id) {
        File file;
        if (id.equals("root")) {
            file = root;
        } else if (id.startsWith("g")) {
            file = new File(root, new String(Base64.getUrlDecoder().decode(id.substring(1)), StandardCharsets.UTF_8))
                    .getAbsoluteFile();
        } else {
            throw new NotFound();
        }
        if (!file.toPath().normalize().startsWith(root.toPath()) || !file.exists()) {
            throw new NotFound();
        }
        return file;
    }

    private JsonObject metadata(File file) {
        JsonObject md = new JsonObject();
        md.addProperty("id", id(file));
        md.addProperty("name", file.getName());
        // All files are octet-stream here, unlike Drive, which infers a type.
        md.addProperty("mimeType", file.isDirectory() ? FOLDER : "application/octet-stream");
        if (!file.getAbsoluteFile().equals(root)) {
            JsonArray parents = new JsonArray();
            parents.add(id(file.getParentFile()));
            md.add("parents", parents);
        }
        if (file.isFile()) {
            md.addProperty("size", Long.toString(file.length()));
        }
        md.addProperty("modifiedTime", Instant.ofEpochSecond(file.lastModified() / 1000L).toString());
        md.addProperty("webViewLink", "https://drive.google.com/stub/" + id(file));
        md.addProperty("isAppAuthorized", true);
        JsonObject capabilities = new JsonObject();
        for (String name : new String[] {"canDownload", "canListChildren", "canEdit", "canAddChildren", "canCopy",
                "canMoveItemWithinDrive", "canRename", "canTrash"}) {
            capabilities.addProperty(name, true);
        }
        md.add("capabilities", capabilities);
        return md;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            result.put(name, value);
        }
        return result;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        error.add("error", inner);
        json(exchange, code, error);
    }
}
