/*
 * One adapter class serves many callback interfaces: each instance keeps a kind code and a target
 * object, and each interface method casts target to the type it expects and forwards the call to
 * it. Only onEvent looks at kind; every other method assumes target was built for it, so a
 * mismatched target fails with ClassCastException. The handlers cover a favorites refresh, folder
 * state, URI timestamps, reflective no-argument construction, player events, an upload endpoint,
 * access tokens, list loading and sign-in failures.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.credentials.playservices.HiddenActivity;
import androidx.credentials.playservices.controllers.CredentialProviderBaseController;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.nimbusds.jose.shaded.gson.internal.reflect.ReflectionHelper;

import com.jalsabex.filemanager.manager.NavigationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class CallbackAdapter implements ValueObserver, Consumer2, ObjectConstructor, EventCallback, TokenProvider, HttpServer.Handler, ControllerListener, TimestampsReceiver, ListLoader, OnFailureListener, ListenerEvent, ListenerSet.IterationFinishedEvent {

    /**
     * Selects the onEvent branch: 5 and 4 have their own cases, and any other value treats target
     * as a TvConsoleFragment.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEvent(Object obj) {
        switch (kind) {
            case 5 ->  {
                TvHomeFragment self = (TvHomeFragment) this.target;
                FavoritesChangedEvent eventObj = (FavoritesChangedEvent) obj;
                if (eventObj != null) {
                    int sectionIndex = eventObj.sectionIndex;
                    NavigationManager navigationManager = NavigationManager.getInstance();
                    // Refreshes only when the event's section index equals the position of the
                    // collection label among the navigation manager's section labels; if that
                    // label is absent, indexOf gives -1, so only an event index of -1 would match.
                    if (sectionIndex == Arrays.asList(navigationManager.sectionLabels).indexOf(navigationManager.collectionLabel)) {
                        self.refreshFavorites();
                    }
                }
            }
            case 4 ->  {
                PhoneContentFragment self = (PhoneContentFragment) this.target;
                StateEvent stateEvent = (StateEvent) obj;
                int mode = PhoneContentFragment.contentGridItemMinWidth;
                // Any exception from the busy check or from posting is dropped here.
                try {
                    if (PhoneContentFragment.isBusy(self.getCurrentFolder())) {
                        self.postTask(null, false);
                    }
                } catch (Exception ex) {}
            }
            default ->  {
                TvConsoleFragment self = (TvConsoleFragment) this.target;
                self.refreshHostState();
            }
        }
    }

    @Override
    public void onUriTimestamps(Uri uri, long[] responsePacket) {
        LoadSettings handler = (LoadSettings) this.target;
        // Needs a non-null URI and at least two timestamps; the array is cloned before posting, so
        // the queued task sees the values as they were when this callback ran.
        if (uri != null && responsePacket.length >= 2) {
            String filePath = uri.toString();
            long[] bytes = (long[]) responsePacket.clone();
            handler.handler.post(new UriTimestampsTask(handler, filePath, bytes, uri, 2));
        }
    }

    @Override
    public void onControllerChanged(ControllerInfo contr) {
        ((SessionComponents) this.target).owner.view.refreshControllers();
    }

    @Override
    public Object construct() {
        // target must be a Constructor taking no parameters; a null argument array is treated by
        // newInstance as no arguments.
        Constructor self = (Constructor) this.target;
        try {
            return self.newInstance((Object[]) null);
        }
        catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(self) + "' with no args", e);
        }
        catch (InvocationTargetException e2) {
            // Passes on the constructor's own exception, the cause, instead of the reflective
            // wrapper.
            MultiRoleHandler.throwRuntime("Failed to invoke constructor '" + ReflectionHelper.constructorToString(self) + "' with no args", e2.getCause());
            return null;
        }
        catch (IllegalAccessException accessException) {
            RuntimeException unexpected = ReflectionHelper.createExceptionForUnexpectedIllegalAccess(accessException);
            MultiRoleHandler.throwRuntime("Unexpected IllegalAccessException occurred (Gson 2.14.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", accessException);
            return null;
        }
    }

    @Override
    public void invoke(Object obj, FlagSet str) {
        // Each listener gets target's position together with the flag set wrapped as
        // Player.Events.
        ConnectionRequest self = (ConnectionRequest) this.target;
        ((PlayerListener2)obj).onPositionChanged(self.position, new Player.Events(str));
    }

    @Override
    public void handle(HttpRequest responsePacket, HttpResponse2 handle) {
        // Upload endpoint: checks run in order as session, same origin (403), streaming body
        // (400), then declared size against free space (507), and only a request that passes all
        // of them gets listeners attached. When requireSession returns false, nothing more happens
        // here, so any reply in that case is left to requireSession.
        ServerState server = (ServerState) this.target;
        boolean allowed = server.requireSession(responsePacket, handle);
        if (allowed) {
            if (!ServerState.isSameOriginRequest(responsePacket)) {
                handle.code = 403;
                handle.end();
                return;
            }
            RequestBody response = responsePacket.body;
            if (!(response instanceof StreamingBody)) {
                handle.code = 400;
                handle.end();
                return;
            }
            StreamingBody json = (StreamingBody)response;
            // If the session lookup throws, the completion handler gets null.
            SessionInfo optionalString = null;
            try {
                optionalString = responsePacket.session.get();
            }
            catch (RuntimeException runtimeException) {}
            HttpHeaders job = responsePacket.headers;
            String str2 = null;
            if (job != null) {
                str2 = job.get("X-FileOne-File-Size");
            }
            // -1 means size unknown; a missing, non-numeric or negative X-FileOne-File-Size header
            // leaves it at -1 and skips the free-space check. Example: a header of "5000" with
            // 4000 bytes free gives 507.
            long materializedData = -1L;
            if (!TextUtils.isEmpty((CharSequence)str2)) {
                try {
                    long l2 = Long.parseLong(str2);
                    if (l2 >= 0L) {
                        materializedData = l2;
                    }
                }
                catch (NumberFormatException numberFormatException) {}
            }
            if (materializedData >= 0L && materializedData > ServerState.getFreeSpace()) {
                handle.code = 507;
                handle.end();
                return;
            }
            // The data listener and the completion handler are given this same UploadProgress
            // instance.
            UploadProgress progress = new UploadProgress(server, materializedData);
            json.dataListener = new UploadDataListener(server, progress, json);

            responsePacket.completionHandler = new UploadCompletionHandler(server, progress, handle, optionalString);
            return;
        }
    }

    @Override
    public String getAccessToken(boolean bl) {
        // The flag goes straight to getCredentials, and the result is the token of the credentials
        // it returns.
        return ((GoogleDriveConnection) this.target).getCredentials(bl).token;
    }

    @Override
    public void invokeEvent(Object obj) {
        Source listener = (Source) this.target;
        ((PlayerListener2)obj).onErrorCleared(listener.errorCode);
    }

    @Override
    public Object load(CallbackDispatcher contr, ControllerInfo contedInfo, int col) {
        // Delegates to ListLoaderSupport with target as the primary loader and a FallbackLoadTask
        // built from the same three arguments.
        return ListLoaderSupport.loadOrFallback(contr, contedInfo, col, (ListLoader)this.target, new FallbackLoadTask(contr, contedInfo, col));
    }

    @Override
    public void onFailure(Exception ex) {
        reportFailure((HiddenActivity) this.target, ex, "During begin sign in");
    }

    /** A sign-in failure listener's work: the failure goes back through the caller's result receiver and the activity ends. */
    public static void reportFailure(HiddenActivity activity, Exception ex, String during) {
        Bundle failure = new Bundle();
        failure.putBoolean("FAILURE_RESPONSE", true);
        // An ApiException whose status code is in the controller's retryable set maps to
        // GET_INTERRUPTED; every other exception, including any non-ApiException, maps to
        // GET_NO_CREDENTIALS.
        failure.putString("EXCEPTION_TYPE", ex instanceof ApiException && CredentialProviderBaseController.Companion.getRetryables().contains(((ApiException) ex).getStatusCode()) ? "GET_INTERRUPTED" : "GET_NO_CREDENTIALS");
        failure.putString("EXCEPTION_MESSAGE", during + ", failure response from one tap: " + ex.getMessage());
        ((ResultReceiver) activity.getIntent().getParcelableExtra("RESULT_RECEIVER")).send(Integer.MAX_VALUE, failure);
        // Finishing comes after the failure bundle has been sent to the receiver.
        activity.finish();
    }
}
