/*
 * Bundles many one-method callbacks into one class: each instance holds an int kind and a target
 * object, and the callback methods cast target to whatever type their use expects. The methods
 * shared by several uses, onChanged, onActivityResult and invokeEvent, switch on kind and send any
 * unmatched value to their default branch; the other methods ignore kind. A kind must therefore be
 * paired with a target of the matching type, or the cast throws ClassCastException. Two
 * constructors fix the kind themselves, 18 with a mutex and 7 with a video size, and keep only
 * that one argument.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import androidx.core.view.WindowInsetsCompat;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.CommandButton;
import androidx.media3.session.SessionCommand;
import com.google.common.collect.ImmutableList;
import com.google.android.gms.tasks.OnFailureListener;
import com.bumptech.glide.load.DataSource;
import com.nimbusds.jose.shaded.gson.JsonIOException;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.sync.MutexImpl;
import android.app.Activity;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.jalsabex.filemanager.activities.DecompressActivity;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;
import com.jalsabex.filemanager.views.PPreviewView;
import com.microsoft.identity.common.internal.providers.oauth2.WebViewAuthorizationFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/**
 * Shared implementation of several single-method callbacks; {@link #kind} selects the
 * behaviour of the methods that serve more than one use.
 */
public final class CallbackAdapter3 implements Observer, ObjectConsumer, ConnectionTask, ControllerCommandTask, ObjectConstructor, SessionCommandTask, ActivityResultCallback, IntSource, Function3, LoadErrorHandler, InsetsCallback, ListenerEvent, CompletionAction, PermissionStep, OnFailureListener, Function1, EventCallback {
    /**
     * Branch selector: onChanged matches 9 and 10, onActivityResult matches 1 and 6, invokeEvent
     * matches 3, 7 and 8, and every other value reaches the default branch of each.
     */
    public final int kind;
    /**
     * The only captured object; its required type depends on which callback method runs and, for
     * the switching methods, on kind.
     */
    public final Object target;

    /**
     * Only the mutex is stored; the continuation argument is not kept. The target is what
     * invoke(cause, value, context) later unlocks.
     */
    public CallbackAdapter3(MutexImpl loader, CancellableContinuation downloader) {
        this.kind = 18;
        this.target = loader;
    }

    /** A bus event (kind 10: ConnectionChangedEvent) takes the onChanged path. */
    @Override
    public void onEvent(Object event) {
        // Every kind is forwarded, not only 10, so kind decides the handling exactly as for an
        // observed value.
        onChanged(event);
    }

