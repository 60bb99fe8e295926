/*
 * Runs one of five deferred actions against a target and an argument, chosen by the kind given at
 * construction, so one Runnable type can be posted for unrelated callbacks. Target and argument
 * are cast according to kind, so a caller must pair them correctly or run() fails with a
 * ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

public final class DispatchRunnable4 implements Runnable {

    public final Object argument;
    public final Object target;
    public final int kind;

    public DispatchRunnable4(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int currentKind = kind;
        Object target;

        switch (currentKind) {
            case 0: {
                ByteSink sink = (ByteSink) this.target;
                sink.accept((ByteBuffer2) argument);
                break;
            }
            case 1: {
                MultiTaskRunnable taskState = (MultiTaskRunnable) this.target;
                CueSheetPlayer component = (CueSheetPlayer) taskState.target;
                // The index check drops a result that arrives after a newer request was started,
                // so only the latest request plays its track.
                if (component.isCurrentRequest(taskState.index)) {
                    component.playTrack((CueTrack) taskState.payload, (String) argument);
                }
                break;
            }
            case 2: {
                DecompressProgressDialog dialogWrapper = (DecompressProgressDialog) this.target;
                target = argument;
                // Dismisses only when the dialog that finished is still the one shown and the
                // activity is still usable; a newer dialog is left alone.
                if (dialogWrapper.shownDialog == (Dialog) target && ActivityUtils.isUsable(dialogWrapper.activity)) {
                    dialogWrapper.dismiss();
                }
                break;
            }
            case 3: {
                EventLogger options = (EventLogger) this.target;
                // Run the logic below on the current thread, applying temporary security policies.

                boolean isDebuggable = options.strictMode;
                // With the flag on, any network access on this thread during the run kills the
                // process through penaltyDeath.
                if (isDebuggable) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) argument).run();
                } catch (Throwable th) {
                    // Level 6 is Log.ERROR; the throwable is swallowed, so a failing task does not
                    // end the running thread.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e(
                                "GlideExecutor" /* tag */,
                                "Request threw uncaught throwable",
                                th);
                    }
                }
                return;
            }
            default: {
                TouchHost listener = (TouchHost) this.target;
                ViewParent parent = listener.view.getParent();
                target = (View) argument;
                // The delegate is installed only when the argument is this view's direct parent,
                // since a TouchDelegate is set on the parent and uses its coordinates.
                if (parent == target) {
                    Rect hitRect = new Rect();
                    View view = listener.view;
                    view.getHitRect(hitRect);
                    // 10 dp in pixels, truncated to int; at density 2.0 that is 20 px, so a 40 by
                    // 40 hit rect grows to 80 by 80 after the negative inset.
                    int densityPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, ((View) target).getResources().getDisplayMetrics());
                    hitRect.inset(-densityPx, -densityPx);
                    ((View) target).setTouchDelegate(new TouchDelegate(hitRect, view));
                }
                break;
            }
        }
    }
}
