/*
 * Plain LinearLayout subclass whose only constructor passes context, attributes and default style
 * attribute straight to the platform.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class AttributeLinearLayout extends LinearLayout {
    public AttributeLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
