/*
 * Click handler of the feedback dialog's confirm button. It closes the dialog through
 * TvConsoleFragment.dismissQuietly rather than by calling dismiss directly.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** The feedback dialog's confirm button: closes the dialog. */
public final class FeedbackPositiveClickListener implements View.OnClickListener {
    public final TvConsoleFragment fragment;
    public final Dialog dialog;

    public FeedbackPositiveClickListener(TvConsoleFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        TvConsoleFragment.dismissQuietly(dialog);
    }
}
