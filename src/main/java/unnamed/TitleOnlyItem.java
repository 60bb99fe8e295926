package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * A simple class for a navigation menu item with a 
 * title only
 */
public final class TitleOnlyItem extends MenuEntry {
	@Override // MenuEntry
	public View createView(Context context) {
		View view = null;
		// The layout root must be a TextView. With a null parent, no layout params come from a
		// parent.
		view = (TextView)(LayoutInflater.from(context).inflate(
				R.layout.title_only_item, null));
		
		TextView tv = (TextView) view;
		tv.setText(title);
		tv.setEnabled(enabled);
		tv.setFocusable(enabled);
		itemView = view;
		return view;
	}
}
