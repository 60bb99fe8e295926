/*
 * LinearLayout.LayoutParams subclass with no added behaviour: each of its four constructors
 * forwards directly to the matching superclass constructor, for explicit sizes, XML attributes, or
 * copies of generic or margin params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutParams extends LinearLayout.LayoutParams {
    public LinearLayoutParams(int width, int height) {
        super(width, height);
    }

    public LinearLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public LinearLayoutParams(ViewGroup.MarginLayoutParams marginParams) {
        super(marginParams);
    }
}
