/*
 * Stores a callback config and two integers. On dispatch, it sends the config target's id, the
 * given number and both stored integers to the client callback.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallAdapter implements RemoteCallback {
  public final CallbackConfig config;
  public final int first;
  public final int second;

  public RemoteCallAdapter(final CallbackConfig callbackConfig, final int first, final int second) {
    this.config = callbackConfig;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(final ClientCallback clientCallback, final int n) throws RemoteException {
    clientCallback.send(this.config.target.id, n, this.first, this.second);
  }

}
