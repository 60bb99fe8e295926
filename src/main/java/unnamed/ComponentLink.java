package unnamed;

import android.content.Context;

/**
 * Adds nothing to ComponentTarget; the constructor only forwards its arguments.
 */
public final class ComponentLink extends ComponentTarget {
    public ComponentLink(Context context, Class<?> componentClass) {
        super(context, componentClass);
    }
}
