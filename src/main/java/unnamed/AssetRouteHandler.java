/*
 * Answers the transfer server's HTTP routes in one of two modes, chosen by kind. Kind 0 normalizes
 * the path, opens the asset through ServerState and streams it with its length and a MIME type
 * found from the path. Kind 1 checks the session, then lists the transfer directory with the free
 * space as JSON.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 serves the page's assets (GET /images|/scripts|/css/...), which need no session. Kind 1
 * answers GET /files with the transfer directory's files as JSON, for a paired browser only.
 */
public final class AssetRouteHandler implements HttpServer.Handler {
    public final ServerState state;
    public final int kind;

    public AssetRouteHandler(ServerState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) throws IOException {
        if (kind == 0) {
            String uri = ServerState.normalizeRequestPath(request.path);
            // A null normalized path skips the asset lookup and falls through to the 404 below.
            AssetStream asset = uri == null ? null : state.openAsset(uri);
            if (asset == null) {
                response.code = 404;
                response.end();
                return;
            }
            String mimeType = ServerState.getMimeType(uri);
            // An empty MIME type leaves Content-Type unset instead of sending an empty header.
            if (!mimeType.isEmpty()) {
                response.headers.set("Content-Type", mimeType);
            }
            response.sendStream(asset.stream, asset.length, null);
            return;
        }
        // When requireSession returns false, this handler writes nothing more.
        if (!state.requireSession(request, response)) {
            return;
        }
        DirectoryManager.ensureTransferDir();
        File dir = StorageRoots.transferDir;
        // listFiles returns null for a missing or unreadable directory, and the reply then holds
        // an empty files array.
        File[] entries = dir == null ? null : dir.listFiles();
        try {
            JSONArray files = new JSONArray();
            if (entries != null) {
                for (File entry : entries) {
                    // Directories and files that isPartFile flags are left out.
                    if (!entry.isFile() || ServerState.isPartFile(entry)) {
                        continue;
                    }
                    JSONObject file = new JSONObject();
                    file.put("name", entry.getName());
                    file.put("size", entry.length());
                    file.put("sizeText", ServerState.formatSize(entry.length()));
                    file.put("modified", entry.lastModified());
                    files.put(file);
                }
            }
            JSONObject json = new JSONObject();
            json.put("files", files);
            json.put("freeSpace", ServerState.getFreeSpace());
            response.headers.set("Content-Type", "application/json;charset=utf-8");
            response.send(json.toString());
        } catch (JSONException e) {
            // A JSON failure gets a bare 500 with no body.
            response.code = 500;
            response.end();
        }
    }
}
