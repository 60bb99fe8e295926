package unnamed;

import android.view.View;

/** The cancel button of the caching dialog (kind 0): stops the caching and closes the dialog. */
public final class CacheClickHandler implements View.OnClickListener {
    public final int kind;
    public final CacheProgressDialogFragment fragment;

    public CacheClickHandler(int kind, CacheProgressDialogFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cancelled = true;
        try {
            fragment.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }
}
