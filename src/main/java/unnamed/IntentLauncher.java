package unnamed;

import android.content.Intent;

/** A screen that can start an intent for a result under a request code; false when it can't. */
public interface IntentLauncher {
    boolean launchIntent(Intent intent, int requestCode);
}
