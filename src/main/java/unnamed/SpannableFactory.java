package unnamed;

import android.text.Editable;

public final class SpannableFactory extends android.text.Editable.Factory {
	public static volatile SpannableFactory instance = null;
	public static Class spannableClass;

	public final static Object LOCK = new Object();

	@Override
	public final Editable newEditable(final CharSequence source) {
		// When spannableClass is set, editables are built as emoji2 SpannableBuilders. Otherwise
		// the platform default builder is used.
		if (spannableClass != null) {
			return androidx.emoji2.text.SpannableBuilder.create(spannableClass, source);
		}
		return super.newEditable(source);
	}
}
