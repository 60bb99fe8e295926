package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The compress dialog as its OK button (ClickActionListener kind 0) reads it: the destination
 * folder, archive name and password fields, the compression level spinner (0 store .. 3 max), the
 * activity, and what the compress call hands on (workListener, compressOptions). start() runs the
 * compression the checks allowed; the dialog that owns the views provides it.
 */
public abstract class CompressAction {
    public Activity activity;
    public TextView dstView;
    public TextView nameView;
    public TextView passwordField;
    public Spinner compressionSpinner;
    public Object workListener;
    public Object compressOptions;

    /** The view's text as typed (a blank password must stay recognisable); "" for a missing view or text. */
    public static String readText(View view) {
        if (!(view instanceof TextView)) {
            return "";
        }
        CharSequence text = ((TextView) view).getText();
        return text == null ? "" : text.toString();
    }

    /** Shows the message of one failed check. */
    public void showError(int messageRes) {
        if (activity != null) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void start();
}
