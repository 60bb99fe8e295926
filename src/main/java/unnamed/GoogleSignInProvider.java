package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Receives the sign-in service's answer to a revoke call and sets it as the call's result.
 */
public final class GoogleSignInProvider extends SignInCallbacksStub {
    public final GoogleSignInCall call;

    public GoogleSignInProvider(GoogleSignInCall call) {
        this.call = call;
    }

    @Override
    public final void onRevokeFinished(Status status) {
        call.setResult(status);
    }
}
