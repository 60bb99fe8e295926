package unnamed;

import android.text.TextUtils;

/**
 * Tells which storage volume a path lies on. Removable volumes are mounted as /storage/<id>
 * (or /mnt/media_rw/<id>); the built-in storage (/storage/emulated/..., /sdcard) has no key.
 */
public final class VolumeUtils {
    private VolumeUtils() {
    }

    /** The folder of the removable volume holding path, for example "/storage/ABCD-1234"; "" for built-in storage. */
    public static String getVolumeKey(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String rest;
        if (path.startsWith("/storage/")) {
            rest = path.substring("/storage/".length());
        } else if (path.startsWith("/mnt/media_rw/")) {
            rest = path.substring("/mnt/media_rw/".length());
        } else {
            return "";
        }
        int end = rest.indexOf('/');
        String volume = end < 0 ? rest : rest.substring(0, end);
        if (volume.isEmpty() || "emulated".equals(volume) || "self".equals(volume)) {
            return "";
        }
        return path.substring(0, path.length() - rest.length() + volume.length());
    }

    public static boolean isRemovableVolumePath(String path) {
        return !TextUtils.isEmpty(getVolumeKey(path));
    }
}
