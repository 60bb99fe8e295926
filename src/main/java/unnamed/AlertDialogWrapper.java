package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog window: a plain {@link Dialog} in the given theme, whose content view the
 * callers set from a layout.
 */
public class AlertDialogWrapper extends Dialog {
    public AlertDialogWrapper(Context context, int themeResId) {
        super(context, themeResId);
    }
}
