package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Set;

/**
 * MainActivity's registry of layout modes: 1 classic (FileBrowser), 3 phone
 * (PhoneHomeFragment), 4 TV (TelevisionMainFragment). Holds the modes this device may use, the
 * default one, the one shown and one fragment per mode, created when first asked for.
 */
public final class ActivityState {
    public Set<Integer> modes;
    public HashMap<Integer, BaseFragment> fragments;
    public int defaultMode;
    public int currentMode;
    public BaseFragment currentFragment;

    /** Registers mode and makes it the default. */
    public final void addMode(int mode) {
        modes.add(mode);
        defaultMode = mode;
    }

    /** The fragment of mode, created on first use; null for a mode that has no screen. */
    public final BaseFragment getFragment(int mode) {
        BaseFragment fragment = fragments.get(mode);
        if (fragment != null) {
            return fragment;
        }
        switch (mode) {
            case 1:
                fragment = new FileBrowser();
                break;
            case 3:
                fragment = new PhoneHomeFragment();
                break;
            case 4:
                fragment = new TelevisionMainFragment();
                break;
            default:
                return null;
        }
        fragments.put(mode, fragment);
        return fragment;
    }

    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
