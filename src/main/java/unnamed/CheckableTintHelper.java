/*
 * Keeps tint settings for a CheckedTextView's check mark and applies them to its drawable when
 * applyTint is called. The has* flags decide whether each stored value is used, so a null tintList
 * with hasTintList set is still applied.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class CheckableTintHelper {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTint;
    public boolean hasTintList;
    public boolean hasTintMode;
    public final android.widget.CheckedTextView view;

    public CheckableTintHelper(android.widget.CheckedTextView view) {
        this.tintList = null;
        this.tintMode = null;
        this.hasTintList = false;
        this.hasTintMode = false;
        this.view = view;
    }

    /**
     * Applies the stored tint list and/or tint mode to a mutated copy of the check mark drawable.
     */
    public final void applyTint() {
        final android.widget.CheckedTextView view = this.view;
        final Drawable checkMark = view.getCheckMarkDrawable();
        if (checkMark != null && (hasTintList || hasTintMode)) {
            // mutate gives the drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            final Drawable tinted = checkMark.mutate();
            if (hasTintList) {
                tinted.setTintList(tintList);
            }
            if (hasTintMode) {
                tinted.setTintMode(tintMode);
            }
            // The state is refreshed after tinting so a stateful tint list picks the color for the
            // view's current state.
            if (tinted.isStateful()) {
                tinted.setState(view.getDrawableState());
            }
            // The tinted, mutated instance is set back on the view so that it is the one drawn.
            view.setCheckMarkDrawable(tinted);
        }
    }
}
