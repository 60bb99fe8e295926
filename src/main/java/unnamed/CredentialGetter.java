/*
 * Holds a Context used in two ways: createLoader builds a UriThumbnailLoader from it, and the
 * static getCredential turns a callback-based credential request into a continuation result.
 * getCredential makes the continuation cancellable, ties cancellation to a CancellationSignal, and
 * sends both errors and provider results through one WrappedStreamHandler.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.GetCredentialRequest;

public final class CredentialGetter implements Recyclable {
    public final Context context;

    @Override
    public ModelLoader createLoader(SelectionController controller) {
        return new UriThumbnailLoader(this.context);
    }

    public CredentialGetter(Context context, int i) {
        switch (i) {
            case 1:
                this.context = context;
                return;
            default:
                this.context = context;
                return;
        }
    }

    public static Object getCredential(CredentialGetter getter, Context context, GetCredentialRequest request, ContinuationImpl completion) {
        ResultContinuation continuation = new ResultContinuation(ActivityUtils.intercept(completion), 1);
        continuation.initCancellability();
        CancellationSignal cancellationSignal = new CancellationSignal();
        // CancelHandler wraps the same signal that is later handed to the provider, and it is
        // registered before the provider is called.
        continuation.invokeOnCancellation(new CancelHandler(cancellationSignal));
        WrappedStreamHandler handler = new WrappedStreamHandler(continuation);
        ProviderCallback providerCallback = new ProviderCallback();
        CredentialProvider provider = ProviderLookup.lookup(new ProviderLookup(context, 1));
        // With no provider found, the failure is reported through the handler rather than thrown
        // from here.
        if (provider == null) {
            handler.onError(new ProviderException("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"));
        } else {
            provider.onGetCredential(context, request, cancellationSignal, providerCallback, handler);
        }

        return continuation.getResult();
    }
}
