package unnamed;

import android.view.View;

/**
 * The phone home search field: the keyboard opens with focus and closes when focus leaves.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.showKeyboard(v);
        } else {
            AppUtils.hideKeyboard(v);
        }
    }
}
