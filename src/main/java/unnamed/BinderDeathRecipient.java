/*
 * Handles a remote binder's death by posting a clear task onto the service of the stored
 * connection request.
 */
package unnamed;

import android.os.IBinder;

import java.util.Objects;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final ConnectionRequest request;

    public BinderDeathRecipient(ConnectionRequest connectionRequest) {
        this.request = connectionRequest;
    }

    @Override
    public final void binderDied() {
        ServiceContext serviceContext = this.request.service;
        // A request without a service throws here, so nothing is posted.
        Objects.requireNonNull(serviceContext);
        serviceContext.post(new DelayedClearTask(11, serviceContext));
    }
}
