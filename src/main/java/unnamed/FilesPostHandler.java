/*
 * Deletes one received file on a form POST. It checks the session first, then the origin, then the
 * form's _method field, and only then looks the name up through ServerState.getCacheFile.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** POST /files with the form fields "_method=delete" and "name": deletes that transferred file. */
public final class FilesPostHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public FilesPostHandler(int kind, ServerState state) {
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
        Map<String, String> form = PairPostHandler.readForm(request.input);
        if (!"delete".equalsIgnoreCase(form.get("_method"))) {
            response.code = 400;
            response.end();
            return;
        }
        File file = ServerState.getCacheFile(form.get("name"));
        // A missing name, a folder, or a file that ServerState counts as a part file each answer
        // 404 and leave the file in place.
        if (file == null || !file.isFile() || ServerState.isPartFile(file)) {
            response.code = 404;
            response.end();
            return;
        }
        if (!file.delete()) {
            response.code = 500;
        }
        response.end();
        // This broadcast runs after the response has ended, even when the delete failed and
        // answered 500.
        state.broadcastStateChanged(true);
    }
}
