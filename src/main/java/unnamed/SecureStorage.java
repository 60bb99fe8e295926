package unnamed;

import android.content.Context;

/** App preference keys that held secrets. */
public final class SecureStorage {
    public static void remove(Context context, String key) {
        ObjectUtils.remove(context, key);
    }
}
