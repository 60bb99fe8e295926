package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class CompatContextWrapper extends ContextWrapper {
    public static final Object EMPTY = null;

    /**
     * The base context is null; delegated calls fail until a base is attached.
     */
    protected CompatContextWrapper() {
        super(null);
    }

    /**
     * Only reads the resources and the SDK level; no state changes.
     */
    public static void ensureResourcesCompat(Context context) {
        if (!(context.getResources() instanceof CompatResources)) {
            context.getResources();
            int level = SdkInfo.level;
        }
    }
}
