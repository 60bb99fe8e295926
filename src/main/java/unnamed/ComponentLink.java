package unnamed;

import android.content.Context;

/**
 * An explicit intent for a component; adds nothing to Intent, the constructor only forwards its arguments.
 */
public final class ComponentLink extends android.content.Intent {
    public ComponentLink(Context context, Class<?> componentClass) {
        super(context, componentClass);
    }
}
