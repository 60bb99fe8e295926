/*
 * Creates a file or directory under a parent node in the background and reports the outcome on the
 * UI thread. doInBackground validates the requested name, adds "(n)" to avoid clashing with names
 * the host activity lists, creates or reloads the child node and, for local nodes, starts a media
 * scan; it returns a Throwable or null. onPostExecute turns that result into an error dialog or a
 * listener insertion. Both onPostExecute and onCancelled end in clearFields. The Context is held
 * through a WeakReference, so a collected context makes onPostExecute skip all UI work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

import java.lang.ref.WeakReference;
import java.util.Collection;

public final class CreateNodeTask extends BackgroundTask {
    /**
     * Receives the created node on success; nulled by clearFields.
     */
    public FileContentFragment listener;
    public WeakReference<Context> contextRef;
    /**
     * Chooses between the directory branch, which calls createFile, and the file branch, which
     * calls reload.
     */
    public final boolean directory;
    public FileNode parentNode;
    public String fileName;
    /**
     * Set before its null check in doInBackground, then read in onPostExecute for the path check
     * and the insertion.
     */
    public FileNode resultNode;
    public Runnable onFinish;

    public CreateNodeTask(Context context, FileContentFragment listener,
                          boolean directory, FileNode parentNode) {
        this.listener = listener;
        this.contextRef = new WeakReference<Context>(context);
        this.directory = directory;
        this.parentNode = parentNode;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Only names[0] is used. The array must really be a String[], because this cast sits
        // outside the try and would throw.
        String[] names = (String[]) params;
        // Errors are returned rather than thrown, so onPostExecute receives them as its result. A
        // missing Application instance gives an empty message.
        if (parentNode == null) {
            Context ctx = FileManagerApplication.instance;
            return new AccessException(ctx != null ? ctx.getString(R.string.error_empty_dst) : "");
        }

        if (names.length == 0) {
            Context ctx = FileManagerApplication.instance;
            return new AccessException(ctx != null ? ctx.getString(R.string.error_empty_name) : "");
        }

        fileName = names[0];

        AccessException validationError = validateName(fileName);
        if (validationError != null) return validationError;

        // Sibling names come only from a HostActivity context; any other context, or a collected
        // one, skips de-duplication.
        Context ctxForSiblings = contextRef != null ? contextRef.get() : null;
        Collection siblingNames = (ctxForSiblings instanceof HostActivity)
                ? ((HostActivity) ctxForSiblings).getChildNames() : null;

        // Insert "(n)" before the extension until the name is not taken
        String name = fileName;
        // For example, if "report.pdf" is taken, the loop tries "report(1).pdf", then
        // "report(2).pdf", and so on. An empty name or an empty sibling list skips this block.
        if (!TextUtils.isEmpty(name) && siblingNames != null && !siblingNames.isEmpty()) {
            int extensionStart = name.lastIndexOf('.');
            // This covers both no dot (-1) and a leading dot (0). Either way the suffix goes at
            // the end: ".nomedia" becomes ".nomedia(1)" and "notes" becomes "notes(1)".
            if (extensionStart <= 0) {
                extensionStart = name.length();
            }
            // At most 1000 candidates are tried. If every candidate is taken, the loop ends and
            // name keeps its original value.
            for (int i = 0; i < 1000; i++) {
                String candidate;
                if (i == 0) {
                    candidate = name;
                } else {
                    candidate = new StringBuilder(name.substring(0, extensionStart)).append("(").append(i)
                            .append(")").append(name.substring(extensionStart)).toString();
                }
                if (!FileUtils.containsName(siblingNames, candidate)) {
                    name = candidate;
                    break;
                }
            }
        }

        // Validated again because the suffixed name differs from the one checked above.
        validationError = validateName(name);
        if (validationError != null) return validationError;

        try {
            Context appCtx = FileManagerApplication.instance;
            // The intent is null when no Application instance exists, and then no media scan is
            // started below.
            Intent intent = (appCtx != null)
                    ? new Intent(appCtx, BackgroundMediaDBService.class)
                    : null;

            final FileNode parent = parentNode;

            if (directory) {
                // Directory names get their trailing separator normalized before the child lookup.
                // A null child is reported with error_node_gone.
                FileNode createdNode = FileNode.getChildNode(parent, FileUtils.normalizeTrailingSeparator(name));
                this.resultNode = createdNode;

                if (createdNode == null) {
                    Context context = FileManagerApplication.instance;
                    return new AccessException(context != null ? context.getString(R.string.error_node_gone) : "");
                }

                createdNode.createFile();

                if (intent != null) {
                    intent.setAction("action.create.new.directory");
                }
            } else {
                FileNode createdNode = FileNode.getChildNode(parent, name);
                this.resultNode = createdNode;

                if (createdNode == null) {
                    Context context = FileManagerApplication.instance;
                    return new AccessException(context != null ? context.getString(R.string.error_node_gone) : "");
                }

                createdNode.reload();

                if (intent != null) {
                    intent.setAction("action.create.new.files");
                }
            }

            // Start media scan service
            if (intent != null) {
                // A failure to read the path is swallowed. The scan runs only for a LocalFileNode
                // with a non-empty path, which is sent as a one-element "paths" array.
                String path = null;
                try {
                    path = resultNode != null ? resultNode.getPath() : null;
                } catch (Exception ignored) {
                    // Path retrieval may fail; the intent is optional
                }
                if (resultNode instanceof LocalFileNode && !TextUtils.isEmpty(path)) {
                    intent.putExtra("paths", new String[]{path});
                    if (appCtx != null) {
                        try {
                            appCtx.startService(intent);
                        } catch (Exception e) {
                            // Service start failure is non-fatal; the node was already created above
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from creation or reload becomes the task result instead of
            // propagating.
            return e;
        }

        return null;
    }

    /**
     * AppUtils.validateFileName returns -1 for an acceptable name; any other value is used as the
     * string resource id of the message.
     */
    private AccessException validateName(String name) {
        int errRes = AppUtils.validateFileName(name);
        if (errRes != -1) {
            Context ctx = FileManagerApplication.instance;
            return new AccessException(ctx != null ? ctx.getString(errRes) : "");
        }
        return null;
    }

    /**
     * Runs onFinish and then drops every reference, even when onFinish throws; that exception is
     * discarded. Because onFinish is nulled here, a second call does nothing.
     */
    public final void clearFields() {
        try {
            if (onFinish != null) onFinish.run();
        } catch (Exception ignored) {
        } finally {
            listener = null;
            contextRef = null;
            resultNode = null;
            parentNode = null;
            fileName = null;
            onFinish = null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The result is null on success or the Throwable returned by doInBackground. If the
        // context has been collected, the early return still passes through the finally block.
        Throwable error = (Throwable) result;
        try {
            final Context ctx = contextRef != null ? contextRef.get() : null;
            if (ctx == null) return;

            if (error != null) {
                // The created node is used for the path check when it exists. Otherwise the parent
                // is used, for failures that happened before resultNode was set.
                FileNode nodeForPackage = resultNode != null ? resultNode : parentNode;
                boolean isLocalPath = false;
                try {
                    String path = nodeForPackage != null ? nodeForPackage.getPath() : null;
                    isLocalPath = path != null && ParcelWriter.isPathLike(path);
                } catch (Exception ignored) {
                }
                Exception err;
                // For a permission error on a local path, when an activity handles the
                // IntentFactory intent, the create parameters are pushed to UndoManager as a redo
                // entry. Otherwise a root/update hint is shown.
                if (isLocalPath && ViewDialogUtils.isPermissionError(error)) {
                    Intent foIntent = IntentFactory.createIntent();
                    FileManagerApplication appCtx = FileManagerApplication.instance;
                    if (appCtx != null && AppUtils.hasActivityFor(appCtx, foIntent)) {
                        err = new ErrorInfo(error.getMessage());

                        // These values are captured before the finally block clears the fields.
                        // fileName is the originally requested name, not the "(n)"-suffixed one.
                        final FileNode createParent = parentNode;
                        final String createFileName = fileName;
                        final boolean createIsDir = directory;
                        final FileContentFragment createListener = listener;

                        CreateParams createParams = new CreateParams();
                        createParams.parent = createParent;
                        createParams.directory = createIsDir;
                        createParams.fileName = createFileName;
                        createParams.listener = createListener;
                        UndoManager.pushRedo(createParams);
                        UndoManager.markActive();
                    } else {
                        String needRoot = ctx.getString(R.string.error_need_root_or_update);
                        String deleteFail = ctx.getString(R.string.error_delete_fail);
                        err = new ErrorWithHint(
                                needRoot,
                                3,
                                deleteFail
                        );
                    }
                } else {
                    // Non-permission errors, and permission errors on non-local paths, get the
                    // generic create-failure message wrapped with the cause.
                    err = ErrorWithHint.of(ctx.getString(R.string.error_create_fail), error);
                }

                try {
                    ViewDialogUtils.showErrorDialog(ctx, err);
                } catch (Exception ignored) {
                }
                return;
            }

            // Success: notify listener
            if (listener != null && resultNode != null) {
                try {
                    listener.insertItem(resultNode);
                } catch (Exception ignored) {
                }
            }

        } finally {
            clearFields();
        }
    }

    @Override
    public final void onCancelled(Object result) {
        // Cancellation skips all UI and only runs onFinish and clears references.
        clearFields();
    }
}
