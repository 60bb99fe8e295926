/*
 * STAND-IN, not part of the app: a small local replacement for the Microsoft Graph OneDrive API
 * (graph.microsoft.com/v1.0), for runs where the real service can't be had. It serves one local
 * folder on 127.0.0.1 as drive "stubdrive" and answers only the requests OneDriveClient makes:
 * me, me/drive, root, items, children, root/delta, content (redirected to a download URL),
 * simple and resumable uploads, folder creation, copy (with a completed monitor), PATCH
 * rename/move and DELETE. install() points the app at it through the setting
 * fileone.api.origin.<host> that HttpCall reads. Item ids are "i" + base64url of the path below
 * the served folder; URLs it hands out keep the graph.microsoft.com host.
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
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class OneDriveGraphStub extends LocalApiServer {
    private static final String BASE = "https://graph.microsoft.com/v1.0";
    private static final String DRIVE = "stubdrive";
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private static final class Upload {
        final File target;
        final File spool;

        Upload(File target, File spool) {
            this.target = target;
            this.spool = spool;
        }
    }

    public OneDriveGraphStub(File root) throws IOException {
        super(root, "graph.microsoft.com");
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.equals("/v1.0/me")) {
                JsonObject me = new JsonObject();
                me.addProperty("id", "stub-user");
                me.addProperty("displayName", "OneDrive stub");
                me.addProperty("mail", "stub@localhost");
                me.addProperty("userPrincipalName", "stub@localhost");
                json(exchange, 200, me);
                return;
            }
            if (path.equals("/v1.0/me/drive")) {
                JsonObject drive = new JsonObject();
                drive.addProperty("id", DRIVE);
                drive.addProperty("driveType", "personal");
                json(exchange, 200, drive);
                return;
            }
            if (path.startsWith("/v1.0/download/")) {
                download(exchange, item(path.substring("/v1.0/download/".length())));
                return;
            }
            if (path.startsWith("/v1.0/upload/")) {
                upload(exchange, path.substring("/v1.0/upload/".length()), method, body);
                return;
            }
            if (path.startsWith("/v1.0/monitor/")) {
                JsonObject status = new JsonObject();
                status.addProperty("status", "completed");
                status.addProperty("resourceId", path.substring("/v1.0/monitor/".length()));
                json(exchange, 200, status);
                return;
            }
            String prefix = "/v1.0/drives/" + DRIVE + "/";
            if (!path.startsWith(prefix)) {
                send(exchange, 404, new byte[0]);
                return;
            }
            String rest = path.substring(prefix.length());
            if (rest.equals("root")) {
                json(exchange, 200, metadata(root));
                return;
            }
            if (rest.startsWith("root/delta")) {
                JsonArray all = new JsonArray();
                walk(root, all);
                JsonObject page = new JsonObject();
                page.add("value", all);
                json(exchange, 200, page);
                return;
            }
            if (!rest.startsWith("items/")) {
                send(exchange, 404, new byte[0]);
                return;
            }
            rest = rest.substring("items/".length());
            int colon = rest.indexOf(":/");
            if (colon >= 0) {
                // items/{parent}:/{name}:/content or :/createUploadSession
                File parent = item(rest.substring(0, colon));
                String tail = rest.substring(colon + 2);
                String name = tail.substring(0, tail.indexOf(":/"));
                String action = tail.substring(tail.indexOf(":/") + 2);
                File target = new File(parent, name);
                if (action.equals("content")) {
                    Files.write(target.toPath(), body);
                    json(exchange, 201, metadata(target));
                } else {
                    String id = UUID.randomUUID().toString();
                    File spool = File.createTempFile("graph-stub-", ".part");
                    uploads.put(id, new Upload(target, spool));
                    JsonObject session = new JsonObject();
                    session.addProperty("uploadUrl", BASE + "/upload/" + id);
                    JsonArray ranges = new JsonArray();
                    ranges.add("0-");
                    session.add("nextExpectedRanges", ranges);
                    json(exchange, 200, session);
                }
                return;
            }
            String[] parts = rest.split("/", 2);
            File file = item(parts[0]);
            String sub = parts.length > 1 ? parts[1] : "";
            if (sub.equals("children") && method.equals("GET")) {
                JsonArray children = new JsonArray();
                File[] list = file.listFiles();
                if (list != null) {
                    for (File child : list) {
                        children.add(metadata(child));
                    }
                }
                JsonObject page = new JsonObject();
                page.add("value", children);
                json(exchange, 200, page);
            } else if (sub.equals("children")) {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                File dir = new File(file, request.get("name").getAsString());
                if (dir.exists() || !dir.mkdirs()) {
                    error(exchange, 409, "nameAlreadyExists");
                    return;
                }
                json(exchange, 201, metadata(dir));
            } else if (sub.equals("content")) {
                exchange.getResponseHeaders().set("Location", BASE + "/download/" + parts[0]);
                send(exchange, 302, new byte[0]);
            } else if (sub.equals("copy")) {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                File parent = item(request.getAsJsonObject("parentReference").get("id").getAsString());
                String name = request.has("name") ? request.get("name").getAsString() : file.getName();
                File target = new File(parent, name);
                copyTree(file, target);
                exchange.getResponseHeaders().set("Location", BASE + "/monitor/" + id(target));
                send(exchange, 202, new byte[0]);
            } else if (method.equals("PATCH")) {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                File parent = request.has("parentReference")
                        ? item(request.getAsJsonObject("parentReference").get("id").getAsString()) : file.getParentFile();
                String name = request.has("name") ? request.get("name").getAsString() : file.getName();
                File target = new File(parent, name);
                Files.move(file.toPath(), target.toPath());
                json(exchange, 200, metadata(target));
            } else if (method.equals("DELETE")) {
                deleteTree(file);
                send(exchange, 204, new byte[0]);
            } else {
                json(exchange, 200, metadata(file));
            }
        } catch (NotFound e) {
            error(exchange, 404, "itemNotFound");
        } catch (RuntimeException e) {
            error(exchange, 400, "invalidRequest");
        }
    }

    private void upload(HttpExchange exchange, String id, String method, byte[] body) throws IOException {
        Upload upload = uploads.get(id);
        if (upload == null) {
            error(exchange, 404, "itemNotFound");
            return;
        }
        if (method.equals("PUT")) {
            // Content-Range: bytes start-end/total
            String range = exchange.getRequestHeaders().getFirst("Content-Range");
            long start = Long.parseLong(range.substring(6, range.indexOf('-')));
            long total = Long.parseLong(range.substring(range.indexOf('/') + 1));
            if (start != upload.spool.length()) {
                error(exchange, 416, "invalidRange");
                return;
            }
            Files.write(upload.spool.toPath(), body, java.nio.file.StandardOpenOption.APPEND);
            if (upload.spool.length() >= total) {
                Files.move(upload.spool.toPath(), upload.target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                uploads.remove(id);
                json(exchange, 201, metadata(upload.target));
                return;
            }
        }
        JsonObject status = new JsonObject();
        JsonArray ranges = new JsonArray();
        ranges.add(upload.spool.length() + "-");
        status.add("nextExpectedRanges", ranges);
        json(exchange, 202, status);
    }

    private String id(File file) {
        String relative = root.toPath().relativize(file.getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/');
        return "i" + Base64.getUrlEncoder().withoutPadding().encodeToString(relative.getBytes(StandardCharsets.UTF_8));
    }

    private File item(String id) {
        if (!id.startsWith("i")) {
            throw new NotFound();
        }
        String relative = new String(Base64.getUrlDecoder().decode(id.substring(1)), StandardCharsets.UTF_8);
        File file = new File(root, relative).getAbsoluteFile();
        if (!file.toPath().normalize().startsWith(root.toPath()) || !file.exists()) {
            throw new NotFound();
        }
        return file;
    }

    private JsonObject metadata(File file) {
        JsonObject md = new JsonObject();
        md.addProperty("id", id(file));
        md.addProperty("name", file.equals(root) ? "root" : file.getName());
        md.addProperty("lastModifiedDateTime", Instant.ofEpochSecond(file.lastModified() / 1000L).toString());
        md.addProperty("eTag", "\"" + file.lastModified() + "\"");
        md.addProperty("webUrl", "https://onedrive.live.com/stub/" + id(file));
        if (!file.equals(root)) {
            JsonObject parent = new JsonObject();
            parent.addProperty("driveId", DRIVE);
            parent.addProperty("id", id(file.getParentFile()));
            md.add("parentReference", parent);
        }
        if (file.isDirectory()) {
            JsonObject folder = new JsonObject();
            String[] names = file.list();
            folder.addProperty("childCount", names == null ? 0 : names.length);
            md.add("folder", folder);
        } else {
            md.addProperty("size", file.length());
            JsonObject facet = new JsonObject();
            facet.addProperty("mimeType", "application/octet-stream");
            md.add("file", facet);
        }
        return md;
    }

    private void walk(File dir, JsonArray out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File child : list) {
            out.add(metadata(child));
            if (child.isDirectory()) {
                walk(child, out);
            }
        }
    }

    private static void error(HttpExchange exchange, int code, String errorCode) throws IOException {
        JsonObject error = new JsonObject();
        JsonObject inner = new JsonObject();
        inner.addProperty("code", errorCode);
        error.add("error", inner);
        json(exchange, code, error);
    }
}
