/*
 * Wires both buttons of a confirmation dialog to one click handler. Any click first dismisses the
 * dialog if it is showing. It then runs onConfirm for the positive button and onCancel for any
 * other view, skipping a null callback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Confirmation for an account action (e.g. "clear all network accounts"): confirm runs onConfirm,
 * cancel runs onCancel when there is one; both close the dialog.
 */
public final class UserAccountDialog implements View.OnClickListener {
    public final UiCallback onConfirm;
    public final UiCallback onCancel;
    public ConfirmDialog dialog;

    public UserAccountDialog(Activity activity, String message, UiCallback onConfirm, UiCallback onCancel) {
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        dialog = new ConfirmDialog(activity, message);
        View positive = dialog.findViewById(com.jalsabex.app.R.id.positive);
        View cancel = dialog.findViewById(com.jalsabex.app.R.id.cancel);
        // The layout may lack either button; a missing button is left without a listener.
        if (positive != null) {
            positive.setOnClickListener(this);
        }
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    /** Sets the confirm button's text. */
    public void setConfirmText(int resId) {
        View positive = dialog == null ? null : dialog.findViewById(com.jalsabex.app.R.id.positive);
        // The text is set only when the positive view is a TextView, which includes Button;
        // otherwise nothing changes.
        if (positive instanceof TextView) {
            ((TextView) positive).setText(resId);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // The field is read once into a local variable, so the null check and the dismiss act on
        // the same dialog.
        ConfirmDialog shown = dialog;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        UiCallback callback = view.getId() == com.jalsabex.app.R.id.positive ? onConfirm : onCancel;
        if (callback != null) {
            callback.onComplete();
        }
    }
}
