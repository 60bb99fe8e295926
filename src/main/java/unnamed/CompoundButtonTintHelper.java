/*
 * Loads a CompoundButton's button drawable and button tint from its XML attributes, and can
 * reapply a stored tint to the button's drawable. loadFromAttributes sets the drawable and tint
 * directly on the button. applyButtonTint uses this helper's tint fields, each applied only when
 * its matching has-flag is true.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;

public final class CompoundButtonTintHelper {
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public final CompoundButton button;
    public boolean hasTintChanged;

    public CompoundButtonTintHelper(CompoundButton compoundButton) {
        this.button = compoundButton;
    }

    public final void applyButtonTint() {
        CompoundButton compoundButton = this.button;
        Drawable buttonDrawable = compoundButton.getButtonDrawable();
        if (buttonDrawable != null && (hasTintList || hasTintMode)) {
            // mutate gives the button its own drawable state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable drawable = buttonDrawable.mutate();
            if (hasTintList) {
                drawable.setTintList(buttonTintList);
            }
            if (hasTintMode) {
                drawable.setTintMode(buttonTintMode);
            }
            // Brings a stateful drawable in line with the button's current state, such as checked
            // or pressed, after tinting.
            if (drawable.isStateful()) {
                drawable.setState(compoundButton.getDrawableState());
            }
            // Sets the mutated drawable back on the button so that it is the one drawn.
            compoundButton.setButtonDrawable(drawable);
        }
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        CompoundButton compoundButton = this.button;
        Context context = compoundButton.getContext();
        int[] styleable = androidx.appcompat.R.styleable.CompoundButton;
        CueLine attributes = CueLine.obtain(context, attributeSet, styleable, defStyleAttr);
        TypedArray typedArray = (TypedArray) attributes.typedArray;
        ViewCompatRegistry.saveAttributeData(compoundButton, compoundButton.getContext(), styleable, attributeSet, (TypedArray) attributes.typedArray, defStyleAttr);
        try {
            boolean buttonDrawableLoaded = false;
            // Index 1 is the compat button drawable; a missing resource is swallowed, which leaves
            // buttonDrawableLoaded false so that index 0 is tried.
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                if (resourceId != 0) {
                    try {
                        compoundButton.setButtonDrawable(AppCompatResources.getDrawable(compoundButton.getContext(), resourceId));
                        buttonDrawableLoaded = true;
                    } catch (Resources.NotFoundException unused) {
                    }
                }
            }
            // Fall back to the plain button attribute when the compat one gave nothing
            if (!buttonDrawableLoaded && typedArray.hasValue(0)) {
                int resourceId2 = typedArray.getResourceId(0, 0);
                if (resourceId2 != 0) {
                    compoundButton.setButtonDrawable(AppCompatResources.getDrawable(compoundButton.getContext(), resourceId2));
                }
            }
            if (typedArray.hasValue(2)) {
                compoundButton.setButtonTintList(attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // Index 3 is read as an int and mapped to a PorterDuff mode by parseTintMode, with
                // null as its default mode.
                compoundButton.setButtonTintMode(DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally returns the typed array even when a drawable lookup throws.
            attributes.recycle();
        }
    }
}
