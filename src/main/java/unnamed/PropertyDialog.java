/*
 * Builds and drives a properties dialog for a selection of FileNode entries. The constructor
 * inflates the layout and fills the name, type, default-app, path, size, date and resolution rows
 * from the first item. When several items are selected, it shows a folder/file count summary
 * instead. Any exception during that work calls release. show6 displays the dialog and starts
 * background work on the application's fixed executor: a ScanTask for folders or multi-selection,
 * and a ContextTask for images. release sets the volatile cancelled flag before dropping every
 * reference, so late callbacks on onProgress and onUpdate do nothing. Dismissal, errors and close
 * clicks all end in release.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.phone.rx.RxBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PropertyDialog implements View.OnClickListener, CancellableListener, DialogInterface.OnDismissListener {
    /**
     * Passed to inflateDialog as the dialog's only button id.
     */
    public final int[] buttonIds = {R.id.dialog_button_container};
    public Context context;
    public AlertDialogWrapper dialog;
    public Intent defaultIntent;
    public TextView defaultAppEdit;
    public TextView defaultAppValue;
    public ActivityHandler fileOpener;
    public BrowserHost host;
    /**
     * Holds only non-null FileNodes after construction, and is null once release has run.
     */
    public ArrayList items;
    public ButtonGroup propertyJob;
    public ResolveInfo defaultResolveInfo;
    public ListenerHolder taskHandle;
    /**
     * True when more than one item was given. It hides the single-item rows and switches the icon
     * and name to the summary form.
     */
    public boolean multipleItems;
    /**
     * Volatile, so the write in release is seen by any thread that later calls isCancelled,
     * onProgress or onUpdate.
     */
    public volatile boolean cancelled;
    public TextView resolutionValue;
    public TextView sizeValue;

    public PropertyDialog(Context context, List items, BrowserHost host) {
        this.context = context;

        // Null entries are dropped into a private copy. The cast sits outside the try block, so a
        // non-FileNode entry throws out of the constructor.
        this.items = new ArrayList();
        for (Object entry : items) {
            FileNode cursor = (FileNode) entry;
            if (cursor != null) {
                this.items.add(cursor);
            }
        }

        this.host = host;

        // With no context or no usable items, nothing is built and dialog stays null. A later
        // show6 then just calls release again.
        if (this.context == null || this.items.isEmpty()) {
            release();
            return;
        }

        this.dialog = ViewDialogUtils.inflateDialog(context, R.layout.dialog_file_property, R.string.property, buttonIds);

        if (this.dialog == null) {
            release();
            return;
        }

        this.dialog.setOnDismissListener(this);

        View propertyView = ViewDialogUtils.getDialogContentView(dialog);

        // The first item supplies every single-item row, and the path row shows its parent folder
        // even in multi-selection mode.
        FileNode cursor = (FileNode) this.items.get(0);

        if (propertyView == null || cursor == null) {
            release();
            return;
        }

        try {
            List<Integer> equalizeIds = new ArrayList();
            equalizeIds.add(R.id.property_file_path);
            equalizeIds.add(R.id.property_size);

            if (this.items.size() == 1) {
                this.multipleItems = false;
            } else {
                this.multipleItems = true;
            }

            // Stays null when isDirectory throws. Null counts as unknown: the default-app row is
            // hidden and the size row shows the unknown label instead of a number.
            Boolean isDir = null;
            try {
                isDir = cursor.isDirectory();
            } catch (Exception ex) {
            }

            // Keeps the generic large-file icon if reading iconRes throws.
            int imageId = R.drawable.file_large;
            try {
                imageId = cursor.iconRes;
            } catch (Exception e3) {
            }

            if (this.multipleItems) {
                imageId = ResourceHelper.getDrawableId(FileTypes.getIconName("manyfile"));
            }

            ((ImageView) propertyView.findViewById(R.id.property_icon)).setImageResource(imageId);

            String displayName = null;
            if (this.multipleItems) {
                if (this.context == null) {
                    displayName = "";
                } else {
                    // Count folders and files among the selection for the summary line
                    int folderCount = 0;
                    int fileCount = 0;
                    if (this.items != null) {
                        for (int i = 0; i < this.items.size(); i++) {
                            FileNode item = (FileNode) this.items.get(i);
                            // BaseFileItems and items whose isDirectory() throws fall in
                            // neither count, so folders plus files can be fewer than the selection
                            // size.
                            if (item != null && !(item instanceof BaseFileItem)) {
                                try {
                                    if (item.isDirectory()) {
                                        folderCount++;
                                    } else {
                                        fileCount++;
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                    // For example, 2 folders and 3 files format multi_desc with the arguments 2
                    // and 3.
                    displayName = this.context.getString(R.string.multi_desc, folderCount, fileCount);
                }
            } else {
                try {
                    displayName = cursor.getName2();
                } catch (Exception ex) {
                }

                if (displayName == null) {
                    displayName = "";
                }
            }

            ((EditText) propertyView.findViewById(R.id.property_file_name)).setText(displayName);
            ((EditText) propertyView.findViewById(R.id.property_file_name)).setCursorVisible(false);

            StringBuffer tmpBuffer = new StringBuffer();
            if (this.multipleItems) {
                propertyView.findViewById(R.id.property_file_type).setVisibility(View.GONE);
            } else {
                String typeName = "";
                try {
                    typeName = cursor.typeName;
                    // An empty or null typeName falls back to the localized unknown string.
                    if (TextUtils.isEmpty(typeName)) {
                        typeName = this.context != null ? this.context.getString(R.string.unknown) : "";
                    }
                } catch (Exception e5) {
                    try {
                        typeName = this.context != null ? this.context.getString(R.string.unknown) : "";
                    } catch (Exception ex) {
                        typeName = "";
                    }
                }

                tmpBuffer.append(typeName);

                String fileName = null;
                try {
                    fileName = cursor.getName2();
                } catch (Exception ex) {
                }

                String extension = FileUtils.getFileExtension(fileName);
                // The extension is added in parentheses, giving text like type(ext). Items with a
                // server icon get no extension.
                if (!TextUtils.isEmpty(extension) && imageId != R.drawable.server_large && imageId != R.drawable.server_small) {
                    tmpBuffer.append("(").append(extension).append(")");
                }

                ((TextView) propertyView.findViewById(R.id.property_file_type)).setText(tmpBuffer.toString());
            }

            this.defaultAppValue = (TextView) propertyView.findViewById(R.id.property_default_app_value);
            this.defaultAppEdit = (TextView) propertyView.findViewById(R.id.icon_edit_default_app);

            // The default-app row is shown only for a single item known to be a regular file, that
            // is, isDir exactly FALSE.
            if (this.multipleItems || !Boolean.FALSE.equals(isDir)) {
                setRowVisibility(propertyView, R.id.property_default_app_row, 8);
                this.defaultAppValue.setVisibility(View.GONE);
                this.defaultAppEdit.setVisibility(View.GONE);
                propertyView.findViewById(R.id.property_default_app).setVisibility(View.GONE);
            } else {
                equalizeIds.add(R.id.property_default_app);
                this.defaultAppEdit.setOnClickListener(this);

                Intent intent = null;
                // Builds a VIEW intent; flag 268435456 is FLAG_ACTIVITY_NEW_TASK.
                if (context != null && !Intents.isNotOpenable(cursor)) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(268435456);

                    String mimeType = Intents.getMimeType(cursor);
                    Uri uri;
                    // With a MIME type, both data and type are set; without one, only the data is
                    // set. In either case a null URI drops the intent, and the row then shows
                    // no_default_app.
                    if (mimeType != null) {
                        uri = ViewDialogUtils.getFileUri(cursor, context);
                        if (uri != null) {
                            intent.setDataAndType(uri, mimeType);
                            Intents.prepareIntent(context, intent, cursor, uri);
                        } else {
                            intent = null;
                        }
                    } else {
                        uri = ViewDialogUtils.getFileUri(cursor, context);
                        if (uri != null) {
                            intent.setData(uri);
                            Intents.prepareIntent(context, intent, cursor, uri);
                        } else {
                            intent = null;
                        }
                    }
                }

                this.defaultIntent = intent;
                this.defaultResolveInfo = null;

                ComponentName resolvedComponent = null;
                if (this.defaultIntent != null) {
                    // The MATCH_DEFAULT_ONLY ResolveInfo supplies the label. The ComponentName is
                    // used to check which package would actually handle the intent.
                    this.defaultResolveInfo = this.context.getPackageManager().resolveActivity(this.defaultIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    resolvedComponent = this.defaultIntent.resolveActivity(this.context.getPackageManager());
                }

                // A resolved package of "android" is the platform's app chooser. That means no
                // default is set, so the edit icon stays hidden.
                if (this.defaultResolveInfo != null && resolvedComponent != null && !resolvedComponent.getPackageName().equals("android")) {
                    this.defaultAppValue.setText(this.defaultResolveInfo.loadLabel(this.context.getPackageManager()));
                    this.defaultAppEdit.setVisibility(View.VISIBLE);
                } else {
                    this.defaultAppValue.setText(R.string.no_default_app);
                    this.defaultAppEdit.setVisibility(View.GONE);
                }
            }

            String parentDir = "";
            try {
                parentDir = cursor.getParentDir();
            } catch (Exception ex) {
            }

            ((EditText) propertyView.findViewById(R.id.property_path_value)).setText(FileUtils.normalizeTrailingSeparator(parentDir));
            ((EditText) propertyView.findViewById(R.id.property_path_value)).setCursorVisible(false);

            // A byte size is read only for a single regular file. Folders and multi-selections
            // start at 0 and are left to the background scan.
            Long fileSize = null;
            if (this.multipleItems || !Boolean.FALSE.equals(isDir)) {
                fileSize = null;
            } else {
                try {
                    fileSize = cursor.size;
                } catch (Exception e4) {
                    fileSize = null;
                }
            }

            tmpBuffer.delete(0, tmpBuffer.length());

            // The unknown label appears only for a single item whose directory state could not be
            // read. In every other case a missing size becomes 0.
            if (fileSize == null && !this.multipleItems && isDir == null) {
                String unknownLabel = "";
                try {
                    if (this.context != null) {
                        unknownLabel = this.context.getString(R.string.unknown);
                    }
                } catch (Exception e6) {
                }
                tmpBuffer.append(unknownLabel);
            } else {
                if (fileSize == null) {
                    fileSize = 0L;
                }

                // For example, size 1234567 shows the auto-formatted size followed by " (1,234,567
                // " plus the bit label and ")" in a locale that groups with commas.
                tmpBuffer.append(FileUtils.formatSizeAuto(fileSize));
                tmpBuffer.append(" (");

                NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.getDefault());
                numberFormat.setGroupingUsed(true);
                tmpBuffer.append(numberFormat.format(fileSize.longValue()));
                tmpBuffer.append(" ").append(this.context.getString(R.string.bit));
                tmpBuffer.append(")");
            }

            this.sizeValue = (TextView) propertyView.findViewById(R.id.property_size_value);
            this.sizeValue.setText(tmpBuffer);

            // The date row is shown only for a single, non-server item whose modified time could
            // be read.
            if (!this.multipleItems && imageId != R.drawable.server_large && imageId != R.drawable.server_small) {
                Long modifiedTime = null;
                try {
                    modifiedTime = cursor.getModifiedTime();
                } catch (Exception ex) {
                }

                if (modifiedTime == null) {
                    setRowVisibility(propertyView, R.id.property_date_row, 8);
                    propertyView.findViewById(R.id.property_date_value).setVisibility(View.GONE);
                    propertyView.findViewById(R.id.property_date).setVisibility(View.GONE);
                } else {
                    equalizeIds.add(R.id.property_date);
                    ((TextView) propertyView.findViewById(R.id.property_date_value)).setText(FileUtils.formatDateTime(new Date(modifiedTime.longValue())));
                }
            } else {
                setRowVisibility(propertyView, R.id.property_date_row, 8);
                propertyView.findViewById(R.id.property_date_value).setVisibility(View.GONE);
                propertyView.findViewById(R.id.property_date).setVisibility(View.GONE);
            }

            this.resolutionValue = (TextView) propertyView.findViewById(R.id.property_resolution_value);

            // An item counts as an image when its typeName equals the localized IMAGE string.
            // show6 repeats the same test to decide whether to start the ContextTask.
            boolean isImage = false;
            if (!this.multipleItems && this.context != null) {
                try {
                    isImage = TextUtils.equals(cursor.typeName, this.context.getString(R.string.IMAGE));
                } catch (Exception e7) {
                    isImage = false;
                }
            }

            if (isImage) {
                setRowVisibility(propertyView, R.id.property_resolution_row, 0);
                propertyView.findViewById(R.id.property_resolution_label).setVisibility(View.VISIBLE);
                this.resolutionValue.setVisibility(View.VISIBLE);
                // Shows the in_cal placeholder text until something replaces it.
                this.resolutionValue.setText(this.context.getString(R.string.in_cal));
                equalizeIds.add(R.id.property_resolution_label);
            } else {
                setRowVisibility(propertyView, R.id.property_resolution_row, 8);
                propertyView.findViewById(R.id.property_resolution_label).setVisibility(View.GONE);
                this.resolutionValue.setVisibility(View.GONE);
            }

            View positiveButton = propertyView.findViewById(R.id.property_positive);
            View openLocationButton = propertyView.findViewById(R.id.open_location);
            positiveButton.requestFocus();
            positiveButton.setOnClickListener(this);
            openLocationButton.setVisibility(View.GONE);

            // Only labels of rows left visible were collected, so only those are passed to
            // equalizeWidths.
            int[] equalizeArray = new int[equalizeIds.size()];
            for (int i = 0; i < equalizeIds.size(); i++) {
                equalizeArray[i] = equalizeIds.get(i);
            }

            ResourceHelper.equalizeWidths(propertyView, equalizeArray, true);

            // Each value view gets this listener, so a tap copies its text to the clipboard in
            // onClick.
            int[] viewIds = {R.id.property_file_name, R.id.property_file_type, R.id.property_default_app_value, R.id.property_path_value, R.id.property_size_value, R.id.property_date_value, R.id.property_resolution_value};
            for (int i = 0; i < 7; i++) {
                View v = propertyView.findViewById(viewIds[i]);
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }

            DialogBuilder builder = new DialogBuilder(this.dialog);
            builder.addView(propertyView.findViewById(R.id.property_file_name));
            builder.addView(propertyView.findViewById(R.id.property_file_type));
            builder.addView(this.defaultAppValue);
            builder.addView(this.defaultAppEdit);
            builder.addView(propertyView.findViewById(R.id.property_path_value));
            builder.addView(this.sizeValue);
            builder.addView(propertyView.findViewById(R.id.property_date_value));
            builder.addView(this.resolutionValue);
            builder.setButtons(positiveButton, openLocationButton, positiveButton);
            builder.defaultFocus = positiveButton;
            // The built object is kept in propertyJob so that release can release it.
            this.propertyJob = builder.build();
        } catch (Exception ex) {
            // A failure anywhere in filling the views tears down the whole dialog instead of
            // leaving it half built.
            release();
        }
    }

    /**
     * Does nothing when the id is not in the view. i2 is a View visibility constant: 0 is VISIBLE
     * and 8 is GONE.
     */
    public static void setRowVisibility(View view, int i, int i2) {
        View findViewById = view.findViewById(i);
        if (findViewById != null) {
            findViewById.setVisibility(i2);
        }
    }

    /**
     * Ignored after cancellation; otherwise it posts a SizeTextUpdater2 carrying totalSize.
     */
    @Override
    public final void onProgress(long totalSize) {
        if (this.cancelled) {
            return;
        }
        runOnUiThread2(new SizeTextUpdater2(this, totalSize));
    }

    /**
     * Same guard as onProgress, but it posts a SizeTextUpdater instead.
     */
    @Override
    public final void onUpdate(long totalSize) {
        if (this.cancelled) {
            return;
        }
        runOnUiThread2(new SizeTextUpdater(this, totalSize));
    }

    /**
     * Every step is null-checked, so repeated calls from onDismiss, dismissSafely and error paths
     * do no harm. The cancelled flag is set before anything is dropped.
     */
    public final void release() {
        this.cancelled = true;

        if (this.propertyJob != null) {
            this.propertyJob.release();
            this.propertyJob = null;
        }

        if (this.taskHandle != null) {
            this.taskHandle.release();
            this.taskHandle = null;
        }

        if (this.dialog != null) {
            try {
                // Detaching the listener before dropping the dialog stops a later dismissal from
                // calling release again through onDismiss.
                this.dialog.setOnDismissListener(null);
            } catch (Exception e) {
            }
        }

        if (this.items != null) {
            try {
                // Clears the shared list itself as well as the field. The scan in show6 works on
                // its own copy, so it is unaffected.
                this.items.clear();
            } catch (Exception e2) {
            }
        }

        this.context = null;
        this.dialog = null;
        this.items = null;
        this.defaultIntent = null;
        this.defaultResolveInfo = null;
        this.sizeValue = null;
        this.resolutionValue = null;
        this.defaultAppValue = null;
        this.defaultAppEdit = null;
        this.host = null;
        this.fileOpener = null;
    }

    /**
     * release runs in the finally block whether dismiss succeeded, threw, or the dialog was not
     * showing.
     */
    public final void dismissSafely() {
        if (this.dialog == null) {
            release();
            return;
        }

        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception ex) {
        } finally {
            release();
        }
    }

    /**
     * With a context that is not an Activity, the runnable is silently dropped.
     * Activity.runOnUiThread runs it at once when already on the UI thread.
     */
    public final void runOnUiThread2(Runnable runnable) {
        if (this.context instanceof Activity) {
            try {
                ((Activity) this.context).runOnUiThread(runnable);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Meant to be called after a successful construction. A null dialog means construction failed
     * or release already ran, so it only releases.
     */
    public final void show6() {
        if (this.dialog == null) {
            release();
            return;
        }

        try {
            this.dialog.show();

            // The taskHandle check stops a second show6 from registering another layout watcher.
            if (this.taskHandle == null && this.dialog != null) {
                this.taskHandle = ViewDialogUtils.watchDialogLayout(this.dialog, new DeferredAction2(3, this));
            }

            ViewDialogUtils.runAndPostToView(this.dialog, new IndexedListener(4, this));
        } catch (Exception ex) {
            release();
            return;
        }

        FileNode cursor = null;
        try {
            if (this.items != null && !this.items.isEmpty()) {
                cursor = (FileNode) this.items.get(0);
            }
        } catch (Exception e) {
        }

        // Without a first item there is nothing to describe, so the dialog is closed.
        if (cursor == null) {
            dismissSafely();
            return;
        }

        Boolean isDir = null;
        try {
            isDir = cursor.isDirectory();
        } catch (Exception ex) {
        }

        try {
            // The background scan runs for multi-selections and known folders. A single regular
            // file already has its size from the constructor. An unreadable directory state falls
            // through to the unknown label.
            if (this.multipleItems || Boolean.TRUE.equals(isDir)) {
                ScanTask scanTask = new ScanTask();
                if (this.items != null) {
                    // The scan gets a copy, so release clearing this.items cannot change the list
                    // mid-scan.
                    scanTask.items = new ArrayList<>(this.items);
                } else {
                    scanTask.items = new ArrayList<>();
                }
                scanTask.listener = this;
                FileManagerApplication.fixedExecutor.execute(scanTask);
            } else if (isDir == null && !this.cancelled && this.sizeValue != null) {
                this.sizeValue.setText(R.string.unknown);
            }
        } catch (Exception e2) {
            if (!this.cancelled && this.sizeValue != null) {
                this.sizeValue.setText(R.string.unknown);
            }
        }

        boolean isImage = false;
        try {
            if (!this.multipleItems && this.context != null) {
                try {
                    isImage = TextUtils.equals(cursor.typeName, this.context.getString(R.string.IMAGE));
                } catch (Exception ex) {
                }
            }

            if (isImage) {
                Context appContext = this.context.getApplicationContext();
                // The ContextTask receives the application context rather than the Activity held
                // in this.context.
                FileManagerApplication.fixedExecutor.execute(new ContextTask(this, appContext, cursor, 1));
            }
        } catch (Exception ex) {
            if (!this.cancelled && this.resolutionValue != null) {
                this.resolutionValue.setText(R.string.unknown);
            }
        }
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final void onClick(View view) {
        // Value-row taps copy the view's text to the clipboard, show a toast, and return without
        // closing the dialog. An empty text copies nothing.
        if (view == null) {
            return;
        }

        boolean closeDialog = false;

        int id = view.getId();
        if (id == R.id.property_file_name || id == R.id.property_file_type || id == R.id.property_default_app_value || id == R.id.property_path_value || id == R.id.property_size_value || id == R.id.property_date_value || id == R.id.property_resolution_value) {
            if ((view instanceof TextView) && this.context != null) {
                CharSequence text = ((TextView) view).getText();
                if (!TextUtils.isEmpty(text)) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService("clipboard");
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText(this.context.getString(R.string.property), text);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(this.context, R.string.copy_info_success, 0).show();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            return;
        }

        // The positive button closes the dialog. open_location navigates and then closes. The edit
        // icon closes only when openAppSettings reports success. Any other id closes.
        switch (view.getId()) {
            case R.id.property_positive:
                try {
                    if (this.items != null && !this.items.isEmpty()) {
                        FileNode cursor = (FileNode) this.items.get(0);
                    }
                } catch (Exception ex) {
                }
                closeDialog = true;
                break;
            case R.id.open_location:
                if (this.items != null && this.items.size() >= 1) {
                    FileNode cursor = (FileNode) this.items.get(0);
                    if (cursor != null) {
                        String folderPath = null;

                        try {
                            // When the item is the external storage root itself, that path is
                            // opened instead of its parent.
                            if (cursor.getAbsolutePath().equals(FileUtils.removeTrailingSeparator(StorageUtils.externalRoot))) {
                                folderPath = cursor.getAbsolutePath();
                            } else {
                                folderPath = cursor.getParentPath();
                            }
                        } catch (Exception ex) {
                            folderPath = null;
                        }

                        if (!TextUtils.isEmpty(folderPath)) {
                            // host takes priority, and fileOpener is tried only when host is null.
                            // A failed cast or navigation is swallowed, and the dialog still
                            // closes.
                            if (this.host != null) {
                                try {
                                    FileBrowser browser = (FileBrowser) this.host;
                                    FileBrowser navigator = browser;
                                    if (navigator != null) {
                                        navigator.navigateTo(FileNode.fromPath(folderPath), null, null);
                                    }
                                } catch (Exception ex) {
                                }
                            } else if (this.fileOpener != null) {
                                try {
                                    RxBus.getInstance().post(new UsageEvent());
                                    this.fileOpener.open(FileNode.fromPath(folderPath), true);
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
                closeDialog = true;
                break;
            case R.id.icon_edit_default_app:
                // With no resolved default app there is nothing to edit, so the click just closes
                // the dialog.
                if (this.defaultResolveInfo != null) {
                    String packageName = this.defaultResolveInfo.activityInfo != null ? this.defaultResolveInfo.activityInfo.packageName : null;
                    boolean handled = false;
                    try {
                        handled = Intents.openAppSettings(this.context, packageName);
                    } catch (Exception ex) {
                    }
                    closeDialog = handled;
                } else {
                    closeDialog = true;
                }
                break;
            default:
                closeDialog = true;
                break;
        }

        if (closeDialog) {
            dismissSafely();
        }
    }

    /**
     * Every dismissal, including one made from outside, ends in release.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        release();
    }
}
