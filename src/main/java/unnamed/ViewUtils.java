package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for bindings.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The first view with the id among the direct and nested children of rootView, or null. */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drops the view's padding on all four sides; a null view is left alone. */
    public static void clearPadding(View view) {
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }
    }
}
