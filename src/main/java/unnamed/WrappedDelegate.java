package unnamed;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

/** A framework accessibility delegate that carries the compat delegate it stands for. */
public class WrappedDelegate extends View.AccessibilityDelegate {
    public final AccessibilityDelegateCompat compatDelegate;

    public WrappedDelegate(AccessibilityDelegateCompat compatDelegate) {
        this.compatDelegate = compatDelegate;
    }
}
