package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

/**
 * Makes the library's package-private FragmentManagerViewModel as its own factory does (state
 * saved automatically). It lives in the library's package for that reason.
 */
public final class FragmentStateModels {
    private FragmentStateModels() {
    }

    public static ViewModel create() {
        return new FragmentManagerViewModel(true);
    }
}
