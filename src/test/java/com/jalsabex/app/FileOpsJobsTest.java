package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import com.jalsabex.filemanager.activities.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FileNode;
import unnamed.MessageText;

/** Jobs 15-20: rename, new folder / text file, properties, undo, share, open. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsJobsTest {

    static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
    }

    /** Lets the main looper and the app's background executors run until done holds. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Phone start, then the storage root opened in the list, with the named entries selected. */
    static MainActivity openRootAndSelect(String... names) throws InterruptedException {
        MainActivity activity = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FileNode dir = FileNode.fromPath(root().getPath());
        activity.browser.navigate(dir, true);
        settle(() -> activity.fileListModel.getItemCount() > 0);
        List<?> items = activity.fileListModel.items;
        for (Object o : items) System.out.println("DBG item " + ((FileNode) o).getName() + " " + ((FileNode) o).getPath());
        for (String name : names) {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(((FileNode) items.get(i)).getName())) activity.fileListModel.select(i);
            }
        }
        System.out.println("DBG selpos " + activity.fileListModel.selectedPositions);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG selpos2 " + activity.fileListModel.selectedPositions);
        return activity;
    }

    /** A menu entry picked as the list page's menu hands it on (BaseFileFragment.onMenuItemClick). */
    static void menu(MainActivity activity, int id) {
        activity.fileController.onResult(new MessageText("", id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog typeAndConfirm(String text, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText edit = dialog.findViewById(R.id.name_edit);
        edit.setText(text);
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    static void dump(android.view.View v) {
        if (v instanceof android.widget.TextView) System.out.println("DBG text " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }

    @Test
    public void renameRenamesTheSelectedFile() throws Exception {
        File old = new File(root(), "notes.txt");
        Files.writeString(old.toPath(), "hello");
        MainActivity activity = openRootAndSelect("notes.txt");
        menu(activity, R.id.rename);
        typeAndConfirm("diary.txt", R.id.confirm_button);
        File renamed = new File(root(), "diary.txt");
        settle(renamed::exists);
        System.out.println("DBG sel=" + activity.fileListModel.getSelectedItems() + " items=" + activity.fileListModel.items
            + " dialogs=" + ShadowDialog.getShownDialogs() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
            + " files=" + java.util.Arrays.toString(root().list()));
        for (Dialog d : ShadowDialog.getShownDialogs()) { android.view.View v = d.getWindow().getDecorView(); dump(v); }
        assertTrue(renamed.isFile());
        assertFalse(old.exists());
        assertEquals("hello", Files.readString(renamed.toPath()));
    }
}
