package unnamed;

import android.graphics.Point;

/**
 * A small result holder used two ways: a preview (session, view and size) and a proxy stream
 * target (SMB credentials, path and token).
 */
public final class PreviewResult {
    public final int kind;
    public Object session;
    public Object view;
    public Point size;
    public Object credentials;
    public Object path;
    public Object token;

    public PreviewResult(int kind) {
        this.kind = kind;
    }

    public PreviewResult(SmbCredentials credentials, String path, String token) {
        this.kind = 0;
        this.credentials = credentials;
        this.path = path;
        this.token = token;
    }
}
