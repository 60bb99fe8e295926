/*
 * Holds a connection request, a state source and a completion flag, and on dispatch sends the
 * request's token, the sequence number, a fresh state snapshot and the flag to the client
 * callback.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallbackNotifier implements RemoteCallback {

  public final ConnectionRequest sessionCommand;
  public final PlaybackStateSource state;
  public final boolean completed;

  public RemoteCallbackNotifier(
      ConnectionRequest command, PlaybackStateSource state, boolean completed) {
    this.sessionCommand = command;
    this.state = state;
    this.completed = completed;
  }

  @Override
  public void dispatch(ClientCallback cb, int seq) throws RemoteException {
    // The snapshot is taken at dispatch time, not at construction.
    cb.onStateChanged(
        sessionCommand.token, seq, state.snapshot(), completed);
  }
}
