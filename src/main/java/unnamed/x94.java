package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class x94 implements Parcelable {
    public ResultReceiverInterface binder;

    public x94() {
    }

    /**
     * Called when a result is sent.
     *
     * @param param1Int the result code
     * @param param1Bundle any additional data
     */
    public void onResult(int param1Int, Bundle param1Bundle) {}

    /**
     * Called to send a result to the receiver.
     *
     * @param param1Int the result code
     * @param param1Bundle any additional data
     */
    public final void sendResult(int param1Int, Bundle param1Bundle) {
        // With no binder the result is dropped, and a RemoteException is ignored.
        if (binder != null)
        	try {
        		binder.onReceiveResult(param1Int, param1Bundle);
        	} catch (RemoteException e) {
        	}
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel param1Parcel, int param1Int) {
        // The stub is created lazily under the lock, so repeated or concurrent writes share one
        // binder. The result is sent back through that binder.
        synchronized(this) {
            if (this.binder == null) {
                this.binder = new ResultReceiverStub(this);
            }
            param1Parcel.writeStrongBinder(this.binder.asBinder());
            return;
        }
    }

    public static final Parcelable.Creator<x94> CREATOR = new ParcelCreator(4);
}