    @Override
    public void onChanged(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Target is a FileBrowser and the value a FavoritesChangedEvent; a null event does
            // nothing.
            case 9: {
                FileBrowser fragment = (FileBrowser) target;
                FavoritesChangedEvent update = (FavoritesChangedEvent) value;
                if (update != null) {
                    try {
                        String message = update.detail;
                        // The item is selected first. The detail text is shown only when it is
                        // non-empty and the bottom bar exists, and any exception from either step
                        // is swallowed.
                        fragment.selectItemAt(update.code, update.sectionIndex, update.itemIndex);
                        if (!TextUtils.isEmpty(message)) {
                            SelectionBottomBar statusBar = fragment.bottomBar;
                            if (statusBar != null) {
                                statusBar.onProgress(message);
                            }
                        }
                    } catch (Exception e) {}
                }
                return;
            }
            case 10: {
                HomeFragment2 fragment = (HomeFragment2) target;
                // The observed value is ignored; files reload only when the current node is a
                // FileNode flagged virtualNode.
                if (fragment.getCurrentNode() instanceof FileNode && fragment.getCurrentNode().virtualNode) {
                    fragment.loadFiles();
                }
                return;
            }
            default: {
                // Default branch: the target must be a TelevisionMainFragment, refreshed on any
                // non-null value.
                TelevisionMainFragment controller = (TelevisionMainFragment) target;
                if (value != null) {
                    controller.refresh();
                }
                return;
            }
        }
    }

    @Override
    public void accept(Object listener) {
        // Applies the captured PlaybackParameters to each PlayerState handed in.
        PlaybackParameters parameters = (PlaybackParameters) this.target;
        ((PlayerState) listener).applyParameters(parameters);
    }

    @Override
    public void onConnected(SessionControllerImpl controller) {
        ConnectionState state = (ConnectionState) this.target;
        SessionBinder sessionBinder = state.sessionBinder;
        SessionToken token = controller.token;
        ControllerHost host = controller.host;
        // A second connection result is rejected: once session is set, the host is released
        // instead of overwriting the connected state.
        if (controller.session != null) {
            ObjectUtils.logError("MCImplBase",
                    "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
            host.release();
        } else {
            ImmutableList commandButtons = state.commandButtons;
            Bundle sessionExtras = state.sessionExtras;
            // Setting session here is what makes the check above reject any later call.
            controller.session = sessionBinder;
            controller.sessionActivity = state.sessionActivity;
            controller.sessionCommands = state.sessionCommands;
            controller.sessionPlayerCommands = state.sessionPlayerCommands;
            // The chained assignments store both command sets on the controller as well as their
            // intersection, and the layouts below are built from that intersection.
            Player.Commands intersected = controller.intersectedCommands = controller.intersectCommands(
                    controller.availableCommands = state.availableCommands,
                    controller.playerCommands = state.playerCommands);
            ImmutableList customLayout = controller.customLayout = state.customLayout;
            // The resolved layout comes from the media button preferences, custom layout, session
            // player commands, intersected commands and extras. The displayed layout is derived
            // from it together with the interface version.
            controller.displayedLayout = SessionControllerImpl.resolveDisplayedLayout(
                    controller.resolvedLayout = SessionControllerImpl.resolveLayout(
                            controller.mediaButtonPreferences = state.mediaButtonPreferences,
                            customLayout, controller.sessionPlayerCommands, intersected, sessionExtras),
                    controller.customLayout, state.sessionExtras, controller.sessionPlayerCommands,
                    controller.intersectedCommands, state.interfaceVersion);
            // Index custom commands of the buttons by their action
            ButtonMapBuilder builder = new ButtonMapBuilder(4);
            // Buttons are indexed only when their session command has code 0, the Media3
            // custom-command code, keyed by customAction; buttons without a session command are
            // skipped.
            for (int index = 0; index < commandButtons.size(); index++) {
                CommandButton button = (CommandButton) commandButtons.get(index);
                SessionCommand command = button.sessionCommand;
                if (command != null && command.commandCode == 0) {
                    builder.put(command.customAction, button);
                }
            }
            builder.build(true);
            // The platform token from the connection state wins and the token's own is the
            // fallback; a platform MediaController is built only when one of them exists.
            MediaSession.Token platformToken = state.platformToken;
            if (platformToken == null) {
                platformToken = token.impl.platformToken;
            }
            if (platformToken != null) {
                controller.platformController = new MediaController(controller.context, platformToken);
            }
            try {
                // If the binder is already dead, linkToDeath throws; the host is released and
                // connectedToken stays unset.
                sessionBinder.asBinder().linkToDeath(controller.deathRecipient, 0);
            } catch (RemoteException e) {
                host.release();
                return;
            }
            SessionTokenImpl tokenImpl = token.impl;
            // Keeps the original token's uid and package name but takes the versions, binder and
            // token extras reported by the session.
            controller.connectedToken = new SessionToken(tokenImpl.uid, state.libraryVersion, state.interfaceVersion,
                    tokenImpl.packageName, state.sessionBinder, state.tokenExtras, platformToken);
            controller.sessionExtras = sessionExtras;
            // Must run on the host's application looper and only once per host; either violation
            // fails the check before connected is set.
            StateChecks.checkState(Looper.myLooper() == host.applicationHandler.getLooper());
            StateChecks.checkState(!host.connected);
            host.connected = true;
            ConnectionCallbackHolder holder = host.callbackHolder;
            // Readiness is marked first, so a host that registered earlier is notified now.
            holder.connectionReady = true;
            ControllerHost pending = holder.pendingHost;
            if (pending != null) {
                holder.notifyConnected(pending);
            }
        }
    }

    @Override
    public void sendToController(ClientCallback callback, int seq) throws RemoteException {
        // Pushes the captured Player.Commands to the controller as its available commands under
        // the given sequence number.
        callback.onAvailableCommandsChanged(seq, (Player.Commands) target);
    }

    @Override
    public Object construct() {
        // Gson constructor for an EnumSet field; target is the field's declared type. For
        // EnumSet<Color> the type argument is Color.class, so the result is an empty EnumSet of
        // Color.
        Type type = (Type) this.target;
        // A raw EnumSet, or one whose argument is a type variable or wildcard, gives no enum class
        // for noneOf, so JsonIOException is thrown.
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + type);
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + type);
        }
        return EnumSet.noneOf((Class) elementType);
    }

    @Override
    public void sendToSession(SessionBinder session, int seq) throws RemoteException {
        SessionControllerImpl controller = (SessionControllerImpl) this.target;
        // Interface version 6 and above uses sendCommand; for example version 5 takes the legacy
        // call with an extra 0.0F argument.
        int version = controller.getInterfaceVersion();
        ControllerStub stub = controller.controllerStub;
        if (version >= 6) {
            session.sendCommand(stub, seq);
            return;
        }
        session.sendLegacyCommand(stub, seq, 0.0F);
    }

    @Override
    public void onActivityResult(Object result) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Forwards the result to the fragment's onActivityResult with request code 0.
            case 1: {
                Fragment forwarder = (Fragment) target;
                ActivityResult data = (ActivityResult) result;
                forwarder.onActivityResult(0, data.getResultCode(), data.getData());
                return;
            }
            case 6: {
                DecompressActivity activity = (DecompressActivity) target;
                ActivityResult data = (ActivityResult) result;
                int resultCode = data.getResultCode();
                Intent intent = data.getData();
                // -1 is Activity.RESULT_OK; a cancelled result or one without data leaves the
                // destination unchanged.
                if (resultCode == -1 && intent != null) {
                    try {
                        String stringExtra = intent.getStringExtra("ret_dir_path");
                        // An empty or missing ret_dir_path is ignored. The dialog's target is
                        // updated only while it is showing, and any exception is swallowed.
                        if (!TextUtils.isEmpty(stringExtra)) {
                            activity.destinationPath = stringExtra;
                            DecompressProgressDialog picker = activity.decompressor;
                            if (picker != null && picker.isShowing()) {
                                activity.decompressor.setTargetDir(stringExtra);
                            }
                        }
                    } catch (Exception e) {}
                }
                return;
            }
            default: {
                // The sign-in page's file chooser result goes to the fragment (the library's own
                // result handler is not reachable from here).
                ActivityResult data = (ActivityResult) result;
                ((WebViewAuthorizationFragment) target).onActivityResult(0, data.getResultCode(), data.getData());
                return;
            }
        }
    }

    @Override
    public int getIntValue() {
        // Reports the item count of the target Android Adapter.
        return ((android.widget.Adapter) target).getCount();
    }

    @Override
    public Object invoke(Object cause, Object value, Object context) {
        // All three arguments are ignored; each call unlocks the captured mutex.
        MutexImpl mutex = (MutexImpl) this.target;
        // unlock(null) clears the owner before releasing the lock
        mutex.unlock(null);
        return UnitValue.INSTANCE;
    }

    /**
     * The data source is dropped; only the exception and model reach the target's onError2.
     */
    @Override
    public void onLoadFailed(Exception e, Object model, DataSource source) {
        ((ErrorCallback2) this.target).onError2(e, model);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The four inset values are stored before applyPadding, so the padding uses one consistent
        // set. The insets are returned unchanged and are not consumed.
        PPreviewView previewView = (PPreviewView) this.target;
        Insets values = DisplayUtils.getInsets(insets);
        previewView.insetLeft = values.left;
        previewView.insetTop = values.top;
        previewView.insetRight = values.right;
        previewView.insetBottom = values.bottom;
        previewView.applyPadding();
        return insets;
    }

    @Override
    public void invokeEvent(Object listener) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 3: {
                KeyRequest request = (KeyRequest) target;
                ManagerHandle handle = (ManagerHandle) listener;
                EntryKey key = request.key;
                EntryManager manager = handle.manager;
                // Nothing happens for a null key, a released manager, or a key already active,
                // because add returns false for a duplicate. Otherwise the key moves from pending
                // to active and entries and listeners are updated.
                if (!manager.released && key != null && manager.activeKeys.add(key)) {
                    manager.pendingKeys.remove(key);
                    manager.updateEntries();
                    manager.notifyListeners();
                    Runnable refreshTask = manager.refreshTask;
                    Handler handler = manager.handler;
                    if (!manager.released) {
                        // The refresh is removed before it is posted, so repeated keys leave one
                        // queued refresh instead of many.
                        handler.removeCallbacks(refreshTask);
                        handler.post(refreshTask);
                    }
                }
                return;
            }
            case 7: {
                VideoSize size = (VideoSize) target;
                MetricsCollector metrics = (MetricsCollector) listener;
                PendingFormat pending = metrics.pendingVideoFormat;
                // Only a pending format with height -1 (Format.NO_VALUE) is patched. For example,
                // such a format with a 1920x1080 video size becomes a copy sized 1920x1080 with
                // the same track type and session id.
                if (pending != null) {
                    Format format = (Format) pending.format;
                    // Fill in the missing dimensions from the reported video size
                    if (format.height == -1) {
                        Format updated = format.buildUpon().setWidth(size.width).setHeight(size.height).build();
                        metrics.pendingVideoFormat = new PendingFormat(updated, pending.trackType, pending.sessionId);
                    }
                }
                return;
            }
            case 8: {
                js3 snapshot = (js3) target;
                ((Player.Listener) listener).onPlaybackStateChanged(snapshot.A);
                return;
            }
            default: {
                // Default branch: the target must be MediaMetadata, delivered to each
                // Player.Listener.
                MediaMetadata metadata = (MediaMetadata) target;
                ((Player.Listener) listener).onMediaMetadataChanged(metadata);
                return;
            }
        }
    }

    @Override
    public void execute() {
        ((PendingAction) target).complete();
    }

    @Override
    public void requestNotificationPermission() {
        // The labelled block lets every early exit break to the shared afterNotificationPermission
        // call at its end.
        Activity activity = (Activity) this.target;
        request: {
            if (activity != null) {
                int sdk = Build.VERSION.SDK_INT;
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older SDKs go
                // straight to the continuation.
                if (sdk >= 33) {
                    try {
                        // 0 is PERMISSION_GRANTED; an already granted permission needs no request.
                        if (AppHelpers.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
                            break request;
                        }
                    } catch (Exception e) {}
                    // Defaults to true, so a failure reading the stored flag counts as already
                    // asked and no request is made.
                    boolean requested = true;
                    try {
                        requested = ObjectUtils.getBoolean(activity, "KEY:POST:NOTIFICATIONS:REQUESTED", false);
                    } catch (Exception e) {}
                    // Ask only once
                    if (!requested && !activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            // Request code 13. If the request throws, control breaks out to the
                            // continuation and the flag is not stored.
                            AppHelpers.requestPermissionsSafely(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 13);
                        } catch (Exception e) {
                            break request;
                        }
                        try {
                            // The flag is written only after a successful request. The return that
                            // follows skips the afterNotificationPermission call made on every
                            // other path.
                            ObjectUtils.putBoolean(activity, "KEY:POST:NOTIFICATIONS:REQUESTED", true);
                        } catch (Exception e) {}
                        return;
                    }
                }
            }
        }
        // Reached with a null activity, below API 33, when granted, when already asked, when the
        // activity is finishing or destroyed, or when the request threw.
        FragmentUtils.afterNotificationPermission(activity);
    }

    @Override
    public void onFailure(Exception e) {
        GoogleDriveAuthorizationActivity activity = (GoogleDriveAuthorizationActivity) this.target;
        // Turns the exception into message text and shows it on the authorization activity.
        activity.showErrorText(activity.errorMessage(e));
    }

    public CallbackAdapter3(BaseRequest tx, VideoSize size) {
        // Kind 7 selects the video-size branch of invokeEvent; the request argument is not stored.
        this.kind = 7;
        this.target = size;
    }

    public CallbackAdapter3(int kind, Object target) {
        // The caller must pair kind with a target of the type that kind's branches cast to.
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        ScheduledUpdater updater = (ScheduledUpdater) this.target;
        // Unboxing requires a non-null Long; a null value throws NullPointerException.
        long longValue = (Long) value;
        UpdateOwner owner = updater.owner;
        // With no owner or no scheduler the call does nothing but still returns Unit.
        if (owner != null) {
            UpdateScheduler scheduler = owner.scheduler;
            if (scheduler != null) {
                UpdateCallback callback = owner.callback;
                UpdateTask task = scheduler.task;
                // Inline tasks call the callback with the scheduler payload at once and the
                // timestamp goes unused. Otherwise the shared task object is overwritten with this
                // timestamp and callback and run on the scheduler's executor.
                if (task.runInline) {
                    callback.invoke(scheduler.payload);
                } else {
                    task.timestamp = longValue;
                    task.callback = callback;
                    scheduler.executor.execute(task);
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
