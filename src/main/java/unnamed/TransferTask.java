package unnamed;

import android.net.Uri;

/** A tracked transfer of one URI that can be loaded again. */
public interface TransferTask {
    /** Loads uri again; force asks for a fresh load even when a recent result exists. */
    void reload(Uri uri, boolean force);
}
