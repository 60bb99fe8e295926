package unnamed;

import android.util.Log;
import java.io.IOException;

/** A source's load error; delivering it reports the error with what was loading. */
public final class LoadErrorEvent implements PendingEntry {
    public final Object loadInfo;
    public final IOException error;

    public LoadErrorEvent(Object loadInfo, IOException error) {
        this.loadInfo = loadInfo;
        this.error = error;
    }

    @Override
    public void run() {
        Log.w(Constants.TAG, "Load error: " + loadInfo, error);
    }
}
