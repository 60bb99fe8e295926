package unnamed;

import android.app.Dialog;
import android.os.SystemClock;
import android.widget.Button;

import java.util.Locale;

/**
 * Runnable whose kind selects the work: kind 0 hands a loaded thumbnail to BitmapLoader's result
 * delivery on the main thread; kind 6 is one tick of the video resume dialog's countdown (updates
 * the continue button's "(Ns)" suffix and, when the time is up, presses continue); kind 7 hands a
 * failed task result to the dispatcher's listener.
 */
public final class ResumeCountdownTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public ResumeCountdownTask(Object owner, Object arg, int kind, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    public ResumeCountdownTask(String url, ThumbnailResult thumbnail, int kind) {
        this.kind = kind;
        this.owner = url;
        this.arg = thumbnail;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                BitmapLoader.deliverResult((String) owner, (ThumbnailResult) arg);
                return;
            case 6: {
                PlaybackController2 controller = (PlaybackController2) owner;
                Dialog dialog = (Dialog) arg;
                // A countdown replaced or cancelled since this tick was posted does nothing.
                if (controller.resumeCountdown != this || !dialog.isShowing()) {
                    return;
                }
                long remainingMs = controller.countdownEndMs - SystemClock.elapsedRealtime();
                int seconds = (int) Math.max(0L, (remainingMs + 999L) / 1000L);
                controller.countdownSeconds = seconds;
                Button button = controller.continueButton;
                if (seconds <= 0) {
                    if (button != null) {
                        button.performClick();
                    }
                    return;
                }
                CharSequence text = controller.continueButtonText;
                if (button != null && text != null) {
                    button.setText(String.format(Locale.ROOT, "%s (%ds)", text, Integer.valueOf(seconds)));
                }
                controller.mainHandler.postDelayed(this, 1000L);
                return;
            }
            default: {
                ExecutorCallbackDispatcher dispatcher = (ExecutorCallbackDispatcher) owner;
                ResultListener listener;
                synchronized (dispatcher.lock) {
                    listener = dispatcher.listener;
                }
                if (listener != null) {
                    listener.onResult(arg);
                }
            }
        }
    }
}
