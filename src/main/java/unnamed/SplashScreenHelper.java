/*
 * Switches the main activity to the theme that its postSplashScreenTheme attribute names. Below
 * API 33 it also watches the decor view's children with a SplashHierarchyListener. The constructor
 * gives 17 and the activity to StreamAdapter, and applySplashTheme reads the activity back from
 * target.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.window.SplashScreenView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

public final class SplashScreenHelper extends StreamAdapter {

    public final SplashHierarchyListener listener;

    public SplashScreenHelper(MainActivity mainActivity) {
        super(17, mainActivity);
        this.listener = new SplashHierarchyListener(this, mainActivity);
    }

    public static void applyInsets(SplashScreenView view) {
        WindowInsets insets = new WindowInsets.Builder().build();
        Rect r = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        WindowInsets resultant = view.getRootView().computeSystemWindowInsets(insets, r);
        if (insets == resultant) {
            r.isEmpty();
        }
    }

    @Override
    public void applySplashTheme() {
        MainActivity activity = (MainActivity) this.target;
        Resources.Theme theme = activity.getTheme();
        TypedValue result = new TypedValue();
        boolean resolved = theme.resolveAttribute(R.attr.postSplashScreenTheme, result, true);
        // A resource id of 0 names no resource, so the current theme is kept.
        if (resolved && result.resourceId != 0) {
            activity.setTheme(result.resourceId);
        }
        // From API 33 up, no hierarchy listener is installed.
        boolean needsListener = Build.VERSION.SDK_INT < 33;
        if (needsListener) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            ViewGroup group = (ViewGroup) decor;
            group.setOnHierarchyChangeListener(this.listener);
        }
    }

}
