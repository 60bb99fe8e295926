package unnamed;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class WebDavPath {
    public final String uuid;
    public final List segments;
    public final boolean isDirectory;

    public WebDavPath(String uuid, List segments, boolean isDirectory) {
        // Validates the id as a UUID and throws IllegalArgumentException if it is malformed; parse
        // turns that exception into a null result.
        UUID.fromString(uuid);
        // Stored lower-case; toRemote compares it with connectionConfig.id by exact equality.
        this.uuid = uuid.toLowerCase(Locale.ROOT);
        // Copied into an unmodifiable list, so later changes to the caller's list don't affect the
        // path.
        this.segments = Collections.unmodifiableList(new ArrayList(segments));
        this.isDirectory = isDirectory;
    }

    public String toUriString() {
        StringBuilder sb = new StringBuilder();
        sb.append("webdav://").append(this.uuid).append('/');
        for (int i = 0; i < this.segments.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            // Percent-encode everything outside the unreserved set
            StringBuilder encoded = new StringBuilder();
            for (byte b : ((String) this.segments.get(i)).getBytes(StandardCharsets.UTF_8)) {
                int value = b & 255;
                // Kept literal: ASCII letters, digits and the characters - . _ ~ .
                if ((value >= 97 && value <= 122) || ((value >= 65 && value <= 90) || ((value >= 48 && value <= 57) || value == 45 || value == 46 || value == 95 || value == 126))) {
                    encoded.append((char) value);
                } else {
                    // Each other byte becomes %XX in upper-case hex: a space gives "%20", and "é"
                    // (UTF-8 bytes C3 A9) gives "%C3%A9".
                    encoded.append('%').append(Character.toUpperCase(Character.forDigit((value >> 4) & 15, 16))).append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
                }
            }
            sb.append(encoded.toString());
        }
        // Only a non-root directory gets a trailing slash, because the root already ends with one.
        if (this.isDirectory && !this.segments.isEmpty()) {
            sb.append('/');
        }
        return sb.toString();
    }

    public static WebDavPath parse(String str) {
        if (str == null) {
            Log2.error("WebDAV virtual path is missing");
            return null;
        }
        URI uri;
        try {
            uri = URI.create(str);
        } catch (IllegalArgumentException e) {
            Log2.error("Invalid WebDAV virtual path");
            return null;
        }
        // The scheme must be webdav in any case, the host carries the uuid, and user info, a query
        // or a fragment all make the path invalid.
        if (!"webdav".equalsIgnoreCase(uri.getScheme())
                || uri.getHost() == null
                || uri.getRawUserInfo() != null
                || uri.getRawQuery() != null
                || uri.getRawFragment() != null) {
            Log2.error("Invalid WebDAV virtual path");
            return null;
        }
        String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
        // A trailing slash in the raw path is what marks the result as a directory.
        boolean endsWith = rawPath.endsWith("/");
        ArrayList segmentList = new ArrayList();
        // A limit of -1 keeps empty pieces, and they are skipped below, so "/a//b/" yields the
        // segments [a, b] with the directory flag set.
        for (String segment : rawPath.split("/", -1)) {
            if (!segment.isEmpty()) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int i = 0;
                while (i < segment.length()) {
                    if (segment.charAt(i) == '%') {
                        // A '%' needs two more characters after it: "%4" at the end of a segment
                        // is rejected, while "%41" is accepted.
                        if (i + 2 >= segment.length()) {
                            Log2.error("Invalid WebDAV percent encoding");
                            return null;
                        }
                        int digit = Character.digit(segment.charAt(i + 1), 16);
                        int lowDigit = Character.digit(segment.charAt(i + 2), 16);
                        if (digit < 0 || lowDigit < 0) {
                            Log2.error("Invalid WebDAV percent encoding");
                            return null;
                        }
                        // Bytes are collected and decoded only once the whole segment has been
                        // read, so a multi-byte sequence such as "%C3%A9" becomes the single
                        // character "é".
                        byteArrayOutputStream.write((digit << 4) | lowDigit);
                        i += 3;
                    } else {
                        // Literal characters are converted back to UTF-8 bytes so they can be
                        // mixed with escapes in the same buffer.
                        int codePointAt = segment.codePointAt(i);
                        byte[] bytes = new String(Character.toChars(codePointAt)).getBytes(StandardCharsets.UTF_8);
                        byteArrayOutputStream.write(bytes, 0, bytes.length);
                        i += Character.charCount(codePointAt);
                    }
                }
                String decoded = new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
                // Validation runs after decoding, so an encoded "%2F" or "%2E%2E" is caught just
                // like a literal slash or "..".
                if (!isValidSegment(decoded)) {
                    Log2.error("Invalid WebDAV path segment");
                    return null;
                }
                segmentList.add(decoded);
            }
        }
        try {
            return new WebDavPath(uri.getHost(), segmentList, endsWith);
        } catch (IllegalArgumentException e) {
            Log2.error("Invalid WebDAV virtual path");
            return null;
        }
    }

    public WebDavPath parent() {
        // The parent of the root is the root itself, and a parent is always a directory.
        return this.segments.isEmpty() ? this : new WebDavPath(this.uuid, this.segments.subList(0, this.segments.size() - 1), true);
    }

    public String getName() {
        return this.segments.isEmpty() ? "" : (String) this.segments.get(this.segments.size() - 1);
    }

    public DavUrl toRemote(ConnectionConfig connectionConfig) {
        if (!this.uuid.equals(connectionConfig.id)) {
            Log2.error("WebDAV connection does not match virtual path");
            return null;
        }
        DavUrl remotePath = connectionConfig.root;
        for (int i = 0; i < this.segments.size(); i++) {
            // The directory flag is passed only for the last segment, and only when this path is a
            // directory; intermediate segments are passed false.
            remotePath = remotePath.child((String) this.segments.get(i), i == this.segments.size() - 1 && this.isDirectory);
        }
        return remotePath;
    }

    public static WebDavPath fromRemotePath(ConnectionConfig connectionConfig, DavUrl remotePath, boolean directory) {
        String id = connectionConfig.id;
        DavUrl root = connectionConfig.root;
        // The remote path must lie under the connection root, or null is returned.
        if (!remotePath.contains(root)) {
            Log2.error("Remote WebDAV path leaves its connection root");
            return null;
        }
        String rawPath = root.uri.getRawPath();
        if (rawPath == null || rawPath.isEmpty()) {
            rawPath = "/";
        }
        // The root prefix is forced to end in "/" so that root "/dav" doesn't also match
        // "/davx/...".
        if (!rawPath.endsWith("/")) {
            rawPath = rawPath + "/";
        }
        String remoteRawPath = remotePath.uri.getRawPath();
        if (remoteRawPath != null && remoteRawPath.startsWith(rawPath)) {
            String substring = remoteRawPath.substring(rawPath.length());
            return parse("webdav://" + id + '/' + substring + (!directory || substring.isEmpty() || substring.endsWith("/") ? "" : "/"));
        }
        // Covers a remote path that equals the root without its trailing slash, such as "/dav"
        // against "/dav/", which maps to the root directory.
        if (stripTrailingSlash(remoteRawPath).equals(stripTrailingSlash(rawPath))) {
            return new WebDavPath(id, Collections.emptyList(), true);
        }
        Log2.error("Remote WebDAV path leaves its connection root");
        return null;
    }

    /**
     * The throwing variant for callers that build segments themselves; parse uses isValidSegment
     * and returns null instead.
     */
    public static void validateSegment(String str) {
        if (!isValidSegment(str)) {
            Log2.error("Invalid WebDAV path segment");
            throw new IllegalArgumentException("Invalid WebDAV path segment");
        }
    }

    private static boolean isValidSegment(String str) {
        // Rejects null, empty, "." and "..", and any segment containing '/', '\' or a NUL
        // character.
        return !(str == null || str.isEmpty() || ".".equals(str) || "..".equals(str) || str.indexOf(47) >= 0 || str.indexOf(92) >= 0 || str.indexOf(0) >= 0);
    }

    public static String stripTrailingSlash(String str) {
        // Null, empty and "/" all normalize to "/"; otherwise only one trailing slash is removed,
        // so "a//" gives "a/".
        if (str == null || str.isEmpty() || "/".equals(str)) {
            return "/";
        }
        return str.endsWith("/") ? str.substring(0, str.length() - 1) : str;
    }
}
