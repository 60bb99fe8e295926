/*
 * Forwards a remote event and its int argument to a ClientCallback, tagged with the held
 * ConnectionRequest's token. Mode 0 calls onPrimaryEvent, and any other mode calls
 * onSecondaryEvent.
 */
package unnamed;

import android.os.RemoteException;

public final class ActionDispatcher2 implements RemoteCallback {
	public final int mode;
	public final ConnectionRequest holder;

	public ActionDispatcher2(ConnectionRequest connectionRequest, int i) {
		this.mode = i;
		this.holder = connectionRequest;
	}

	@Override
	public final void dispatch(ClientCallback clientCallback, int i) throws RemoteException {
		int i2 = this.mode;
		ConnectionRequest connectionRequest = this.holder;
		switch (i2) {
			case 0:
				clientCallback.onPrimaryEvent(connectionRequest.token, i);
				return;
			default:
				clientCallback.onSecondaryEvent(connectionRequest.token, i);
				return;
		}
	}
}
