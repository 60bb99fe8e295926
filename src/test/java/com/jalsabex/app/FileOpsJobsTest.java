package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.TaskActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import androidx.core.content.FileProvider;
import java.util.Map;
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

    /**
     * As on a device, the storage root is also the external storage directory (Robolectric keeps them apart), and the
     * FileProvider reads its roots afresh (its cache outlives the test's folders).
     */
    static void deviceStorage() {
        ShadowEnvironment.setExternalStorageDirectory(root().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Phone start, then the storage root opened in the list, with the named entries selected. */
    static MainActivity openRootAndSelect(String... names) throws InterruptedException {
        MainActivity activity = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FileNode dir = FileNode.fromPath(root().getPath());
        activity.browser.navigate(dir, true);
        settle(() -> activity.fileListModel.getItemCount() > 0);
        List<?> items = activity.fileListModel.items;
        for (String name : names) {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(((FileNode) items.get(i)).getName())) activity.fileListModel.select(i);
            }
        }
        return activity;
    }

    /** A menu entry picked as the list page's menu hands it on (BaseFileFragment.onMenuItemClick). */
    static void menu(MainActivity activity, int id) {
        activity.fileController.onResult(new MessageText("", id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void dump(android.view.View v) {
        if (v instanceof android.widget.TextView) System.out.println("DBG text " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }

    /** Types text into the latest dialog's name field and taps its button labelled button. */
    static void typeAndConfirm(String text, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(text);
        find(root, v -> v instanceof Button && button.contentEquals(((Button) v).getText())).performClick();
    }

    static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void renameRenamesTheSelectedFile() throws Exception {
        File old = new File(root(), "notes.txt");
        Files.writeString(old.toPath(), "hello");
        MainActivity activity = openRootAndSelect("notes.txt");
        menu(activity, R.id.rename);
        typeAndConfirm("diary.txt", "Rename");
        File renamed = new File(root(), "diary.txt");
        settle(renamed::exists);
        assertTrue(renamed.isFile());
        assertFalse(old.exists());
        assertEquals("hello", Files.readString(renamed.toPath()));
    }

    @Test
    public void newFolderAndNewFileAreCreatedInTheOpenFolder() throws Exception {
        MainActivity activity = openRootAndSelect();
        menu(activity, R.id.new_folder);
        typeAndConfirm("Projects", "Create");
        File folder = new File(root(), "Projects");
        settle(folder::exists);
        System.out.println("DBG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialogs=" + ShadowDialog.getShownDialogs()+ java.util.Arrays.toString(root().list()));
        assertTrue(folder.isDirectory());

        menu(activity, R.id.new_file);
        typeAndConfirm("todo.txt", "OK");
        File text = new File(root(), "todo.txt");
        settle(text::exists);
        System.out.println("DBG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialogs=" + ShadowDialog.getShownDialogs()+ java.util.Arrays.toString(root().list()));
        assertTrue(text.isFile());
    }

    @Test
    public void propertiesShowTheSelectedFolderSize() throws Exception {
        File folder = new File(root(), "Music");
        folder.mkdir();
        Files.write(new File(folder, "a.mp3").toPath(), new byte[1000]);
        Files.write(new File(folder, "b.mp3").toPath(), new byte[234]);
        MainActivity activity = openRootAndSelect("Music");
        menu(activity, R.id.property);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView size = dialog.findViewById(R.id.property_size_value);
        settle(() -> size.getText().toString().contains("1,234"));
        assertTrue(size.getText().toString(), size.getText().toString().contains("1,234"));
    }

    @Test
    public void undoRestoresARecycledFile() throws Exception {
        File file = new File(root(), "letter.txt");
        Files.writeString(file.toPath(), "dear");
        MainActivity activity = openRootAndSelect("letter.txt");
        menu(activity, R.id.recycle);
        dump(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        settle(() -> !file.exists());
        System.out.println("DBG " + java.util.Arrays.toString(new File(root(), ".recycle").list()) + " " + file.exists());
        menu(activity, R.id.undo);
        Intent task = shadowOf(activity).getNextStartedActivity();
        System.out.println("DBG task " + task);
        Robolectric.buildActivity(TaskActivity.class, task).setup();
        settle(file::exists);
        assertEquals("dear", Files.readString(file.toPath()));
    }

    @Test
    public void shareSendsTheSelectedFileToTheChosenApp() throws Exception {
        deviceStorage();
        Files.writeString(new File(root(), "memo.txt").toPath(), "remember");
        MainActivity activity = openRootAndSelect("memo.txt");
        menu(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        try (Cursor shared = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("memo.txt", shared.getString(shared.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(8, shared.getLong(shared.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
