/*
 * Arranges visible children left to right, or right to left in RTL layouts, and starts a new row
 * whenever the next child, margins included, would pass the inner width. onMeasure and onLayout
 * run the same wrapping rule: the first sizes the view from the widest row and the summed row
 * heights, and the second places each child from those measured sizes. Rows are separated by
 * lineSpacing. Each row is as tall as its tallest child. Children whose visibility is GONE take no
 * space.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class WrappingChipLayout extends ViewGroup {
    /**
     * Fixed 6 dp gap between rows, converted to pixels once, for example 12 px at density 2.
     */
    public final int lineSpacing;

    public WrappingChipLayout(Context context) {
        this(context, null);
    }

    public WrappingChipLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        lineSpacing = Math.round(6f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Children get margin-aware params so both passes can read their margins with a cast.
     */
    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public final boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the wrap test never passes, so all children stay on a single row.
        int availableWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
        int lineWidth = 0;
        int lineHeight = 0;
        int totalWidth = 0;
        int totalHeight = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec, not the space left on the
            // current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The lineWidth > 0 guard puts a child wider than the row on a row of its own without
            // leaving an empty row before it. Example: with 100 px available and children 40, 40
            // and 40 px wide, the third would make 120, so it starts row two.
            if (lineWidth > 0 && lineWidth + childWidth > availableWidth) {
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight + lineSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }

        // Width is the widest row plus horizontal padding, and resolveSize then fits it to the
        // parent's spec.
        totalWidth = Math.max(totalWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        totalHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(totalHeight, heightMeasureSpec)
        );
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // In RTL the cursor starts at the inner right edge and moves left.
        int startX = rtl ? right - left - getPaddingRight() : getPaddingLeft();
        int startY = getPaddingTop();
        int currentX = startX;
        int currentY = startY;
        int lineHeight = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // Start a new line when the child would overflow the available width.
            boolean wrap = rtl
                    ? currentX < startX && currentX - childWidth < getPaddingLeft()
                    : currentX > startX && currentX + childWidth > right - left - getPaddingRight();
            // On a wrap, the next row starts below the tallest child of the previous row plus the
            // spacing.
            if (wrap) {
                currentX = startX;
                currentY += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            // In RTL, currentX is the child's outer right edge, so the right margin and the width
            // are subtracted.
            int childLeft = rtl
                    ? currentX - params.rightMargin - child.getMeasuredWidth()
                    : currentX + params.leftMargin;
            int childTop = currentY + params.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            currentX += rtl ? -childWidth : childWidth;
            // Row height includes vertical margins, as in onMeasure, so the laid-out rows match
            // the measured height.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }
    }
}
