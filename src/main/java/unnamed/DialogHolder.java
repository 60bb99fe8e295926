package unnamed;

import android.app.Dialog;

/**
 * Keeps the dialog a button closes.
 */
public final class DialogHolder {
    public Dialog dialog;
}
