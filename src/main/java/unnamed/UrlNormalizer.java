package unnamed;

/**
 * Normalizes an SMB URL: backslashes become slashes, the scheme becomes "smb://" (added when
 * missing). The result is in value.
 */
public final class UrlNormalizer {
    public final Object value;

    private UrlNormalizer(Object value) {
        this.value = value;
    }

    public static UrlNormalizer normalize(String url) {
        String s = url == null ? "" : url.trim().replace('\\', '/');
        if (s.regionMatches(true, 0, "smb://", 0, 6)) {
            s = "smb://" + s.substring(6);
        } else {
            while (s.startsWith("/")) {
                s = s.substring(1);
            }
            s = "smb://" + s;
        }
        return new UrlNormalizer(s);
    }
}
