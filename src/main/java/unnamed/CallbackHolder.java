/*
 * A single holder object stands in for many unrelated callbacks. Each constructor stores a mode
 * number and one captured object. Each interface method then casts that object back to the kind it
 * needs. The mode given at construction must match the interface the holder is later used through,
 * or those casts fail with ClassCastException. Both fields are final, so a holder never changes
 * role after it is built.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.activity.result.ActivityResultCallback;
import androidx.credentials.playservices.HiddenActivity;
import androidx.credentials.playservices.controllers.CredentialProviderBaseController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.jalsabex.filemanager.views.PPreviewView;
import com.microsoft.identity.client.AuthenticationResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.nimbusds.jose.shaded.gson.internal.UnsafeAllocator;

import io.github.peerless2012.ass.AssRender;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * type picks the branch in onEvent, invoke and accept. The other methods cast data to one
 * fixed type.
 */
public final class CallbackHolder implements Acceptor, TransferListener, EventCallback, ActivityResultCallback, RemoteCallback, TokenProvider, Function1, BodyConverter, ObjectConstructor, OnFailureListener {
    /**
     * The one captured object: a fragment for onEvent mode 5, a charset name for parseString, a
     * Class for construct, a Function0 for invoke's default, and so on.
     */
    public final Object data;
    /**
     * Branch selector: onEvent knows 5, 6 and a default, invoke knows 0 and a default, and accept
     * knows 2 and a default.
     */
    public final int type;

    /**
     * Fixes the mode at 2 and keeps only mediaLoad, so accept later copies its data type onto a
     * MetricsCollector.
     */
    public CallbackHolder(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEvent, MediaLoadData mediaLoad, IOException iOException, boolean z) {
        this.type = 2;
        this.data = mediaLoad;
    }

