package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of a Google authorization request as the app reads it: the granted scopes and
 * access token, the intent to show when the user must still act, the account, and extras (the
 * Drive picker puts the picked file ids under "picked_file_ids"). Built from the Play services
 * AuthorizationResult; the extras are those of the intent that brought the result back.
 */
public final class TimelineInfo implements Parcelable {
    public static final Parcelable.Creator<TimelineInfo> CREATOR = new Parcelable.Creator<TimelineInfo>() {
        @Override
        public TimelineInfo createFromParcel(Parcel source) {
            return from(AuthorizationResult.CREATOR.createFromParcel(source));
        }

        @Override
        public TimelineInfo[] newArray(int size) {
            return new TimelineInfo[size];
        }
    };

    public final AuthorizationResult result;
    public final List scopes;
    public final String token;
    public final PendingIntent pendingIntent;
    public final String accountId;
    public final Bundle extras;

    public TimelineInfo(AuthorizationResult result, List scopes, String token, PendingIntent pendingIntent, String accountId, Bundle extras) {
        this.result = result;
        this.scopes = scopes == null ? Collections.EMPTY_LIST : scopes;
        this.token = token;
        this.pendingIntent = pendingIntent;
        this.accountId = accountId;
        this.extras = extras;
    }

    public static TimelineInfo from(AuthorizationResult result) {
        return from(result, null);
    }

    public static TimelineInfo from(AuthorizationResult result, Bundle extras) {
        if (result == null) {
            return null;
        }
        GoogleSignInAccount account = result.toGoogleSignInAccount();
        return new TimelineInfo(result, result.getGrantedScopes(), result.getAccessToken(), result.getPendingIntent(),
                account == null ? null : account.getEmail(), extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        result.writeToParcel(dest, flags);
    }
}
