/*
 * A TextView subclass that only passes its context and attributes to TextView.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不能拖动的TextView
 */
public class PTextViewCantDrag extends TextView {
    public PTextViewCantDrag(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
