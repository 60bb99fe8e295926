/*
 * Robolectric tests for the file operations of jobs 15 to 20 and some related jobs, run on phone,
 * classic tablet (sw600dp landscape) and television configurations. Each test writes files under
 * OrganiseJobsTest.root() or its folders, starts the app through StartTest, and then either sends
 * a menu id straight to fileController as a MessageText or clicks the views. It checks the outcome
 * on disk, in dialogs, in toasts, in the list rows, or in the intents the activity started. Two
 * polls drive the background work. settle ends quietly after about 5 s so that the test's own
 * assertions report the failure, while await fails with a message after a minute. find walks a
 * view tree depth-first to reach dialogs' fields and buttons.
 */
package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalsabex.app.OrganiseJobsTest.confirm;
import static com.jalsabex.app.OrganiseJobsTest.runTask;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.FileBrowser;
import unnamed.FileContentFragment;
import unnamed.FileNode;
import unnamed.MessageText;
import unnamed.PhoneHomeFragment;
import unnamed.UndoManager;

/** Jobs 15-20: rename, new folder / text file, properties, undo, share, open. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsJobsTest {

    /**
     * The storage root is shared with OrganiseJobsTest, so files written by that class's helpers
     * show up here too.
     */
    static File root() {
        return OrganiseJobsTest.root();
    }

    /** Lets the main looper and the app's background executors run until done holds (or about 5 s passed). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // The poll allows at most 500 rounds of 10 ms and ends quietly when the time runs out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This last idle hands over anything posted during the final round, even when done already
        // held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background work run until done holds; fails naming what never came (a busy
     *  machine is given a minute). */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Each round idles first and checks second, so a condition that already holds still gets
        // one idle before the method returns.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError(what + " never came");
        }
    }

    /** Phone start, then the storage root opened in the list, with the named entries selected. */
    static MainActivity openRootAndSelect(String... names) throws InterruptedException {
        MainActivity activity = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FileNode dir = FileNode.fromPath(root().getPath());
        activity.browser.navigate(dir, true);
        // The wait ends only when the browser has no task left and the folder node has stopped
        // loading.
        settle(() -> activity.browser.task == null && !dir.inProgress); // its listing is shown
        List<?> items = activity.fileListModel.items;
        for (String name : names) {
            for (int i = 0; i < items.size(); i++) {
                // Rows are matched by name. A name that isn't listed selects nothing, and every
                // row with a matching name is selected.
                if (name.equals(((FileNode) items.get(i)).getName())) activity.fileListModel.select(i);
            }
        }
        return activity;
    }

    /** Classic start, then dir opened in the list, once its own rows show (not the start page's). */
    static FileBrowser openClassic(File dir) throws InterruptedException {
        List<String> names = List.of(dir.list()); // as the test wrote them, before the app starts
        FileBrowser browser = (FileBrowser) StartTest.start();
        browser.navigateTo(FileNode.fromPath(dir.getPath()), null, null);
        // One visible row of dir is enough. dir must hold at least one entry, or this waits until
        // the minute runs out.
        await("the rows of " + dir, () -> browser.currentPage != null && browser.currentPage.listView != null
                && names.stream().anyMatch(name -> BrowseJobsTest.find(browser.currentPage.listView, name) != null));
        return browser;
    }

    /** A menu entry picked as the list page's menu hands it on (BaseFileFragment.onMenuItemClick). */
    static void menu(MainActivity activity, int id) {
        // The two-argument MessageText carries only the menu id, as the list page's menu would
        // send it.
        activity.fileController.onResult(new MessageText("", id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the latest dialog's name field and taps its button labelled button. */
    static void typeAndConfirm(String text, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(text);
        // The button is matched by its exact label, so callers pass "Rename", "Create" or "OK" to
        // suit the dialog.
        find(root, v -> v instanceof Button && button.contentEquals(((Button) v).getText())).performClick();
    }

    /**
     * The walk is depth-first and tests each view before its children. It returns the first match,
     * or null when no view in the tree passes.
     */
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
        // The content is unchanged, so the file was renamed in place rather than made anew.
        assertEquals("hello", Files.readString(renamed.toPath()));
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionRenamesOnlyASingleItem() throws Exception {
        Files.writeString(new File(root(), "one.txt").toPath(), "1");
        Files.writeString(new File(root(), "two.txt").toPath(), "2");
        MainActivity activity = openRootAndSelect("one.txt", "two.txt");
        // Two items are selected, so the TV rename shows only the failure text and no name field.
        menu(activity, R.id.television_menu_rename);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(shown, v -> v instanceof TextView && "Rename failed".contentEquals(((TextView) v).getText())));
        assertNull(find(shown, v -> v instanceof EditText));
    }

    /** Job 15 on the classic layout: a tap on the row, the tool bar's More, Rename, the name typed in the row, Enter. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicRenameRenamesTheTappedFile() throws Exception {
        File dir = new File(root(), "Letters");
        dir.mkdir();
        Files.writeString(new File(dir, "draft.txt").toPath(), "hello");
        FileBrowser browser = openClassic(dir);
        BrowseJobsTest.tapRow(browser.currentPage.listView, "draft.txt");
        browser.getActivity().findViewById(R.id.more).performClick();
        BrowseJobsTest.click("Rename");
        // isShown keeps out edit fields in rows that are hidden; the row being renamed shows its
        // name field in the list itself.
        EditText name = (EditText) find(browser.currentPage.listView, v -> v instanceof EditText && v.isShown());
        name.setText("final.txt");
        // The ACTION_DOWN of Enter alone commits the name.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        File renamed = new File(dir, "final.txt");
        settle(renamed::exists);
        assertEquals("hello", Files.readString(renamed.toPath()));
    }

    @Test
    public void newFolderAndNewFileAreCreatedInTheOpenFolder() throws Exception {
        MainActivity activity = openRootAndSelect();
        menu(activity, R.id.new_folder);
        typeAndConfirm("Projects", "Create");
        File folder = new File(root(), "Projects");
        settle(folder::exists);
        assertTrue(folder.isDirectory());

        FileNode projects = FileNode.fromPath(folder.getPath()); // the new folder opened
        // The new folder is opened first, so the text file is created inside it.
        activity.browser.navigate(projects, true);
        settle(() -> activity.browser.task == null && !projects.inProgress);
        menu(activity, R.id.new_file);
        typeAndConfirm("todo.txt", "OK");
        File text = new File(folder, "todo.txt");
        settle(text::exists);
        assertTrue(text.isFile());
    }

    /** Job 16 on the classic layout: the tool bar's More, New folder, OK: the new folder is listed at once. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicNewFolderIsListed() throws Exception {
        // Drafts holds d.txt so that openClassic has a row to wait for.
        FileBrowser browser = openClassic(OrganiseJobsTest.folder("Drafts", "d.txt"));
        browser.getActivity().findViewById(R.id.more).performClick();
        BrowseJobsTest.click("New folder");
        typeAndConfirm("Fold2", "OK");
        settle(() -> BrowseJobsTest.find(browser.currentPage.listView, "Fold2") != null);
        assertNotNull(BrowseJobsTest.find(browser.currentPage.listView, "Fold2"));
    }

    /** Job 16 on the phone: the new file's proposed name keeps ".txt" when a name is typed over it; an empty one is refused. */
    @Test
    public void newTextFileGetsTxtAndAnEmptyNameIsRefused() throws Exception {
        File dir = OrganiseJobsTest.folder("Texts");
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        OrganiseJobsTest.open(home, dir, 1); // an empty folder shows one "empty" row
        MainActivity activity = (MainActivity) home.getActivity();
        menu(activity, R.id.new_file);
        EditText field = (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        // Only the selected part of the proposed name is replaced. If the selection covers the
        // part before ".txt", typing "plan" leaves "plan.txt", which is what this test checks.
        field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), "plan"); // typed over the selection
        // The field is set again to its own text before OK is clicked.
        typeAndConfirm(field.getText().toString(), "OK");
        File plan = new File(dir, "plan.txt");
        settle(plan::exists);
        assertTrue(plan.isFile());

        menu(activity, R.id.new_file);
        typeAndConfirm("", "OK");
        String refused = activity.getString(R.string.error_empty_name);
        // An empty name creates no file and is reported in a toast.
        settle(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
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
        // The folder's size is the sum of its files, 1000 + 234 = 1234 bytes, shown with a
        // grouping comma.
        settle(() -> size.getText().toString().contains("1,234"));
        assertTrue(size.getText().toString(), size.getText().toString().contains("1,234"));
    }

    /** Job 17 on the phone: Properties of a long-pressed file show that file's size, in bytes, OK within the dialog. */
    @Test
    public void propertiesShowTheLongPressedFileInBytes() throws Exception {
        File folder = OrganiseJobsTest.folder("Songs");
        Files.write(new File(folder, "a.mp3").toPath(), new byte[735]);
        Files.write(new File(folder, "b.mp3").toPath(), new byte[100]);
        // The expected size is a.mp3's 735 bytes alone; both files together would be 835 bytes.
        MainActivity activity = OrganiseJobsTest.pickFirst(folder, 2);
        menu(activity, R.id.property);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView size = dialog.findViewById(R.id.property_size_value);
        settle(() -> size.getText().toString().contains("(735 bytes)"));
        assertTrue(size.getText().toString(), size.getText().toString().contains("(735 bytes)"));
        View ok = dialog.findViewById(R.id.property_positive);
        View window = dialog.findViewById(android.R.id.content);
        int[] okAt = new int[2];
        int[] windowAt = new int[2];
        ok.getLocationOnScreen(okAt);
        window.getLocationOnScreen(windowAt);
        // Both positions are screen x coordinates, so the OK button's right edge must not pass the
        // right edge of the dialog's content.
        assertTrue(okAt[0] + ok.getWidth() <= windowAt[0] + window.getWidth()); // not cut off on the right
    }

    /** Job 17 on the phone: the open folder's menu (nothing selected) shows that folder's properties. */
    @Test
    public void folderMenuPropertiesShowTheOpenFolder() throws Exception {
        BrowseJobsTest.storage("Download/a.txt");
        BrowseJobsTest.startPhone();
        BrowseJobsTest.click("Download");
        // Opening Download takes time, so the test waits until the More button exists before
        // clicking it.
        settle(() -> ToolsJobsTest.shown(R.id.phone_second_page_more) != null);
        ToolsJobsTest.shown(R.id.phone_second_page_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToolsJobsTest.shown(R.id.property2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.property_file_name);
        // With nothing selected, the folder menu's properties describe the open folder, Download.
        assertEquals("Download", name.getText().toString());
    }

    @Test
    public void undoRestoresARecycledFile() throws Exception {
        File file = new File(root(), "letter.txt");
        Files.writeString(file.toPath(), "dear");
        MainActivity activity = openRootAndSelect("letter.txt");
        menu(activity, R.id.recycle);
        // Recycling asks for confirmation first. After that, runTask lets the recycle task run.
        confirm();
        runTask(activity);
        settle(() -> !file.exists());
        assertFalse(file.exists());

        menu(activity, R.id.undo);
        runTask(activity);
        settle(file::exists);
        // The restored file has its old content, so the undo put the same file back.
        assertEquals("dear", Files.readString(file.toPath()));
    }

    /** Job 18 on the phone: with nothing done yet, the folder menu's Undo is not enabled. */
    @Test
    public void undoIsDisabledWithNothingToUndo() throws Exception {
        // The undo history is cleared first, since app statics survive between tests in
        // Robolectric.
        UndoManager.clear(); // as in a new process: Robolectric keeps app statics across tests
        BrowseJobsTest.startPhone();
        BrowseJobsTest.click("Download");
        ToolsJobsTest.shown(R.id.phone_second_page_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ToolsJobsTest.shown(R.id.undo).isEnabled());
    }

    @Test
    public void shareSendsTheSelectedFileToTheChosenApp() throws Exception {
        Files.writeString(new File(root(), "memo.txt").toPath(), "remember");
        MainActivity activity = openRootAndSelect("memo.txt");
        menu(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent, whose type comes from the .txt file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        try (Cursor shared = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("memo.txt", shared.getString(shared.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // "remember" is 8 bytes, so the size is that of the shared file's content.
            assertEquals(8, shared.getLong(shared.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void openAndOpenWithHandADocumentToOtherApps() throws Exception {
        Files.writeString(new File(root(), "report.doc").toPath(), "doc");
        MainActivity activity = openRootAndSelect("report.doc");
        menu(activity, R.id.open);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type is derived from the .doc extension.
        assertEquals("application/msword", view.getType());
        assertEquals("report.doc", view.getData().getLastPathSegment());

        menu(activity, R.id.open_mode);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Open with shows a chooser, and it wraps the same file URI that Open used.
        assertEquals(view.getData(), chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getData());
    }

    /** Jobs 9, 20: the phone's menu for a selected local folder offers only what the phone's pages can do for it. */
    @Test
    public void phoneFolderMenuLeavesOutNewWindowAndFavourites() throws Exception {
        // Case holds a single entry, the folder Box, so the picked row is a folder.
        MainActivity activity = OrganiseJobsTest.pickFirst(OrganiseJobsTest.folder("Case/Box").getParentFile(), 1);
        activity.findViewById(R.id.phone_second_page_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ToolsJobsTest.shown(R.id.open));
        assertNull(ToolsJobsTest.shown(R.id.open_in_new_window));
        assertNull(ToolsJobsTest.shown(R.id.add_collection));
        assertNull(ToolsJobsTest.shown(R.id.google_drive_remove_files)); // for files picked from Google Drive only
    }

    /** Job 20 on the phone: the selection bar's More keeps Open with off for a folder. */
    @Test
    public void phoneOpenWithIsOffForAFolder() throws Exception {
        MainActivity activity = OrganiseJobsTest.pickFirst(OrganiseJobsTest.folder("Shut/Box").getParentFile(), 1);
        OrganiseJobsTest.tap(activity, R.id.more);
        assertFalse(ToolsJobsTest.shown(R.id.open_mode).isEnabled());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void openInNewWindowStartsAnotherBrowserOnTheFolder() throws Exception {
        File dir = new File(root(), "Albums");
        dir.mkdir();
        FileBrowser browser = (FileBrowser) StartTest.start();
        browser.navigateTo(FileNode.fromPath(root().getPath()), null, null);
        // The wait ends once the root listing has at least one row, so Albums can be found among
        // them.
        settle(() -> browser.currentPage != null && browser.currentPage.adapter != null && browser.currentPage.adapter.getCount() > 0);
        FileContentFragment page = browser.currentPage;
        for (int i = 0; i < page.adapter.getCount(); i++) {
            if ("Albums".equals(((FileNode) page.adapter.getItem(i)).getName())) page.selectPosition(i);
        }
        // The menu action is sent straight to the page after the Albums row has been selected.
        page.onResult(new MessageText(R.id.open_in_new_window, 0, true));
        Intent window = shadowOf(browser.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), window.getComponent().getClassName());
        // The recorded intent is launched as a second MainActivity, and its FileBrowser must come
        // to show the Albums folder.
        MainActivity second = StartTest.launch(window);
        FileBrowser shown = (FileBrowser) second.getSupportFragmentManager().findFragmentById(R.id.root);
        settle(() -> shown.getCurrentItem() != null && dir.getPath().equals(shown.getCurrentItem().getPath()));
    }

    /** Jobs 3 and 50 on TV: Internal storage opened by keys, DPAD_UP to the tool bar, DPAD_DOWN back to the file list. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionRemoteGoesDownFromTheToolBarToTheFiles() throws Exception {
        Files.writeString(new File(root(), "a.txt").toPath(), "a");
        MainActivity activity = ToolsJobsTest.phone();
        HostInput.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // DPAD_RIGHT moves the focus onto the home's storage entry, and DPAD_CENTER opens it.
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER); // the home's "Internal storage"
        settle(() -> BrowseJobsTest.find(activity.getWindow().getDecorView(), "a.txt") != null);
        HostInput.key(KeyEvent.KEYCODE_DPAD_UP);
        // From the list, DPAD_UP lands on the second page's back button.
        assertEquals(R.id.phone_second_back, activity.getWindow().getCurrentFocus().getId());
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.content_recycler, activity.getWindow().getCurrentFocus().getId());
    }

    /** Job 8 on the phone: the search's one hit shows below the search bar, and a tap at it opens it. */
    @Test
    public void phoneSearchHitBelowTheBarOpensOnATap() throws Exception {
        BrowseJobsTest.storage("Music/Encore/song.txt");
        MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
        // The search for "Encore" finds the folder, and the tap on that hit opens it, so its one
        // file is listed.
        BrowseJobsTest.search(activity, "Encore");
        BrowseJobsTest.tapRow(activity, "Encore");
        assertEquals(List.of("song.txt"), BrowseJobsTest.names(activity));
    }

    /** Job 12 on the classic layout: Cancel after Copy, and a Paste, each take the Paste bar away and show the status line. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicPasteBarGoesAfterCancelAndAfterAPaste() throws Exception {
        File dst = OrganiseJobsTest.folder("Pasted", "d.txt");
        FileBrowser browser = openClassic(OrganiseJobsTest.folder("Copies", "p.txt"));
        MainActivity activity = (MainActivity) browser.getActivity();
        // The loop runs twice. On the first pass the Paste bar is cancelled with Exit after Copy;
        // on the second the copy is pasted into Pasted.
        for (int button : new int[] {R.id.exit, R.id.paste}) {
            HostInput.tap(BrowseJobsTest.find(browser.currentPage.listView, "p.txt"), ViewConfiguration.getLongPressTimeout() + 200, null);
            OrganiseJobsTest.tap(activity, R.id.copy);
            if (button == R.id.paste) {
                // Only the paste pass moves to the destination folder, waiting for its row d.txt
                // before tapping Paste.
                browser.navigateTo(FileNode.fromPath(dst.getPath()), null, null);
                await("the row d.txt of " + dst, () -> BrowseJobsTest.find(browser.currentPage.listView, "d.txt") != null);
            }
            OrganiseJobsTest.tap(activity, button);
            if (button == R.id.paste) OrganiseJobsTest.runTask(activity);
            // p.txt is listed after either pass: in Copies after the cancel, and in Pasted after
            // the paste.
            await("the row p.txt", () -> BrowseJobsTest.find(browser.currentPage.listView, "p.txt") != null);
            assertFalse(activity.findViewById(R.id.paste).isShown());
            assertTrue(activity.findViewById(R.id.status_text).isShown());
        }
    }

    /** Job 12 on the phone: Replace at the first conflict, Cancel at the second: the open folder lists the replaced file. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void pasteCancelledPartWayListsWhatItWrote() throws Exception {
        File dst = OrganiseJobsTest.folder("Halves", "x2.txt");
        // x1.txt in the destination holds 3 bytes, so a listing that shows it at 6 B proves the
        // replace took effect.
        Files.writeString(new File(dst, "x1.txt").toPath(), "old");
        // The first row is picked, and the tap on x2.txt adds the second, so both files are
        // copied.
        MainActivity activity = OrganiseJobsTest.pickFirst(OrganiseJobsTest.folder("Wholes", "x1.txt", "x2.txt"), 2);
        BrowseJobsTest.tapRow(activity, "x2.txt");
        OrganiseJobsTest.tap(activity, R.id.copy);
        OrganiseJobsTest.open(OrganiseJobsTest.home(activity), dst, 2);
        OrganiseJobsTest.tap(activity, R.id.paste);
        OrganiseJobsTest.runTask(activity);
        for (String name : new String[] {"x1.txt", "x2.txt"}) {
            await("the conflict dialog for " + name, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                    .findViewById(R.id.conflict_dialog_subcontent) instanceof TextView asks && asks.isShown() && asks.getText().toString().endsWith(name));
            // Replace is chosen for x1.txt and Cancel for x2.txt, each with a tap of zero
            // duration.
            HostInput.tap(ShadowDialog.getLatestDialog().findViewById(name.equals("x1.txt") ? R.id.replace : R.id.cancel_option), 0, null);
        }
        List<String> sizes = new java.util.ArrayList<>();
        await("x1.txt listed as on disk, 6 B (the copy's, not the old 3 B)", () -> {
            sizes.clear();
            BrowseJobsTest.collect(activity.findViewById(R.id.content_recycler), R.id.file_size, sizes);
            // The sizes are collected row by row in list order, and both rows must show 6.00B.
            return sizes.equals(List.of("6.00B", "6.00B"));
        });
        assertEquals(List.of("x1.txt", "x2.txt"), BrowseJobsTest.names(activity));
    }
}
