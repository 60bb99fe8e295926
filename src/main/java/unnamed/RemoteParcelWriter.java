/*
 * A remote callback that, when dispatched, reports one media entry to a client callback together
 * with the stored cookie.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteParcelWriter implements RemoteCallback {
    public final ConnectionRequest service;
    public final MediaEntry codec;
    public final long cookie;

    public RemoteParcelWriter(ConnectionRequest mediaControllerCompat, MediaEntry mediaMetadataCompat, long l) {
        this.service = mediaControllerCompat;
        this.codec = mediaMetadataCompat;
        this.cookie = l;
    }

    @Override
    public final void dispatch(ClientCallback callback, int flags) throws RemoteException {
        MediaEntry mediaMetadataCompat = this.codec;
        ConnectionRequest mediaControllerCompat = this.service;
        Object connectionQuality2 = mediaControllerCompat.token;
        // The request's current index picks the value taken from the media entry, which is read
        // with true as its second argument; flags and cookie are passed through unchanged.
        int n = mediaControllerCompat.getIndex();
        callback.onEntry(connectionQuality2, flags, mediaMetadataCompat.forIndex(n, true), this.cookie);
    }
}
