/*
 * Notifies a controller through a dispatcher that the ActionHolder holds weakly, and always
 * completes with ImmediateValueFuture.NULL.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakCallbackAction implements ResultTask {
  public final ActionHolder actionHolder;
  public final ControllerInfo callback;

  public WeakCallbackAction(ActionHolder actionHolder, ControllerInfo callback, androidx.media3.common.Player.Commands cmd) {
    this.actionHolder = actionHolder;
    this.callback = callback;
  }

  @Override
  public final Result3 run() {
    CallbackDispatcher dispatcher =
        (CallbackDispatcher) ((WeakReference) actionHolder.dispatcherRef).get();
    // A null means the dispatcher has been garbage-collected, and the notification is then
    // silently dropped.
    if (dispatcher != null) {
      dispatcher.notifyController(callback);
    }
    return ImmediateValueFuture.NULL;
  }
}
