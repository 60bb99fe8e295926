/*
 * Watches a new-folder name field and shows a long-name toast on a text change once the text
 * reaches 255 characters. The other watcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jalsabex.filemanager.views.PEditTextName;

public final class NameLengthWatcher implements TextWatcher {
    public final NewFolderDialog owner;

    public NameLengthWatcher(NewFolderDialog newFolderDialog) {
        this.owner = newFolderDialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String str;
        if (charSequence == null) {
            str = null;
        } else {
            str = charSequence.toString();
        }
        int length;
        // Null or empty text counts as length 0, so clearing the field never triggers the toast.
        if (TextUtils.isEmpty(str)) {
            length = 0;
        } else {
            length = str.length();
        }
        int maxNameLength = PEditTextName.MAX_NAME_LENGTH;

        // The toast fires on every change at or above the limit, so typing a 256th character shows
        // it again.
        if (length >= 255) {
            AppUtils2.showLongNameToast(owner.activity);
        }
    }
}
