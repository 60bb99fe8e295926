package unnamed;

import android.view.MenuItem;
import android.view.View;

/**
 * Shows the title of the focused tile's menu item in the panel's info text.
 */
public final class FocusChangeAdapter implements View.OnFocusChangeListener {
    public final FileMenuPanel panel;
    public final MenuItem item;

    public FocusChangeAdapter(FileMenuPanel panel, MenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            panel.infoText.setText(item.getTitle());
        }
    }
}
