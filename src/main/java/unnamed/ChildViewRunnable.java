package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Gives focus to the view of the current preview page once it is laid out, if it is still shown. */
public final class ChildViewRunnable implements Runnable {
    public final PreviewPagerAdapter adapter;
    public final ViewGroup group;
    public final View child;
    public final int kind;

    public ChildViewRunnable(PreviewPagerAdapter adapter, ViewGroup group, View child, int kind) {
        this.adapter = adapter;
        this.group = group;
        this.child = child;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (adapter.destroyed || group != adapter.currentGroup || child.getParent() != group) {
            return;
        }
        child.requestFocus();
    }
}
