package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** Shows the search field's clear button of the classic tool bar only while the field holds text. */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchToolBar toolBar;

    public SearchTextWatcher(SearchToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (toolBar.searchClearImage != null) {
            boolean show = toolBar.searchEnabled && !TextUtils.isEmpty(s);
            toolBar.searchClearImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
