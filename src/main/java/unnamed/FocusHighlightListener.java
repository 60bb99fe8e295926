/*
 * Changes a view's look on focus: an ImageView switches between two icon resources, and every view
 * gets a rounded background coloured 0xFF1D63DC when focused and 0 otherwise. Any exception thrown
 * while updating is swallowed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int focusedIcon;
    public final int unfocusedIcon;
    public final TvConsoleFragment styler;

    public FocusHighlightListener(TvConsoleFragment styler, int focusedIcon, int unfocusedIcon) {
        this.styler = styler;
        this.focusedIcon = focusedIcon;
        this.unfocusedIcon = unfocusedIcon;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(hasFocus ? focusedIcon : unfocusedIcon);
            }
            // The corner size comes from styler.dp(16).
            v.setBackground(TvConsoleFragment.createRoundedBackground(hasFocus ? 0xFF1D63DC : 0, styler.dp(16.0F), 0, 0));
        } catch (Exception ignored) {
        }
    }
}
