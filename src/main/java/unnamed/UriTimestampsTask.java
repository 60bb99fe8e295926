package unnamed;

import android.net.Uri;

/** Hands the timestamps found for a media URI to the preload session on its handler's thread. */
public final class UriTimestampsTask implements Runnable {
    public final LoadSettings owner;
    public final String key;
    public final long[] timestamps;
    public final Uri uri;
    public final int kind;

    public UriTimestampsTask(LoadSettings owner, String key, long[] timestamps, Uri uri, int kind) {
        this.owner = owner;
        this.key = key;
        this.timestamps = timestamps;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.onUriTimestamps(key, uri, timestamps);
    }
}
