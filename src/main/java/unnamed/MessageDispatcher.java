/*
 * Handler callback that maps message codes 1 to 4 onto the four actions held by HandlerTargets and
 * reports them as handled. Any other code returns false, so the Handler falls back to its own
 * handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageDispatcher implements Handler.Callback {
    public final HandlerTargets target;

    public MessageDispatcher(HandlerTargets target) {
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;

        HandlerTargets ui = this.target;
        switch (what) {
            case 1:
                ui.firstAction.invoke();
                return true;
            case 2:
                ui.secondAction.invoke();
                return true;
            case 3:
                ui.thirdAction.invoke();
                return true;
            case 4:
                ui.fourthAction.invoke();
                return true;

            default:
                return false;
        }
    }
}
