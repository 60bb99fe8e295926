/*
 * Robolectric tests that drive the file manager's archive, APK install and installed-app features
 * through its real screens and then check the files on disk, the latest toast or the started
 * intents. Helpers start MainActivity through StartTest, navigate to a folder under emulated
 * external storage, select rows in fileListModel and send menu ids to fileController.onResult.
 * They then fill the latest dialog's fields by position, press OK, join the task's thread and idle
 * the main looper. Idling counts as done only when the application's three executors, the
 * browser's listing task and FileHistory.entries are all empty. The static main field is shared
 * between helpers: it is cleared before each test, set by start and read by idleUntil. Archives
 * are built beforehand with java.util.zip, zip4j, Commons Compress, gzip or hand-written RAR
 * bytes.
 */
package com.jalsabex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.DecompressActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.receivers.PackageInstallResultReceiver;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import org.apache.commons.compress.archivers.cpio.CpioArchiveEntry;
import org.apache.commons.compress.archivers.cpio.CpioArchiveOutputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AbstractTask2;
import unnamed.FileHistory;
import unnamed.FileNode;
import unnamed.MessageText;
import unnamed.PhoneContentFragment;
import unnamed.PhoneHomeFragment;
import unnamed.StorageUtils;

/** Jobs 26-29, 36, 37: archives, APK install, installed apps. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    /**
     * The parent of the public Downloads folder is the storage root, so every test folder, such as
     * Documents, Download or Keep, is made directly under it.
     */
    static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
    }

    /**
     * Both are checked because a task still waiting in the queue has no active thread yet, so
     * getActiveCount alone would report a busy executor as idle.
     */
    static boolean busy(ThreadPoolExecutor executor) {
        return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
    }

    /**
     * Static so the static helpers can reach it; it stays null in tests that launch another
     * activity directly, and then idleUntil skips the browser-task check.
     */
    static MainActivity main;

    @Before
    public void forgetActivity() {
        // Without this reset, idleUntil would keep polling the browser of an activity left over
        // from an earlier test.
        main = null;
    }

    /** Work a test left on the main looper runs before the next test's application starts. */
    @After
    public void finishLeftovers() throws Exception {
        idle();
    }

    static MainActivity start() {
        // The activity is stored before it is returned, so the idle calls that follow already wait
        // for its first listing.
        main = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return main;
    }

    /** Runs the main looper until done holds and no listing, install or executor work is left. */
    static void idleUntil(BooleanSupplier done) throws Exception {
        // Gives up after 1000 rounds, each with a 10 ms sleep, so at least about 10 seconds, and
        // then throws with the state of the executors, the browser task and the history.
        for (int i = 0; i < 1000; i++) {
            // quiet is sampled before this round's looper work. A round can return only if nothing
            // was busy beforehand, and results that finished background threads posted to the
            // looper are still run before done is tested.
            boolean quiet = !busy(FileManagerApplication.fixedExecutor) && !busy(FileManagerApplication.serialExecutor)
                    && !busy(FileManagerApplication.boundedExecutor) && (main == null || main.browser.task == null) && FileHistory.entries.isEmpty();
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && done.getAsBoolean()) {
                return;
            }
            // The sleep lets background threads make progress between rounds instead of spinning
            // on the looper.
            Thread.sleep(10);
        }
        throw new AssertionError("still busy " + FileManagerApplication.fixedExecutor + FileManagerApplication.serialExecutor
                + (main == null ? null : main.browser.task) + FileHistory.entries);
    }

    static void idle() throws Exception {
        // Since done always holds, this waits only for the executors, the listing task and the
        // history to go quiet.
        idleUntil(() -> true);
    }

    /** Opens dir in the phone layout and selects the named entries, as a long press would. */
    static MainActivity openAndSelect(File dir, String... names) throws Exception {
        MainActivity activity = start();
        // The launch listing must finish first, or its late result could replace the folder
        // listing requested next.
        idle();
        activity.browser.navigate(FileNode.fromPath(dir.getPath()), true);
        // The idle lets the folder's rows reach fileListModel.items before select reads them.
        idle();
        select(activity, names);
        return activity;
    }

    /** Selects the named entries of the list on screen, as long presses would. */
    static void select(MainActivity activity, String... names) {
        // clear runs before the names are read, and every requested name must still be in items
        // afterwards, or the assertion below fails.
        activity.fileListModel.clear();
        List<String> shown = new ArrayList<>();
        for (Object item : activity.fileListModel.items) {
            shown.add(((FileNode) item).getName());
        }
        for (String name : names) {
            // On failure the message lists the names actually shown, which makes a wrong folder or
            // a missing file easy to spot.
            assertTrue(shown.toString(), shown.contains(name));
            // Rows are selected by position; with duplicate names, indexOf picks the first
            // matching row.
            activity.fileListModel.select(shown.indexOf(name));
        }
    }

    static void menu(MainActivity activity, int id) throws Exception {
        // Sends the menu id straight to the controller without opening any menu view. The idle
        // then lets the dialog or task it opens appear before the test goes on.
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
        // Depth-first with the parent before its children, so list positions follow the layout
        // order; a matching ViewGroup is added and its children are still searched.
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
            // The button is found by comparing its text with android.R.string.ok in its own
            // context, and the first button that matches is clicked.
            if (b.getText().toString().equals(b.getContext().getString(android.R.string.ok))) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    /** Clicks OK and waits for the task it starts. */
    static void okAndWait(Supplier<AbstractTask2> task) throws Exception {
        ok();
        // The supplier is called only after ok(), because the task object exists only once OK has
        // started it. If the thread outlives the 20 second join, idle still waits within its own
        // limit.
        task.get().thread.join(TimeUnit.SECONDS.toMillis(20));
        idle();
    }

    static void zip(File target, String... namesAndTexts) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            // Arguments are name and text pairs, so their count must be even; a name with a slash,
            // such as sub/b.txt, makes a nested entry.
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
        // Dialog fields are addressed by layout order: the first EditText takes the archive name
        // and the third the password.
        dialogViews(EditText.class).get(0).setText("pack.zip");
        // The spinner's item at position 3 is selected; the loop below requires that every file
        // entry then comes out with 256-bit AES.
        dialogViews(Spinner.class).get(0).setSelection(3);
        dialogViews(EditText.class).get(2).setText("secret");
        // The task is read through the controller only after OK, by okAndWait's supplier.
        okAndWait(() -> activity.fileController.compressTask.task);

        ZipFile zip = new ZipFile(new File(dir, "pack.zip"), "secret".toCharArray());
        for (FileHeader header : zip.getFileHeaders()) {
            // Directory entries carry no data, so only file entries are required to have a 256-bit
            // AES record.
            assertTrue(header.getFileName(), header.isDirectory()
                    || header.getAesExtraDataRecord().getAesKeyStrength() == AesKeyStrength.KEY_STRENGTH_256);
        }
        File out = new File(root(), "out");
        // Extracting with the same password checks the content as well as the encryption,
        // including the nested entry notes/n.txt.
        zip.extractAll(out.getPath());
        assertEquals("note", Files.readString(new File(out, "notes/n.txt").toPath()));
        assertEquals("plan", Files.readString(new File(out, "plan.txt").toPath()));
    }

    /** Job 26: a target folder that doesn't exist is said to be gone. */
    @Test
    public void compressToAMissingFolderSaysItIsGone() throws Exception {
        File dir = new File(root(), "Documents");
        dir.mkdirs();
        Files.writeString(new File(dir, "plan.txt").toPath(), "plan");
        MainActivity activity = openAndSelect(dir, "plan.txt");
        menu(activity, R.id.compress);
        // The second EditText takes the target folder; it is pointed at a folder that was never
        // created.
        dialogViews(EditText.class).get(1).setText(new File(root(), "Nope").getPath());
        ok();
        // There is no task to join here, because the dialog is expected to refuse before starting
        // one; the idle lets the toast appear.
        idle();
        assertEquals(activity.getString(R.string.error_folder_gone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extractZipFromMenu() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        // The assertions show that the archive is extracted into a folder named after it without
        // .zip, here docs beside docs.zip.
        zip(new File(dir, "docs.zip"), "a.txt", "alpha", "sub/b.txt", "beta");
        MainActivity activity = openAndSelect(dir, "docs.zip");
        menu(activity, R.id.uncompress);
        okAndWait(() -> activity.fileController.decompressTask.task);
        assertEquals("alpha", Files.readString(new File(dir, "docs/a.txt").toPath()));
        assertEquals("beta", Files.readString(new File(dir, "docs/sub/b.txt").toPath()));
    }

    static void tar(File target, String name, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(target))) {
            TarArchiveEntry entry = new TarArchiveEntry(name);
            // TarArchiveOutputStream checks the declared size against the bytes written, so the
            // size must be the UTF-8 byte length and not the character count.
            entry.setSize(data.length);
            out.putArchiveEntry(entry);
            out.write(data);
            out.closeArchiveEntry();
        }
    }

    /** A RAR 4 archive with one stored entry (RAR makers aren't free software): blocks with CRC-32's low 16 bits. */
    static void rar(File target, String name, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] path = name.getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        // The CRC of the entry data is taken first and copied into the file block before the same
        // CRC32 object is reset and reused for the block checksums.
        crc.update(data);
        // The puts add up to 30 bytes plus the path, which matches the allocation exactly. The
        // short 32 + path.length equals that size plus the two checksum bytes that are written in
        // front of the block.
        ByteBuffer file = ByteBuffer.allocate(30 + path.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x74)
                .putShort((short) 0x8000).putShort((short) (32 + path.length)).putInt(data.length).putInt(data.length)
                .put((byte) 0).putInt((int) crc.getValue()).putInt(0x5A210000).put((byte) 20).put((byte) 0x30)
                .putShort((short) path.length).putInt(0x20).put(path);
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(new byte[] {0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
            // Each of the three blocks gets its own CRC-32, and the two bytes written before it
            // are that CRC's lowest byte and then its next byte.
            for (byte[] block : new byte[][] {{0x73, 0, 0, 13, 0, 0, 0, 0, 0, 0, 0}, file.array(), {0x7B, 0, 0x40, 7, 0}}) {
                crc.reset();
                crc.update(block);
                out.write(new byte[] {(byte) crc.getValue(), (byte) (crc.getValue() >> 8)});
                out.write(block);
                // The entry's data goes right after the file block and is not part of that block's
                // checksum.
                if (block[0] == 0x74) out.write(data);
            }
        }
    }

    /** Job 27: a damaged archive is said to be damaged (was the library's "Zip headers not found..."). */
    @Test
    public void damagedZipIsSaidToBeDamaged() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        // 300 zero bytes with a .zip name: a file that the list and the menu treat as a zip, but
        // whose reading has to fail.
        Files.write(new File(dir, "broken.zip").toPath(), new byte[300]);
        MainActivity activity = openAndSelect(dir, "broken.zip");
        menu(activity, R.id.uncompress);
        okAndWait(() -> activity.fileController.decompressTask.task);
        assertEquals(activity.getString(R.string.error_bad_file), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Jobs 26, 27 on the phone: the tool bar's menu extracts a .cpio archive (Extract was greyed for it); for a folder and
     * for a disc image (.iso, which no extractor reads) it offers Compress but not Extract (it did nothing).
     */
    @Test
    public void phoneMenuExtractsOnlyAnArchive() throws Exception {
        File dir = new File(root(), "Shelf");
        new File(dir, "Box").mkdirs();
        // The .iso file holds only zero bytes; the test checks that the menu offers Compress and
        // not Extract for it.
        Files.write(new File(dir, "disk.iso").toPath(), new byte[40000]);
        try (CpioArchiveOutputStream out = new CpioArchiveOutputStream(new FileOutputStream(new File(dir, "cp.cpio")))) {
            // The declared size 4 matches the four bytes of "cpio" written next.
            out.putArchiveEntry(new CpioArchiveEntry("in-cpio.txt", 4));
            out.write("cpio".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        MainActivity activity = openAndSelect(dir, "cp.cpio");
        // On the phone layout, Extract is reached through the tool bar's overflow button rather
        // than through menu().
        activity.findViewById(R.id.phone_second_page_more).performClick();
        idle();
        View extract = ToolsJobsTest.shown(R.id.uncompress);
        assertTrue(extract.isEnabled());
        extract.performClick();
        idle();
        okAndWait(() -> activity.fileController.decompressTask.task);
        // The cpio entry lands directly in the shelf folder, with no folder made for the archive.
        assertEquals("cpio", Files.readString(new File(dir, "in-cpio.txt").toPath()));
        for (String plain : new String[] {"Box", "disk.iso"}) {
            // The same activity is reused; select picks the folder or the disc image alone before
            // the overflow is opened again.
            select(activity, plain);
            activity.findViewById(R.id.phone_second_page_more).performClick();
            idle();
            assertTrue(plain, ToolsJobsTest.shown(R.id.compress).isEnabled());
            assertFalse(plain, ToolsJobsTest.shown(R.id.uncompress).isEnabled());
        }
    }

    @Test
    public void wrongZipPasswordIsReportedAndNothingIsLeft() throws Exception {
        File dir = new File(root(), "Download");
        new File(dir, "src").mkdirs();
        Files.writeString(new File(dir, "src/secret.txt").toPath(), "secret");
        ZipParameters aes = new ZipParameters();
        aes.setEncryptFiles(true);
        aes.setEncryptionMethod(EncryptionMethod.AES);
        // zip4j encrypts the entry with AES under the password "right", so any other password must
        // fail.
        new ZipFile(new File(dir, "locked.zip"), "right".toCharArray()).addFile(new File(dir, "src/secret.txt"), aes);
        MainActivity activity = openAndSelect(dir, "locked.zip");
        menu(activity, R.id.uncompress);
        // In the extract dialog, the second EditText takes the password.
        dialogViews(EditText.class).get(1).setText("wrong");
        okAndWait(() -> activity.fileController.decompressTask.task);
        assertEquals(activity.getString(R.string.error_wrong_password), ShadowToast.getTextOfLatestToast());
        // Neither a loose extracted file nor a folder named after the archive may be left behind
        // by the failed extraction.
        assertFalse(new File(dir, "secret.txt").exists());
        assertFalse(new File(dir, "locked").exists());
    }

    @Test
    public void extractDialogPreviewsArchiveEntries() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        tar(new File(dir, "photos.tar"), "holiday/beach.jpg", "jpeg");
        MainActivity activity = openAndSelect(dir, "photos.tar");
        menu(activity, R.id.uncompress);
        // The preview view is taken while the dialog is open; it is filled asynchronously, so the
        // test waits until it holds text.
        TextView text = activity.fileController.decompressTask.previewText;
        idleUntil(() -> text.length() > 0);
        String preview = text.getText().toString();
        assertTrue(preview, preview.startsWith("Archive: photos.tar"));
        assertTrue(preview, preview.contains("holiday/beach.jpg"));
    }

    @Test
    public void extractsTar7zRarEntriesAndSingleStreams() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        tar(new File(dir, "t.tar"), "in-tar.txt", "tar");
        try (SevenZOutputFile out = new SevenZOutputFile(new File(dir, "s.7z"))) {
            // The entry is named in-7z.txt; t.tar is only passed as the file whose attributes the
            // entry takes, and its content is never written.
            out.putArchiveEntry(out.createArchiveEntry(new File(dir, "t.tar"), "in-7z.txt"));
            out.write("7z".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "log.txt.gz")))) {
            out.write("gz".getBytes(StandardCharsets.UTF_8));
        }
        rar(new File(dir, "r.rar"), "in-rar.txt", "rar");
        // No names are given, so this only opens the folder; the loop then selects and extracts
        // each archive in turn.
        MainActivity activity = openAndSelect(dir);
        for (String name : new String[] {"t.tar", "s.7z", "log.txt.gz", "r.rar"}) {
            select(activity, name);
            menu(activity, R.id.uncompress);
            // Each extraction is joined before the next file is selected, so their tasks and
            // toasts do not overlap.
            okAndWait(() -> activity.fileController.decompressTask.task);
        }
        assertEquals("tar", Files.readString(new File(dir, "in-tar.txt").toPath()));
        assertEquals("7z", Files.readString(new File(dir, "in-7z.txt").toPath()));
        // A single gzip stream becomes one file named by dropping .gz from the archive's name.
        assertEquals("gz", Files.readString(new File(dir, "log.txt").toPath()));
        assertEquals("rar", Files.readString(new File(dir, "in-rar.txt").toPath()));
    }

    /** A 7z extracted where the user has files of its names keeps them: its entries go to "x1 (1).txt", "dir (1)". */
    @Test
    public void extracting7zOverTheUsersFilesKeepsThem() throws Exception {
        File dir = new File(root(), "Keep");
        new File(dir, "dir").mkdirs();
        Files.writeString(new File(dir, "x1.txt").toPath(), "mine");
        Files.writeString(new File(dir, "dir/x2.txt").toPath(), "mine too");
        try (SevenZOutputFile out = new SevenZOutputFile(new File(dir, "seven.7z"))) {
            for (String name : new String[] {"x1.txt", "dir/x2.txt"}) {
                // The entries deliberately use the names of the user's existing file and folder.
                out.putArchiveEntry(out.createArchiveEntry(new File(dir, name), name));
                out.write("7z".getBytes(StandardCharsets.UTF_8));
                out.closeArchiveEntry();
            }
        }
        MainActivity activity = openAndSelect(dir, "seven.7z");
        menu(activity, R.id.uncompress);
        okAndWait(() -> activity.fileController.decompressTask.task);
        assertEquals("mine", Files.readString(new File(dir, "x1.txt").toPath()));
        assertEquals("mine too", Files.readString(new File(dir, "dir/x2.txt").toPath()));
        assertEquals("7z", Files.readString(new File(dir, "x1 (1).txt").toPath()));
        assertEquals("7z", Files.readString(new File(dir, "dir (1)/x2.txt").toPath()));
    }

    /** Extracting t.tar.gz (long press on its row, Extract, OK) beside a t.tar keeps that t.tar: the output is t (1).tar. */
    @Test
    public void extractingTarGzBesideItsTarKeepsTheTar() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        tar(new File(dir, "t.tar"), "new.txt", "new");
        // The gzip wraps the first tar; t.tar is then rewritten with other contents, so the two
        // byte arrays differ and a clobbered t.tar would show.
        byte[] inner = Files.readAllBytes(new File(dir, "t.tar").toPath());
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "t.tar.gz")))) {
            out.write(inner);
        }
        tar(new File(dir, "t.tar"), "old.txt", "old");
        byte[] old = Files.readAllBytes(new File(dir, "t.tar").toPath());
        // The phone home fragment is started directly, and main is set by hand so that idleUntil
        // watches this activity's browser.
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        main = (MainActivity) home.getActivity();
        BrowseJobsTest.settle();
        BrowseJobsTest.click("Download");
        // The row is long-pressed by its index in the names shown, as a user would do.
        OrganiseJobsTest.longPress(home.contentFragment, BrowseJobsTest.names(main).indexOf("t.tar.gz"));
        main.findViewById(R.id.phone_second_page_more).performClick();
        BrowseJobsTest.settle();
        BrowseJobsTest.click(main.getString(R.string.uncompress));
        okAndWait(() -> main.fileController.decompressTask.task);
        assertArrayEquals(old, Files.readAllBytes(new File(dir, "t.tar").toPath()));
        assertArrayEquals(inner, Files.readAllBytes(new File(dir, "t (1).tar").toPath()));
    }

    @Test
    public void extractsArchiveSharedByAnotherApp() throws Exception {
        // All-files access is granted first; the assertion below writes to the app's Downloads
        // folder.
        StartTest.grantAllFilesAccess();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("shared.txt"));
            out.write("shared".getBytes(StandardCharsets.UTF_8));
            // other.txt is left empty, so the archive holds one file with content and one without.
            out.putNextEntry(new ZipEntry("other.txt"));
        }
        Uri uri = Uri.parse("content://com.example.mail/attachments/mail.zip");
        // The content resolver shadow serves the zip bytes for this content URI, in place of
        // another app's provider.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip");
        DecompressActivity activity = Robolectric.buildActivity(DecompressActivity.class, view).setup().get();
        // The decompressor is created asynchronously after setup, so the test waits for it before
        // pressing OK.
        idleUntil(() -> activity.decompressor != null);
        okAndWait(() -> activity.decompressor.task);
        // The app's Downloads folder (kept from the test that loaded the class: Robolectric keeps app statics).
        assertEquals("shared", Files.readString(new File(StorageUtils.downloadsDir, "mail/shared.txt").toPath()));
        // The activity finishes itself once the shared archive has been extracted.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingApkStartsInstallSessionAndPromptsUser() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        // The build's resource package carries this app's binary manifest: a valid APK.
        Files.copy(new File("target/resources.ap_").toPath(), new File(dir, "app.apk").toPath());
        MainActivity activity = openAndSelect(dir, "app.apk");
        // Opening the APK must create exactly one install session, for this app's own package
        // name.
        menu(activity, R.id.open);

        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
        assertEquals(1, sessions.size());
        assertEquals("com.jalsabex.app", sessions.get(0).getAppPackageName());

        // The installer asks for the user's confirmation through the committed callback.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // FLAG_NO_CREATE returns the PendingIntent only if the app already made one with this
        // request code, the session id, and an equal intent. So getting a non-null value confirms
        // the app registered the callback.
        PendingIntent callback = PendingIntent.getBroadcast(activity, sessions.get(0).getSessionId(),
                new Intent(activity, PackageInstallResultReceiver.class)
                        .setAction("com.jalsabex.app.action.PACKAGE_INSTALL_COMMIT"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The installer's answer is imitated: its status asks for user action and carries the
        // confirmation intent, which the receiver is expected to start.
        callback.send(activity, 0, new Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(confirm.getAction(), started.getAction());
    }

    @Test
    public void splitBundleInstallsOnlyWhenItsMetadataNamesTheBaseApk() throws Exception {
        File dir = new File(root(), "Download");
        dir.mkdirs();
        // Both bundles hold the same base.apk; only the one whose package_name matches that APK's
        // own package may be installed.
        for (String pkg : new String[] {"com.other.app", "com.jalsabex.app"}) {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, pkg + ".xapk")))) {
                out.putNextEntry(new ZipEntry("manifest.json"));
                out.write(("{\"package_name\":\"" + pkg + "\",\"split_apks\":[{\"file\":\"base.apk\",\"id\":\"base\"}]}")
                        .getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry("base.apk"));
                out.write(Files.readAllBytes(new File("target/resources.ap_").toPath()));
            }
        }
        MainActivity activity = openAndSelect(dir, "com.other.app.xapk");
        menu(activity, R.id.open);
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // A mismatching bundle must start no session and show the open-error toast.
        assertTrue(installer.getAllSessions().isEmpty());
        assertEquals(activity.getString(R.string.error_in_open_file), ShadowToast.getTextOfLatestToast());

        // The same activity is reused; the earlier failure must not block the second attempt.
        select(activity, "com.jalsabex.app.xapk");
        menu(activity, R.id.open);
        assertEquals("com.jalsabex.app", installer.getAllSessions().get(0).getAppPackageName());
    }

    /** Job 37 on TV by the remote: the home's Uninstall apps button lists the apps; CENTER on one asks to uninstall it. */
    @Test
    @Config(qualifiers = "television")
    public void tvUninstallAppsButtonUninstallsByKeys() throws Exception {
        installGame();
        MainActivity activity = start();
        idle();
        // Three DPAD_DOWN presses move the focus to the home's Uninstall apps button, which the
        // next press activates.
        for (int i = 0; i < 3; i++) ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER); // Uninstall apps
        // The wait ends when the listing task has finished and has filled the list, whose first
        // row must be the app installed above.
        FileOpsJobsTest.settle(() -> activity.browser.task == null && !activity.fileListModel.items.isEmpty());
        assertEquals("Game", ((FileNode) activity.fileListModel.items.get(0)).getName());
        // CENTER on the focused first row must start the uninstall intent for that app's package.
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game", delete.getDataString());
    }

    /** The device's part: a launchable app "Game" installed. */
    static void installGame() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = game.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = game.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Game";
        // Registering the package alone is not enough: the activity and the MAIN/LAUNCHER filter
        // below make it show up when launchable apps are queried.
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(game, launcher);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvListsInstalledAppsAndUninstallsTappedOne() throws Exception {
        installGame();
        MainActivity activity = start();
        idle();
        // The home entry is found by the app's uninstall_application label and opened through the
        // open menu id.
        select(activity, activity.getString(R.string.uninstall_application));
        menu(activity, R.id.open);
        assertEquals("Game", ((FileNode) activity.fileListModel.items.get(0)).getName());

        // The page is reached through the root fragment's child fragment manager, under the tag
        // "f0".
        PhoneContentFragment page = (PhoneContentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.root).getChildFragmentManager().findFragmentByTag("f0");
        View row = page.recyclerView.getChildAt(0);
        // An ACTION_UP at the centre of the first row stands for a tap on the Game row.
        page.onOpenTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game", delete.getDataString());
    }
}
