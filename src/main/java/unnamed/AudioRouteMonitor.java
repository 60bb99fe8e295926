package unnamed;

import android.media.AudioDeviceInfo;

/**
 * Follows the audio output route: AudioDeviceWatcher asks it to refresh when devices come or go,
 * and clears activeDevice when that device was removed; refresh tells the listener to re-read the
 * route.
 */
public final class AudioRouteMonitor {
    /** The device audio is routed to, or null for the default route. */
    public AudioDeviceInfo activeDevice;
    public final Runnable listener;

    public AudioRouteMonitor(Runnable listener) {
        this.listener = listener;
    }

    public void refresh() {
        listener.run();
    }
}
