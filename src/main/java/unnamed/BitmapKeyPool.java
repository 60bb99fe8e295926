package unnamed;

import java.util.ArrayDeque;

/** Keeps up to 20 released bitmap keys for reuse. */
public final class BitmapKeyPool {
    public final ArrayDeque<BitmapKey> keys = new ArrayDeque<>();

    public void offer(BitmapKey key) {
        if (keys.size() < 20) {
            keys.offer(key);
        }
    }
}
