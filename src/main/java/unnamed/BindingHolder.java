package unnamed;

import android.view.View;

/**
 * The looked-up views of an inflated layout: its root and its main child.
 */
public final class BindingHolder {
    public final View root;
    public final View child;
    public final int kind;

    public BindingHolder(View root, View child, int kind) {
        this.root = root;
        this.child = child;
        this.kind = kind;
    }
}
