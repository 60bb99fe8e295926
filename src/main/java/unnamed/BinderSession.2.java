package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderClient {
    /**
     * Adds nothing to BinderClient. All arguments pass straight to its constructor.
     */
    public BinderSession(IBinder binder, String str, int i) {
        super(binder, str, i);
    }
}
