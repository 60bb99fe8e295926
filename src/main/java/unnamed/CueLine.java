package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Two small holders under one name: the login of an SMB session (user, password, domain), and the
 * styled attributes of a view read with obtain() (color lists resolved through AppCompat).
 */
public final class CueLine {
    public final String username;
    public final char[] password;
    public final String domain;
    public final Context context;
    public final Object typedArray;

    public CueLine(String username, char[] password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
        this.context = null;
        this.typedArray = null;
    }

    private CueLine(Context context, TypedArray typedArray) {
        this.username = null;
        this.password = null;
        this.domain = null;
        this.context = context;
        this.typedArray = typedArray;
    }

    public static CueLine obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new CueLine(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public final ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) typedArray;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return array.getColorStateList(index);
    }

    /** The drawable at index, resolved through AppCompat; null when the attribute is unset. */
    public final Drawable getDrawable(int index) {
        TypedArray array = (TypedArray) typedArray;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(context, resourceId);
            }
        }
        return array.getDrawable(index);
    }

    /** The drawable at index as the typed array gives it, or null when the attribute is unset. */
    public final Drawable getDrawableIfKnown(int index) {
        TypedArray array = (TypedArray) typedArray;
        return array.hasValue(index) ? array.getDrawable(index) : null;
    }

    public final void recycle() {
        ((TypedArray) typedArray).recycle();
    }

    /** True for the null session: empty user name. */
    public final boolean isAnonymous() {
        return username == null || username.isEmpty();
    }

    /** True for the guest account. */
    public final boolean isGuest() {
        return "Guest".equalsIgnoreCase(username);
    }
}
