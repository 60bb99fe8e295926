/*
 * A ScrollView that also follows its own Scroller: while that Scroller holds a running scroll,
 * each computeScroll jumps to its current position and requests another frame, and then
 * ScrollView's own scroll step runs.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

public class SlowScrollView extends ScrollView {
    public final Scroller scroller;

    public SlowScrollView(Context context) {
        super(context);
        this.scroller = new Scroller(context);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
    }

    @Override
    public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

}
