package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Entry to the SMB client: connect() gives a client for a URL and login, whose operations share
 * the cached sessions of SmbFile; invalidate() and removeBySession() end cached sessions so the
 * next operation logs in again (after a credential change).
 */
public final class SessionRegistry {
    public static SmbClient connect(SmbUrl url, SmbCredentials credentials) {
        return new SmbClient(url, credentials == null ? SmbCredentials.defaults() : credentials, null);
    }

    /** Ends the cached sessions of the server (and share) of path. */
    public static void invalidate(String path) {
        removeBySession(path);
    }

    /**
     * Ends the cached sessions under key: "host/" (or smb://host) ends all of the host, "host/share/"
     * those of the share.
     */
    public static void removeBySession(String key) {
        String[] hostShare = hostAndShare(key);
        if (hostShare == null) {
            return;
        }
        ArrayList<OpenHandle> matches = new ArrayList<>();
        synchronized (SmbFile.CACHE_LOCK) {
            for (Map.Entry<OpenRequest, OpenHandle> entry : SmbFile.OPEN_FILES.entrySet()) {
                OpenRequest request = entry.getKey();
                if (request.server.equalsIgnoreCase(hostShare[0])
                        && (hostShare[1] == null || (request.share != null && request.share.equalsIgnoreCase(hostShare[1])))) {
                    matches.add(entry.getValue());
                }
            }
        }
        for (OpenHandle handle : matches) {
            SmbFile.release(handle);
        }
    }

    /** Ends every cached SMB session. */
    public static void clear() {
        ArrayList<OpenHandle> all;
        synchronized (SmbFile.CACHE_LOCK) {
            all = new ArrayList<>(SmbFile.OPEN_FILES.values());
        }
        for (OpenHandle handle : all) {
            SmbFile.release(handle);
        }
    }

    /** Host and share (null when absent) of an smb:// URL or a "host/share/" key; null if none. */
    public static String[] hostAndShare(String value) {
        if (value == null) {
            return null;
        }
        String rest = value.trim();
        if (rest.toLowerCase(Locale.ROOT).startsWith("smb://")) {
            rest = rest.substring(6);
        }
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        String[] parts = rest.split("/");
        if (parts.length == 0 || parts[0].isEmpty()) {
            return null;
        }
        String host = parts[0];
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        String share = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
        return new String[]{host, share};
    }
}
