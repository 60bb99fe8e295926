package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.common.api.Status;

public final class SignInClient extends ClientManager {

  public static final RecentAccessStore SIGN_IN_API;

  public final String sessionId;

  static {
    final unnamed.ConscryptPlatform platform = new unnamed.ConscryptPlatform();
    final unnamed.ConnectionFactory connectionFactory = new unnamed.ConnectionFactory();
    final RecentAccessStore recentAccessStore = new RecentAccessStore(
      "Auth.Api.Identity.SignIn.API",
      connectionFactory,
      platform);
    SIGN_IN_API = recentAccessStore;
  }

  /**
   * The activity is passed as both the context and the second argument, where the Context
   * constructor passes null. Each instance gets a fresh session id.
   */
  public SignInClient(final HiddenActivity activity, final ClientSettings settings) {
    super(activity, activity, SignInClient.SIGN_IN_API, settings, ClientDefaults.DEFAULT);
    this.sessionId = SessionIds.newId();
  }

  public SignInClient(final Context context, final ClientSettings settings) {
    super(context, null, SignInClient.SIGN_IN_API, settings, ClientDefaults.DEFAULT);
    this.sessionId = SessionIds.newId();
  }

  /**
   * The intent carries parcel bytes, not parcelables. A null intent or a missing "status" extra
   * throws with a fixed status. Any other status is thrown as it is.
   */
  public static SignInCredential getSignInCredentialFromIntent(final Intent intent) throws SignInException {
    if(intent == null) {
      throw new SignInException(com.google.android.gms.common.api.Status.q);
    }
    final byte[] statusBytes = intent.getByteArrayExtra("status");
    final Status status = (Status)(statusBytes == null ? null : ParcelSerializer.fromBytes(statusBytes, com.google.android.gms.common.api.Status.CREATOR));
    if(status == null) {
      throw new SignInException(com.google.android.gms.common.api.Status.s);
    }
    // When status.b() is true, the "sign_in_credential" extra must be present and decode, or
    // Status.q is thrown.
    if(status.b()) {
      final byte[] credentialBytes = intent.getByteArrayExtra("sign_in_credential");
      final SignInCredential signInCredential = (SignInCredential)(credentialBytes == null ? null : ParcelSerializer.fromBytes(credentialBytes, SignInCredential.CREATOR));
      if(signInCredential == null) {
        throw new SignInException(com.google.android.gms.common.api.Status.q);
      }
      return signInCredential;
    }
    throw new SignInException(status);
  }
}
