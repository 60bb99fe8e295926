/*
 * Static helpers that link WindowInsetsCompat to the platform insets APIs, using listeners kept in
 * view tags.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.jalsabex.app.R;

public abstract class WindowInsetsHelper {
	public static WindowInsetsCompat computeWindowInsets(View view, WindowInsetsCompat newInsets, Rect outInsets) {
		WindowInsets unwrapped = newInsets.toWindowInsets();
		// Insets that cannot be unwrapped into platform insets leave outInsets empty and are
		// returned unchanged.
		if (unwrapped != null) {
			return WindowInsetsCompat.toWindowInsetsCompat(view.computeSystemWindowInsets(unwrapped, outInsets), view);
		} else {
			outInsets.setEmpty();
			return newInsets;
		}
	}

	public static void dispatchApplyWindowInsets(WindowInsets insets, View view) {
		// The listener is looked up under the animation-callback tag; when there is none, nothing
		// happens.
		View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
		if (listener != null) {
			listener.onApplyWindowInsets(view, insets);
		}
	}

	public static void setCompatInsetsListener(View view, InsetsCallback insetsCallback) {
		CompatInsetsListener listener =
				insetsCallback != null ? new CompatInsetsListener(view, insetsCallback) : null;
		// Below API 30, the compat listener, or null, is also stored in a view tag.
		if (Build.VERSION.SDK_INT < 30) {
			view.setTag(R.id.tag_on_apply_window_listener, listener);
		}
		// When the compat dispatch tag is set, the view's platform listener is left as it is.
		if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
			return;
		}
		if (listener != null) {
			view.setOnApplyWindowInsetsListener(listener);
		} else {
			// Passing a null callback puts back the listener stored under the animation-callback
			// tag.
			view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
		}
	}
}
