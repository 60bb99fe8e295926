package unnamed;

import android.os.IBinder;

/**
 * Proxy of the remote sign-in service.
 */
public final class SignInServiceClient extends BinderClient {
    public SignInServiceClient(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService", 0);
    }
}
