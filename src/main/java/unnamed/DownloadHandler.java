package unnamed;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

/** GET /files/<name>: sends a transferred file as an attachment, with byte ranges. */
public final class DownloadHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public DownloadHandler(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) throws IOException {
        if (!state.requireSession(request, response)) {
            return;
        }
        File file = ServerState.getCacheFile(Uri.decode(request.path.substring("/files/".length())));
        if (file == null || !file.isFile() || ServerState.isPartFile(file)) {
            response.code = 404;
            response.send("Not found!");
            return;
        }
        // Only printable ASCII goes into the plain filename; filename* carries the UTF-8 name.
        StringBuilder ascii = new StringBuilder();
        for (char c : file.getName().toCharArray()) {
            ascii.append(c < 32 || c >= 127 || c == '"' || c == '\\' ? '_' : c);
        }
        response.headers.set("Content-Disposition", "attachment; filename=\"" + ascii
                + "\"; filename*=UTF-8''" + URLEncoder.encode(file.getName(), "utf-8").replace("+", "%20"));
        response.headers.set("Content-Type", "application/octet-stream");
        if (!ServerState.applyByteRange(request, response, file.length())) {
            return;
        }
        response.sendStream(new BufferedInputStream(new FileInputStream(file), 64000), file.length(),
                request.headers.get("Range"));
    }
}
