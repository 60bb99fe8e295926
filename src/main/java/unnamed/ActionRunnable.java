/*
 * Runnable that holds up to four untyped arguments and chooses one of three jobs from kind when it
 * runs. Kind 0 loads a URL with headers into the WebView that reflection reads from an
 * AuthFidoChallengeHandler. Kind 1 finishes attaching a notification listener to a MediaController
 * once the controller's future has completed. Any other kind runs a Consumer3 action and reports
 * the outcome through a TaskHolder. Each case casts the four fields back to the types its
 * constructor call supplied, so the argument order must match the case.
 */
package unnamed;

import android.webkit.WebView;

import androidx.media3.session.MediaController;

import com.microsoft.identity.common.internal.fido.AuthFidoChallengeHandler;

import java.lang.reflect.Field;

import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ActionRunnable implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  /**
   * Constructor for kind 0. The handler is stored in third and the URL string in second, which is
   * where case 0 reads them.
   */
  public ActionRunnable(String firstArg, AuthFidoChallengeHandler secondArg, String thirdArg, LinkedHashMap fourthArg) {
    this.kind = 0;
    this.first = firstArg;
    this.third = secondArg;
    this.second = thirdArg;
    this.fourth = fourthArg;
  }

  /**
   * Constructor for kind 1 and higher kinds. It stores the arguments in order, and run casts them
   * according to kind.
   */
  public ActionRunnable(Object firstArg, TaskHolder secondArg, Object thirdArg, Object fourthArg, int kind) {
    this.kind = kind;
    this.first = firstArg;
    this.second = secondArg;
    this.third = thirdArg;
    this.fourth = fourthArg;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        // MSAL's own runnable (a private lambda of the handler): load the response URL with its headers in the
        // handler's WebView, which only the handler holds.
        try {
          Field webView = AuthFidoChallengeHandler.class.getDeclaredField("webView");
          webView.setAccessible(true);
          ((WebView) webView.get((AuthFidoChallengeHandler) third)).loadUrl((String) second, (LinkedHashMap) fourth);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
        break;
      }
      case 1: {
        MediaNotificationSession session = (MediaNotificationSession) first;
        TaskHolder future = (PendingFuture) second;
        NotificationListener listener = (NotificationListener) third;
        ControllerKey key = (ControllerKey) fourth;
        try {
          // With a zero timeout, the get succeeds only if the future has already completed.
          // Otherwise it throws TimeoutException and control moves to the catch.
          MediaController controller = (MediaController) future.get(0L, TimeUnit.MILLISECONDS);
          if (session.shouldUpdate(key)) {
            listener.manager.update(listener.notification, false);
          }
          controller.addListener(listener);
        } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException unused) {
          // If the controller cannot be obtained for any reason, the key is removed from the
          // session's controller map and no listener is attached.
          session.controllers.remove(key);
        }
        break;
      }
      default: {
        MediaSessionImpl impl = (MediaSessionImpl) first;
        TaskHolder holder = (SettableTask) second;
        Consumer3 action = (Consumer3) third;
        TaskResult result = (TaskResult) fourth;
        // If the session is released, the holder is completed with null and the action is not run.
        // Otherwise any Throwable from the action becomes the holder's exception.
        if (impl.isReleased()) {
          holder.set(null);
        } else {
          try {
            action.accept(result);
            holder.set(null);
          } catch (Throwable t) {
            holder.setException(t);
          }
        }
      }
    }
  }
}
