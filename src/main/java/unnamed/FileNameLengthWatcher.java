/*
 * Warns through AppUtils2.notifyLimitReached on the panel's input view once the typed text reaches
 * 255 characters; only onTextChanged acts, and the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jalsabex.filemanager.views.PEditTextName;

/**
 * 输入长度检查
 *
 * <p>输入文本超过预设长度时提示
 */
public final class FileNameLengthWatcher implements TextWatcher {
    public final ConnectionPanel panel;

    public FileNameLengthWatcher(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence source, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        String text = source == null ? null : source.toString();
        int size = TextUtils.isEmpty(text) ? 0 : text.length();
        int maxSize = PEditTextName.MAX_LENGTH;
        // Checked on every change, so each edit made while the length is 255 or more notifies
        // again; null or empty text counts as length 0.
        if (size >= 255) {
            AppUtils2.notifyLimitReached(panel.inputView);
        }
    }

    @Override
    public void afterTextChanged(Editable source) {
    }
}
