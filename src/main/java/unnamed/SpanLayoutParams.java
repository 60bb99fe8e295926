/*
 * RecyclerView layout params extended with two span fields.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SpanLayoutParams extends RecyclerView.LayoutParams {

    public int spanIndex;

    public int spanSize;

    public SpanLayoutParams(int i, int i2) {
        super(i, i2);
        // Only this constructor sets spanIndex to -1. The other three constructors leave both span
        // fields at Java's default of 0.
        this.spanIndex = -1;
        this.spanSize = 0;
    }

    public SpanLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SpanLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public SpanLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
