package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gesture state of one PRecyclerView: the copied down event, the press type and two timers on
 * the main looper. Message 1 fires after the long-press timeout and reports a long press (the
 * press then ends, so its release is no click); message 2 marks the double-tap window.
 */
public final class GestureHelper {
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    public final GestureCallback callback;
    public final Handler handler;
    public final int touchSlop;
    public final int doubleTapSlop;
    public MotionEvent downEvent;
    /** 1 primary mouse button, 2 touch, 3 secondary mouse button, -1 any other button. */
    public int pressType = -1;
    public boolean cancelled;

    public GestureHelper(Context context, GestureCallback callback) {
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.doubleTapSlop = configuration.getScaledDoubleTapSlop();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && !cancelled && downEvent != null) {
                    cancel();
                    GestureHelper.this.callback.onLongPress(downEvent);
                }
            }
        };
    }

    /** True when the two events are at most slop pixels apart. */
    public static boolean isWithinSlop(MotionEvent event, MotionEvent down, int slop) {
        if (event == null || down == null) {
            return false;
        }
        float dx = event.getX() - down.getX();
        float dy = event.getY() - down.getY();
        return dx * dx + dy * dy <= (float) slop * slop;
    }

    /** Ends the current gesture: no click or long press is reported until the next down. */
    public void cancel() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        cancelled = true;
    }

    public void release() {
        cancel();
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
