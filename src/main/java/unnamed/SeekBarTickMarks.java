/*
 * Reads AppCompatSeekBar attributes for a seek bar and draws evenly spaced tick marks on it.
 * loadFromAttributes replaces the thumb and the tick drawable, records the tick tint list and tint
 * mode when they are given, and calls applyTint to mutate the tick and apply them. drawTicks draws
 * one tick for each step from 0 to getMax() along the bar's vertical centre, inside its left and
 * right padding.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.DrawableUtils;

import com.jalsabex.app.R;

public final class SeekBarTickMarks extends ProgressBarHelper {

    public final AppCompatSeekBar seekBar;
    /**
     * The current tick drawable; its callback is the seek bar, so the drawable's invalidations
     * reach the bar.
     */
    public Drawable tickMark;

    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    /**
     * These flags record that the attribute was present, so the tint is applied even when the
     * stored list or mode is null.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;

    /**
     * Creates a delegate for the given CompatSeekBar
     *
     * @param view The view to delegate.
     */
    public SeekBarTickMarks(AppCompatSeekBar view) {
        super(view);
        this.seekBar = view;
    }

    @Override
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadFromAttributes(attrs, R.attr.seekBarStyle);
        Context context = seekBar.getContext();
        CueLine tintTypedArray = CueLine.obtain(context, attrs, androidx.appcompat.R.styleable.AppCompatSeekBar, R.attr.seekBarStyle);
        TypedArray attributes = (TypedArray) tintTypedArray.typedArray;
        ViewCompatRegistry.saveAttributeData(seekBar, seekBar.getContext(), androidx.appcompat.R.styleable.AppCompatSeekBar, attrs, (TypedArray) tintTypedArray.typedArray, R.attr.seekBarStyle);
        Drawable drawable = tintTypedArray.getDrawableIfKnown(0);
        if (drawable != null) {
            seekBar.setThumb(drawable);
        }
        Drawable newTickMark = tintTypedArray.getDrawable(1);
        // Detach the old tick so it no longer invalidates the seek bar after it is replaced.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            newTickMark.setCallback(seekBar);
            newTickMark.setLayoutDirection(seekBar.getLayoutDirection());
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBar.getDrawableState());
            }
            // This call still uses the tint values from earlier, because indexes 2 and 3 are read
            // below; the applyTint at the end applies the new values.
            applyTint();
        }
        seekBar.invalidate();
        if (attributes.hasValue(3)) {
            // parseTintMode returns the current tickTintMode when the stored int, or the -1
            // default, is not a known mode.
            tickTintMode = DrawableUtils.parseTintMode(attributes.getInt(3, -1), tickTintMode);
            hasTintMode = true;
        }
        if (attributes.hasValue(2)) {
            tickTintList = tintTypedArray.getColorStateList(2);
            hasTintList = true;
        }
        // The typed array is recycled before the final applyTint and must not be read after this
        // point.
        tintTypedArray.recycle();
        applyTint();
    }

    public final void applyTint() {
        if (tickMark != null && (hasTintList || hasTintMode)) {
            // mutate gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            tickMark = tickMark.mutate();
            if (hasTintList) {
                tickMark.setTintList(tickTintList);
            }
            if (hasTintMode) {
                tickMark.setTintMode(tickTintMode);
            }
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
        }
    }

    public final void drawTicks(Canvas canvas) {
        int number;
        // A max of 0 or 1 draws nothing; a max of 4 draws 5 ticks, at both ends and at each
        // quarter.
        if (tickMark != null && (number = seekBar.getMax()) > 1) {
            // A negative intrinsic size means the drawable has none, and a half-size of 1 then
            // gives a 2-pixel box.
            int halfWidth = (tickMark.getIntrinsicWidth() >= 0) ? tickMark.getIntrinsicWidth() / 2 : 1;
            int halfHeight = (tickMark.getIntrinsicHeight() >= 0) ? tickMark.getIntrinsicHeight() / 2 : 1;
            // Bounds are centred on the origin, so each translation puts a tick's centre exactly
            // on its step position.
            tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            // For example, width 500 with padding 20 on each side and max 4 gives spacing 115, and
            // ticks at x = 20, 135, 250, 365 and 480.
            float spacing = (float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / number;
            // Save and restore keep the loop's translations from leaking into the rest of the seek
            // bar's drawing.
            int saveCount = canvas.save();
            canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
            for (int i = 0; i <= number; i++) {
                tickMark.draw(canvas);
                canvas.translate(spacing, 0.0f);
            }
            canvas.restoreToCount(saveCount);
        }
    }
}
