package unnamed;

import android.os.Handler;

import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The load state of a list of media items: which are pending, failed or completed. Listeners are
 * told when an item's state changed; the focus runnable is reposted on the handler after it.
 */
public class ItemLoadState {
    public final Handler handler;
    public final RequestFocusRunnable focusRunnable;
    public final Set<MediaItem> pendingItems = new LinkedHashSet<>();
    public final Set<MediaItem> failedItems = new LinkedHashSet<>();
    public final Set<MediaItem> completedItems = new LinkedHashSet<>();
    public final List<Runnable> listeners = new ArrayList<>();
    /** Whether no item is still pending. */
    public boolean finished = true;
    public boolean released;

    public ItemLoadState(Handler handler, RequestFocusRunnable focusRunnable) {
        this.handler = handler;
        this.focusRunnable = focusRunnable;
    }

    public void updateState() {
        finished = pendingItems.isEmpty();
    }

    public void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
