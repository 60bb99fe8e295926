package unnamed;

import android.net.Uri;

/** Where an MP4 fragment index found for a uri is reported: the callback and the uri it is for. Kind 5 is the video player's. */
public final class ProxyReadNotifier {
    public final SegmentTimesCallback callback;
    public final Uri uri;
    public final int kind;

    public ProxyReadNotifier(SegmentTimesCallback callback, Uri uri, int kind) {
        this.callback = callback;
        this.uri = uri;
        this.kind = kind;
    }
}
