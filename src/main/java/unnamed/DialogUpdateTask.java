/*
 * Runs one of two jobs, chosen by the constructor used: handing a string and bundle to a
 * TaskRunner's executor, or preparing and showing a paste-conflict dialog for a source and a
 * destination FileNode. In the dialog job, the CountDownLatch is wrapped in a callback that is
 * stored on the PasteErrorDialog before any check is made. Every early exit then runs that
 * callback, while a successful show leaves it pending. When there is no dialog holder, or its
 * activity is not active, the latch is counted down directly so that any thread awaiting it is
 * released.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.concurrent.CountDownLatch;

public final class DialogUpdateTask implements Runnable {
    /**
     * 0 for the executor hand-off and 1 for the dialog job; only the constructors set it.
     */
    public final int mode;
    /**
     * The four slots are typed Object and cast back in run, so their contents depend on mode: in
     * mode 0 they hold the runner, the string, the bundle and the service context, in that order.
     */
    public final Object dialogHolder;
    public final Object latch;
    public final Object srcFile;
    public final Object dstFile;

    public DialogUpdateTask(TaskRunner taskRunner, androidx.media3.session.MediaSession mediaSessionHolder2, String string, Bundle bundle, ServiceContext serviceContext) {
        this.mode = 0;
        this.dialogHolder = taskRunner;
        this.latch = string;
        this.srcFile = bundle;
        this.dstFile = serviceContext;
    }

    /**
     * Sets mode 1, whose slots hold the selection, the latch, the source node and the destination
     * node.
     */
    public DialogUpdateTask(AudioSelection audioSelection, CountDownLatch countDownLatch, FileNode fileNode, FileNode fileNode2) {
        this.mode = 1;
        this.dialogHolder = audioSelection;
        this.latch = countDownLatch;
        this.srcFile = fileNode;
        this.dstFile = fileNode2;
    }

    @Override
    public void run() {
        // Only mode 0 returns from the switch; any other value falls through to the dialog job
        // below.
        switch (this.mode) {
            case 0:
                TaskRunner taskRunner = (TaskRunner)this.dialogHolder;
                String string = (String)this.latch;
                Bundle bundle = (Bundle)this.srcFile;
                ServiceContext serviceContext = (ServiceContext)this.dstFile;
                // run does no work beyond scheduling, so it returns at once while DispatchTask4
                // runs on the runner's executor.
                taskRunner.executor.execute(new DispatchTask4(taskRunner, serviceContext, string, bundle));
                return;
            default:
        }
        AudioSelection audioSelection = (AudioSelection)this.dialogHolder;
        CountDownLatch countDownLatch = (CountDownLatch)this.latch;
        FileNode fileNode = (FileNode)this.srcFile;
        FileNode fileNode2 = (FileNode)this.dstFile;
        // The dialog is used only when a PasteErrorDialog is attached and its host activity is
        // active; otherwise control skips to the latch countdown at the end.
        if (audioSelection.primary != null && ActivityUtils.isActive((Activity)audioSelection.secondary)) {
            String string;
            PasteErrorDialog pasteErrorDialog = (PasteErrorDialog)audioSelection.primary;
            Callback3 callback3 = new Callback3(4, countDownLatch);
            TextView textView2 = pasteErrorDialog.skipAllButton;
            TextView textView3 = pasteErrorDialog.typeView;
            Context context = pasteErrorDialog.context;
            // Stored before the dialog and activity checks so that each early exit below can fire
            // it through runPendingCallback.
            pasteErrorDialog.pendingCallback = callback3;
            Dialog dialog = pasteErrorDialog.dialog;
            // With no Dialog built, the state is marked failed and the callback is run instead of
            // showing anything.
            if (dialog == null) {
                pasteErrorDialog.setFailedState();
                pasteErrorDialog.runPendingCallback();
                return;
            }
            // If isShowing throws, the dialog is treated as not showing.
            boolean showing = false;
            try {
                showing = dialog.isShowing();
            }
            catch (Exception ignored) {
            }
            // An already visible dialog is not reconfigured: both choices are set to 1 and the
            // callback runs at once.
            if (showing) {
                pasteErrorDialog.fileChoice = 1;
                pasteErrorDialog.folderChoice = 1;
                pasteErrorDialog.runPendingCallback();
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                // A finishing or destroyed activity takes the same failed path as a missing
                // dialog.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    pasteErrorDialog.setFailedState();
                    pasteErrorDialog.runPendingCallback();
                    return;
                }
            }
            // With no destination node the dialog is not shown, and the choices are set as in the
            // already-showing case.
            if (fileNode2 == null) {
                pasteErrorDialog.fileChoice = 1;
                pasteErrorDialog.folderChoice = 1;
                pasteErrorDialog.runPendingCallback();
                return;
            }
            TextView textView4 = pasteErrorDialog.subContentView;
            if (textView4 != null) {
                try {
                    // If reading the source name throws, the label is still filled, using an empty
                    // name.
                    string = "";
                    try {
                        string = fileNode.getName2();
                    }
                    catch (Exception ignored) {
                    }
                    textView4.setText(context.getString(R.string.file_name, string));
                }
                catch (Exception ignored) {
                }
            }
            // True if either node reports being a directory, with a throw counting as false; a
            // plain source file whose destination is a directory still takes the folder branch.
            boolean isFolder = false;
            try {
                isFolder = fileNode.isDirectory();
            }
            catch (Exception ignored) {
            }
            if (!isFolder) {
                try {
                    isFolder = fileNode2.isDirectory();
                }
                catch (Exception ignored) {
                }
            }
            // Both branches set the same skip label; they differ only in batchMode and in the type
            // word placed inside the type text.
            if (isFolder) {
                pasteErrorDialog.batchMode = true;
                string = pasteErrorDialog.getString(R.string.FOLDER);
                if (textView3 != null) {
                    textView3.setText(pasteErrorDialog.getString(R.string.paste_error_type, string));
                }
                if (textView2 != null) {
                    textView2.setText(pasteErrorDialog.getString(R.string.skip_all_these_files));
                }
            } else {
                pasteErrorDialog.batchMode = false;
                string = pasteErrorDialog.getString(R.string.NONE);
                if (textView3 != null) {
                    textView3.setText(pasteErrorDialog.getString(R.string.paste_error_type, string));
                }
                if (textView2 != null) {
                    textView2.setText(pasteErrorDialog.getString(R.string.skip_all_these_files));
                }
            }
            try {
                dialog.show();
                // The layout watcher is installed only when none is stored, so showing the dialog
                // again does not add another; the position runnable, by contrast, is handed over
                // on every show.
                if (pasteErrorDialog.pendingDismiss == null) {
                    pasteErrorDialog.pendingDismiss = ViewDialogUtils.watchDialogLayout(dialog, new SavePositionRunnable(3, pasteErrorDialog));
                }
                ViewDialogUtils.runAndPostToView(dialog, new SavePositionRunnable(3, pasteErrorDialog));
            }
            catch (Exception showFailure) {
                // If show or the watcher setup throws, the stored callback is still run rather
                // than left pending.
                pasteErrorDialog.setFailedState();
                pasteErrorDialog.runPendingCallback();
            }
            return;
        }
        // Reached only when no usable dialog exists; it releases any thread awaiting the latch
        // right away.
        countDownLatch.countDown();
    }
}
