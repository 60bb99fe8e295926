/*
 * A BinderClient subclass that only forwards the binder, service name and flags to its parent
 * constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends BinderClient {

    public BinderConnection(IBinder binder, String serviceName, int flags) {
        super(binder, serviceName, flags);
    }

}
