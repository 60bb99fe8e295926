/*
 * Horizontal scroll view that stops intercepting touches while its content fits, so children get
 * every gesture.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LazyHorizontalScrollView extends HorizontalScrollView {

    public LazyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        // Equal widths count as fitting.
        if(getWidth() >= getChildAt(0).getWidth()) return false;
        return super.onInterceptTouchEvent(e);
    }
}
