/*
 * Creates a Google Play services client bound to the shared SIGN_IN_API descriptor and decodes
 * sign-in results carried in an Intent. Each instance gets a random UUID string as its session id.
 * getSignInCredentialFromIntent reads a serialized Status from the status extra. On success it
 * also reads a serialized SignInCredential from the sign_in_credential extra. It turns a null
 * intent, a missing piece or a failed status into an ApiException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.common.api.Status;

public final class SignInClient extends ClientManager {

  public static final RecentAccessStore SIGN_IN_API;

  public final String sessionId;

  static {
    // Built once when the class loads, from a ConscryptPlatform and a ConnectionFactory under the
    // name Auth.Api.Identity.SignIn.API. Both constructors hand it to ClientManager.
    final unnamed.ConscryptPlatform platform = new unnamed.ConscryptPlatform();
    final unnamed.ConnectionFactory connectionFactory = new unnamed.ConnectionFactory();
    final RecentAccessStore recentAccessStore = new RecentAccessStore(
      "Auth.Api.Identity.SignIn.API",
      connectionFactory,
      platform);
    SIGN_IN_API = recentAccessStore;
  }

  public SignInClient(final HiddenActivity activity, final com.google.android.gms.common.api.Api.ApiOptions settings) {
    // The activity is passed both as context and as activity, whereas the Context constructor
    // passes null for the activity.
    super(activity, activity, SignInClient.SIGN_IN_API, settings, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    // Each client draws its own random sessionId.
    this.sessionId = java.util.UUID.randomUUID().toString();
  }

  public SignInClient(final Context context, final com.google.android.gms.common.api.Api.ApiOptions settings) {
    super(context, null, SignInClient.SIGN_IN_API, settings, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    this.sessionId = java.util.UUID.randomUUID().toString();
  }

  public static com.google.android.gms.auth.api.identity.SignInCredential getSignInCredentialFromIntent(final Intent intent) throws com.google.android.gms.common.api.ApiException {
    if(intent == null) {
      // A null intent counts as an internal error, not as a cancellation.
      throw new com.google.android.gms.common.api.ApiException(com.google.android.gms.common.api.Status.RESULT_INTERNAL_ERROR);
    }
    final byte[] statusBytes = intent.getByteArrayExtra("status");
    final Status status = (Status)(statusBytes == null ? null : com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.deserializeFromBytes(statusBytes, com.google.android.gms.common.api.Status.CREATOR));
    if(status == null) {
      // A missing status extra is reported as RESULT_CANCELED.
      throw new com.google.android.gms.common.api.ApiException(com.google.android.gms.common.api.Status.RESULT_CANCELED);
    }
    // When status.isSuccess() is true, the "sign_in_credential" extra must be present and decode, or
    // Status.q is thrown.
    if(status.isSuccess()) {
      final byte[] credentialBytes = intent.getByteArrayExtra("sign_in_credential");
      final com.google.android.gms.auth.api.identity.SignInCredential signInCredential = (com.google.android.gms.auth.api.identity.SignInCredential)(credentialBytes == null ? null : com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.deserializeFromBytes(credentialBytes, com.google.android.gms.auth.api.identity.SignInCredential.CREATOR));
      if(signInCredential == null) {
        throw new com.google.android.gms.common.api.ApiException(com.google.android.gms.common.api.Status.RESULT_INTERNAL_ERROR);
      }
      return signInCredential;
    }
    // A decoded but unsuccessful status is thrown as is, so callers see its own status code.
    throw new com.google.android.gms.common.api.ApiException(status);
  }
}
