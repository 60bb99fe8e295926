package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** View binding lookups. */
public final class BindingUtils {
    /** The view with id among the root's children and their descendants (not the root itself). */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
