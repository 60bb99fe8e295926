package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the active entries (keys requested and accepted) apart from the pending ones, tells its
 * listeners when the active list changes and refreshes on its handler.
 */
public class EntryManager {
    public final Handler handler;
    public final Runnable refreshTask;
    public final Set<EntryKey> activeKeys = new LinkedHashSet<>();
    public final Set<EntryKey> pendingKeys = new LinkedHashSet<>();
    public final List<Runnable> listeners = new ArrayList<>();
    public List<EntryKey> entries = new ArrayList<>();
    public boolean released;

    public EntryManager(Handler handler, Runnable refreshTask) {
        this.handler = handler;
        this.refreshTask = refreshTask;
    }

    /** Rebuilds the entry list from the active keys. */
    public void updateEntries() {
        entries = new ArrayList<>(activeKeys);
    }

    public void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
