/*
 * Binds a view's state description as a CharSequence tag: it reads the value through ViewHelper,
 * writes it with View.setStateDescription, and treats two values as changed only when
 * TextUtils.equals finds them different.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class TextBindingAdapter extends TaggedDelegateCompat {
    public TextBindingAdapter(final int id, final Class clazz, final int version, final int sdkVersion) {
        super(id, clazz, version, sdkVersion);
    }

    @Override
    public final boolean isTagChanged( final Object oldValue,  final Object newValue) {
        // TextUtils.equals accepts nulls and compares content, so two equal strings in different
        // objects count as unchanged.
        return !TextUtils.equals((CharSequence)oldValue, (CharSequence)newValue);
    }

    @Override
    public final Object getViewTag( final View v) {
        return ViewHelper.getStateDescriptionOf(v);
    }

    @Override
    public final void applyTagDirect(final View view, final Object value) {
        view.setStateDescription((CharSequence) value);
    }
}
