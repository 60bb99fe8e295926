package unnamed;

import android.view.View;
import android.view.ViewGroup;
import java.util.Iterator;

/** Iterates over the direct children of a view group; remove() takes the last child returned out of the group. */
public final class ViewGroupChildIterator implements Iterator<View> {
    public final ViewGroup group;
    public int index;

    public ViewGroupChildIterator(ViewGroup group) {
        this.group = group;
    }

    @Override
    public boolean hasNext() {
        return index < group.getChildCount();
    }

    @Override
    public View next() {
        View child = group.getChildAt(index++);
        if (child == null) {
            throw new IndexOutOfBoundsException();
        }
        return child;
    }

    @Override
    public void remove() {
        if (index <= 0) {
            throw new IllegalStateException();
        }
        group.removeViewAt(--index);
    }
}
