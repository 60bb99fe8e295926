/*
 * Deferred action holding a target, an argument and a type code; run switches on the code and
 * casts both objects to the types that case needs, so a code paired with the wrong objects fails
 * with ClassCastException. Codes 0 to 11 each pick a case, and any other value falls to the
 * default case. Cases range from running work under a release or a tracing context, to UI updates
 * in auth screens, to wiring a player into a media session.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.media3.session.MediaSessionService;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DropboxOAuthActivity;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchTask2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchTask2(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        int defaultDeviceVolume = 0;
        switch (type) {
            case 0:
                // The finally block means release runs even when the runnable throws.
                Releasable releasable = (Releasable) this.target;
                Runnable runnable = (Runnable) this.argument;
                try {
                    runnable.run();
                } finally {
                    releasable.release();
                }
                return;
            case 1:
                AudioRouteHost audioRouteHost = (AudioRouteHost) this.target;
                AudioDeviceInfo routedDevice = ((AudioRouting) this.argument).getRoutedDevice();
                // Work is posted only when a routed device is reported, and it runs later on the
                // host's handler thread as a RouteChangeTask with code 4.
                if (routedDevice != null) {
                    Handler handler = (Handler) audioRouteHost.handler;
                    handler.post(new RouteChangeTask(audioRouteHost, routedDevice, 4));
                    return;
                }
                return;
            case 2:
                io.opentelemetry.context.Context resourceOwner = (io.opentelemetry.context.Context) this.target;
                Runnable runnable2 = (Runnable) this.argument;
                // Attaching makes resourceOwner the current context while the runnable runs, and
                // the returned scope is closed on both paths.
                AutoCloseable closeable = io.opentelemetry.context.ContextStorage.get().attach(resourceOwner);
                try {
                    runnable2.run();
                } catch (Throwable failure) {
                    try {
                        closeable.close();
                    } catch (Throwable suppressed) {
                        // A close failure after a failed run is kept as suppressed, so the
                        // runnable's own exception is the one that propagates.
                        failure.addSuppressed(suppressed);
                    }
                    throw failure;
                }
                try {
                    closeable.close();
                } catch (Exception closeFailure) {
                    // On the success path a checked close failure is rethrown unchecked, because
                    // run cannot declare it.
                    throw sneakyThrow(closeFailure);
                }
                return;
            case 3:
                PointPair pointPair = (PointPair) this.target;
                PairConsumer pairConsumer = (PairConsumer) this.argument;
                pairConsumer.accept(pointPair.first, pointPair.second);
                return;
            case 4:
                DropboxOAuthActivity dropboxOAuthActivity = (DropboxOAuthActivity) this.target;
                String message = (String) this.argument;
                ThreadPoolExecutor threadPoolExecutor = DropboxOAuthActivity.authExecutor;
                ErrorLogger2.log(message);
                // The message is logged in every case, but the toast and finish happen only while
                // the activity is neither finishing nor destroyed, so a late callback leaves a
                // closed screen alone; the duration 1 is Toast.LENGTH_LONG.
                if (!dropboxOAuthActivity.isFinishing() && !dropboxOAuthActivity.isDestroyed()) {
                    Toast.makeText(dropboxOAuthActivity, dropboxOAuthActivity.getString(R.string.network_place_wrong_account, "Dropbox"), 1).show();
                    dropboxOAuthActivity.finish();
                    return;
                }
                return;
            case 5:
                GoogleDriveAuthorizationActivity googleDriveAuthorizationActivity = (GoogleDriveAuthorizationActivity) this.target;
                Exception error = (Exception) this.argument;
                ThreadPoolExecutor threadPoolExecutor2 = GoogleDriveAuthorizationActivity.googleDriveAuthExecutor;
                // Clearing the flag before showing the error lets a new validation start after the
                // failure.
                googleDriveAuthorizationActivity.validating = false;
                googleDriveAuthorizationActivity.showErrorText(googleDriveAuthorizationActivity.errorMessage(error));
                return;
            case 6:
                TransferTracker transferTracker = (TransferTracker) this.target;
                FileRequest fileRequest = (FileRequest) this.argument;
                Uri uri = fileRequest.uri;
                MessageWrapper messageWrapper = transferTracker.state;
                // The task is found by the request's URI; with no task for that URI there is
                // nothing to reload.
                TransferTask transferTask = (TransferTask) ((TransferSession) messageWrapper.value).owner.tasks.get(uri);
                if (transferTask != null) {
                    transferTask.reload(uri, true);
                    return;
                }
                return;
            case 7:
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.target;
                IntTarget intTarget = (IntTarget) this.argument;
                SessionComponents sessionComponents = callbackDispatcher.components;
                // The player and its listener are stored before the legacy stub, active state and
                // state snapshot are set up, and the available-commands callback runs last.
                callbackDispatcher.player = intTarget;
                ControllerCallback controllerCallback = new ControllerCallback(callbackDispatcher, intTarget);
                intTarget.addListener(controllerCallback);
                callbackDispatcher.playerListener = controllerCallback;
                try {
                    // The binder call below may fail with a RemoteException.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    sessionComponents.legacyStub.setPlayer(0, intTarget);
                } catch (RemoteException remoteException) {
                    // A binder failure is only logged; the session is still activated and its
                    // state still built.
                    ObjectUtils.warn("MediaSessionImpl", "Exception in using media1 API", remoteException);
                }
                ((SessionCompatWrapper) sessionComponents.sessionHolder.session).mediaSession.setActive(true);
                // Each getter that depends on a command is read only when isCommandAvailable
                // reports it; otherwise a neutral default is stored, such as empty metadata,
                // volume 1.0f, device volume 0 or empty tracks.
                callbackDispatcher.playerState = new PlayerStateInfo(intTarget.getPlayerError(), 0, intTarget.createSessionPosition(), intTarget.createPosition(), intTarget.createPosition(), 0, intTarget.getPlaybackParameters(), intTarget.getRepeatMode(), intTarget.getShuffleModeEnabled(), intTarget.getVideoSize(), intTarget.getTimeline(), 0, intTarget.isCommandAvailable(18) ? intTarget.getPlaylistMetadata() : androidx.media3.common.MediaMetadata.EMPTY, intTarget.isCommandAvailable(22) ? intTarget.getVolume() : 1.0f, 1.0f, intTarget.isCommandAvailable(21) ? intTarget.getAudioAttributes() : androidx.media3.common.AudioAttributes.DEFAULT, 0, intTarget.isCommandAvailable(28) ? intTarget.getCues() : androidx.media3.common.text.CueGroup.EMPTY_TIME_ZERO, intTarget.getDeviceInfo(), intTarget.isCommandAvailable(23) ? intTarget.getDeviceVolume() : defaultDeviceVolume, intTarget.isDeviceMuted(), intTarget.getPlayWhenReady(), 1, intTarget.getPlaybackSuppressionReason(), intTarget.getPlaybackState(), intTarget.isPlaying(), intTarget.isLoading(), intTarget.getMediaMetadata(), intTarget.getSeekBackIncrement(), intTarget.getSeekForwardIncrement(), intTarget.getMaxSeekToPreviousPosition(), intTarget.isCommandAvailable(30) ? intTarget.getTracks() : androidx.media3.common.Tracks.EMPTY, intTarget.getTrackSelectionParameters());
                callbackDispatcher.onAvailableCommandsChanged(intTarget.getAvailableCommands());
                return;
            case 8:
                MediaSessionService mediaSessionService = (MediaSessionService) this.target;
                ControllerKey controllerKey = (ControllerKey) this.argument;
                CallbackDispatcher callbackDispatcher2 = controllerKey.session;
                // The session goes to the service's notification manager, which builds the notification's
                // controller once per session; media3 keeps that manager private, so its public addSession does it.
                mediaSessionService.addSession(callbackDispatcher2.sessionHolder);
                // The service is kept on the session, wrapped with code 12, once the session has
                // been added.
                callbackDispatcher2.serviceBinding = new MessageWrapper(12, mediaSessionService);
                return;
            case 9:
                ((PlayerListener3) this.target).onError((VideoSize) this.argument);
                return;
            case 10:
                androidx.fragment.app.g controller = (androidx.fragment.app.g) this.target;
                androidx.fragment.app.g0 operation = (androidx.fragment.app.g0) this.argument;
                controller.b.remove(operation);
                controller.c.remove(operation);
                return;
            case 11:
                FileListTask fileListTask = (FileListTask) this.target;
                ServiceConnectionState connectionState = (ServiceConnectionState) this.argument;
                // The restart happens only if the state is not released, this task is still the
                // current one, and context, node and auth are all set, so a finished stale task
                // does nothing.
                synchronized (connectionState) {
                    Context context;
                    FileNode fileNode;
                    AuthState authState;
                    if (!connectionState.released && fileListTask == connectionState.currentTask && (context = connectionState.context) != null && (fileNode = connectionState.node) != null && (authState = connectionState.auth) != null) {
                        RequestCallback requestCallback = connectionState.callback;
                        synchronized (connectionState) {
                            connectionState.start(context, fileNode, authState, requestCallback, null);
                        }
                    }
                }
                return;
            default:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.target;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.argument;
                // The lock is released only when the flag is set and a lock exists, with the
                // dispatcher's monitor held during the check and release.
                synchronized (actionDispatcher) {
                    if (atomicBoolean.get()) {
                        WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) actionDispatcher.secondary;
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                    }
                }
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception escapes unchecked; the
        // RuntimeException return type lets callers write throw before the call.
        throw (T) thrown;
    }
}
