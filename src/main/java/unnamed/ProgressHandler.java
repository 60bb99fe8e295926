/*
 * Answers a progress poll for one transfer. After the session check, the id after "/progress/" is
 * URL-decoded and looked up in the server state's entries, and that entry's counters are sent as a
 * small JSON object.
 */
package unnamed;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** GET /progress/<id>: the bytes received so far of one upload, as JSON. */
public final class ProgressHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public ProgressHandler(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) {
        if (!state.requireSession(request, response)) {
            return;
        }
        // E.g. the path "/progress/a%20b" looks up the key "a b"; an unknown key gives a 404 with
        // an empty body.
        DiskCacheEntry transfer = state.entries.get(Uri.decode(request.path.substring("/progress/".length())));
        if (transfer == null) {
            response.code = 404;
            response.end();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("received", transfer.downloadedBytes);
            json.put("total", transfer.totalBytes);
            json.put("done", transfer.isComplete);
            // Failed means the entry was evicted before it completed; an evicted entry that had
            // completed still reads as done.
            json.put("failed", transfer.evicted && !transfer.isComplete);
            response.headers.set("Content-Type", "application/json;charset=utf-8");
            response.send(json.toString());
        } catch (JSONException e) {
            response.code = 500;
            response.end();
        }
    }
}
