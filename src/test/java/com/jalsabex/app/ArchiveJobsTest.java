package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.DecompressActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FileNode;
import unnamed.MessageText;

/** Jobs 26-29, 36, 37: archives, APK install, installed apps. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
    }

    static void idle() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (FileManagerApplication.fixedExecutor.getActiveCount() == 0
                    && FileManagerApplication.fixedExecutor.getQueue().isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Opens dir in the phone layout and selects the named entries, as a long press would. */
    static MainActivity openAndSelect(File dir, String... names) throws Exception {
        MainActivity activity = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle();
        activity.browser.navigate(FileNode.fromPath(dir.getPath()), true);
        idle();
        List items = activity.fileListModel.items;
        for (String name : names) {
            int i = 0;
            while (!((FileNode) items.get(i)).getName().equals(name)) {
                i++;
            }
            activity.fileListModel.select(i);
        }
        return activity;
    }

    static void menu(MainActivity activity, int id) throws Exception {
        activity.fileController.onResult(new MessageText(id, 0, true));
        idle();
    }

    /** The views of a type in the latest dialog, in layout order. */
    static <T extends View> List<T> dialogViews(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, found);
        return found;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Clicks the latest dialog's OK button. */
    static void ok() {
        for (Button b : dialogViews(Button.class)) {
            if (b.getText().toString().equals(b.getContext().getString(android.R.string.ok))) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    static void zip(File target, String... namesAndTexts) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    @Test
    public void compressWithPasswordMakesAes256Zip() throws Exception {
        File dir = new File(root(), "Documents");
        new File(dir, "notes").mkdirs();
        Files.writeString(new File(dir, "notes/n.txt").toPath(), "note");
        Files.writeString(new File(dir, "plan.txt").toPath(), "plan");
        MainActivity activity = openAndSelect(dir, "notes", "plan.txt");
        menu(activity, R.id.compress);
        dialogViews(EditText.class).get(0).setText("pack.zip");
        dialogViews(Spinner.class).get(0).setSelection(3);
        dialogViews(EditText.class).get(2).setText("secret");
        ok();
        activity.fileController.compressTask.task.thread.join(TimeUnit.SECONDS.toMillis(20));
        idle();

        ZipFile zip = new ZipFile(new File(dir, "pack.zip"), "secret".toCharArray());
        for (FileHeader header : zip.getFileHeaders()) {
            assertTrue(header.getFileName(), header.isDirectory()
                    || header.getAesExtraDataRecord().getAesKeyStrength() == AesKeyStrength.KEY_STRENGTH_256);
        }
        File out = new File(root(), "out");
        zip.extractAll(out.getPath());
        assertEquals("note", Files.readString(new File(out, "notes/n.txt").toPath()));
        assertEquals("plan", Files.readString(new File(out, "plan.txt").toPath()));
    }

    @Test
    public void extractZipFromMenu() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        zip(new File(dir, "docs.zip"), "a.txt", "alpha", "sub/b.txt", "beta");
        MainActivity activity = openAndSelect(dir, "docs.zip");
        menu(activity, R.id.uncompress);
        ok();
        activity.fileController.decompressTask.task.thread.join(TimeUnit.SECONDS.toMillis(20));
        idle();
        assertEquals("alpha", Files.readString(new File(dir, "docs/a.txt").toPath()));
        assertEquals("beta", Files.readString(new File(dir, "docs/sub/b.txt").toPath()));
    }

    static void tar(File target, String name, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(target))) {
            TarArchiveEntry entry = new TarArchiveEntry(name);
            entry.setSize(data.length);
            out.putArchiveEntry(entry);
            out.write(data);
            out.closeArchiveEntry();
        }
    }

    @Test
    public void extractDialogPreviewsArchiveEntries() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        tar(new File(dir, "photos.tar"), "holiday/beach.jpg", "jpeg");
        MainActivity activity = openAndSelect(dir, "photos.tar");
        menu(activity, R.id.uncompress);
        String preview = activity.fileController.decompressTask.previewText.getText().toString();
        assertTrue(preview, preview.startsWith("Archive: photos.tar"));
        assertTrue(preview, preview.contains("holiday/beach.jpg"));
    }

    @Test
    public void extractsTarAnd7zEntriesAndSingleStreams() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        tar(new File(dir, "t.tar"), "in-tar.txt", "tar");
        try (SevenZOutputFile out = new SevenZOutputFile(new File(dir, "s.7z"))) {
            out.putArchiveEntry(out.createArchiveEntry(new File(dir, "t.tar"), "in-7z.txt"));
            out.write("7z".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "log.txt.gz")))) {
            out.write("gz".getBytes(StandardCharsets.UTF_8));
        }
        MainActivity activity = openAndSelect(dir);
        for (String name : new String[] {"t.tar", "s.7z", "log.txt.gz"}) {
            activity.fileListModel.clearSelection();
            activity.fileListModel.select(activity.fileListModel.items.indexOf(
                    activity.fileListModel.items.stream().filter(n -> ((FileNode) n).getName().equals(name))
                            .findFirst().get()));
            menu(activity, R.id.uncompress);
            ok();
            activity.fileController.decompressTask.task.thread.join(TimeUnit.SECONDS.toMillis(20));
            idle();
        }
        assertEquals("tar", Files.readString(new File(dir, "in-tar.txt").toPath()));
        assertEquals("7z", Files.readString(new File(dir, "in-7z.txt").toPath()));
        assertEquals("gz", Files.readString(new File(dir, "log.txt").toPath()));
    }

    @Test
    public void extractsArchiveSharedByAnotherApp() throws Exception {
        StartTest.grantAllFilesAccess();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("shared.txt"));
            out.write("shared".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = Uri.parse("content://com.example.mail/attachments/mail.zip");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip");
        DecompressActivity activity = Robolectric.buildActivity(DecompressActivity.class, view).setup().get();
        for (int i = 0; i < 200 && activity.decompressor == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File dir = new File(root(), "Download");
        dir.mkdirs();
        dialogViews(EditText.class).get(0).setText(dir.getPath());
        ok();
        activity.decompressor.task.thread.join(TimeUnit.SECONDS.toMillis(20));
        idle();
        assertEquals("shared", Files.readString(new File(dir, "shared.txt").toPath()));
        assertTrue(activity.isFinishing());
    }
}
