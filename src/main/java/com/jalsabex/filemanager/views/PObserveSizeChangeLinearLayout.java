/*
 * A LinearLayout that, on each size change while visible, shows or hides its rename and select-all
 * child views by comparing the new width with two dimension thresholds. Visibility is written only
 * when it differs, and a ViewTask is posted only if at least one view changed. The superclass
 * handler runs last in every case.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsabex.app.R;

import unnamed.ViewTask;

/**
 * 监听自身宽度改变的 LinearLayout。
 */
public class PObserveSizeChangeLinearLayout extends LinearLayout {

    public final Context context;

    public PObserveSizeChangeLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // 自身宽度改变的时候，决定是否显示重命名以及全选按钮
        boolean needLayout = false;
        // While this layout is not visible, neither child is touched; only the superclass handler
        // runs.
        if(getVisibility() == View.VISIBLE) {
            View renameBottomView = this.findViewById(R.id.rename);
            if (renameBottomView != null) {
                // The width must be strictly greater than size_sep_phone_and_pad to show rename;
                // an equal width hides it, and GONE also frees its space in the row.
                if (width > context.getResources().getDimensionPixelSize(
                        R.dimen.size_sep_phone_and_pad)) {
                    if (renameBottomView.getVisibility() != View.VISIBLE) {
                        renameBottomView.setVisibility(View.VISIBLE);
                        needLayout = true;
                    }
                } else {
                    if (renameBottomView.getVisibility() != View.GONE) {
                        renameBottomView.setVisibility(View.GONE);
                        needLayout = true;
                    }
                }
            }
            View allSelectView = this.findViewById(R.id.choose1);
            if (allSelectView != null) {
                // Same rule with its own threshold, size_show_select_all, so the two buttons can
                // appear at different widths.
                if (width > context.getResources().getDimensionPixelSize(
                        R.dimen.size_show_select_all)) {
                    if (allSelectView.getVisibility() != View.VISIBLE) {
                        allSelectView.setVisibility(View.VISIBLE);
                        needLayout = true;
                    }
                } else {
                    if (allSelectView.getVisibility() != View.GONE) {
                        allSelectView.setVisibility(View.GONE);
                        needLayout = true;
                    }
                }
            }
            if(needLayout) {
                try {
                    // Queued on the view's message queue; an exception from posting is swallowed,
                    // and the visibility changes already made stay in place.
                    this.post(new ViewTask(8, this));
                } catch (Exception e) {
                }
            }
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
