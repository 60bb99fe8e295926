package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /files/<name> with the file as the raw body: written as ".f1u-<name>.part" in the transfer
 * directory and renamed when complete. Its progress is kept under the X-FileOne-Upload-Id header
 * (or the name) for GET /progress.
 */
public final class UploadHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public UploadHandler(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) throws IOException {
        if (!state.requireSession(request, response)) {
            return;
        }
        if (!ServerState.isSameOriginRequest(request)) {
            response.code = 403;
            response.end();
            return;
        }
        String name = ServerState.sanitizeFileName(Uri.decode(request.path.substring("/files/".length())));
        String length = request.headers.get("Content-Length");
        if (TextUtils.isEmpty(name) || length == null) {
            response.code = 400;
            response.end();
            return;
        }
        long size = Long.parseLong(length.trim());
        if (size > ServerState.getFreeSpace()) {
            response.code = 507;
            response.end();
            return;
        }
        DirectoryManager.ensureTransferDir();
        TransferFile transfer = state.createTransferFile(StorageRoots.transferDir, name);
        if (transfer == null) {
            response.code = 500;
            response.end();
            return;
        }
        String id = request.headers.get("X-FileOne-Upload-Id");
        state.transfers.put(TextUtils.isEmpty(id) ? name : id, transfer);
        if (!transfer.receive(request.input, size)) {
            response.code = ServerState.statusCodeFor(transfer);
            response.end();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", transfer.target.getName());
            response.headers.set("Content-Type", "application/json;charset=utf-8");
            response.send(json.toString());
        } catch (JSONException e) {
            response.code = 500;
            response.end();
        }
    }
}
