package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.OnScrollToEdgeListener;

/**
 * Horizontal scroll view of the path bar; after every scroll it tells its listener whether the
 * content is at the start and at the end, so the bar can fade the clipped sides.
 */
public class PHorizontalScrollView extends LazyHorizontalScrollView {
    public OnScrollToEdgeListener onScrollToEdgeListener;

    public PHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToEdgeListener(OnScrollToEdgeListener listener) {
        this.onScrollToEdgeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        OnScrollToEdgeListener listener = onScrollToEdgeListener;
        if (listener != null) {
            listener.onScrollToEdge(!canScrollHorizontally(-1), !canScrollHorizontally(1));
        }
    }
}
