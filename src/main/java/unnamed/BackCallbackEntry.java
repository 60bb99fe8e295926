package unnamed;

import androidx.activity.OnBackPressedCallback;

/** A back callback registered for one event type. */
public final class BackCallbackEntry {
    public final OnBackPressedCallback callback;
    public final int eventType;

    public BackCallbackEntry(OnBackPressedCallback callback, int eventType) {
        this.callback = callback;
        this.eventType = eventType;
    }
}
