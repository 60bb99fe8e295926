/*
 * bind looks up the dialog's views under a root view and fails at once if a required one is
 * absent. The binding then only keeps the four references; the dialog code reads the name field
 * and wires the buttons through them.
 */
package unnamed;

import android.view.View;

import com.jalsabex.app.R;

/** The views of the new-folder / rename dialog (layout dialog_new_folder). */
public final class DialogNewFolderBinding {
    public final View root;
    public final View nameEdit;
    public final View neutralButton;
    public final View confirmButton;

    public DialogNewFolderBinding(View root, View nameEdit, View neutralButton, View confirmButton) {
        this.root = root;
        this.nameEdit = nameEdit;
        this.neutralButton = neutralButton;
        this.confirmButton = confirmButton;
    }

    /** Throws when the name field or the confirm button is missing. */
    public static DialogNewFolderBinding bind(View root) {
        View nameEdit = root.findViewById(R.id.name_edit);
        View confirmButton = root.findViewById(R.id.confirm_button);
        // Only the name field and the confirm button are checked, so the neutral button is
        // optional.
        if (nameEdit == null || confirmButton == null) {
            throw new NullPointerException("dialog_new_folder lacks name_edit or confirm_button");
        }
        // neutralButton is passed straight from findViewById without a check, so it is null when
        // the layout has no neutral_button.
        return new DialogNewFolderBinding(root, nameEdit, root.findViewById(R.id.neutral_button), confirmButton);
    }
}
