/*
 * Dismisses the dialog held by holder when a view is clicked; does nothing when none is held and
 * swallows any exception from dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener4 implements View.OnClickListener {
    public final DialogHolder holder;

    public DialogDismissListener4(DialogHolder holder) {
        this.holder = holder;
    }

    @Override public final void onClick(View view) {
        Dialog dialog = (Dialog) holder.dialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
