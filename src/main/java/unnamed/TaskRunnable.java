/*
 * Runnable that performs one of fifteen small posted tasks chosen by taskType, casting target to
 * the type that task needs. The tasks range from media, playback and lifecycle housekeeping to UI
 * updates in activities, fragments and views. Several first check that their target is still
 * usable (not destroyed, released, finishing or on the wrong thread), so a late run has no effect.
 * Cases 0 to 13 are listed explicitly, and every other value falls to the button-group update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.media3.session.MediaSessionService;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.BrowserTransportActivity;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.yubico.yubikit.android.ui.OtpActivity;
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public TaskRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                CarConnectionMonitor monitor = (CarConnectionMonitor) target;
                monitor.refreshConnectionState();
                break;
            case 1:
                AudioPlayerView container = (AudioPlayerView) target;
                // The bitmap is detached from the field, and the view drops its drawable before
                // the bitmap is recycled, because drawing a recycled bitmap throws.
                Bitmap bitmap2 = container.artworkBitmap;
                container.artworkBitmap = null;
                if (container.artworkShown) {
                    container.artworkView.setImageDrawable(null);
                    container.artworkShown = false;
                }
                // A null or already-recycled bitmap is skipped.
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    bitmap2.recycle();
                    break;
                }
                break;
            case 2:
                EventDispatcher taskHandler = (EventDispatcher) target;
                taskHandler.getClass();
                // The event is sent only when running on the dispatcher's own thread; a run on any
                // other thread does nothing.
                if (Thread.currentThread() == taskHandler.thread) {
                    taskHandler.sendEvent(-1, new SimpleEvent(1));
                    break;
                }
                break;
            case 3:
                BrowserTransportActivity activity = (BrowserTransportActivity) target;
                int i = BrowserTransportActivity.DEFAULT_MODE;
                // A destroyed activity is left alone; otherwise it recomputes which layouts are
                // visible.
                if (!activity.destroyed) {
                    activity.updateLayoutVisibility(activity);
                    break;
                }
                break;
            case 4:
                PlaybackAnalytics callback = (PlaybackAnalytics) target;
                // Sends event code 1028 before releasing the listener set, so the listeners still
                // receive this event.
                callback.sendEvent(callback.currentEventTime(), 1028, new Log3(3));
                callback.listeners.release();
                break;
            case 5:
                ((PlaybackTask) target).finish(null);
                break;
            case 6:
                NetworkProtocolDialog dialog = (NetworkProtocolDialog) target;
                // The context is read before the dialog is dismissed; without a context, the
                // authorization screen is not opened.
                Context context = (Context) dialog.primary;
                dialog.dismissDialog();
                if (context != null) {
                    // Starts OneDrive authorization with null for both extra arguments.
                    Intent intent1 = OneDriveAuthorizationActivity.newIntent(context, null, null);
                    context.startActivity(intent1);
                    break;
                }
                break;
            case 7:
                TelevisionMainFragment fragment = (TelevisionMainFragment) target;
                SelectionMenuFragment menu = fragment.searchStateFragment;
                // Hides the status bar line (8 is View.GONE), closes the edit menu and menu
                // containers, clears all three mode flags, and then refreshes the buttons and the
                // parent state.
                SelectionMenuFragment.setVisibilitySafe(menu.statusBarLine, 8);
                menu.hideEditMenu();
                menu.hideMenuContainers();
                menu.isEditMode = false;
                menu.isOptionMenuShown = false;
                menu.isRecoverMode = false;
                menu.updateCopyTrashButtons();
                menu.updateParentState();
                break;
            case 8:
                Context ctx = (Context) target;
                // Empties Glide's memory caches; Glide requires this call to be made on the main
                // thread.
                com.bumptech.glide.Glide.get(ctx).clearMemory();
                break;
            case 9:
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) target;
                MessageWrapper wrapper = callbackDispatcher.messageWrapper;
                // Without a wrapper, the notification update is skipped. With one, its target is
                // treated as a MediaSessionService and asked to update the session's notification,
                // with false passed as the flag.
                if (wrapper != null) {
                    androidx.media3.session.MediaSession holder = callbackDispatcher.sessionHolder;
                    ((MediaSessionService) wrapper.target).onUpdateNotification(holder, false);
                }
                break;
            case 10:
                OneDriveAuthorizationActivity activity2 = ((com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity$2) target).activity;
                // A finishing or destroyed activity is skipped; otherwise starting is cleared and
                // the cancelled-authorization message naming OneDrive is shown.
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    activity2.starting = false;
                    activity2.showError(activity2.getString(R.string.network_place_auth_cancelled, "OneDrive"));
                    break;
                }
                break;
            case 11:
                YubiKeyPromptActivity otpActivity = (OtpActivity) target;
                int otpConstant = OtpActivity.RESULT_ERROR;
                int promptRes = R.string.yubikit_prompt_plug_in;
                // The help text asks the user to plug in the key, or to plug it in or tap it when
                // the device has NFC.
                if (com.yubico.yubikit.android.ui.PromptAccess.hasNfc(otpActivity)) {
                    promptRes = R.string.yubikit_prompt_plug_in_or_tap;
                }
                com.yubico.yubikit.android.ui.PromptAccess.helpText(otpActivity).setText(promptRes);
                break;
            case 12:
                ActivityLifecycleTracker activityLifecycleTracker = (ActivityLifecycleTracker) target;
                androidx.lifecycle.LifecycleRegistry registry = activityLifecycleTracker.lifecycleRegistry;
                // With no resumed activities, ON_PAUSE is dispatched and resumePending is set. If
                // no activities are started and a pause is pending, including one left from an
                // earlier run, ON_STOP follows and stopPending is set. For example, counts of 0
                // and 0 dispatch PAUSE and then STOP.
                if (activityLifecycleTracker.resumedCount == 0) {
                    activityLifecycleTracker.resumePending = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (activityLifecycleTracker.startedCount == 0 && activityLifecycleTracker.resumePending) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    activityLifecycleTracker.stopPending = true;
                    break;
                }
                break;
            case 13:
                LoadingMediaPeriod period = (LoadingMediaPeriod) target;
                // A released period does not ask for more loading; the getClass call rejects a
                // null callback.
                if (!period.released) {
                    LoadingCallback loadingCallback = period.callback;
                    loadingCallback.getClass();
                    loadingCallback.onContinueLoadingRequested(period);
                    break;
                }
                break;
            default:
                ButtonGroup group = (ButtonGroup) target;
                // Updates the group only while it is attached and not yet detached.
                if (group.attached && !group.detached) {
                    group.update();
                    break;
                }
                break;
        }
    }
}
