package unnamed;

import android.view.View;

/**
 * Focus work of a TV list page, posted on its list view so it runs after the pending layout pass:
 * the page takes the focus back to its focus row (PhoneContentFragment.requestContentFocus).
 * kind is the caller's task number (3).
 */
public final class RunnableOnView implements Runnable {
    public final PhoneContentFragment fragment;
    public final View view;
    public final int kind;

    public RunnableOnView(PhoneContentFragment fragment, View view, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.requestContentFocus();
    }
}
