package unnamed;

import android.view.View;

/** Finds a required view of a row layout, failing like the generated view bindings do. */
final class RowViews {
    private RowViews() {
    }

    static <T extends View> T require(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
