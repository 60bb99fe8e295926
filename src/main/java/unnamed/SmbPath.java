/*
 * Value type for an SMB location built from a server, a share and a share-relative path. The path
 * is normalized to backslashes with no leading separator. A SmbPath can be built directly or as a
 * child of one that has a share. It renders as a UNC string and compares by all three fields.
 */
package unnamed;

import java.util.Arrays;

public final class SmbPath {
    public final String share; // Имя сетевого ресурса (папка)
    public final String server; // UNC-имя сервера
    // Внутри шары путь начинается от корня без префикса "\".
    public final String path;

    /**
     * The base must have a non-blank share, otherwise the constructor logs and throws via throw
     * null, which raises NullPointerException. Example: base path docs with name /a/b.txt gives
     * docs\a\b.txt.
     */
    public SmbPath(SmbPath baseFolder, String fileName) {
        this.server = baseFolder.server;
        String baseShare = baseFolder.share;
        if (!GeneralUtils.isNotBlank(baseShare)) {
            Logger3.log("Can only make child SmbPath of fully specified SmbPath");
            throw null;
        } else {
            this.share = baseShare;
        }
        String dstPath = baseFolder.path;
        if (GeneralUtils.isNotBlank(dstPath))
            this.path = dstPath + '\\' + normalizePath(fileName);
        else
            this.path = normalizePath(fileName);
    }

    public SmbPath(String server, String share, String path) {
        this.share = share;
        this.server = server;
        this.path = normalizePath(path);
    }

    public static String normalizePath(String path) {
        // Example: //x/y becomes \\x\y and then x\y. At most two leading backslashes are removed.
        // Input that fails isNotBlank is returned unchanged.
        if (GeneralUtils.isNotBlank(path)) {
            path = path.replace('/', '\\');
            char first = path.charAt(0);
            if (first == '\\') {
                if (path.length() > 1 && path.charAt(1) == '\\')
                    path = path.substring(2); // удаляем "\\"
                else path = path.substring(1); // удаляем "\"
            }
        }
        return path;
    }

    public final String toUncString() {
        StringBuilder sb = new StringBuilder(16);
        sb.append("\\\\");
        String server = this.server;
        sb.append(server);
        String share = this.share;
        // With no share only \\server is returned. For example, server srv, share pub and path a\b
        // give \\srv\pub\a\b.
        if (share == null || share.isEmpty()) return sb.toString();
        char first = share.charAt(0);
        // A share that already starts with a backslash gets no extra separator.
        if (first != '\\')
            sb.append('\\');
        sb.append(share);
        String path = this.path;
        if (GeneralUtils.isNotBlank(path)) {
            sb.append('\\');
            sb.append(path);
        }
        return sb.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && SmbPath.class == o.getClass()) {
            SmbPath event = (SmbPath) o;
            return Checks.equalsNullSafe(server, event.server)
                    && Checks.equalsNullSafe(share, event.share)
                    && Checks.equalsNullSafe(path, event.path);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Arrays.hashCode(new Object[]{
                server, share, path
        });
    }

    @Override
    public final String toString() {
        return toUncString();
    }
}
