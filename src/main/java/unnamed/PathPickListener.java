package unnamed;

import android.net.Uri;

/**
 * Callback for a pick that reports either a cancel or a chosen Uri.
 */
public interface PathPickListener {
    void onCancel();

    boolean onPick(Uri uri, PickTarget target, boolean flag);
}
