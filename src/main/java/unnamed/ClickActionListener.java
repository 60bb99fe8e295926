/*
 * One click listener shared by several screens. actionId picks the behaviour, and owner is the
 * object that branch casts to and acts on. Branch 0 checks the compress dialog's destination, name
 * and password and then starts compression. Branch 1 either renames an item or creates a folder
 * through NewFolderDialog.runAsync, guarded by the dialog's busy flag. Branch 2 toggles playback
 * in the FFmpeg view, 3 dismisses a dialog, and any other id flips a document preview between its
 * text and image views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.filepreview.docFileViewer.DocFileView;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 点击监听器，按 actionId 区分不同的点击回调。
 */
public final class ClickActionListener implements View.OnClickListener {

    public final int actionId;
    /**
     * Must have the type the actionId branch casts to; a mismatch throws ClassCastException on
     * click.
     */
    public final Object owner;

    /**
     * The fragment is not stored; only the dialog is kept, with actionId fixed at 3 so a click
     * dismisses it.
     */
    public ClickActionListener(TvConsoleFragment host, Dialog dialog) {
        this.actionId = 3;
        this.owner = dialog;
    }

    public ClickActionListener(int actionId, Object owner) {
        this.actionId = actionId;
        this.owner = owner;
    }

    /**
     * 根据 {@code actionId} 分流后执行各自的逻辑。
     */
    @Override
    public void onClick(View v) {
        switch (this.actionId) {
            case 0: {
                CompressAction action = (CompressAction) this.owner;
                // Without both the destination and name views there is nothing to read, so the
                // click is ignored.
                if (action.dstView == null || action.nameView == null) {
                    return;
                }
                // A detached activity ends the click without any error being shown.
                if (!ActivityUtils.isAttached(action.activity)) {
                    return;
                }

                String dst = CompressAction.readText(action.dstView);
                if (TextUtils.isEmpty(dst)) {
                    action.showError(R.string.error_empty_dst);
                    return;
                }
                String name = CompressAction.readText(action.nameView);
                // -1 means the name is acceptable. Any other value is the string resource passed
                // to showError.
                int errorId = AppUtils.validateFileName(name);
                if (errorId != -1) {
                    action.showError(errorId);
                    return;
                }
                // 压缩处理
                NavigationManager nm = NavigationManager.getInstance();
                // 处理路径
                String path = FileUtils.toRealPath(dst + File.separator + name, nm != null ? nm.itemsBySection : null);
                FileNode target = FileNode.fromPath(path);
                // Each rejection shows an error and stops: a SAF target, an SMB path, or anything
                // that is not a local file with an absolute path. The last case reuses the SMB
                // error text.
                if (target instanceof SafFile) {
                    action.showError(R.string.compress_not_support_hint);
                    return;
                }
                if (FileUtils.isSmbPath(path)) {
                    action.showError(R.string.error_compress_to_smb);
                    return;
                }
                FileNode dstNode = FileNode.fromPath(path);
                boolean ok = false;
                if (dstNode instanceof LocalFileNode) {
                    File dst_file = ((LocalFileNode) dstNode).file;
                    ok = (dst_file != null && dst_file.isAbsolute());
                }
                if (!ok) {
                    action.showError(R.string.error_compress_to_smb);
                    return;
                }
                // 获取压缩级别
                int compressLevel = action.compressionSpinner == null
                        ? 2
                        : action.compressionSpinner.getSelectedItemPosition();
                String password = CompressAction.readText(action.passwordField);

                FileNode destFile = FileNode.fromPath(path);
                // If the existence check throws, the click ends silently with no message.
                try {
                    if (destFile.isExists()) {
                        action.showError(R.string.error_file_already_exist);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                try {
                    // A password made only of whitespace, such as three spaces, is rejected. An
                    // empty password passes this check.
                    if (password.length() > 0 && Pattern.compile("\\s+").matcher(password).matches()) {
                        action.showError(R.string.blank_password_hint);
                        return;
                    }
                    // When compress returns false, the action is not started. An exception from
                    // the password check or from compress is shown in an error dialog instead.
                    if (!ParcelWriter.compress(action.activity, action.workListener, destFile, password, action.compressOptions, compressLevel)) {
                        return;
                    }
                } catch (Exception e) {
                    ViewDialogUtils.showErrorDialog(action.activity, e);
                    return;
                }
                action.start();
            }
            break;
            case 1: {
                NewFolderDialog nfd = (NewFolderDialog) this.owner;
                // If the dialog is gone or has no input field, the click does nothing.
                if (!nfd.isAlive() || nfd.nameInput == null) {
                    return;
                }
                // Renaming uses the text exactly as typed, neither trimmed nor validated, and this
                // branch always returns before the folder-creation code.
                if (nfd.rename) {
                    // 重命名时不做后面的文件名格式判断，直接执行重命名
                    String newName;
                    if (nfd.isAlive() && nfd.nameInput != null) {
                        newName = nfd.nameInput.getText() != null ? nfd.nameInput.getText().toString() : "";
                        // busy blocks a second submission. The confirm button is also disabled,
                        // and any failure to disable it is ignored.
                        if (!nfd.busy) {
                            nfd.busy = true;
                            if (nfd.confirmButton != null) {
                                try {
                                    nfd.confirmButton.setEnabled(false);
                                } catch (Exception e) {
                                }
                            }

                            FileNode renameTarget = nfd.fileItem;
                            // Without an explicit fileItem, the first selected list item is
                            // renamed. If that lookup throws, the target stays null and is still
                            // passed to the task.
                            if (renameTarget == null && nfd.fileProvider != null) {
                                try {
                                    renameTarget = nfd.fileProvider.getFirstSelectedItem();
                                } catch (Exception e) {
                                }
                            }

                            // Context order: the activity's application Context, then the activity
                            // itself, then the static application instance when there is no
                            // activity.
                            Context appContext = nfd.activity == null ? FileManagerApplication.instance
                                    : (nfd.activity.getApplicationContext() != null ? nfd.activity.getApplicationContext()
                                    : nfd.activity);
                            final FileNode targetDir = renameTarget;
                            final Context appContext2 = appContext;

                            ListSelectionController adapter = nfd.fileProvider;
                            String finalNewName = newName;
                            // The task and its callback are given the same dialog, new name and
                            // target node.
                            nfd.runAsync(new FileAccessTask(
                                            nfd, targetDir, appContext2,
                                            finalNewName), new RenameCallback(
                                            nfd, adapter, finalNewName, targetDir
                                    )
                            );
                        }
                    }
                    return;
                }
                {
                    String trim = nfd.nameInput.getText() != null ? nfd.nameInput.getText().toString() : "";
                    // Folder names are trimmed before validation and the duplicate check, so "
                    // docs " is checked and created as "docs".
                    trim = trim.trim();
                    int errorMessage = AppUtils.validateFileName(trim);
                    if (errorMessage != -1) {
                        nfd.showToast(errorMessage);
                        return;
                    }
                    try {
                        // Existing names come from the list's keys, or from the activity's file
                        // list when there are none. If the lookup throws, the duplicate check is
                        // skipped and creation goes ahead.
                        ArrayList names = nfd.fileProvider == null ? null : nfd.fileProvider.getItemKeys();
                        if (names == null && nfd.activity != null) {
                            names = nfd.activity.getFileList();
                        }
                        if (FileUtils.containsName(names, trim)) {
                            nfd.showToast(R.string.error_file_already_exist);
                            return;
                        }
                    } catch (Exception ex) {
                    }
                    // busy is checked only after validation, so name errors are still shown while
                    // a task is running.
                    if (nfd.busy) {
                        return;
                    }
                    nfd.busy = true;
                    if (nfd.confirmButton != null) {
                        try {
                            nfd.confirmButton.setEnabled(false);
                        } catch (Exception exc) {
                        }
                    }
                    // The folder is created in the listener's current node. With no listener, a
                    // null target is passed.
                    FileNode targetDir = nfd.listener != null
                            ? nfd.listener.currentNode
                            : null;
                    Context appContext = nfd.activity == null
                            ? FileManagerApplication.instance
                            : (nfd.activity.getApplicationContext() != null
                            ? nfd.activity.getApplicationContext()
                            : nfd.activity);
                    nfd.runAsync(
                            new DirectoryCreateTask(nfd, targetDir, appContext, trim),
                            new TaskCallback(
                                    nfd, nfd.fileProvider, trim, targetDir, 1
                            )
                    );
                }
            }
            break;
            case 2: {
                // The play/pause button of the FFmpeg view.
                ((FfmpegAviFallbackView) this.owner).togglePlayPauseAndShow();
            }
            break;
            // Reached through the TvConsoleFragment constructor, which fixes actionId at 3.
            case 3:
                TvConsoleFragment.dismissQuietly((Dialog) owner);
                break;
            default: {
                DocPreviewContainer container = (DocPreviewContainer) owner;
                final View imageview = container.imageView;
                final TextView textview = container.label;
                final DocFileView docFileView = container.docView;
                // Each click flips the preview. If the document view is showing, it is hidden and
                // the image is shown with the label XML.
                if (docFileView.getVisibility() == View.VISIBLE) {
                    docFileView.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    textview.setText("XML");
                    textview.setContentDescription("XML");
                } else {
                    final CharSequence text = container.caption;
                    final boolean flag = container.sizeTooLong;
                    // Without a bitmap the caption goes to showDocText. With one, the document
                    // view replaces the image, gets the caption and size flag, and the label reads
                    // SVG.
                    if (!container.hasBitmap) {
                        container.showDocText(text, flag);
                    } else {
                        container.caption = text;
                        container.sizeTooLong = flag;
                        imageview.setVisibility(View.GONE);
                        docFileView.setVisibility(View.VISIBLE);
                        docFileView.setText(text);
                        docFileView.setIsSizeTooLong(flag);
                        textview.setText("SVG");
                        textview.setContentDescription("SVG");
                        textview.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
        }
    }
}
