package unnamed;

import android.view.View;

/** Focus entering the phone network list goes on to its first visible row. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final NetworkFragment fragment;

    public FocusChangeListener(int kind, NetworkFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.focusFirstChild();
        }
    }
}
