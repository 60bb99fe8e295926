package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.credentials.playservices.HiddenActivity;

import com.jalsabex.filemanager.manager.NavigationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * One adapter serves many callback interfaces. The type of target depends on which interface
 * method is called, and kind is read only by onValue.
 */
public final class CallbackAdapter implements ValueObserver, Consumer2, InstanceFactory, EventCallback, TokenProvider, RouteHandler, ControllerListener, TimestampsReceiver, ListLoader, FailureCallback {

    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEvent(Object obj) {
        // Only kinds 5 and 4 are matched; any other kind treats target as a TvConsoleFragment.
        switch (kind) {
            case 5 ->  {
                TvHomeFragment self = (TvHomeFragment) this.target;
                FavoritesChangedEvent eventObj = (FavoritesChangedEvent) obj;
                if (eventObj != null) {
                    int sectionIndex = eventObj.sectionIndex;
                    NavigationManager navigationManager = NavigationManager.getInstance();
                    // Refreshes only when the event's section is the collection label's position
                    // in the section labels; indexOf gives -1 if the label is absent.
                    if (sectionIndex == Arrays.asList(navigationManager.sectionLabels).indexOf(navigationManager.collectionLabel)) {
                        self.refreshFavorites();
                    }
                }
            }
            case 4 ->  {
                PhoneContentFragment self = (PhoneContentFragment) this.target;
                StateEvent stateEvent = (StateEvent) obj;
                int mode = PhoneContentFragment.mode;
                // Failures from the folder check or from posting the task are swallowed.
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
        // Null uris and arrays with fewer than two timestamps are dropped.
        if (uri != null && responsePacket.length >= 2) {
            String filePath = uri.toString();
            // The posted task gets its own copy, so later writes by the caller to the array don't
            // reach it.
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
        Constructor self = (Constructor) this.target;
        try {
            // A null argument array calls the no-argument constructor.
            return self.newInstance((Object[]) null);
        }
        catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(self) + "' with no args", e);
        }
        catch (InvocationTargetException e2) {
            // Reports the constructor's own exception as the cause, not the reflective wrapper.
            MultiRoleHandler.throwRuntime("Failed to invoke constructor '" + ReflectionUtils.constructorToString(self) + "' with no args", e2.getCause());
            return null;
        }
        catch (IllegalAccessException accessException) {
            DisplayUtils displayUtils = ReflectionUtils.helper;
            MultiRoleHandler.throwRuntime("Unexpected IllegalAccessException occurred (Gson 2.14.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", accessException);
            return null;
        }
    }

    @Override
    public void notifyListener(Object obj, PositionInfo str) {
        ConnectionRequest self = (ConnectionRequest) this.target;
        ((PlayerListener2)obj).onPositionChanged(self.position, new PositionWrapper(str));
    }

    @Override
    public void handle(HttpRequest responsePacket, HttpResponse handle) {
        ServerState server = (ServerState) this.target;
        // Requests that fail checkAccess get no further handling here.
        boolean allowed = server.checkAccess(responsePacket, handle);
        if (allowed) {
            // Read-only requests are refused with 403 before the body is inspected.
            if (ServerState.isReadOnlyRequest(responsePacket)) {
                handle.status = 403;
                handle.send();
                return;
            }
            RequestBody response = responsePacket.body;
            // Only streaming bodies can carry an upload; anything else gets 400.
            if (!(response instanceof StreamingBody)) {
                handle.status = 400;
                handle.send();
                return;
            }
            StreamingBody json = (StreamingBody)response;
            SessionInfo optionalString = null;
            try {
                // If the session lookup fails, the upload goes ahead with a null session.
                optionalString = responsePacket.session.get();
            }
            catch (RuntimeException runtimeException) {}
            Headers  job = responsePacket.headers;
            String str2 = null;
            if (job != null) {
                str2 = job.get("X-FileOne-File-Size");
            }
            // -1 means size unknown. A missing, unparseable or negative size header leaves it at
            // -1 and skips the free-space check.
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
            // 507 when the declared size exceeds free space, e.g. 5000 declared against 4000
            // available.
            if (materializedData >= 0L && materializedData > ServerState.getAvailableSpace()) {
                handle.status = 507;
                handle.send();
                return;
            }
            UploadProgress progress = new UploadProgress(server, materializedData);
            // No response is sent on this path; the completion handler receives handle.
            json.dataListener = new UploadDataListener(server, progress, json);

            responsePacket.completionHandler = new UploadCompletionHandler(server, progress, handle, optionalString);
            return;
        }
    }

    @Override
    public String getAccessToken(boolean bl) {
        return ((GoogleDriveConnection) this.target).getCredentials(bl).accessToken;
    }

    @Override
    public void notifyErrorCleared(Object obj) {
        Source listener = (Source) this.target;
        ((PlayerListener2)obj).onErrorCleared(listener.errorCode);
    }

    @Override
    public Object load(CallbackDispatcher contr, ControllerInfo contedInfo, int col) {
        return ListLoaderSupport.loadOrFallback(contr, contedInfo, col, (ListLoader)this.target, new FallbackLoadTask(contr, contedInfo, col));
    }

    @Override
    public void onFailure(Exception ex) {
        HiddenActivity.$r8$lambda$VEpGZ_lRc13jsiB_O5ww6UDWZp4((HiddenActivity) this.target, ex);
    }
}
