/*
 * Declares a credential provider contract: a device-availability check, plus create and get
 * operations that take a context, request, cancellation signal and executor and report their
 * results through a CredentialCallback.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.GetCredentialRequest;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    boolean isAvailableOnDevice();
    void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback);
    void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback);
}