    @Override
    public void onEvent(Object obj) {
        int i = this.type;
        Object obj2 = this.data;
        // Mode 5 drops deleted files from a content fragment's list, mode 6 ends a pull-to-refresh
        // once a scan has caught up, and any other mode removes the event's paths from a preview
        // view.
        switch (i) {
            case 5:
                FileOpenEvent fileOpenEvent = (FileOpenEvent) obj;
                PhoneContentFragment phoneContentFragment = (PhoneContentFragment) obj2;
                int i2 = PhoneContentFragment.contentGridItemMinWidth;
                // Returns quietly when there is no event, the fragment is destroyed, or its
                // selection controller is not set yet.
                if (fileOpenEvent == null || phoneContentFragment.isDestroyed || phoneContentFragment.actions == null) {
                    return;
                }
                FileNode currentFolder = phoneContentFragment.getCurrentFolder();
                String str = fileOpenEvent.folderPath;
                if (currentFolder == null || str == null) {
                    return;
                }
                // The folder path "ProxyHome" matches any current folder. Any other path must
                // equal the current folder's canonical path. If reading that path throws,
                // canonicalPath stays null and counts as a mismatch.
                if (!"ProxyHome".equals(str)) {
                    String canonicalPath = null;
                    try {
                        canonicalPath = currentFolder.canonicalPath;
                    } catch (Exception e1) {
                    }
                    if (!str.equals(canonicalPath)) {
                        return;
                    }
                }
                if (!fileOpenEvent.paths.isEmpty()) {
                    ListSelectionController listSelectionController = phoneContentFragment.actions;
                    List<String> list = fileOpenEvent.paths;
                    // Builds the set of normalized keys for the event's paths. Empty paths and
                    // paths that normalize to empty are skipped, and duplicates collapse into one
                    // key.
                    HashSet hashSet = new HashSet();
                    if (list != null) {
                        for (String str2 : list) {
                            String str3 = null;
                            if (!TextUtils.isEmpty(str2)) {
                                str3 = NameUtils.normalizeKey(str2);
                            }
                            if (!TextUtils.isEmpty(str3)) {
                                hashSet.add(str3);
                            }
                        }
                    }
                    boolean z;
                    if (!hashSet.isEmpty()) {
                        // Holds the items list's monitor while it removes every item whose
                        // normalized key is in the set, and records in z whether anything was
                        // removed.
                        synchronized (listSelectionController.items) {
                            z = false;
                            for (Iterator iterator = listSelectionController.items.iterator(); iterator.hasNext(); iterator = iterator) {
                                FileNode fileNode = (FileNode) iterator.next();
                                String itemKey = ListSelectionController.itemKey(fileNode);
                                if (hashSet.contains(TextUtils.isEmpty(itemKey) ? null : NameUtils.normalizeKey(itemKey))) {
                                    iterator.remove();
                                    z = true;
                                }
                            }
                            // If the removal emptied the list, a PlaceholderItem is added in its
                            // place. A list that was already empty before stays empty, because z
                            // is false.
                            if (z && listSelectionController.items.isEmpty()) {
                                listSelectionController.items.add(new PlaceholderItem());
                            }
                        }
                        // The keys are recorded on the controller even when no item matched, under
                        // that set's own monitor.
                        synchronized (listSelectionController.removedKeys) {
                            listSelectionController.removedKeys.addAll(hashSet);
                        }
                        // Both selection and temporary selection are cleared only when at least
                        // one item was actually removed.
                        if (z) {
                            listSelectionController.clearSelection();
                            listSelectionController.clearTempSelection();
                        }
                    } else {
                        z = false;
                    }
                    if (z) {
                        // Brings the focus index back within range after the list shrank.
                        phoneContentFragment.clampFocusIndex();
                    }
                    // The follow-up task is posted whenever the event carried any paths, whether
                    // or not an item matched.
                    phoneContentFragment.postTask(null, false);
                    return;
                }
                return;
            case 6:
                ProgressEvent refreshEvent = (ProgressEvent) obj;
                HomeFragment2 homePageFragment = (HomeFragment2) obj2;
                // Only a positive event of type 1 counts, and only while the refresh spinner is
                // showing.
                if (refreshEvent != null && refreshEvent.type == 1 && refreshEvent.positive) {
                    SwipeRefreshLayout swipeRefreshLayout = homePageFragment.refreshLayout;
                    boolean z2 = swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
                    if (z2) {
                        long j = homePageFragment.scanId;
                        // A negative scanId means no particular scan is awaited. Otherwise the
                        // event value must reach it. Example: with scanId 7, values 7 and up pass
                        // and 6 is ignored.
                        if (j < 0 || refreshEvent.value >= j) {
                            // The generation is read before scanId is reset, so the stop or fetch
                            // below targets the refresh that was running.
                            long j2 = homePageFragment.refreshGeneration;
                            homePageFragment.scanId = -1L;
                            // Nodes that provide file lists first reload recent files and hand the
                            // generation to SeekRunnable as the callback. Other nodes stop
                            // refreshing at once.
                            if (!(homePageFragment.getCurrentNode() instanceof FileListProvider)) {
                                homePageFragment.stopRefreshing(j2);
                                return;
                            } else {
                                homePageFragment.fetchRecentFiles(homePageFragment.getRecentFileTime(), new SeekRunnable(homePageFragment, j2));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Default mode: data is a PPreviewView, and the event's path list goes to its
                // removeFiles.
                int i3 = PPreviewView.defaultValue;
                ((PPreviewView) obj2).removeFiles(((FileOpenEvent) obj).paths);
                return;
        }
    }

    /**
     * Decodes the buffer with the charset named by data, or with a null charset when data is null,
     * then releases the buffer before returning the string. An unknown charset name throws from
     * Charset.forName before the buffer is read or released.
     */
    @Override
    public Object parseString(Object data) {
        Charset defaultCharset;
        String cs = (String) this.data;
        ByteBuffer2 serviceRecord = (ByteBuffer2) data;
        if (cs != null) {
            defaultCharset = Charset.forName(cs);
        } else {
            defaultCharset = null;
        }
        String value = serviceRecord.readString(defaultCharset);
        serviceRecord.release();
        return value;
    }

    /**
     * Creates an instance of the Class held in data through Gson's UnsafeAllocator, which runs no
     * constructor. Any failure goes to throwRuntime, with a message naming the class and the usual
     * remedies.
     */
    @Override
    public Object construct() {
        Class<?> cls = (Class) this.data;
        try {
            return UnsafeAllocator.INSTANCE.newInstance(cls);
        } catch (Exception e) {
            MultiRoleHandler.throwRuntime(ErrorMessagesB.format(cls, "Unable to create instance of ", ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e);
            return null;
        }
    }

    /**
     * Writes the payload of the ConnectionRequest held in data to the callback under the caller's
     * id. A RemoteException from write propagates.
     */
    @Override
    public void dispatch(ClientCallback callback, int id) throws RemoteException {
        callback.write(((ConnectionRequest) this.data).payload, id);
    }

    /**
     * The waiting flag is cleared first on every path. A result code other than OK (-1) shows the
     * cancelled message. OK without data counts as a failure. OK with data is turned into an
     * authorization result plus the intent extras and handed to onPickerResult.
     */
    @Override
    public void onActivityResult(Object obj) {
        GoogleDriveAuthorizationActivity googleDriveAuthorizationActivity = (GoogleDriveAuthorizationActivity) this.data;
        ActivityResult activityResult = (ActivityResult) obj;
        ThreadPoolExecutor threadPoolExecutor = GoogleDriveAuthorizationActivity.googleDriveAuthExecutor;
        int resultCode = activityResult.getResultCode();
        Intent resultData = activityResult.getData();
        googleDriveAuthorizationActivity.waitingForResolution = false;
        if (resultCode != -1) {
            googleDriveAuthorizationActivity.showErrorRes(R.string.google_drive_authorization_cancelled);
        } else if (resultData == null) {
            googleDriveAuthorizationActivity.onAuthFailed();
        } else {
            // Any exception while reading the result from the intent, or from onPickerResult
            // itself, is turned into onAuthFailed instead of escaping.
            try {
                googleDriveAuthorizationActivity.onPickerResult(TimelineInfo.from(com.google.android.gms.auth.api.identity.Identity.getAuthorizationClient(googleDriveAuthorizationActivity).getAuthorizationResultFromIntent(resultData), resultData.getExtras()));
            } catch (Exception unused) {
                googleDriveAuthorizationActivity.onAuthFailed();
            }
        }
    }

    /**
     * Returns the access token of the authentication result held in data.
     */
    @Override
    public String getAccessToken(boolean z) {
        AuthenticationResult authenticationResult = (AuthenticationResult) this.data;
        ThreadPoolExecutor threadPoolExecutor = OneDriveAuthorizationActivity.oneDriveAuthExecutor;
        return authenticationResult.getAccessToken();
    }

    /**
     * Mode 0 swaps the subtitle render session. Any old session's executor is shut down and the
     * field cleared, then a new RenderSession is built only for a non-null renderer, so null
     * simply tears down. Other modes call the Function0 in data and return its value.
     */
    @Override
    public Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                SubtitleRenderHost renderHost = (SubtitleRenderHost) this.data;
                AssRender assRender = (AssRender) obj;
                RenderSession session = renderHost.renderSession;
                // The old executor is shut down before the field is replaced, so it accepts no new
                // tasks once it is detached.
                if (session != null) {
                    session.executor.shutdown();
                }
                renderHost.renderSession = null;
                if (assRender != null) {
                    renderHost.renderSession = new RenderSession(assRender);
                }
                return Unit.INSTANCE;
            default:
                Function0 supplier = (Function0) this.data;
                return supplier.invoke();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // The library's own failure handler is private: the failure goes to the request's result
        // receiver the same way, and the hidden activity ends.
        HiddenActivity activity = (HiddenActivity) this.data;
        // Without a result receiver in the launching intent, no failure is reported, but the
        // activity still finishes.
        android.os.ResultReceiver receiver = activity.getIntent().getParcelableExtra(CredentialProviderBaseController.RESULT_RECEIVER_TAG);
        if (receiver != null) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putBoolean(CredentialProviderBaseController.FAILURE_RESPONSE_TAG, true);
            bundle.putString(CredentialProviderBaseController.EXCEPTION_TYPE_TAG, CredentialProviderBaseController.GET_UNKNOWN);
            bundle.putString(CredentialProviderBaseController.EXCEPTION_MESSAGE_TAG, exception.getMessage());
            receiver.send(Integer.MAX_VALUE, bundle);
        }
        activity.finish();
    }

    /**
     * The buffer is always released. The transfer is closed only when the stream handle is not
     * marked keepOpen, and any error from close is ignored.
     */
    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 byteBuffer2) {
        StreamHandle streamHandle = (StreamHandle) this.data;
        byteBuffer2.release();
        if (!streamHandle.keepOpen && transfer != null) {
            try {
                transfer.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * General constructor: the caller picks both the mode and the captured object.
     */
    public CallbackHolder(int i, Object obj) {
        this.type = i;
        this.data = obj;
    }

    public CallbackHolder(Object obj, Object obj2, int i) {
        this.type = i;
        this.data = obj2;
    }

    /**
     * Mode 2 copies the media load's data type into the collector's lastDataType. Any other mode
     * passes playerCore.l to the listener's onVideoSizeChanged.
     */
    @Override
    public void accept(Object obj) {
        switch (this.type) {
            case 2:
                MediaLoadData mediaLoad = (MediaLoadData) this.data;
                MetricsCollector recorder = (MetricsCollector) obj;
                recorder.lastDataType = mediaLoad.dataType;
                return;
            default:
                js3 playerCore = (js3) this.data;
                ((PlayerListener2) obj).onVideoSizeChanged(playerCore.l);
                return;
        }
    }
}
