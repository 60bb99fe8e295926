/*
 * Removes a pending result from the Map held in the callback holder's primary field as soon as
 * that result reports a status. onResult and onComplete both do this, so one object serves both
 * listener roles.
 */
package unnamed;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;

public final class PendingResultCallback implements ResultCallback<Status>, PendingResult.StatusListener {

    public final TaggedValueHolder callback;

    public final BasePendingResult result;

    public PendingResultCallback(TaggedValueHolder callback, BasePendingResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onResult(Status status) {
        // primary must hold a Map. Removing a result that is not present leaves the map unchanged.
        Map map = (Map) callback.primary;
        map.remove(this.result);
    }

    /** Called when the result completes: the same removal as onResult. */
    @Override
    public void onComplete(Status status) {
        onResult(status);
    }
}
