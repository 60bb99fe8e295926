/*
 * Serves as one callback object for many listener interfaces: each callback method casts the
 * shared target to the type it needs and forwards the call. A dispatcher therefore works only
 * where its target fits that interface; otherwise the cast throws ClassCastException. Only onEvent
 * and invokeEvent read kind to choose a branch, and every other callback ignores it.
 */
package unnamed;

import android.os.RemoteException;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.tasks.OnSuccessListener;
import com.microsoft.identity.common.PropertyBagUtil;
import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;
import com.microsoft.identity.common.java.util.ported.LocalBroadcaster;
import com.microsoft.identity.common.java.util.ported.PropertyBag;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class CallbackDispatcher3 implements Acceptor, Notifier, ListenerEvent, EventCallback, HttpServer.Handler, ResultListener, OnSuccessListener, RemoteCallback, Function1 {
    public final Object target;
    public final int kind;

    /**
     * Keeps only x1 as the target and fixes kind at 0, so invokeEvent takes its first branch;
     * owner and identity are not stored.
     */
    public CallbackDispatcher3(final Owner owner, final Object x1, final long identity) {
        this.kind = 0;
        this.target = x1;
    }

    /**
     * The target must be a Function1; the success value goes to it unchanged and its return value
     * is dropped.
     */
    @Override
    public void onSuccess(final Object o) {
        ((Function1) this.target).invoke(o);
    }

    @Override
    public void onEvent(final Object o) {
        final FileBrowser fileListFragment = (FileBrowser) this.target;
        // Kind 6 hears the view type saved for a folder: the shown folder switches to it.
        if (this.kind == 6) {
            final StringKey saved = (StringKey) o;
            if (saved != null && android.text.TextUtils.equals(saved.key, FileBrowser.getNodeName(fileListFragment.currentNode))) {
                fileListFragment.switchToViewMode(fileListFragment.getViewTypeKey(), true);
            }
            return;
        }
        // Any kind other than 6 treats the event as a folder-open event: a null one is skipped,
        // and an exception from onFolderChanged is swallowed here.
        final FileOpenEvent fileOpenEvent = (FileOpenEvent) o;
        if (fileOpenEvent != null) {
            try {
                fileListFragment.onFolderChanged(fileOpenEvent);
            } catch (Exception ex) { }
        }
    }

    @Override
    public void dispatch(final ClientCallback clientCallback, final int n) throws RemoteException {
        // Writes the target request's id together with n to the client callback; a RemoteException
        // from it propagates to the caller.
        clientCallback.writeRequest(((ConnectionRequest) this.target).requestId, n);
    }

    @Override
    public void onResult(final Object o) {
        // The launcher's result callback: the broker's answer is broadcast to the waiting installer, then it finishes.
        final Intent data = ((ActivityResult) o).getData();
        // Missing result data or missing extras still broadcast an empty PropertyBag, so the
        // receiver gets a reply before the launcher finishes.
        LocalBroadcaster.INSTANCE.broadcast("install_cert_broadcast_alias", data == null || data.getExtras() == null ? new PropertyBag() : PropertyBagUtil.fromBundle(data.getExtras()));
        ((InstallCertActivityLauncher) this.target).finish();
    }

    @Override
    public void handle(final HttpRequest serverRequest, final HttpResponse2 serverResult) {
        // The request is checked against the target server state, and the outcome is written
        // straight into the response.
        ServerState.sendAuthStatus(serverResult, ((ServerState) this.target).isAuthenticated(serverRequest));
    }

    @Override
    public void invokeEvent(final Object o) {
        // Kind 0 only dereferences the message, so a null one throws NullPointerException. Kind 1
        // and kinds above 2 need a Source target and read its state or selection; kind 2 needs a
        // List target, which is passed as cues.
        switch (this.kind) {
            case 0: {
                ((Message2) o).getClass();
                return;
            }
            case 1: {
                final Source source = (Source) this.target;
                ((PlayerListener2) o).onPlaybackStateChanged(source.state);
                return;
            }
            case 2: {
                final List list = (List) this.target;
                ((PlayerListener2) o).onCuesReceived(list);
                return;
            }
            default: {
                final Source playbackState = (Source) this.target;
                ((PlayerListener2) o).onTrackSelection(playbackState.selection);
            }
        }
    }

    /**
     * The constructor used to pick a branch: kind 6 selects the view-type case in onEvent, and 0,
     * 1, 2 or any other value selects a case in invokeEvent.
     */
    public CallbackDispatcher3(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(final Object o) {
        // The argument is cast to Integer before mapping, so any other type throws
        // ClassCastException.
        return ((IndexMapper) this.target).map((Integer) o);
    }
}
