package unnamed;

import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * State of AppHelpers.getColorStateList: a the per-thread TypedValue, b the cache (per resources
 * and theme, then per resource id), c the lock over b.
 */
public final class l94 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    public static final WeakHashMap<j94, SparseArray<i94>> b = new WeakHashMap<>(0);
    public static final Object c = new Object();

    private l94() {
    }
}
