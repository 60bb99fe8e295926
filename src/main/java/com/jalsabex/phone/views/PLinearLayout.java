/*
 * A LinearLayout that ignores the parent's height limit, so it grows to the full height of its
 * content.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PLinearLayout extends LinearLayout {

    public PLinearLayout(Context context) {
        super(context);
    }

    public PLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with this large bound lets children take their full height; Integer.MAX_VALUE >>
        // 2 stays within MeasureSpec's 30-bit size field.
        int customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
    }

}
