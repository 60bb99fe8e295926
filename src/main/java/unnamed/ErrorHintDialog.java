package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The error of a task whose screen closes with it (extract from another app): the hint as title,
 * the message below; closing it runs onClosed.
 */
public final class ErrorHintDialog {
    public final Activity activity;
    public final String hint;
    public final String message;
    public final VariantDispatcher onClosed;

    public ErrorHintDialog(Activity activity, String hint, String message, VariantDispatcher onClosed) {
        this.activity = activity;
        this.hint = hint;
        this.message = message;
        this.onClosed = onClosed;
    }

    /** False when the dialog could not be shown. */
    public boolean show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(hint)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> onClosed.releaseResources());
        dialog.show();
        return true;
    }
}
