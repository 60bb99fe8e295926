/*
 * Focus listener that forwards each change to a wrapped listener, then points the edit text's
 * next-focus-down at the view that just gained focus.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class FocusChainListener implements View.OnFocusChangeListener {
    public final View.OnFocusChangeListener delegate;
    public final View editText;

    public FocusChainListener(View.OnFocusChangeListener onFocusChangeListener, EditText editText) {
        this.delegate = onFocusChangeListener;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        View.OnFocusChangeListener onFocusChangeListener = this.delegate;
        // The wrapped listener is optional; when it is null, forwarding is skipped.
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(view, z);
        }
        // Losing focus leaves the edit text's next-focus-down id unchanged.
        if (z) {
            this.editText.setNextFocusDownId(view.getId());
        }
    }
}
