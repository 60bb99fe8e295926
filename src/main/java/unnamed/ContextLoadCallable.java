/*
 * Runs as a Callable on a worker thread. It wraps the single FontRequest in an unmodifiable
 * one-element list and passes it, with path, context and limit, to CacheLoader.load, whose result
 * becomes the call's result.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ContextLoadCallable implements Callable {
    public final Context context;
    public final FontRequest loader;
    public final int limit;
    public final String path;

    public ContextLoadCallable(String str, Context context, FontRequest fileSource, int i) {
        this.path = str;
        this.context = context;
        this.loader = fileSource;
        this.limit = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        FontRequest fileSource = this.loader;
        ArrayList arrayList = new ArrayList(1);
        Object obj = new Object[]{fileSource}[0];
        // A null loader fails here with NullPointerException before CacheLoader.load is reached.
        Objects.requireNonNull(obj);
        arrayList.add(obj);
        return CacheLoader.load(this.path, this.context, Collections.unmodifiableList(arrayList), this.limit);
    }
}
