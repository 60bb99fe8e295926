package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jalsabex.app.R;

/**
 * "Empty recycle bin": asks for confirmation, then starts the background task that deletes the
 * recycle bin's content (MenuClickListener mode 0).
 */
public final class TrashCleaner {
    public final Context context;
    public Dialog dialog;

    public TrashCleaner(Context context) {
        this.context = context;
    }

    /** Shows the confirmation; nothing happens without a live activity. */
    public final void clean() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.clean_recycle)
                .setMessage(R.string.delete_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        alert.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
        dialog = alert;
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MenuClickListener(this, activity, 0));
    }

    /** Drops the dialog once the clean-up was started or cancelled. */
    public final void finish() {
        dialog = null;
    }
}
