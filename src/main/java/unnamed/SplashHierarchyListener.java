package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * Watches the decor view for the platform splash view (API 31-32): once it is added, its insets
 * are settled so the first layout does not jump, and the listener removes itself.
 */
public final class SplashHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final SplashScreenHelper helper;
    public final MainActivity activity;

    public SplashHierarchyListener(SplashScreenHelper helper, MainActivity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof SplashScreenView) {
            SplashScreenHelper.applyInsets((SplashScreenView) child);
            ((ViewGroup) parent).setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
