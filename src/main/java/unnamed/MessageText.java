/*
 * Holds message text as either a plain string or a string resource id. It is looked up eagerly at
 * construction and resolved again with a Context when that lookup left it empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class MessageText {
    public String text;
    public final int kind;
    public final boolean hasRawText;
    public int resId;

    /** Holds a plain string. */
    public MessageText(String text, int kind) {
        this.kind = kind;
        this.text = text;
        this.hasRawText = true;
    }

    /** Holds a string resource ID; its text is looked up when the ID is non-zero. */
    public MessageText(int kind, int resId, boolean isRaw) {
        this.kind = kind;
        this.resId = resId;
        if (resId != 0) {
            // This eager lookup needs no Context; if it leaves text empty, resolve falls back to
            // context.getString.
            this.text = ResourceHelper.getStringRes(resId);
        }
        // Here the flag comes from isRaw, whereas the string constructor always sets it to true.
        this.hasRawText = isRaw;
    }

    /**
     * Returns text when it is non-empty, otherwise the resource string, otherwise "". A failing
     * resource lookup also gives "".
     */
    public final String resolve(Context context) {
        String resolved = text;
        if (!TextUtils.isEmpty(resolved)) return resolved;
        if (context != null && resId != 0) {
            try {
                return context.getString(resId);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    @Override
    public final String toString() {
        // Unlike resolve, this can return null, for example when resId is 0.
        return text;
    }
}
