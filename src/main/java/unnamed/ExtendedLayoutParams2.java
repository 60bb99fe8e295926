/*
 * RecyclerView layout params with one extra field, behavior, holding a StaggeredSpan. The four
 * constructors only forward to the matching RecyclerView.LayoutParams constructors and leave
 * behavior null.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ExtendedLayoutParams2 extends RecyclerView.LayoutParams {
    /**
     * This class never assigns it, so it stays null until other code sets it.
     */
    public StaggeredSpan behavior;

    public ExtendedLayoutParams2(int i, int i2) {
        super(i, i2);
    }

    public ExtendedLayoutParams2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtendedLayoutParams2(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtendedLayoutParams2(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
