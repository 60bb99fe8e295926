package unnamed;

import android.util.Log;

/** Told of errors that happen while an event is delivered; it logs them. */
public class ErrorHandler {
    public void onError(Exception error) {
        Log.w("ErrorHandler", "Event delivery failed", error);
    }
}
