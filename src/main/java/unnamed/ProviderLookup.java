package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProviderFactory;
import androidx.credentials.GetCredentialRequest;

import java.util.concurrent.Executor;

/**
 * The best credential provider available on the device, as a {@link CredentialProvider}. Its
 * callbacks must also be CredentialManagerCallbacks (as WrappedStreamHandler is): the provider
 * reports through those.
 */
public final class ProviderLookup implements CredentialProvider {
    public final Context context;
    public final int kind;
    public androidx.credentials.CredentialProvider provider;

    public ProviderLookup(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** The lookup with its provider found, or null when the device has none. */
    public static CredentialProvider lookup(ProviderLookup lookup) {
        lookup.provider = new CredentialProviderFactory(lookup.context).getBestAvailableProvider(true);
        return lookup.provider == null ? null : lookup;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return provider.isAvailableOnDevice();
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        provider.onCreateCredential(context, request, cancellationSignal, executor, (CredentialManagerCallback) callback);
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        provider.onGetCredential(context, request, cancellationSignal, executor, (CredentialManagerCallback) callback);
    }
}
