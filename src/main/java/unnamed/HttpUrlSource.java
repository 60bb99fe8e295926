/*
 * Remote, hidden file item for an http or https URL. Its url and path are both the URL, and its
 * content is read over HttpURLConnection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUrlSource extends BaseFileItem {
    public HttpUrlSource(String httpUrl) {
        this.remote = true;
        this.url = httpUrl;
        this.path = httpUrl;
        this.displayName = FileUtils.getFileName(httpUrl);
        this.sortable = true;
        this.visible = false;
        refreshState();
    }

    public static boolean isHttpUrl(String path2) {
        return path2 != null && (path2.regionMatches(true, 0, "http://", 0, 7) || path2.regionMatches(true, 0, "https://", 0, 8));
    }

    @Override // unnamed.BaseFileItem
    public final InputStream openStream() throws IOException {
        // Connecting and reading each time out after 8000 ms. If getInputStream fails, the
        // connection is disconnected before the error is rethrown. On success, the connection is
        // handed to the wrapper along with its stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try {
            return new ConnectionClosingInputStream(connection, connection.getInputStream());
        } catch (IOException | RuntimeException e) {
            connection.disconnect();
            throw e;
        }
    }
}
