package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler of a screen; kind picks what its messages do.
 * 0: HomeFragment2, only runs what is posted to it.
 * 1: FileDragListener, message 1 (a drag hovered a navigation row for a second) expands that row.
 */
public final class DragHandler extends Handler {
    public final Object owner;
    public final int kind;

    public DragHandler(Object owner) {
        this(owner, Looper.getMainLooper(), 0);
    }

    public DragHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 1 && msg.what == 1) {
            FileDragListener listener = (FileDragListener) owner;
            NavigationAdapter adapter = listener.scrollCallback;
            if (adapter != null) {
                adapter.expandIfCollapsed(listener.dragCallback);
            }
        }
    }
}
