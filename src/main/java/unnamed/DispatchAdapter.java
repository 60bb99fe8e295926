/*
 * One adapter object serves several callback interfaces, choosing behaviour from kind and casting
 * target to the type each branch expects. accept forwards a stored playback error or metadata to a
 * message holder or Player.Listener. onEvent handles refresh events for a phone content fragment
 * when kind is 6, and otherwise reloads a TV console page. invoke passes subtitle frames to a
 * SubtitleSurfaceView. construct, dispatch and onSuccess ignore kind and use target directly. A
 * kind paired with the wrong target type fails with ClassCastException.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.View;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.nimbusds.jose.shaded.gson.JsonIOException;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import io.github.peerless2012.ass.AssFrame;
import io.github.peerless2012.ass.AssTex;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchAdapter
implements
        Function1,
        Consumer2,
        EventCallback,
        OnSuccessListener,
        ObjectConstructor,
        RemoteCallback {
    public final int kind;
    public final Object target;

    /**
     * Ignores owner and fixes kind to 2, the accept branch that stores the error on a message
     * holder.
     */
    public DispatchAdapter(Registry owner, PlaybackException playbackError) {
        this.kind = 2;
        this.target = playbackError;
    }

    @Override // com.nimbusds.jose.shaded.gson.internal.ObjectConstructor
    public final Object construct() {
        // Always throws; target must be the message string.
        throw new JsonIOException((String) (this.target));
    }

    @Override // unnamed.RemoteCallback
    public final void dispatch(ClientCallback writer, int i) throws RemoteException {
        // Writes the int held in target's value field, passing i through unchanged.
        writer.writeInt((((ListItemValue) this.target)).value, i);
    }

    @Override // unnamed.EventCallback
    public final void onEvent(Object obj) {
        switch (this.kind) {
            case 6:
            {
                PhoneContentFragment contentFragment = (PhoneContentFragment) this.target;
                ProgressEvent refreshStatus = (ProgressEvent) obj;
                int i = PhoneContentFragment.contentGridItemMinWidth;
                // Only positive events of type 1 are handled; a null event is ignored.
                if ((refreshStatus != null && refreshStatus.positive) && refreshStatus.type == 1) {
                    var folder = contentFragment.getCurrentFolder();
                    if (PhoneContentFragment.isBusy(folder)) {
                        ReloadTask task = contentFragment.pendingTask;
                        // A request older than the pending id, e.g. value 5 when pendingRequestId
                        // is 7, posts null; otherwise the pending task is posted and both pending
                        // fields are cleared.
                        if (task == null || refreshStatus.value < contentFragment.pendingRequestId) {
                            task = null;
                        } else {
                            contentFragment.pendingRequestId = -1L;
                            contentFragment.pendingTask = null;
                        }
                        contentFragment.postTask(task, false);
                    }
                }
            }

            // Kind 6 returns here and never falls into the default branch.
            return;

            default:
            {
                TvConsoleFragment fragment = (TvConsoleFragment) this.target;
                ViewEvent viewEvent = (ViewEvent) obj;

                // Only the uninstall page is reloaded, and focus moves back to the stored page
                // only when the content frame did not already hold focus; exceptions from the
                // reload are swallowed.
                if ("uninstall".equals(fragment.currentPage)) {
                    View view = fragment.contentFrame;
                    if (view != null && fragment.context != null) {
                        try {
                            fragment.forceReload = view.hasFocus();
                            fragment.showPage("uninstall");
                            if (!fragment.forceReload) {
                                fragment.focusStoredPage();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    @Override // unnamed.Consumer2
    public final void accept(Object obj) {
        // Kinds 2 to 5 are handled explicitly; any other kind reports target's E field as the
        // maximum seek-to-previous position.
        switch (this.kind) {
            case 2:

                ((MessageHolder) ((Message2) obj)).error = (PlaybackException) this.target;
                return;

            case 3:
                Metadata mediaMetadata = (Metadata) this.target;
                ((Player.Listener) obj).onMetadata(mediaMetadata);
                return;

            case 4:
                MediaMetadata mediaMetadata2 = (MediaMetadata) this.target;
                ((Player.Listener) obj).onMediaMetadataChanged(mediaMetadata2);
                return;

            case 5:
                ((Player.Listener) obj).onPlayerError(((js3) this.target).a);
                return;

            default:
                Player.Listener mediaBrowserCompatSearchCallback = ((Player.Listener) obj);
                long j = ((js3) this.target).E;
                mediaBrowserCompatSearchCallback.onMaxSeekToPreviousPositionChanged(j);
        }
    }

    public DispatchAdapter(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Forwards the success result to the Function1 held in target and discards its return value.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        ((Function1) this.target).invoke(obj);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SubtitleSurfaceView subtitleRenderer = (SubtitleSurfaceView) this.target;
        AssFrame assFrame = (AssFrame) obj;
        Unit emptyResult = Unit.INSTANCE;
        // A non-null frame with no changes returns without touching the view; a null frame is
        // still stored and the update posted.
        if (assFrame != null && assFrame.getChanged() == 0) {
            return emptyResult;
        }

        if (assFrame != null) {
            AssTex[] images = assFrame.getImages();
            if (images != null) {
                for (AssTex assImage : images) {
                    // prepareToDraw is called on each bitmap before the frame is stored and the
                    // update is posted to the view's handler.
                    Bitmap bitmap = assImage.getBitmap();
                    if (bitmap != null) {
                        bitmap.prepareToDraw();
                    }
                }
            }
        }

        subtitleRenderer.currentFrame = assFrame;
        subtitleRenderer.getHandler().post((subtitleRenderer).updateTask);
        return emptyResult;
    }
}
