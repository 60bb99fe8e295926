package unnamed;

import android.net.Uri;

/** Receives the timestamps found for a media URI (at least two: first and last). */
public interface TimestampsReceiver {
    void onUriTimestamps(Uri uri, long[] timestamps);
}
