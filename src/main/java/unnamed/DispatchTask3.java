/*
 * Runnable that carries one of four deferred actions, chosen by kind, together with up to three
 * untyped arguments that run casts back. Kind 0 looks up a connection value and, if the filter
 * accepts it, posts a record event and refreshes the tracker. Kind 1 forwards a media load
 * notification to the playlist listener, kind 2 opens the Dropbox OAuth activity, and any other
 * kind updates fragment seek times on a playback controller. Callers must pass target, payload and
 * extra of the types the chosen kind casts to, or run throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

import com.jalsabex.filemanager.activities.DropboxOAuthActivity;

import java.util.HashMap;

public final class DispatchTask3 implements Runnable
{
    /**
     * Selects the branch in run; every value other than 0, 1 and 2 takes the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    
    public DispatchTask3(final Object target, final Object payload, final Object extra, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ConnectionTracker tracker = (ConnectionTracker) this.target;
                final ConnectionKey key = (ConnectionKey) this.payload;
                final ValueFilter filter = (ValueFilter) this.extra;
                final Object value = tracker.lookup(key);
                if (value != null) {
                    final ConnectionRegistry registry = tracker.registry;
                    ConnectionRecord record;
                    // The key-to-id lookup and the id-to-record lookup both happen under the
                    // registry's lock.
                    synchronized (registry) {
                        final ConnectionId id = (ConnectionId) ((HashMap) registry.keyToId).get(key);
                        if (id != null) {
                            record = (ConnectionRecord) ((HashMap) registry.idToRecord).get(id);
                            record.getClass();
                        }
                        else {
                            record = null;
                        }
                    }
                    // getClass works as a null check here: if the key has no id, record is null
                    // and this throws NullPointerException before the filter runs.
                    record.getClass();
                    if (filter.apply(value)) {
                        tracker.notifier.post(-1, new RecordEvent(3, record));
                        tracker.refresh();
                    }
                }
                return;
            }
            case 1: {
                final MediaSourceEventRelay relay = (MediaSourceEventRelay) this.target;
                final Pair pair = (Pair) this.payload;
                final MediaLoadData extras = (MediaLoadData) this.extra;
                final PlaylistEventListener listener = relay.dispatcher.eventListener;
                final int position = (Integer) pair.first;
                final MediaSource.MediaPeriodId second = (MediaSource.MediaPeriodId) pair.second;
                // A null MediaPeriodId throws here, before the listener is called.
                second.getClass();
                listener.onGoAway(position, second, extras);
                return;
            }
            case 2: {
                final Activity activity = (Activity) this.target;
                // The payload string and the wrapped extra runnable go into the intent, and the
                // launch goes through startActivitySafely.
                AppHelpers.startActivitySafely(activity, DropboxOAuthActivity.createIntent(activity, (String) this.payload, ErrorLogger2.wrap((Runnable) this.extra)));
                return;
            }
            default: {
                ((PlaybackController2) this.target).updateFragmentSeekTimes((Uri) this.payload, (long[]) this.extra);
                return;
            }
        }
    }
}
