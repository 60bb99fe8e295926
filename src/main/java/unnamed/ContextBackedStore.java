package unnamed;

import android.content.Context;

/** Holds the application context for lookups that need one. */
public final class ContextBackedStore {
    public final Context context;

    public ContextBackedStore(Context context) {
        this.context = context.getApplicationContext();
    }
}
