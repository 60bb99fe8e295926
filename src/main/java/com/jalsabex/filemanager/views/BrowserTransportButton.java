/*
 * Draws a pill-shaped text button itself, with a centred bold single-line label child, in either a
 * flat filled style or an outlined style chosen by an XML flag. The constructor fixes every state
 * colour up front, clears the framework background and elevation, and reads the text and textSize
 * attributes. Enabled, pressed and focus changes each call refreshColors for the label and then
 * invalidate. draw paints the fill and an optional outline, then lets FrameLayout draw the label
 * on top.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

import unnamed.Styleable;

public class BrowserTransportButton extends FrameLayout {
    public final TextView label;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final RectF bounds = new RectF();
    /**
     * One density-independent pixel, converted to pixels; this is a field initializer, which runs
     * after the superclass constructor, so resources are available.
     */
    public final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
    /**
     * Not final: changing it after construction only switches the outline on or off, because the
     * colours below are already fixed.
     */
    public boolean flat;
    public final int normalFill;
    public final int focusedFill;
    public final int pressedFill;
    public final int disabledFill;
    public final int strokeColor;
    public final int disabledStrokeColor;
    public final int normalTextColor;
    public final int activeTextColor;
    public final int disabledTextColor;

    public BrowserTransportButton(Context context) {
        this(context, null);
    }

    public BrowserTransportButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        label = new TextView(context);
        // Without attributes, flat stays false and the outlined palette is used.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.BrowserTransportButton);
            flat = a.getBoolean(0, false);
            a.recycle();
        }

        if (flat) {
            normalFill = resolveColor(R.color.button_blue_bg_normal);
            focusedFill = resolveColor(R.color.button_blue_bg_hover);
            pressedFill = resolveColor(R.color.button_blue_bg_hover);
            disabledFill = resolveColor(R.color.button_white_bg_press);
            // In the flat style the outline colour equals the normal fill, and draw never strokes
            // in this mode.
            strokeColor = normalFill;
            disabledStrokeColor = resolveColor(R.color.color_line);
            normalTextColor = resolveColor(R.color.color_white_text);
            activeTextColor = resolveColor(R.color.color_white_text);
            disabledTextColor = resolveColor(R.color.color_text_assist);
        } else {
            normalFill = resolveColor(R.color.button_white_bg_normal);
            focusedFill = resolveColor(R.color.button_blue_bg_normal);
            pressedFill = resolveColor(R.color.button_blue_bg_hover);
            disabledFill = resolveColor(R.color.button_white_bg_press);
            strokeColor = resolveColor(R.color.button_blue_bg_normal);
            disabledStrokeColor = resolveColor(R.color.color_line);
            normalTextColor = resolveColor(R.color.blue);
            activeTextColor = resolveColor(R.color.color_white_text);
            disabledTextColor = resolveColor(R.color.color_text_assist);
        }

        setFocusable(true);
        setClickable(true);
        // A ViewGroup with no background skips draw() by default; clearing this flag makes the
        // overridden draw run.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setMinimumHeight(0);
        setMinimumWidth(0);
        setPadding(0, 0, 0, 0);
        // The framework background, state animator and elevation are removed, so only the shape
        // painted in draw is visible.
        setBackground(null);
        setStateListAnimator(null);
        setElevation(0f);
        setTranslationZ(0f);

        label.setGravity(Gravity.CENTER);
        label.setIncludeFontPadding(false);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The label takes no focus or clicks, so both stay on the button, and duplicating parent
        // state lets the label follow the button's pressed and enabled state.
        label.setFocusable(false);
        label.setClickable(false);
        label.setDuplicateParentStateEnabled(true);
        label.setPadding(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()),
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()),
                0
        );

        if (attrs == null) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        } else {
            int[] a = new int[]{android.R.attr.text, android.R.attr.textSize};
            TypedArray t = getContext().obtainStyledAttributes(attrs, a);
            CharSequence text = t.getText(0);
            // A missing or non-positive size falls back to 15sp; a size that is given arrives
            // already converted to pixels.
            float textSize = t.getDimension(1, -1f);
            t.recycle();
            if (text != null) {
                label.setText(text);
                setContentDescription(text);
            }
            if (textSize > 0f) label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            else label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }

        refreshColors();
        addView(label, new LayoutParams(-1, -1));
    }

    public void setText(CharSequence text) {
        label.setText(text);
        setContentDescription(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    private int getFillColor() {
        // The order sets priority: disabled beats pressed, which beats focused, so a button that
        // is both pressed and focused uses pressedFill.
        if (!isEnabled()) return disabledFill;
        if (isPressed()) return pressedFill;
        if (isFocused()) return focusedFill;
        return normalFill;
    }

    public final int resolveColor(int r) {
        // Passes no theme, so colours come straight from the resource values.
        return getResources().getColor(r, null);
    }

    public final void refreshColors() {
        // Pressed and focused share one active text colour, which in the outlined style replaces
        // the normal text colour while the focused or pressed fill shows.
        if (!isEnabled()) label.setTextColor(disabledTextColor);
        else if (isFocused() || isPressed()) label.setTextColor(activeTextColor);
        else label.setTextColor(normalTextColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        refreshColors();
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        refreshColors();
        invalidate();
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        refreshColors();
        invalidate();
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        refreshColors();
        invalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Inset by half the stroke so the outline stays inside the view bounds.
        float inset = strokeWidth / 2f;
        float left = inset;
        float top = inset;
        float right = getWidth() - inset;
        float bottom = getHeight() - inset;
        bounds.set(left, top, right, bottom);
        // A radius of half the inset height gives fully round ends: at 48px high with a 2px
        // stroke, the inset is 1, the radius is 23 and the bounds run vertically from 1 to 47.
        float radius = Math.max(0f, getHeight() / 2f - inset);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getFillColor());
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        // The outline shows only in the outlined style while the button is at rest; the focused
        // and pressed states show the fill alone.
        if (!flat && !isFocused() && !isPressed()) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(isEnabled() ? strokeColor : disabledStrokeColor);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
        // Called last so the label child is drawn over the painted shape.
        super.draw(canvas);
    }
}
