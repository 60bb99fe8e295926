package unnamed;

import java.net.URI;
import java.util.Locale;
import java.util.Objects;

/** Immutable canonical URL for one WebDAV resource. */
public final class DavUrl {
    public final URI uri;

    public DavUrl(URI uri) {
        if (uri == null || !uri.isAbsolute() || uri.getHost() == null) {
            Logger3.fail("WebDAV path must be an absolute HTTP(S) URL");
            throw null;
        }
        String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            Logger3.fail("WebDAV path must use HTTP or HTTPS");
            throw null;
        }
        if (uri.getRawUserInfo() != null || uri.getRawQuery() != null || uri.getRawFragment() != null) {
            Logger3.fail("WebDAV paths must not contain credentials, query parameters or fragments");
            throw null;
        }

        String rawPath = uri.getRawPath();
        if (rawPath != null) {
            String[] segments = rawPath.split("/", -1);
            for (String segment : segments) {
                if (segment.isEmpty()) {
                    continue;
                }
                String decoded = percentDecode(segment);
                if (".".equals(decoded) || "..".equals(decoded)) {
                    Logger3.fail("WebDAV path traversal is not allowed");
                    throw null;
                }
            }
        }

        URI normalized = uri.normalize();
        String path = normalized.getRawPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        // Upper-case existing percent-escapes and percent-encode non-ASCII characters.
        StringBuilder cleanPath = new StringBuilder(path.length());
        for (int i = 0; i < path.length();) {
            if (path.charAt(i) == '%') {
                cleanPath.append('%')
                    .append(Character.toUpperCase(path.charAt(i + 1)))
                    .append(Character.toUpperCase(path.charAt(i + 2)));
                i += 3;
                continue;
            }
            int codePoint = path.codePointAt(i);
            if (codePoint < 128) {
                cleanPath.append((char)codePoint);
            } else {
                cleanPath.append(percentEncode(new String(Character.toChars(codePoint))));
            }
            i += Character.charCount(codePoint);
        }
        path = cleanPath.toString();
        this.uri = URI.create(originPrefix(normalized) + path);
    }

    /** Decodes the percent-escapes of a path segment as UTF-8. */
    public static String percentDecode(String value) {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream(value.length());
        for (int i = 0; i < value.length();) {
            if (value.charAt(i) == '%') {
                if (i + 2 >= value.length()) {
                    Logger3.fail("Invalid percent-encoded WebDAV path");
                    return null;
                }
                int high = Character.digit(value.charAt(i + 1), 16);
                int low = Character.digit(value.charAt(i + 2), 16);
                if (high < 0 || low < 0) {
                    Logger3.fail("Invalid percent-encoded WebDAV path");
                    return null;
                }
                output.write((high << 4) | low);
                i += 3;
            } else {
                int codePoint = value.codePointAt(i);
                byte[] bytes = new String(Character.toChars(codePoint)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                output.write(bytes, 0, bytes.length);
                i += Character.charCount(codePoint);
            }
        }
        return new String(output.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Percent-encodes every UTF-8 byte except unreserved characters. */
    public static String percentEncode(String value) {
        byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder(bytes.length);
        for (byte current : bytes) {
            int byteValue = current & 0xFF;
            boolean safe = (byteValue >= 'a' && byteValue <= 'z') || (byteValue >= 'A' && byteValue <= 'Z') ||
                (byteValue >= '0' && byteValue <= '9') || byteValue == '-' || byteValue == '.' ||
                byteValue == '_' || byteValue == '~';
            if (safe) {
                output.append((char)byteValue);
            } else {
                output.append('%');
                String hex = Integer.toHexString(byteValue).toUpperCase(Locale.ROOT);
                if (hex.length() == 1) {
                    output.append('0');
                }
                output.append(hex);
            }
        }
        return output.toString();
    }

    public static DavUrl fromString(String value) {
        if (value == null) {
            Logger3.fail("WebDAV path is missing");
            return null;
        }
        return new DavUrl(URI.create(value.trim()));
    }

    public static DavUrl resolve(DavUrl base, String value) {
        if (base == null || value == null || value.trim().isEmpty()) {
            Logger3.fail("WebDAV href is missing");
            return null;
        }
        return new DavUrl(base.uri.resolve(value.trim()));
    }

    public static String originPrefix(URI uri) {
        int port = uri.getPort();
        String host = uri.getHost().toLowerCase(Locale.ROOT);
        if (host.indexOf(':') >= 0 && !host.startsWith("[")) {
            host = StringConcat.join("[", host, "]");
        }
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://" + host
            + (port < 0 ? "" : NumberText.prefixed(":", port));
    }

    public final DavUrl asDirectory() {
        String uriText = uri.toASCIIString();
        return uriText.endsWith("/") ? this : DavUrl.fromString(uriText + "/");
    }

    public final DavUrl child(String name, boolean directory) {
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name) ||
            name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\u0000') >= 0) {
            Logger3.fail("Invalid WebDAV child name");
            return null;
        }
        StringBuilder childUri = new StringBuilder(asDirectory().uri.toASCIIString());
        childUri.append(percentEncode(name));
        if (directory) {
            childUri.append('/');
        }
        return DavUrl.fromString(childUri.toString());
    }

    public final DavUrl parent() {
        DavUrl result = this;
        String path = uri.getRawPath();
        if (path != null && !"/".equals(path)) {
            if (path.endsWith("/")) {
                path = StringUtil.dropLast(1, path, 0);
            }
            int separator = path.lastIndexOf('/');
            String parentPath = separator > 0 ? path.substring(0, separator + 1) : "/";
            result = DavUrl.fromString(originPrefix(uri) + parentPath);
        }
        return result;
    }

    /** True when this resource is other or lies beneath it. */
    public final boolean contains(DavUrl other) {
        if (sameOrigin(other)) {
            String marker = other.uri.getRawPath();
            if (marker == null || marker.isEmpty()) {
                marker = "/";
            }
            if (!marker.endsWith("/")) {
                marker = marker + "/";
            }
            String target = uri.getRawPath();
            if (target == null || target.isEmpty()) {
                target = "/";
            }
            return target.equals(marker.substring(0, marker.length() - 1)) || target.startsWith(marker);
        }
        return false;
    }

    public final boolean sameOrigin(DavUrl other) {
        if (other == null) {
            return false;
        }
        URI a = uri, b = other.uri;
        if (!a.getScheme().equalsIgnoreCase(b.getScheme()) || !a.getHost().equalsIgnoreCase(b.getHost())) {
            return false;
        }
        int portA = a.getPort() >= 0 ? a.getPort() : ("https".equalsIgnoreCase(a.getScheme()) ? 443 : 80);
        int portB = b.getPort() >= 0 ? b.getPort() : ("https".equalsIgnoreCase(b.getScheme()) ? 443 : 80);
        return portA == portB;
    }

    @Override
    public final String toString() {
        return uri.toASCIIString();
    }

    @Override
    public final boolean equals(Object object) {
        return this == object || (object instanceof DavUrl && uri.equals(((DavUrl)object).uri));
    }

    @Override
    public final int hashCode() {
        return Objects.hash(uri);
    }

    public final String getName() {
        String path = uri.getRawPath();
        if (path == null || "/".equals(path)) {
            return "";
        }
        if (path.endsWith("/")) {
            path = StringUtil.dropLast(1, path, 0);
        }
        return percentDecode(path.substring(path.lastIndexOf('/') + 1));
    }
}
