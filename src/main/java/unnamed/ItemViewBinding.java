/*
 * Three untyped fields are used in different shapes: bind fills them with views from an item
 * layout, format reads them as parallel lists of literals, type codes and format strings, and
 * lookup reads them as a lock and a map. Each caller must fill them in the shape its method
 * expects.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ItemViewBinding {
	public Object argTypes;
	public Object literals;
	public Object formats;

	public static ItemViewBinding bind(View rootView) {
		int viewId;

		// viewId is updated before each lookup, so on failure it names the first view that was not
		// found.
		viewId = R.id.container;
		RelativeLayout containerRl = (RelativeLayout) ViewUtils.findChildViewById(rootView, R.id.container);
		if (containerRl != null) {
			viewId = R.id.icon_img;
			ImageView iconImg = (ImageView) ViewUtils.findChildViewById(rootView, R.id.icon_img);
			if (iconImg != null) {
				viewId = R.id.icon_img_root;
				LinearLayout iconImgRoot = (LinearLayout) ViewUtils.findChildViewById(rootView, R.id.icon_img_root);
				if (iconImgRoot != null) {
					viewId = R.id.is_select_rb;
					RadioButton isSelectedRb = (RadioButton) ViewUtils.findChildViewById(rootView, R.id.is_select_rb);
					if (isSelectedRb != null) {
						viewId = R.id.name_text;
						TextView nameText = (TextView) ViewUtils.findChildViewById(rootView, R.id.name_text);
						if (nameText != null) {
							// The root must be a LinearLayout; container and icon_img_root are
							// checked for presence but not kept.
							LinearLayout rootLayout = (LinearLayout) rootView;
							ItemViewBinding binding = new ItemViewBinding();
							binding.literals = iconImg;
							binding.argTypes = isSelectedRb;
							binding.formats = nameText;
							return binding;
						}
					}
				}
			}
		}

		// Reached when any required view is missing; null is returned after failNull.
		TypeTagAdapter.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
		return null;
	}

	@SuppressWarnings("unchecked")
	public String format(int channel, long calorieValue, long calorieBurned, String param) {
		ArrayList<String> formats = (ArrayList<String>) this.formats;
		ArrayList<Integer> argTypes = (ArrayList<Integer>) this.argTypes;
		ArrayList<String> literals = (ArrayList<String>) this.literals;
		StringBuilder output = new StringBuilder();
		// literals holds one more entry than argTypes: each literal is followed by its argument,
		// and the last literal closes the string. Example: literals ["a=", " b"] with argTypes [1]
		// gives "a=" + param + " b".
		for (int i = 0; i < argTypes.size(); i++) {
			output.append(literals.get(i));
			// Type codes: 1 appends param as is; 2, 3 and 4 format calorieValue, channel and
			// calorieBurned with their format string in Locale.US. Any other code adds no argument
			// text.
			if (argTypes.get(i) == 1) {
				output.append(param);
			} else if (argTypes.get(i) == 2) {
				output.append(String.format(Locale.US, formats.get(i), Long.valueOf(calorieValue)));
			} else if (argTypes.get(i) == 3) {
				output.append(String.format(Locale.US, formats.get(i), Integer.valueOf(channel)));
			} else if (argTypes.get(i) == 4) {
				output.append(String.format(Locale.US, formats.get(i), Long.valueOf(calorieBurned)));
			}
		}

		output.append(literals.get(argTypes.size()));

		return output.toString();
	}

	@SuppressWarnings("unchecked")
	public PacketInfo lookup(Long key) {
		ReentrantReadWriteLock stats = (ReentrantReadWriteLock) this.literals;
		// The map is read under the read lock held in literals, so lookups can run together but
		// not while a writer holds the write lock.
		stats.readLock().lock();
		try {
			return ((HashMap<Long, PacketInfo>) this.argTypes).get(key);
		} finally {
			stats.readLock().unlock();
		}
	}
}
