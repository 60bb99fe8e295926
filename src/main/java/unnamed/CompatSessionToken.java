/*
 * Wraps a platform MediaSession token together with an optional session binder and controller
 * info. Equality and hashing depend only on the platform token, so two wrappers with different
 * binders compare equal. writeToParcel writes only that token.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.session.legacy.IMediaSession;
import androidx.versionedparcelable.VersionedParcelable;

public final class CompatSessionToken implements Parcelable {
    public final Object lock = new Object();
    public final MediaSession.Token token;
    public IMediaSession callback;
    public VersionedParcelable controllerInfo;

    public IMediaSession getCallback() {
        // Reads the binder under lock; callback is also public, so only writes made under the same
        // lock are ordered with this read.
        synchronized (this.lock) { return callback; }
    }

    public static final Creator<CompatSessionToken> CREATOR = new ParcelCreator(1);

    public CompatSessionToken(MediaSession.Token token, IMediaSession iMediaSession) {
        this.token = token;
        this.callback = iMediaSession;
        this.controllerInfo = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompatSessionToken)) {
            return false;
        }
        CompatSessionToken that = (CompatSessionToken) obj;
        return this.token.equals(that.token);
    }

    @Override
    public int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Neither the binder nor the controller info is written, so they do not survive a trip
        // through a Parcel.
        dest.writeParcelable(this.token, flags);
    }
}
