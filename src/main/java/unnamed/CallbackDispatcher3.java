package unnamed;

import android.os.RemoteException;

import androidx.credentials.playservices.HiddenActivity;

import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;

import java.util.List;

/**
 * One class serving several callback interfaces. Each method casts target to its own expected
 * type, so an instance works only through the interface its target matches.
 */
public final class CallbackDispatcher3 implements Acceptor, Notifier, EventCallback, Emitter, ResultListener, SuccessListener, RemoteCallback {
    public final Object target;
    public final int kind;

    /**
     * Only x1 is kept, and kind is fixed at 0.
     */
    public CallbackDispatcher3(final Owner owner, final Object x1, final long identity) {
        this.kind = 0;
        this.target = x1;
    }

    @Override
    public void onSuccess(final Object o) {
        HiddenActivity.$r8$lambda$bAsCQGcUULbIQqCqmx80zDQYFhE((SuccessListener) this.target, o);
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
        final FileOpenEvent fileOpenEvent = (FileOpenEvent) o;
        // Null events are ignored and folder-change errors are swallowed.
        if (fileOpenEvent != null) {
            try {
                fileListFragment.onFolderChanged(fileOpenEvent);
            } catch (Exception ex) { }
        }
    }

    @Override
    public void writeCount(final ClientCallback clientCallback, final int n) throws RemoteException {
        clientCallback.writeRequest(((ConnectionRequest) this.target).requestId, n);
    }

    @Override
    public void onResult(final Object o) {
        InstallCertActivityLauncher.y((InstallCertActivityLauncher) this.target, (ActivityResult) o);
    }

    @Override
    public void publishResult(final ServerRequest serverRequest, final ServerResult serverResult) {
        ServerState.setResult(serverResult, ((ServerState) this.target).getState(serverRequest));
    }

    @Override
    public void dispatch(final Object o) {
        // kind chooses the call: 1 state, 2 cues, any other nonzero value track selection. For 0,
        // getClass only throws NullPointerException on a null message.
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
                final PlaybackStateCompat playbackState = (PlaybackStateCompat) this.target;
                ((PlayerListener2) o).onTrackSelection(playbackState.selection);
            }
        }
    }

    public CallbackDispatcher3(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(final Object o) {
        return ((IndexMapper) this.target).map((Integer) o);
    }
}
