/*
 * Callback receiving a ResultData and an int code; it may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface ResultCallback4 {

    void onResult(ResultData data, int code) throws RemoteException;
}
