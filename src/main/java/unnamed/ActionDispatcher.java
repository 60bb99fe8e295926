/*
 * Gathers a dozen unrelated helpers behind one object whose final kind field picks the role, while
 * primary and secondary hold that role's inputs or state. Each constructor sets kind and fills the
 * two fields with the types its role expects. The methods then cast those fields directly. The
 * roles cover a file-conflict dialog, a "key=value" parameter list for toString, the settings and
 * status-bar menus, a media session with its metadata, playback state and queue, a Wi-Fi lock,
 * child-view search in a layout, GIF decoding, and a Google Drive PDF export stream. Only getMenu
 * and toString branch on kind; any other method called on an instance whose fields hold other
 * types throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.Rating;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.AboutActivity;
import com.jalsabex.filemanager.activities.AudioPlaybackService;
import com.jalsabex.filemanager.http.MediaStreamProxyService;
import com.jalsabex.filemanager.http.StreamProxyService;
import com.jalsabex.httptransfer.WebService;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;

import unnamed.SessionCompatWrapper.ControllerCallback;

public final class ActionDispatcher implements ErrorCallback, MenuProvider, ContentReader, OptionsMenuProvider, ErrorCallback2 {
    // Selects which of the roles below this instance plays.
    public final int kind;
    /**
     * Role-dependent: for example the ConflictDialog for kind 4, the SessionCompatWrapper for kind
     * 0, a Context for kind 13 and the menus, or the parameter list for kind 9; null when the kind
     * 4 activity is unusable.
     */
    public Object primary;
    /**
     * Role-dependent companion of primary: the activity for kind 4, the WifiLock created on demand
     * for kind 13, the ChildMatcher for kind 12, or the WrappedStreamHandler for kind 0.
     */
    public Object secondary;

    /**
     * Builds a conflict dialog on the given activity and stores it in primary, but only when
     * ActivityUtils.isUsable accepts the activity; otherwise primary stays null. If the dialog,
     * its content view or any of the replace, skip and cancel buttons cannot be found, the
     * dialog's resolutions are reset and it is still stored, just without click handling.
     */
    public ActionDispatcher(Activity activity, String title) {
        kind = 4;
        secondary = activity;
        if (ActivityUtils.isUsable(activity)) {
            ConflictDialog conflictDialog = new ConflictDialog();
            // Both resolutions start at 2 and every flag starts false before the layout is looked
            // up, so the reset paths below also begin from this state.
            conflictDialog.applyAllOld = false;
            conflictDialog.resolutionOld = 2;
            conflictDialog.resolutionNew = 2;
            conflictDialog.dismissHandled = false;
            conflictDialog.applyAllNew = false;
            conflictDialog.resolvingNew = false;
            conflictDialog.activity = activity;
            AlertDialogWrapper appDialog = ViewDialogUtils.createTitledDialog(R.layout.dialog_conflict, activity, title);
            conflictDialog.dialog = appDialog;
            if (appDialog == null) {
                conflictDialog.resetResolutions();
            } else {
                // The dialog itself listens for dismissal, and tapping outside cannot cancel it,
                // so it closes only through its buttons or a dismiss.
                appDialog.setOnDismissListener(conflictDialog);
                appDialog.setCanceledOnTouchOutside(false);
                View root = ViewDialogUtils.getDialogContentView(appDialog);
                conflictDialog.dialogView = root;
                if (root == null) {
                    conflictDialog.resetResolutions();
                } else {
                    View replaceView = ConflictDialog.findViewOrNull(root, R.id.replace);
                    View skipView = ConflictDialog.findViewOrNull(root, R.id.skip);
                    View cancelView = ConflictDialog.findViewOrNull(root, R.id.cancel_option);
                    // All three option buttons must exist; a layout missing any one of them falls
                    // through to resetResolutions and none of the views below are bound.
                    if (replaceView != null && skipView != null && cancelView != null) {
                        conflictDialog.conflictHintText = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_content));
                        conflictDialog.fileNameText = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_subcontent));
                        conflictDialog.oldSizeText = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_old_file_size));
                        conflictDialog.newSizeText = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_new_file_size));
                        conflictDialog.oldSizeBadge = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_old_file_size_badge));
                        conflictDialog.newSizeBadge = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_new_file_size_badge));
                        conflictDialog.oldModifiedText = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_old_file_date));
                        conflictDialog.newModifiedText = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_new_file_date));
                        conflictDialog.oldDateBadge = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_old_file_date_badge));
                        conflictDialog.newDateBadge = ConflictDialog.asTextView(ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_new_file_date_badge));
                        View checkView = ConflictDialog.findViewOrNull(root, R.id.conflict_dialog_checkbox_useall);
                        // The "use for all" box is kept only when the view really is a CheckBox;
                        // otherwise applyAllCheckBox keeps whatever value it already held.
                        if (checkView instanceof CheckBox) {
                            conflictDialog.applyAllCheckBox = (CheckBox) checkView;
                        }
                        // An exception from the TV-device check counts as false, which puts the
                        // initial focus on replace instead of cancel.
                        boolean keyNavigation = false;
                        try {
                            keyNavigation = ViewDialogUtils.isTvDevice(activity);
                        } catch (Exception ignored) {
                        }
                        // Initial focus is cancel when isTvDevice reports true; otherwise it is
                        // replace, with its default focus highlight turned on.
                        if (keyNavigation) {
                            cancelView.requestFocus();
                        } else {
                            replaceView.requestFocus();
                            replaceView.setDefaultFocusHighlightEnabled(true);
                        }
                        // One listener, the dialog, handles all three buttons, so its click
                        // handler must tell them apart by view.
                        replaceView.setOnClickListener(conflictDialog);
                        skipView.setOnClickListener(conflictDialog);
                        cancelView.setOnClickListener(conflictDialog);
                        android.app.Dialog shownDialog = conflictDialog.dialog;
                        // Two focus groups go to ButtonGroup: one holding only the apply-all
                        // checkbox and one holding cancel, skip and replace, keyed on cancel,
                        // which is also passed as the dialog's default view.
                        ArrayList<ViewPair> groups = new ArrayList<>();
                        View[] checkViews = {conflictDialog.applyAllCheckBox};
                        groups.add(new ViewPair(checkViews[0], checkViews));
                        View[] optionViews = {cancelView, skipView, replaceView};
                        groups.add(new ViewPair(cancelView, optionViews));
                        new ButtonGroup(shownDialog, cancelView, groups);
                    } else {
                        conflictDialog.resetResolutions();
                    }
                }
            }
            primary = conflictDialog;
        }
    }

    /**
     * Kind 9: appendParam fills the list in primary, and toString prints it after the simple class
     * name of secondary.
     */
    public ActionDispatcher(Object secondary) {
        kind = 9;
        this.secondary = secondary;
        primary = new ArrayList<String>();
    }

    /**
     * Kind 1: both maps compare keys by reference identity, not equals, so two equal but distinct
     * keys stay separate entries.
     */
    public ActionDispatcher() {
        kind = 1;
        primary = new IdentityHashMap<Object, Object>();
        secondary = new IdentityHashMap<Object, Object>();
    }

    /**
     * Generic constructor for the roles that need no setup: the caller must pass the types the
     * chosen methods cast to, for example a Context in primary for getMenu.
     */
    public ActionDispatcher(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 11: onError2 writes its text into the NamedTextValue before handing the exception to
     * the wrapped callback.
     */
    public ActionDispatcher(NamedTextValue namedTextValue, ErrorCallback errorCallback) {
        kind = 11;
        secondary = namedTextValue;
        primary = errorCallback;
    }

    /**
     * Kind 13: secondary starts null and is filled with a WifiLock on the first enabling call to
     * updateWifiLock.
     */
    public ActionDispatcher(Context context) {
        kind = 13;
        primary = context;
    }

    /**
     * Kind 12: one ChildMatcher is created here and overwritten on every findChildView or
     * canScrollTo call, so concurrent calls on one instance would corrupt each other's bounds.
     */
    public ActionDispatcher(LayoutHelper layoutHelper) {
        kind = 12;
        primary = layoutHelper;
        ChildMatcher value = new ChildMatcher();
        value.flags = 0;
        secondary = value;
    }

    /**
     * The values are copied into a new list, so later changes to valueSet are not seen; the
     * protocols array is stored as given.
     */
    public ActionDispatcher(java.util.Collection valueSet, int[] protocols) {
        kind = 8;
        primary = new ArrayList<>(valueSet);
        secondary = protocols;
    }

    /**
     * Kind 0: creates a platform media session wrapper chosen by API level and stores it in
     * primary. It then installs a default callback on a handler for this thread, sets the
     * media-button PendingIntent and stores playback controls bound to the session token in
     * secondary.
     */
    public ActionDispatcher(Context context, String sessionTag, ComponentName mbrComponent, PendingIntent mbrIntent, Bundle sessionInfo) {
        PendingIntent pendingIntent;
        kind = 0;
        // A null or empty tag is rejected before any lookup or session creation takes place.
        if (TextUtils.isEmpty(sessionTag)) {
            Errors.illegalArgument("tag must not be null or empty");
            throw null;
        }
        // Without an explicit receiver, this package's receivers for MEDIA_BUTTON are queried:
        // exactly one match is used; zero or several leave the component null and log an error,
        // with an extra warning when several match.
        if (mbrComponent == null) {
            // Look for the single media button receiver registered by this package.
            ComponentName receiverComponent = null;
            Intent queryIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            queryIntent.setPackage(context.getPackageName());
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(queryIntent, 0);
            if (receivers.size() == 1) {
                ResolveInfo info = receivers.get(0);
                ActivityInfo activityInfo = info.activityInfo;
                receiverComponent = new ComponentName(activityInfo.packageName, activityInfo.name);
            } else if (receivers.size() > 1) {
                ObjectUtils.warn("MediaButtonReceiver",
                        "More than one BroadcastReceiver that handles android.intent.action.MEDIA_BUTTON was found, returning null.");
            }
            mbrComponent = receiverComponent;
            if (mbrComponent == null) {
                ObjectUtils.logError("MediaSessionCompat", "Couldn't find a unique registered media button receiver in the given context.");
            }
        }
        // The caller's intent wins whenever one is given; if no receiver component was found,
        // mbrIntent is used even when it is null. Only a found component with no intent gets a new
        // broadcast PendingIntent.
        if (mbrComponent == null || mbrIntent != null) {
            pendingIntent = mbrIntent;
        } else {
            Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
            intent.setComponent(mbrComponent);
            // The flag value passed depends on whether the device runs API 31 or later.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
        }
        // API 29 and up get MediaSessionFactory, 28 gets ControllerInfoSession, older versions the
        // base class; the cast below requires all three to be SessionCompatWrapper or its
        // subclasses.
        if (Build.VERSION.SDK_INT >= 29) {
            primary = new MediaSessionFactory(context, sessionTag, sessionInfo);
        } else if (Build.VERSION.SDK_INT >= 28) {
            primary = new ControllerInfoSession(context, sessionTag, sessionInfo);
        } else {
            primary = new SessionCompatWrapper(context, sessionTag, sessionInfo);
        }
        SessionCompatWrapper sessionCompatWrapper = (SessionCompatWrapper) primary;
        Looper looper = Looper.myLooper();
        // Callbacks go to the calling thread's looper, or to the main looper when the calling
        // thread has none, for example a plain worker thread.
        Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        // The callback is installed through setMediaSessionCallback, which reads primary, so
        // primary must be assigned before this call.
        setMediaSessionCallback(new DefaultSessionCallback(), handler);
        sessionCompatWrapper.session.setMediaButtonReceiver(pendingIntent);
        secondary = new WrappedStreamHandler();
        Collections.synchronizedSet(new HashSet<>());
        // The playback controls are built from the session token, again with one class for API 29
        // and up and another below.
        if (Build.VERSION.SDK_INT >= 29) {
            ((WrappedStreamHandler) secondary).source = new ModernPlaybackControls(context, sessionCompatWrapper.token);
        } else {
            ((WrappedStreamHandler) secondary).source = new LegacyPlaybackControls(context, sessionCompatWrapper.token);
        }
    }

    /**
     * Only a live Activity passes; an application or service context always returns false, so the
     * menu actions guarded by this check do nothing for it.
     */
    public static boolean isActivityAlive(Context context) {
        return ((context instanceof Activity) && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    /**
     * Handles a click on a settings menu entry, with primary as the Context and secondary as an
     * optional Runnable. Clicks are ignored when the context is null or the entry is disabled.
     * Every branch swallows its own exceptions.
     */
    @Override
    public final void onMenuItemClick(android.view.View v, MenuEntry event) {
        Context context = (Context) primary;

        if (context == null || !event.enabled) return;

        int id = event.itemId;

        // The hidden-files toggle is the only action that runs without a live Activity; the switch
        // is redrawn from the new stored value and then the Runnable runs, if one was given.
        if (id == R.id.settings_show_hidden_file) {
            try {
                StorageUtils.toggleHiddenFiles();
                updateHiddenSwitch(v);
                Runnable r = (Runnable) secondary;
                if (r != null) r.run();
            } catch (Exception ignored) { }
        }
        else if (id == R.id.exit) {
            if (isActivityAlive(context)) {
                Activity activity = (Activity) primary;
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Shuts down the audio service and both proxy services if idle, stops the web
                    // service and clears all proxied streams before the activity finishes and
                    // removes its task.
                    AudioPlaybackService.stopIfIdle(activity);
                    WebService.stopWebService(activity);
                    StreamProxyServer.clearAllStreams();
                    StreamProxyService.stopProxyIfIdle(activity,
                            MediaStreamProxyService.class);
                    StreamProxyService.stopProxyIfIdle(activity,
                            StreamProxyService.class);
                    activity.finishAndRemoveTask();
                }
            }
        }
        else if (id == R.id.settings_night_mode) {
            if (isActivityAlive(context)) {
                try {
                    // The dialog is shown only if its context is still usable and its dialog was
                    // built; focus is requested after show so the view is attached.
                    NightModeDialog dialog =
                            new NightModeDialog((Activity) primary);
                    if (ActivityUtils.isUsable(dialog.context) &&
                            dialog.dialog != null) {
                        dialog.dialog.show();
                        if (dialog.focusView != null) {
                            dialog.focusView.requestFocus();
                        }
                    }
                } catch (Exception ignored) { }
            }
        }
        else if (id == R.id.device_info) {
            if (isActivityAlive(context)) {
                try {
                    new DeviceInfoDialog((Context) primary).show5();
                } catch (Exception ignored) { }
            }
        }
        else if (id == R.id.feedback) {
            if (isActivityAlive(context)) {
                Context ctx = (Context) primary;
                if (ctx != null) {
                    // Opens the feedback URI with a VIEW intent; when startActivity throws, for
                    // example because no app handles the link, a short toast with
                    // error_need_browser is shown instead.
                    Intent intent = new Intent("android.intent.action.VIEW", FeedbackLinks.FEEDBACK_URI);
                    // Contexts that are not an Activity get an extra flag added to the intent
                    // before it is started.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(268435456);
                    }
                    try {
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Toast.makeText(ctx, R.string.error_need_browser, 0).show();
                        } catch (Exception ignored) { }
                    }
                }
            }
        }
        else if (id == R.id.about) {
            if (isActivityAlive(context)) {
                try {
                    Context ctx = (Context) primary;
                    if (ctx != null) {
                        // The About screen is started with the same rule for non-Activity contexts
                        // as the feedback link.
                        Intent intent = new Intent(ctx, AboutActivity.class);
                        if (!(ctx instanceof Activity)) {
                            intent.addFlags(268435456);
                        }
                        ctx.startActivity(intent);
                    }
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Completes the CloseResourceTask in primary: a non-null exception completes it as a failure.
     * Otherwise it completes with the ByteBuffer2 in secondary; if that completion itself throws,
     * the task is completed again with the new exception.
     */
    @Override
    public final void onError(Exception exception) {
        CloseResourceTask closeResourceTask = (CloseResourceTask) primary;
        if (exception != null) {
            closeResourceTask.completeWith(exception, null, null);
            return;
        }
        try {
            closeResourceTask.completeWith(null, (ByteBuffer2) secondary, null);
        } catch (Exception exception2) {
            closeResourceTask.completeWith(exception2, null, null);
        }
    }

    /**
     * The text is stored before the exception is forwarded, so the wrapped callback already sees
     * it; a non-String obj throws ClassCastException before the forward.
     */
    @Override
    public final void onError2(Exception exception, Object obj) {
        NamedTextValue namedTextValue = (NamedTextValue) secondary;
        namedTextValue.text = (String) obj;
        ((ErrorCallback) primary).onError(exception);
    }

    /**
     * Decodes the GIF at the path in primary, passing secondary to decode as a string argument,
     * and returns decode's status code. Any exception, including a missing file, returns 2
     * instead. recycleFrames runs in every case, after success as well as failure.
     */
    public int decodeFile() {
        GifFrameExtractor decoder = new GifFrameExtractor();
        decoder.outputDir = "";
        decoder.infoText = "";
        // A 256-byte block buffer and a frame list presized for two frames; every other decoder
        // field is reset to empty or zero.
        decoder.block = new byte[256];
        decoder.blockSize = 0;
        decoder.frameCount = 0;
        decoder.delayMs = 0;
        decoder.hasTransparency = false;
        decoder.status = 0;
        decoder.frameBitmaps = new ArrayList<>(2);
        try {
            return decoder.decode(new FileInputStream((String) primary), (String) secondary);
        } catch (Exception exception) {
            return 2;
        } finally {
            decoder.recycleFrames();
        }
    }

    /**
     * Appends "key=value" to the kind 9 list, using String.valueOf, so a null value gives
     * "key=null" and appendParam("size", 3) gives "size=3".
     */
    public final void appendParam(String key, Object value) {
        List<String> list = (List<String>) primary;
        String str = String.valueOf(value);
        // The builder is presized to the exact result length, key plus one for '=' plus the value
        // text.
        StringBuilder sb = new StringBuilder(key.length() + 1 + str.length());
        String result =
                StringUtil.build(sb, key, "=", str);
        list.add(result);
    }

    /**
     * Redraws the hidden-files switch inside the given view from the stored KEY:IS:SHOW:HIDDEN
     * preference, which defaults to false. Nothing happens unless both the text and icon views
     * exist with the expected types; errors while setting them are ignored.
     */
    public final void updateHiddenSwitch(View view) {
        if (view != null && ((Context) primary) != null) {
            View textView = view.findViewById(R.id.switch_text);
            View iconView = view.findViewById(R.id.switch_icon);
            if ((textView instanceof TextView) && (iconView instanceof ImageView)) {
                TextView textViewInstance = (TextView) textView;
                ImageView iconViewInstance = (ImageView) iconView;
                try {
                    textViewInstance.setText(R.string.settings_show_hidden_file);
                    textViewInstance.setTextColor(((Context) primary).getColor(R.color.color_text_normal));
                    if (ObjectUtils.getBoolean(FileManagerApplication.instance,
                            "KEY:IS:SHOW:HIDDEN", false)) {
                        iconViewInstance.setImageResource(R.drawable.phone_menu_hidden_switch_on);
                    } else {
                        iconViewInstance.setImageResource(R.drawable.phone_menu_hidden_switch_off);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Decides whether a status-bar menu item is enabled for the current page's selection in the
     * FileBrowser in secondary. No browser, page or selection gives false. Ids without a rule
     * below are enabled whenever something is selected.
     */
    public final boolean isMenuItemEnabled(MenuItem menuItem) {
        FileBrowser fileListFragment2 = (FileBrowser) secondary;
        ArrayList<FileNode> selectedItems = fileListFragment2 == null ||
                fileListFragment2.currentPage == null ? null : fileListFragment2.currentPage.getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return false;
        }

        FileNode fileNode;
        if (!selectedItems.isEmpty()) {
            fileNode = selectedItems.get(0);
        } else {
            fileNode = null;
        }
        if (fileNode == null) {
            return false;
        }

        int itemId = menuItem.getItemId();

        // Wallpaper needs exactly one selected item, and that item must be an image.
        if (itemId == R.id.set_wallpaper) {
            if (selectedItems.size() != 1) return false;
            return FileUtils.isImageFile(fileNode);
        }

        // Compress needs OperationGuard approval with code 4 and only local items, and is refused
        // for a single archive; for example, one selected local archive disables compress but
        // enables uncompress.
        if (itemId == R.id.compress) {
            if (selectedItems.isEmpty()) return false;
            boolean allowed = false;
            try {
                allowed = OperationGuard.isAllowed(4, selectedItems);
            } catch (Exception e) {
            }
            if (!allowed) return false;

            for (FileNode node : selectedItems) {
                if (node instanceof LocalFileNode == false) {
                    return false;
                }
            }
            return !isSingleArchive(selectedItems);
        }

        if (itemId == R.id.uncompress) {
            return isSingleArchive(selectedItems);
        }

        // Share has the same guard and local-only rule as compress but also rejects any directory;
        // an exception while reading the directory flag counts as a rejection.
        if (itemId == R.id.share) {
            if (selectedItems.size() == 0) return false;
            boolean allowed = false;
            try {
                allowed = OperationGuard.isAllowed(4, selectedItems);
            } catch (Exception e) {
            }
            if (!allowed) return false;

            for (FileNode node : selectedItems) {
                if (node instanceof LocalFileNode == false) {
                    return false;
                }
                try {
                    if (node.directory) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }

        // Rename needs exactly one unmarked item and OperationGuard approval with code 6; a guard
        // exception counts as refusal.
        if (itemId == R.id.rename) {
            if (selectedItems.size() != 1) return false;
            try {
                if (fileNode.marked) return false;
            } catch (Exception e) {
                return false;
            }
            boolean allowed = false;
            try {
                allowed = OperationGuard.isAllowed(6, selectedItems);
            } catch (Exception e) {
            }
            return allowed;
        }

        return true;
    }

    /**
     * True only for exactly one local item whose file type is COMPRESS and which OperationGuard
     * allows with code 4. An exception reading the type or asking the guard yields false.
     */
    public static boolean isSingleArchive(ArrayList<FileNode> selectedItems) {
        FileNode fileNode = selectedItems.isEmpty() ? null : selectedItems.get(0);
        if (selectedItems.size() != 1) return false;
        if (fileNode instanceof LocalFileNode == false) return false;
        FileType fileType;
        try {
            fileType = fileNode.fileType;
        } catch (Exception exception) {
            fileType = null;
        }
        if (fileType != FileType.COMPRESS) return false;
        boolean allowed = false;
        try {
            allowed = OperationGuard.isAllowed(4, selectedItems);
        } catch (Exception exception) {
        }
        return allowed;
    }

    /**
     * Walks children from fromIndex toward toIndex, excluding toIndex, stepping up or down. A
     * child matching hint1 is returned at once. Otherwise the last child matching hint2 in walk
     * order is returned, or null. A hint of 0 skips that test, and equal indexes return null
     * without checking anything. For example, fromIndex 0 and toIndex 3 check children 0, 1 and 2.
     */
    public final View findChildView(int fromIndex, int toIndex, int hint1, int hint2) {
        ChildMatcher finder = (ChildMatcher) secondary;
        LayoutHelper helper = (LayoutHelper) primary;
        int clipStart = helper.getStartAfterPadding();
        int clipEnd = helper.getEndAfterPadding();
        int step = toIndex > fromIndex ? 1 : -1;
        View fullyVisible = null;

        for (int i = fromIndex; i != toIndex; i += step) {
            View child = helper.getChildAt(i);
            int start = helper.getDecoratedStart(child);
            int end = helper.getDecoratedEnd(child);
            // The padded parent range and the child's decorated edges are reloaded into the shared
            // matcher for every child, since each flags test compares those four values.
            finder.parentStart = clipStart;
            finder.parentEnd = clipEnd;
            finder.childStart = start;
            finder.childEnd = end;
            if (hint1 != 0) {
                finder.flags = hint1;
                if (finder.matches()) {
                    return child;
                }
            }
            if (hint2 != 0) {
                finder.flags = hint2;
                if (finder.matches()) {
                    fullyVisible = child;
                }
            }
        }

        return fullyVisible;
    }

    /**
     * Loads the padded parent range and the view's decorated edges into the shared matcher and
     * returns whether they satisfy the fixed flag set below.
     */
    public final boolean canScrollTo(View view) {
        ChildMatcher finder = (ChildMatcher) secondary;
        LayoutHelper helper = (LayoutHelper) primary;
        int clipStart = helper.getStartAfterPadding();
        int clipEnd = helper.getEndAfterPadding();
        int start = helper.getDecoratedStart(view);
        int end = helper.getDecoratedEnd(view);
        finder.parentStart = clipStart;
        finder.parentEnd = clipEnd;
        finder.childStart = start;
        finder.childEnd = end;
        // Bounds flags checked against the child's position.
        finder.flags = 24579;
        return finder.matches();
    }

    /**
     * Installs a session callback under the wrapper's lock and then the callback's lock, in that
     * nesting order. It registers the callback's platform callback on the handler and gives the
     * callback a weak reference to the wrapper, so the callback does not keep the wrapper
     * reachable.
     */
    public final void setMediaSessionCallback(MediaSessionCallback callback, Handler handler) {
        SessionCompatWrapper wrapper = (SessionCompatWrapper) primary;
        synchronized (wrapper.lock) {
            wrapper.activeCallback = callback;
            wrapper.session.setCallback(callback.platformCallback, handler);
            synchronized (callback.lock) {
                callback.sessionRef = new WeakReference<>(wrapper);
                Handler handler2 = callback.handler;
                if (handler2 != null) {
                    // Messages queued on the previous handler are dropped before a new
                    // LoaderHandler is bound to the given handler's looper.
                    handler2.removeCallbacksAndMessages(null);
                }
                callback.handler = new LoaderHandler(callback, handler.getLooper());
            }
        }
    }

    /**
     * Publishes metadata to the platform session, converting the bundle into platform metadata
     * only on first use and caching it on the MetadataUpdate; later calls with the same object
     * reuse the cached result even if the bundle has changed since.
     */
    public final void updateMetadata(MetadataUpdate metadata) {
        SessionCompatWrapper wrapper = (SessionCompatWrapper) primary;
        wrapper.metadata = metadata;
        MediaSession platformSession = wrapper.session;
        Bundle bundle = metadata.bundle;
        MediaMetadata platformMetadata = metadata.platformMetadata;
        if (platformMetadata == null) {
            MediaMetadata.Builder builder = new MediaMetadata.Builder();
            for (String key : bundle.keySet()) {
                Integer type = (Integer) MetadataUpdate.KEY_TYPES.get(key);
                if (type == null) {
                    type = -1;
                }
                int keyType = type;
                // KEY_TYPES maps a key to 0 for long, 1 for text, 2 for a bitmap and 3 for a
                // rating, as the branches show; unlisted keys become -1 and fall to the
                // runtime-type check below.
                if (keyType == 0) {
                    builder.putLong(key, bundle.getLong(key));
                } else if (keyType == 1) {
                    builder.putText(key, bundle.getCharSequence(key));
                } else if (keyType == 2) {
                    builder.putBitmap(key, (Bitmap) bundle.getParcelable(key));
                } else if (keyType == 3) {
                    builder.putRating(key, (Rating) bundle.getParcelable(key));
                } else {
                    // Unlisted keys are kept only as text, when null or a CharSequence, or as a
                    // long, when a Long; an unlisted Integer value such as 5 is silently dropped.
                    Object value = bundle.get(key);
                    if (value == null || value instanceof CharSequence) {
                        builder.putText(key, (CharSequence) value);
                    } else if (value instanceof Long) {
                        builder.putLong(key, (Long) value);
                    }
                }
            }
            platformMetadata = builder.build();
            metadata.platformMetadata = platformMetadata;
        }
        platformSession.setMetadata(platformMetadata);
    }

    /**
     * Records the new state, notifies every registered controller callback, then pushes the
     * platform state to the session. The platform form is built on first use and cached on the
     * holder, so a reused holder is converted once.
     */
    public final void updatePlaybackState(PlaybackStateHolder playbackState) {
        SessionCompatWrapper wrapper = (SessionCompatWrapper) primary;
        wrapper.playbackState = playbackState;
        synchronized (wrapper.lock) {
            // Callbacks are visited from the last index down; one that throws RemoteException or
            // SecurityException is logged and skipped, so finishBroadcast still runs after the
            // loop.
            for (int i = wrapper.controllerCallbacks.beginBroadcast() - 1; i >= 0; i--) {
                try {
                    ((ControllerCallback) wrapper.controllerCallbacks.getBroadcastItem(i)).onPlaybackStateChanged(playbackState);
                } catch (RemoteException | SecurityException e) {
                    ObjectUtils.error("MediaSessionCompat",
                            "Dead object in setPlaybackState.", e);
                }
            }
            wrapper.controllerCallbacks.finishBroadcast();
        }
        MediaSession platformSession = wrapper.session;
        PlaybackState platformState = playbackState.platformState;
        if (platformState == null) {
            PlaybackState.Builder builder = new PlaybackState.Builder();
            builder.setState(playbackState.state, playbackState.position, playbackState.speed, playbackState.updateTime);
            builder.setBufferedPosition(playbackState.bufferedPosition);
            builder.setActions(playbackState.actions);
            builder.setErrorMessage(playbackState.errorMessage);
            // Each custom action is rebuilt with its extras; a null build result is not added.
            for (CustomActionHolder customAction : (List<CustomActionHolder>) playbackState.customActions) {
                PlaybackState.CustomAction.Builder actionBuilder =
                        new PlaybackState.CustomAction.Builder(customAction.action, customAction.name, customAction.icon);
                actionBuilder.setExtras(customAction.extras);
                PlaybackState.CustomAction action = actionBuilder.build();
                if (action != null) {
                    builder.addCustomAction(action);
                }
            }
            builder.setActiveQueueItemId(playbackState.activeItemId);
            builder.setExtras(playbackState.extras);
            platformState = builder.build();
            playbackState.platformState = platformState;
        }
        platformSession.setPlaybackState(platformState);
    }

    /**
     * Replaces the session queue. Duplicate queue ids are logged with an IllegalArgumentException
     * but not removed, so ids 1, 2, 1 log one error and still queue all three items. A null queue
     * clears the platform queue.
     */
    public final void setQueue(ArrayList<QueueItemParcel> queue) {
        if (queue != null) {
            HashSet<Long> queueItemIds = new HashSet<>();
            for (QueueItemParcel item : queue) {
                long id = item.queueId;
                if (queueItemIds.contains(id)) {
                    ObjectUtils.error("MediaSessionCompat",
                            "Found duplicate queue id: " + id,
                            new IllegalArgumentException(
                                    "id of each queue item should be unique"));
                }
                queueItemIds.add(id);
            }
        }
        SessionCompatWrapper wrapper = (SessionCompatWrapper) primary;
        android.media.session.MediaSession platformSession =
                wrapper.session;
        wrapper.queue = queue;
        if (queue == null) {
            platformSession.setQueue(null);
            return;
        }
        ArrayList<MediaSession.QueueItem> platformQueue = new ArrayList<>(queue.size());
        // Each item's platform QueueItem is created once from its description and cached on the
        // item for later calls.
        for (QueueItemParcel item : queue) {
            MediaSession.QueueItem platformItem = item.queueItem;
            if (platformItem == null) {
                MediaDescription description = item.description.toPlatform();
                platformItem = item.queueItem = new MediaSession.QueueItem(description, item.queueId);
            }
            platformQueue.add(platformItem);
        }
        platformSession.setQueue(platformQueue);
    }

    /**
     * Controls the Wi-Fi lock kept in secondary. The first call with enabled true creates it,
     * unless the wake-lock permission is missing or there is no WifiManager, in which case nothing
     * is held. enabled and stayAwake both true acquire; any other combination releases an existing
     * lock. A disabled call before any lock exists does nothing.
     */
    public void updateWifiLock(boolean enabled, boolean stayAwake) {
        Context context = (Context) primary;
        if (enabled && (WifiManager.WifiLock) secondary == null) {
            if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                ObjectUtils.warn("WifiLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                return;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            if (wifiManager == null) {
                ObjectUtils.warn("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.");
                return;
            }
            WifiManager.WifiLock newLock = wifiManager.createWifiLock(3, "ExoPlayer:WifiLockManager");
            secondary = newLock;
            // With reference counting off, one release undoes any number of earlier acquire calls.
            newLock.setReferenceCounted(false);
        }
        WifiManager.WifiLock lock = (WifiManager.WifiLock) secondary;
        if (lock == null) {
            return;
        }
        if (enabled && stayAwake) {
            lock.acquire();
            return;
        }
        lock.release();
    }

    /**
     * The export stream can only be read from the start, so it reports no seeking and no known
     * length.
     */
    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long length() {
        return 0L;
    }

    /**
     * Exports the Drive file in secondary as PDF through the client in primary and returns a
     * stream over the response body. Only offset 0 is accepted; any other offset fails without a
     * request. A non-200 status or a missing body closes the response and throws. On success the
     * response is handed to the DownloadStream rather than closed here.
     */
    @Override
    public InputStream openStream(long offset) {
        try {
            if (offset == 0L) {
                GoogleDriveClient client = (GoogleDriveClient) primary;
                String fileId = ((CloudItem) secondary).id;
                GoogleDriveClient.requireItemId(fileId);
                HttpUrlBuilder urlBuilder = client.buildFilesUrl(fileId).newBuilder();
                urlBuilder.addPathSegment("export");
                urlBuilder.addQueryParameter("mimeType", "application/pdf");
                HttpUrl url = urlBuilder.build();
                RequestBuilder requestSpec = new RequestBuilder();
                requestSpec.url = url;
                requestSpec.get();
                Response response = client.execute(new Request(requestSpec));
                if (response.code != 200) {
                    CodedIOException err = GoogleDriveClient.toHttpError(response);
                    response.close();
                    throw err;
                }
                ContentBody body = response.body;
                if (body == null) {
                    response.close();
                    throw GoogleDriveClient.newError("Google Drive export has no body");
                }
                long length = body.contentLength();
                long total = Math.max(0L, length);
                String etag = response.headers.get("ETag");
                DownloadStream downloadStream = new DownloadStream(response, body, false);
                CloudInputStream stream = new CloudInputStream();
                stream.source = downloadStream;
                return stream;
            }
            Errors.failure("Google Drive document export cannot resume");
            return null;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves this method unchanged through
            // sneakyThrow, so callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * kind 3 builds the status-bar menu from the selection of the FileBrowser in secondary;
     * every other kind builds the settings menu. Both return null when primary is null or
     * inflation fails.
     */
    @Override
    public android.view.Menu getMenu() {
        switch (kind) {
            case 3:
                FileBrowser fileList = (FileBrowser) secondary;
                Context context2 = (Context) primary;
                if (context2 == null) {
                    return null;
                }
                Menu statusMenu;
                try {
                    statusMenu = GeneralUtils.inflateMenu(context2, R.menu.status_bar_more_menu);
                    if (statusMenu == null) {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }

                // An item is visible only when something is selected. Rename is hidden if the
                // bottom bar already shows rename, and select-all if it shows choose1. Compress is
                // hidden for a single archive; other items are shown. Enabled state comes from
                // isMenuItemEnabled, and an exception leaves that item as inflated.
                for (int i = 0; i < statusMenu.size(); i++) {
                    try {
                        MenuItem menuItem = statusMenu.getItem(i);
                        boolean visible = false;
                        if (menuItem != null) {
                            ArrayList<FileNode> selectedItems = null;
                            if (fileList != null && fileList.currentPage != null) {
                                selectedItems = fileList.currentPage.getSelectedItems();
                            }
                            if (selectedItems != null && !selectedItems.isEmpty() && fileList != null) {
                                SelectionBottomBar settingsView = fileList.bottomBar;
                                if (menuItem.getItemId() == R.id.rename) {
                                    visible = settingsView == null || !settingsView.showsAction(R.id.rename);
                                } else if (menuItem.getItemId() == R.id.select_all) {
                                    visible = settingsView == null || !settingsView.showsAction(R.id.choose1);
                                } else if (menuItem.getItemId() == R.id.compress) {
                                    visible = !isSingleArchive(selectedItems);
                                } else {
                                    visible = true;
                                }
                            }
                        }

                        menuItem.setVisible(visible);
                        menuItem.setEnabled(isMenuItemEnabled(menuItem));
                    } catch (Exception ignored) {
                    }
                }
                return statusMenu;
            default:
                Context context = (Context) primary;
                if (context == null) return null;

                Menu menu;
                try {
                    menu = GeneralUtils.inflateMenu(context, R.menu.settings);
                    if (menu == null) return null;
                } catch (Exception e) {
                    return null;
                }

                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item;
                    try {
                        item = menu.getItem(i);
                    } catch (Exception ignored) {
                        continue;
                    }
                    // Items that carry an action view are given an intent with the action
                    // DELAY:HIDDEN:WINDOW:INTENT; only the hidden-files item also has its switch
                    // redrawn.
                    if (item != null && item.getActionView() != null) {
                        View actionView = item.getActionView();
                        item.setIntent(new Intent("DELAY:HIDDEN:WINDOW:INTENT"));
                        if (item.getItemId() == R.id.settings_show_hidden_file) {
                            try {
                                updateHiddenSwitch(actionView);
                            } catch (Exception ignored) { }
                        }
                    }
                }

                try {
                    // Night mode is removed when the context does not support it; if that check
                    // throws, the item stays.
                    if (!NightModeSupport.isSupported((Context) primary)) {
                        menu.removeItem(R.id.settings_night_mode);
                    }
                } catch (Exception ignored) { }

                return menu;
        }
    }

    @Override
    public String toString() {
        // Kind 9 prints the simple class name of secondary followed by the collected pairs, for
        // example "Holder{a=1, b=2}", or "Holder{}" when the list is empty; every other kind uses
        // Object.toString.
        switch (kind) {
            case 9:
                StringBuilder s = new StringBuilder(100);
                s.append(secondary.getClass().getSimpleName());
                s.append('{');
                ArrayList<String> parts = (ArrayList<String>) primary;
                for (int i = 0, size = parts.size(); i < size; i++) {
                    s.append(parts.get(i));
                    if (i < size - 1) s.append(", ");
                }
                s.append('}');
                return s.toString();
            default: return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; the
        // declared RuntimeException return type only lets callers write "throw sneakyThrow(t)",
        // and the method never returns normally.
        throw (T) thrown;
    }

}
