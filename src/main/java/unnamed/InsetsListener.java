/*
 * Window-insets callback that pads a view by the system-bar insets and writes inset values into
 * fields of MainActivity. It also resizes the activity's status-bar and navigation-bar scrim
 * views, then calls updateFragmentBounds. The top inset is always applied. The bottom system inset
 * is used only when layoutMode is 2 or 3.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.jalsabex.filemanager.activities.MainActivity;

public final class InsetsListener implements InsetsCallback {
    public final MainActivity activity;
    public final int baseBottomPadding;
    public final int baseTopPadding;

    public InsetsListener(MainActivity activity, int baseBottomPadding, int baseTopPadding) {
        this.activity = activity;
        this.baseBottomPadding = baseBottomPadding;
        this.baseTopPadding = baseTopPadding;
    }

    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        int mode = MainActivity.DEFAULT_MODE;
        androidx.core.graphics.Insets edges = DisplayUtils.getInsets(insets);
        // A negative IME inset is clamped to 0 before being stored.
        int imeBottom = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.ime()).bottom;
        if (imeBottom < 0) imeBottom = 0;
        int imeHeight = imeBottom;
        int edgeLeft = edges.left;
        int edgeTop = edges.top;
        MainActivity act = activity;
        // These four activity fields are all written before updateFragmentBounds runs at the end.
        act.rectLeft = edgeLeft;
        act.rectTop = edges.right;
        int edgeBottom = edges.bottom;
        act.rectRight = edgeBottom;
        act.rectBottom = imeHeight;
        int bottomMargin = 0;
        boolean edgeBottomApplied = false;
        // Нижний системный отступ учитывается только в режимах 2 и 3
        int layoutMode = act.layoutMode;
        // Example: with baseBottomPadding 16 and edgeBottom 48, modes 2 and 3 give bottom padding
        // 64 and a navigation scrim height of 48. Other modes give 16 and 0.
        if (layoutMode == 2 || layoutMode == 3)
            edgeBottomApplied = true;
        if (edgeBottomApplied) {
            bottomMargin = baseBottomPadding + edgeBottom;
        } else
            bottomMargin = baseBottomPadding;
        view.setPadding(0, baseTopPadding + edgeTop, 0, bottomMargin);
        View sc = act.statusBarScrim;
        if (sc != null) {
            ViewGroup.LayoutParams params = sc.getLayoutParams();
            // Params are reapplied only when the height changes, since setLayoutParams requests a
            // new layout pass.
            if (params != null && params.height != edgeTop) {
                params.height = Math.max(0, edgeTop);
                sc.setLayoutParams(params);
            }
        }
        View nc = act.navigationBarScrim;
        int navH = 0;
        if (edgeBottomApplied) {
            navH = edgeBottom;
        }
        if (nc != null) {
            ViewGroup.LayoutParams params = nc.getLayoutParams();
            if (params != null && params.height != navH) {
                params.height = Math.max(0, navH);
                nc.setLayoutParams(params);
            }
        }
        act.updateFragmentBounds();
        return insets;
    }
}
