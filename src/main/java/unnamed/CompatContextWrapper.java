/*
 * Abstract ContextWrapper built without a base context, plus a static check of whether a context's
 * resources are VectorEnabledTintResources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.appcompat.widget.VectorEnabledTintResources;

public abstract class CompatContextWrapper extends ContextWrapper {
    public static final Object EMPTY = null;

    protected CompatContextWrapper() {
        // With a null base, context calls fail until a subclass attaches one.
        super(null);
    }

    public static void ensureResourcesCompat(Context context) {
        if (!(context.getResources() instanceof VectorEnabledTintResources)) {
            context.getResources();
            int level = Build.VERSION.SDK_INT;
        }
    }
}
