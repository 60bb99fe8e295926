package unnamed;

import androidx.core.app.MultiWindowModeChangedInfo;

public final class FragmentVisibilityConsumer implements Consumer2 {
    public final androidx.fragment.app.FragmentManager fragment;

    public FragmentVisibilityConsumer(androidx.fragment.app.FragmentManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        MultiWindowModeChangedInfo info = (MultiWindowModeChangedInfo) obj;
        androidx.fragment.app.FragmentManager fragment = this.fragment;
        // Acts only when the manager's parent is added; the mode goes to its fragments, not recursively.
        if (androidx.fragment.app.a.isParentAdded(fragment)) {
            boolean active = info.isInMultiWindowMode();
            androidx.fragment.app.a.dispatchMultiWindowModeChanged(fragment, active, false);
        }
    }
}
