/*
 * Carries one payload and flag for two callback paths: run treats the payload as a list and passes
 * it to handleItems, while dispatch treats it as a ConnectionRequest and forwards its token.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

/** Holds a payload and a flag for the two controller task callbacks. */
public final class ValueWrapperCallback implements RemoteCallback, Renderer {

  public final Object payload;
  public final boolean isLast;

  public ValueWrapperCallback(Object payload, boolean isLast) {
    this.payload = payload;
    this.isLast = isLast;
  }

  @Override
  public Object run(CallbackDispatcher c, ControllerInfo controller, int sequenceNumber) {
    List listeners = (List) payload;
    // When isLast is true, -1 and the fixed long constant are passed instead of the player's
    // current index and position.
    return c.handleItems(
        controller,
        listeners,
        isLast ? -1 : c.player.currentIndex(),
        isLast ? -9223372036854775807L : c.player.currentPosition());
  }

  @Override
  public void dispatch(ClientCallback caller, int i) throws RemoteException {
    ConnectionRequest command = (ConnectionRequest) payload;
    caller.sendResult(command.token, i, isLast);
  }
}
