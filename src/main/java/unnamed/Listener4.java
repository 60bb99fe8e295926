/*
 * Listener that receives a single ConnectionResult event.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface Listener4 {
    void onEvent(ConnectionResult connectionResult);
}
