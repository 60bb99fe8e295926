package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/** A file received over the Wi-Fi transfer: where it was saved, its name, size and when it arrived (ms). */
public final class RecentReceivedEntry {
    public final String path;
    public final String name;
    public final long size;
    public final long receivedAt;

    public RecentReceivedEntry(String path, String name, long size, long receivedAt) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.receivedAt = receivedAt;
    }

    /** The entry stored in object (as AppHelpers.saveRecentReceived writes it), or null without a path. */
    public static RecentReceivedEntry fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        String path = object.optString("path", "");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = object.optString("name", "");
        return new RecentReceivedEntry(path, TextUtils.isEmpty(name) ? new java.io.File(path).getName() : name,
                object.optLong("size", 0L), object.optLong("receivedAt", 0L));
    }
}
