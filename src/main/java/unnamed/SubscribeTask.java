package unnamed;

import android.app.Activity;

import com.jalsabex.phone.rx.RxBus;

import java.util.List;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 0: PeriodCachingMediaSource, on a source error: the EntryStore (owner) delivers its queued
 *    events when the entry stored for the source (first) passes the predicate (second).
 * 2: AppHelpers.createReconnectAction, WebDAV: the connection dialog opens on the activity (owner)
 *    for the connection (first), running onConnected (second) once connected.
 * 4: RxBus, run once by the subscription's handle: the subscriber is removed from the bus's list
 *    for its event class (the list goes when it empties).
 * Other kinds belong to owners that hand them their own arguments; they are added with the owner.
 */
public final class SubscribeTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public SubscribeTask(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                EntryStore store = (EntryStore) owner;
                Object entry = store.lookup(first);
                if (entry != null && ((Predicate2) second).apply(entry)) {
                    store.flush();
                }
                return;
            }
            case 2:
                new WebDavDialog((Activity) owner, (String) first, (Runnable) second).show();
                return;
            case 4: {
                RxBus bus = (RxBus) owner;
                synchronized (bus) {
                    List list = (List) bus.subscribers.get(first);
                    if (list != null) {
                        list.remove(second);
                        if (list.isEmpty()) {
                            bus.subscribers.remove(first);
                        }
                    }
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
