package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The file web server's shared state: the folder it serves (root) and the session token a client must
 * present. Paths are resolved inside root only.
 */
public final class FileWebServer {
    /** The served folder; null while no server runs. */
    public static volatile File root;

    public final Context context;
    public final String sessionToken;

    public FileWebServer(Context context, String sessionToken) {
        this.context = context;
        this.sessionToken = sessionToken;
    }

    /** True when the request carries this server's session token; otherwise answers 401. */
    public boolean authorize(ServerRequest request, ServerResponse response) {
        if (sessionToken != null && sessionToken.equals(request.token)) {
            return true;
        }
        response.code = 401;
        response.end();
        return false;
    }

    /** A path that climbs out of the served folder is refused. */
    public static boolean isForbidden(ServerRequest request) {
        return request.path == null || request.path.contains("..");
    }

    /** The file at path inside the served folder, or null when there is none or it lies outside. */
    public static File resolveFile(String path) {
        File base = root;
        if (base == null || path == null) {
            return null;
        }
        try {
            File file = new File(base, path).getCanonicalFile();
            return file.getPath().startsWith(base.getCanonicalPath() + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Hidden files are never changed through the server. */
    public static boolean isProtected(File file) {
        return file.getName().startsWith(".");
    }
}
