/*
 * Builds a single-line text prompt seeded with the current name and shows it as an alert dialog.
 * On OK the trimmed text is passed on; Cancel does nothing. The constructor only stores its
 * arguments, and nothing appears until show is called.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/** Asks for the display name (alias) of a navigation entry; a non-empty name goes to callback. */
public final class AliasDialog {
    public final Context context;
    public final String currentTitle;
    public final int titleRes;
    public final TextInputCallback callback;

    public AliasDialog(Context context, String currentTitle, int titleRes, TextInputCallback callback) {
        this.context = context;
        this.currentTitle = currentTitle;
        this.titleRes = titleRes;
        this.callback = callback;
    }

    public void show() {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(currentTitle);
        // Puts the cursor after the seeded text; the check skips length on a null title, and the
        // field then starts empty.
        if (currentTitle != null) {
            input.setSelection(currentTitle.length());
        }
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimming saves "  Home " as "Home", and an all-space entry counts as empty
                    // and is dropped; a null callback also drops it.
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name) && callback != null) {
                        callback.saveAlias(name);
                    }
                })
                .show();
    }
}
