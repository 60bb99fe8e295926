package unnamed;

import android.text.TextUtils;

/**
 * Tells which storage volume a path lies on. Removable volumes are mounted as /storage/<id>
 * (or /mnt/media_rw/<id>); the built-in storage (/storage/emulated/..., /sdcard) has no key.
 */
public final class VolumeUtils {
    private VolumeUtils() {
    }

    /** The id of the removable volume holding path, for example "ABCD-1234"; "" for built-in storage. */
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
        return volume;
    }

    public static boolean isRemovableVolumePath(String path) {
        return !TextUtils.isEmpty(getVolumeKey(path));
    }
}
