/*
 * Repaints a view's background on every focus change through the fragment's
 * createRoundedBackground with dp(18). Focused views get fill 0xFFFF4D5F plus color 0xFFF4F8FF at
 * dp(1); unfocused views pass zero for all three.
 */
package unnamed;

import android.view.View;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final TvConsoleFragment fragment;

    public FocusBackgroundListener(TvConsoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int fillColor = hasFocus ? 0xFFFF4D5F : 0;
        try {
            TvConsoleFragment consoleFragment = fragment;
            v.setBackground(TvConsoleFragment.createRoundedBackground(
                    fillColor,
                    consoleFragment.dp(18.0F),
                    hasFocus ? 0xFFF4F8FF : 0,
                    hasFocus ? consoleFragment.dp(1.0F) : 0));
        } catch (Exception ignored) {
        }
    }
}
