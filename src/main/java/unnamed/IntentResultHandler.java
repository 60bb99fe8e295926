/*
 * Callback contract for a returned Intent and result code, reporting a boolean outcome.
 */
package unnamed;

import android.content.Intent;

public interface IntentResultHandler {
    boolean handleResult(Intent result, int resultCode);
}
