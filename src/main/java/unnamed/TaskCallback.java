/*
 * One class plays several roles, picked by kind and by which constructor built it. The
 * five-argument constructor makes a result listener for a new-folder dialog, whose onSuccess and
 * onError reset that dialog and show a toast or an error dialog. The four-argument constructor
 * describes a track choice checked by isValid and isExternal. Kind 3 is a record printed by
 * toString. The four untyped fields are reused with different types in each role, so every cast
 * relies on the instance having come from the matching constructor.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.phone.rx.RxBus;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class TaskCallback implements ResultListener4 {
    /**
     * Kind 0 takes the error_create_fail branch in onError, and any other value takes the
     * error_mkdir_fail path. Kind 3 selects the PublicationError text in toString, and the track
     * constructor sets 4.
     */
    public final int kind;
    /**
     * Holds a String (feature, intent URI or message) in most roles but an ArrayList from the int
     * constructor, hence the Serializable type.
     */
    public Serializable mode;
    public Object value;
    public Object extra;
    public Object holder;

    public TaskCallback(String feature, String language, String url, TrackInfo2 spec) {
        this.kind = 4;
        this.mode = feature;
        this.value = language;
        this.extra = url;
        this.holder = spec;
    }

    /**
     * For 3 all four fields stay null, so toString prints null for them until they are assigned.
     * Any other value gets three empty lists plus Defaults.DEFAULT.
     */
    public TaskCallback(int mode) {
        this.kind = mode;
        switch (mode) {
            case 3 :
            
                return;
    
            default :
            
                this.value = new ArrayList();
                this.mode = new ArrayList();
                this.extra = new ArrayList();
                this.holder = Defaults.DEFAULT;
                return;
        }
    }

    /**
     * The language is normalized first. Because holder is null, isValid then depends only on the
     * URL: an empty URL gives an invalid instance.
     */
    public static TaskCallback createExternal(String url, String language) {
        String languageCode = PlaybackController2.normalizeLanguage(language);
        return new TaskCallback("external", languageCode, url, (TrackInfo2)null);
    }

    @Override
    public void onSuccess(FileNode result) {
        // Neither cast checks kind, so holder must be the dialog passed to the five-argument
        // constructor.
        NewFolderDialog dlg = (NewFolderDialog)this.holder;
        ListSelectionController adapter = (ListSelectionController)this.value;
        if (adapter != null && result != null) {
            // If getName throws, pendingName is still overwritten, with an empty string.
            String name = "";
            try {
                name = result.getName();
            } catch (Exception exception) {
            }
            adapter.pendingName = name;
        }
        // The event is posted even when adapter or result is null. Failures are ignored, so the
        // dialog is still dismissed.
        try {
            Event evt = new Event(true);
            RxBus.getInstance().post(evt);
        } catch (Exception exception) {
        }
        dlg.dismissSafely();
    }

    public boolean isExternal() {
        return "external".equals((String)this.mode);
    }

    /**
     * "auto" and "off" need no other data. "language" needs a non-empty language or an available
     * spec. Otherwise only "external" with a non-empty URL passes. Example: mode "language", value
     * "" and holder null fall through to the last line, where isExternal is false, giving false.
     */
    public boolean isValid() {
        String mode = (String)this.mode;
        if ("auto".equals(mode) || "off".equals(mode)) {
            return true;
        }
        if ("language".equals(mode)) {
            if (!TextUtils.isEmpty((String)this.value)) {
                return true;
            }
            TrackInfo2 spec = (TrackInfo2)this.holder;
            if (spec != null && spec.isAvailable()) {
                return true;
            }
        }
        return this.isExternal() && !TextUtils.isEmpty((String)this.extra);
    }

    @Override
    public void onError(Throwable error) {
        NewFolderDialog dlg;
        NewFolderDialog entry;
        // Both paths run the same steps. They differ only in the message string and the flag
        // passed to CreateParams: false here, true in the shared path below.
        switch (this.kind) {
            case 0 :
            
                entry = (NewFolderDialog)this.holder;
                // This runs before the isAlive check, so busy is cleared and the button re-enabled
                // even when the dialog is no longer alive.
                entry.busy = false;
                try {
                    if (entry.confirmButton != null) {
                        entry.confirmButton.setEnabled(true);
                    }
                } catch (Exception exception) {
                    // ignored, the button may already be detached
                }
                String intentUri = (String)this.mode;
                FileNode node = (FileNode)this.extra;
                if (!entry.isAlive()) return;
                Exception errorInfo = null;
                if (node != null) {
                    String entryPath = null;
                    try {
                        entryPath = node.getPath();
                    } catch (Exception exception) {
                        // ignored, the path stays unknown
                    }
                    // Only a protected path combined with a permission error takes this route.
                    // With no activity to handle the access intent, the user gets ErrorWithHint.
                    // Otherwise a redo command is pushed and marked active.
                    if (ParcelWriter.isProtectedPath(entryPath) && ViewDialogUtils.isPermissionError(error)) {
                        Intent opener = IntentFactory.createAccessIntent();
                        if (!AppUtils.hasActivityFor(entry.activity, opener)) {
                            errorInfo = new ErrorWithHint(entry.activity.getString(R.string.error_need_root_or_update), 3, entry.activity.getString(R.string.error_create_fail));
                        } else {
                            errorInfo = new ErrorInfo(error.getMessage());
                            CreateParams cmd = new CreateParams(node, intentUri, false);
                            UndoManager.pushRedo(cmd);
                            UndoManager.markActive();
                        }
                    }
                }
                // With no error chosen yet, an AccessException is rewrapped for the dialog, while
                // any other error only shows a toast and returns at the next check.
                if (errorInfo == null) {
                    if (error instanceof AccessException) {
                        errorInfo = new AccessException(error.getMessage());
                    } else {
                        entry.showToast(R.string.error_create_fail);
                    }
                }
                if (errorInfo == null) return;
                try {
                    ViewDialogUtils.showErrorDialog(entry.activity, errorInfo);
                } catch (Exception exception) {
                    // ignored, the dialog cannot be shown
                }
                return;
    
            default :
            
        }
        dlg = (NewFolderDialog)this.holder;
        dlg.busy = false;
        try {
            if (dlg.confirmButton != null) {
                dlg.confirmButton.setEnabled(true);
            }
        } catch (Exception exception) {
            // ignored, the button may already be detached
        }
        String path = (String)this.mode;
        FileNode file = (FileNode)this.extra;
        if (!dlg.isAlive()) return;
        Exception err = null;
        if (file != null) {
            String filePath = null;
            try {
                filePath = file.getPath();
            } catch (Exception exception) {
                // ignored, the path stays unknown
            }
            if (ParcelWriter.isProtectedPath(filePath) && ViewDialogUtils.isPermissionError(error)) {
                Intent intent = IntentFactory.createAccessIntent();
                if (!AppUtils.hasActivityFor(dlg.activity, intent)) {
                    err = new ErrorWithHint(dlg.activity.getString(R.string.error_need_root_or_update), 3, dlg.activity.getString(R.string.error_mkdir_fail));
                } else {
                    err = new ErrorInfo(error.getMessage());
                    CreateParams redo = new CreateParams(file, path, true);
                    UndoManager.pushRedo(redo);
                    UndoManager.markActive();
                }
            }
        }
        if (err == null) {
            if (error instanceof AccessException) {
                err = new AccessException(error.getMessage());
            } else {
                dlg.showToast(R.string.error_mkdir_fail);
            }
        }
        if (err == null) return;
        try {
            ViewDialogUtils.showErrorDialog(dlg.activity, err);
        } catch (Exception exception) {
            // ignored, the dialog cannot be shown
        }
    }

    @Override
    public String toString() {
        // The record is printed over several lines using the platform line separator. value is
        // cast to the cause, mode to the message, extra to the handler Method and holder to the
        // published message. The listener is always printed as null.
        switch (this.kind) {
            case 3 :
            
                String delimiter = System.getProperty("line.separator");
                return new StringBuilder().append("PublicationError{").append(delimiter).append("\tcause=").append((Throwable)this.value).append(delimiter).append("\tmessage='").append((String)this.mode).append('\'').append(delimiter).append("\thandler=").append((Method)this.extra).append(delimiter).append("\tlistener=null").append(delimiter).append("\tpublishedMessage=").append(this.holder).append('}').toString();
            
        }
        return super.toString();
        
    }

    /**
     * holder is the dialog, value the adapter whose pendingName onSuccess sets, mode the intent
     * URI and extra the node that onError inspects.
     */
    public TaskCallback(Object outputFile, ListSelectionController adapter, String intentUri, FileNode node, int kind) {
        this.kind = kind;
        this.holder = outputFile;
        this.value = adapter;
        this.mode = intentUri;
        this.extra = node;
    }
}
