/*
 * STAND-IN, not part of the app: the Google Identity authorization service of Play services
 * (account sign-in, consent and the Drive file picker), which a JVM run lacks. It answers "not
 * signed in" (ApiException SIGN_IN_REQUIRED) until a test's own call signs an account in. Then a
 * request for the Drive picker (one with resource parameters) needs the picker, as a PendingIntent
 * whose result pick() builds, and any other request is granted at once: drive.file, the account and
 * its token. A Robolectric shadow of Identity.getAuthorizationClient hands it out (CloudJobsTest).
 */
package stubs.gms;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class IdentityStandIn implements AuthorizationClient {
    private static volatile String email;
    private static volatile String token;
    private final Context context;

    public IdentityStandIn(Context context) {
        this.context = context;
    }

    public static void signIn(String accountEmail, String accessToken) {
        email = accountEmail;
        token = accessToken;
    }

    public static void signOut() {
        email = null;
        token = null;
    }

    /** What the picker sends back when the user picked these Drive files. */
    public static Intent pick(String... fileIds) {
        return new Intent().putExtra("granted", true).putExtra("picked_file_ids", String.join(",", fileIds));
    }

    @Override
    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        Bundle parameters = request.getResourceParameters();
        if (parameters != null && !parameters.isEmpty()) {
            PendingIntent picker = PendingIntent.getActivity(context, 0,
                    new Intent("stubs.gms.PICK_DRIVE_FILES"), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forResult(new AuthorizationResult(null, null, null, Collections.emptyList(), null, picker));
        }
        return Tasks.forResult(granted());
    }

    @Override
    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        if (email == null || data == null || !data.getBooleanExtra("granted", false)) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        }
        return granted();
    }

    private static AuthorizationResult granted() {
        return new AuthorizationResult(null, token, null,
                Collections.singletonList("https://www.googleapis.com/auth/drive.file"),
                GoogleSignInAccount.fromAccount(new Account(email, "com.google")), null);
    }

    @Override
    public Task<Void> revokeAccess(RevokeAccessRequest request) {
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> clearToken(ClearTokenRequest request) {
        return Tasks.forResult(null);
    }

    @Override
    public ApiKey<com.google.android.gms.auth.api.identity.zba> getApiKey() {
        return null;
    }
}
