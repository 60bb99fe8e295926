package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.util.Log;

/**
 * A dialog button that redirects the user (to an activity that can resolve a problem): a click runs execute and
 * dismisses the dialog, also when no activity can take the redirect.
 */
public abstract class DialogRedirect implements DialogInterface.OnClickListener {
    public abstract void execute();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            execute();
        } catch (ActivityNotFoundException e) {
            Log.e("DialogRedirect", "Failed to start resolution intent.", e);
        } finally {
            dialog.dismiss();
        }
    }
}
