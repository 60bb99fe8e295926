package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that closes its dialog: the dialog itself, or (kind 1) the dialog of a
 * WebDavDialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DismissClickListener(Dialog dialog) {
        this(0, dialog);
    }

    public DismissClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = kind == 1 ? ((WebDavDialog) target).dialog : (Dialog) target;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
