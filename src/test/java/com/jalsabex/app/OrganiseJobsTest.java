package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.TaskActivity;
import com.jalsabex.filemanager.manager.FavoriteDataManager;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.FileBrowser;
import unnamed.FileNode;
import unnamed.MessageText;
import unnamed.ParcelWriter;
import unnamed.PhoneContentFragment;
import unnamed.PhoneHomeFragment;
import unnamed.BackgroundTasks;
import unnamed.RecentAccessStore;
import unnamed.RecentFileItem2;
import unnamed.SideNavItem;
import unnamed.StorageUtils;
import unnamed.TelevisionMainFragment;
import unnamed.TypedHolder;

/** Jobs 9-14: favourites, recent files, selection, copy/cut/paste, delete or recycle, the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class OrganiseJobsTest {

    static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
    }

    static File folder(String name, String... files) throws Exception {
        File dir = new File(root(), name);
        dir.mkdirs();
        for (String file : files) {
            Files.writeString(new File(dir, file).toPath(), file);
        }
        return dir;
    }

    /** Runs the main looper until the condition holds (the app's background work finishes meanwhile). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Opens dir on the phone's content tab and waits for its rows. */
    static PhoneContentFragment open(PhoneHomeFragment home, File dir, int rows) throws Exception {
        MainActivity activity = (MainActivity) home.getActivity();
        activity.browser.navigate(FileNode.fromPath(dir.getPath()), true);
        PhoneContentFragment page = home.contentFragment;
        settle(() -> activity.browser.task == null && activity.fileListModel.items.size() == rows
                && page.recyclerView.getChildCount() == rows);
        return page;
    }

    static void longPress(PhoneContentFragment page, int position) {
        page.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View view = page.recyclerView.getLayoutManager().findViewByPosition(position);
        page.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getLeft() + 5, view.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(MainActivity activity, int id) {
        View button = activity.findViewById(id);
        assertTrue("not shown: " + button, button.isShown());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part: starts the task screen that the app asked for. */
    static void runTask(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(TaskActivity.class, intent).setup();
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void favouriteAddsCurrentFolderToCollection() throws Exception {
        File dir = folder("Music");
        NavigationManager.instance = null; // as in a new process: Robolectric keeps app statics across tests
        FileBrowser browser = (FileBrowser) StartTest.start();
        browser.navigateTo(FileNode.fromPath(dir.getPath()), null, null);
        settle(() -> browser.currentPage != null);
        browser.currentPage.onResult(new MessageText(R.id.add_collection, 0, true));
        shadowOf(Looper.getMainLooper()).idle();
        SideNavItem stored = (SideNavItem) new FavoriteDataManager(browser.getContext()).getFavorites().get(0);
        assertEquals(dir.getPath(), stored.path);
        NavigationManager nav = NavigationManager.getInstance();
        assertTrue(nav.itemsBySection.get(nav.collectionLabel).contains(stored));

        browser.currentPage.onResult(new MessageText(R.id.add_collection, 0, true)); // a second time: refused
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, new FavoriteDataManager(browser.getContext()).getFavorites().size());
    }

    @Test
    public void longPressSelectsThePressedItemAndShowsTheEditMenu() throws Exception {
        File dir = folder("Pick", "a.txt", "b.txt");
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        MainActivity activity = (MainActivity) home.getActivity();
        PhoneContentFragment page = open(home, dir, 2);
        assertTrue(activity.fileListModel.hasNoSelection());
        longPress(page, 1);
        assertEquals("b.txt", ((FileNode) activity.fileListModel.getSelectedItems().get(0)).getName());
        assertEquals(1, activity.fileListModel.getSelectedItems().size());
        assertTrue(activity.findViewById(R.id.copy).isShown());
        activity.fileController.onResult(new MessageText(R.id.select_all, 0, true));
        assertEquals(2, activity.fileListModel.getSelectedItems().size());
    }

    /** The selection mark of the list row showing name. */
    static RadioButton mark(MainActivity activity, String name) {
        View row = BrowseJobsTest.find(activity.findViewById(R.id.content_recycler), name);
        while (row.getParent() != activity.findViewById(R.id.content_recycler)) row = (View) row.getParent();
        return row.findViewById(R.id.is_select_rb);
    }

    /** Job 11: after a long press, a tap on another row adds it to the selection, and its row shows it. */
    @Test
    public void tapAfterLongPressMarksTheNextRow() throws Exception {
        MainActivity activity = pickFirst(folder("Marks", "a.txt", "b.txt"), 2);
        BrowseJobsTest.tapRow(activity, "b.txt");
        assertEquals(2, activity.fileListModel.getSelectedItems().size());
        assertTrue(mark(activity, "a.txt").isChecked());
        assertTrue(mark(activity, "b.txt").isChecked());
    }

    /** Jobs 11, 12: the selection bar's Copy can be tapped for a local file. */
    @Test
    public void selectionBarCopyIsEnabledForALocalFile() throws Exception {
        MainActivity activity = pickFirst(folder("Enabled", "e.txt"), 1);
        assertTrue(activity.findViewById(R.id.copy).isEnabled());
    }

    /** Job 12: while the paste bar shows, a tap on a folder opens it (to paste there), not selects it. */
    @Test
    public void pasteBarLeavesFoldersOpenable() throws Exception {
        File dir = folder("Shelf", "s.txt");
        folder("Shelf/Box", "inner.txt");
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        MainActivity activity = (MainActivity) home.getActivity();
        PhoneContentFragment page = open(home, dir, 2);
        longPress(page, "s.txt".equals(((FileNode) activity.fileListModel.items.get(0)).getName()) ? 0 : 1);
        tap(activity, R.id.copy);
        assertTrue(activity.findViewById(R.id.paste).isShown());
        BrowseJobsTest.tapRow(activity, "Box");
        assertEquals(Arrays.asList("inner.txt"), BrowseJobsTest.names(activity));
    }

    /** Job 12 on TV: a long-pressed file's Copy in the TV status bar, then its Paste in another folder writes the file. */
    @Test
    @Config(qualifiers = "television")
    public void televisionCopyThenPasteWritesTheFile() throws Exception {
        File dst = folder("TvDst", "d.txt");
        televisionCopy(folder("TvSrc", "t.txt"), dst);
        File target = new File(dst, "t.txt");
        settle(target::exists);
        assertEquals("t.txt", Files.readString(target.toPath()));
    }

    /** Job 12 on TV: a paste onto a name the folder holds asks in a dialog whose texts are dark on its white, as on the phone. */
    @Test
    @Config(qualifiers = "television")
    public void televisionConflictDialogTextIsReadable() throws Exception {
        televisionCopy(folder("TvAskSrc", "t.txt"), folder("TvAsk", "d.txt", "t.txt"));
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.replace) != null);
        Dialog asks = ShadowDialog.getLatestDialog();
        for (int id : new int[] {android.R.id.title, R.id.conflict_dialog_old_file_size, R.id.conflict_dialog_checkbox_useall, R.id.replace}) {
            assertTrue(Color.luminance(((TextView) asks.findViewById(id)).getCurrentTextColor()) < 0.5f);
        }
        HostInput.tap(asks.findViewById(R.id.cancel_option), 0, null);
        settle(() -> !ParcelWriter.isTaskRunning(RuntimeEnvironment.getApplication()));
    }

    /** Job 12 on TV: the dialog's button focused by the remote shows the light theme's dark highlight, as on the phone. */
    @Test
    @Config(qualifiers = "television")
    public void televisionConflictDialogShowsTheFocusedButton() throws Exception {
        televisionCopy(folder("TvFocusSrc", "t.txt"), folder("TvFocus", "d.txt", "t.txt"));
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.replace) != null);
        View replace = ShadowDialog.getLatestDialog().findViewById(R.id.replace);
        for (int i = 0; i < 6 && !replace.isFocused(); i++) {
            HostInput.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(replace.isFocused());
        ColorStateList ripple = ReflectionHelpers.getField(ReflectionHelpers.getField(replace.getBackground(), "mState"), "mColor");
        assertTrue(Color.luminance(ripple.getColorForState(replace.getDrawableState(), 0)) < 0.5f); // was 0x33FFFFFF
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> !ParcelWriter.isTaskRunning(RuntimeEnvironment.getApplication()));
    }

    /** Job 11 on TV: a long-pressed file's edit bar at the bottom is a full row with light labels on the dark page. */
    @Test
    @Config(qualifiers = "television")
    public void televisionEditBarLabelsAreReadable() throws Exception {
        TelevisionMainFragment tv = (TelevisionMainFragment) StartTest.start();
        MainActivity activity = (MainActivity) tv.getActivity();
        activity.browser.navigate(FileNode.fromPath(folder("TvBar", "b.txt").getPath()), true);
        settle(() -> activity.browser.task == null && tv.fileListFragment.recyclerView.getChildCount() == 1);
        longPress(tv.fileListFragment, 0);
        View bar = activity.findViewById(R.id.television_edit_button_container);
        assertTrue(bar.isShown() && bar.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        TextView copy = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.television_menu_copy)).getChildAt(0);
        assertTrue(Color.luminance(copy.getCurrentTextColor()) > 0.5f); // was #8A000000 on #1B2028
    }

    /** Copies the one file of src with the TV status bar's Copy, then pastes it with its Paste in dst (which holds d.txt). */
    static void televisionCopy(File src, File dst) throws Exception {
        TelevisionMainFragment tv = (TelevisionMainFragment) StartTest.start();
        MainActivity activity = (MainActivity) tv.getActivity();
        activity.browser.navigate(FileNode.fromPath(src.getPath()), true);
        settle(() -> activity.browser.task == null && tv.fileListFragment.recyclerView.getChildCount() == 1);
        longPress(tv.fileListFragment, 0);
        tap(activity, R.id.television_menu_copy);
        activity.browser.navigate(FileNode.fromPath(dst.getPath()), true);
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).contains("d.txt"));
        tap(activity, R.id.television_menu_paste);
        runTask(activity);
    }

    /** Jobs 12, 50 on TV by the remote: a folder opened by CENTER takes the keys, MENU's Copy, then MENU's Paste in another folder. */
    @Test
    @Config(qualifiers = "television")
    public void televisionRemoteCopiesAndPastesByMenuKey() throws Exception {
        File src = folder("0Keys", "k.txt");
        File dst = folder("1Keys", "d.txt");
        TelevisionMainFragment tv = (TelevisionMainFragment) StartTest.start();
        MainActivity activity = (MainActivity) tv.getActivity();
        ToolsJobsTest.press(activity, android.view.KeyEvent.KEYCODE_DPAD_RIGHT); // the home's Internal storage row
        ToolsJobsTest.press(activity, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).contains("0Keys"));
        ToolsJobsTest.press(activity, android.view.KeyEvent.KEYCODE_DPAD_CENTER); // its first row, 0Keys
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).equals(Arrays.asList("k.txt")));
        assertEquals(tv.fileListFragment.recyclerView, activity.getWindow().getCurrentFocus()); // not the toolbar's back
        ToolsJobsTest.press(activity, android.view.KeyEvent.KEYCODE_MENU);
        ToolsJobsTest.shown(R.id.copy).performClick(); // the MENU popup's row
        shadowOf(Looper.getMainLooper()).idle();
        activity.browser.navigate(FileNode.fromPath(dst.getPath()), true);
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).contains("d.txt"));
        ToolsJobsTest.press(activity, android.view.KeyEvent.KEYCODE_MENU);
        View paste = ToolsJobsTest.shown(R.id.paste);
        assertNotNull("MENU offers no Paste", paste);
        paste.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runTask(activity);
        File target = new File(dst, "k.txt");
        settle(target::exists);
        assertEquals("k.txt", Files.readString(target.toPath()));
    }

    /** On TV by keys: opens the folder name (the storage's first row) holding file, MENU, then DOWN to the row id, focused. */
    static View televisionMenuEntry(String name, String file, int id) throws Exception {
        folder(name, file);
        TelevisionMainFragment tv = (TelevisionMainFragment) StartTest.start();
        MainActivity activity = (MainActivity) tv.getActivity();
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // the home's Internal storage row
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).contains(name));
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER); // its first row, name
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).equals(Arrays.asList(file)));
        HostInput.key(KeyEvent.KEYCODE_MENU);
        View entry = ToolsJobsTest.shown(id);
        assertNotNull("MENU offers no " + activity.getResources().getResourceEntryName(id), entry);
        assertTrue(((android.view.ViewGroup) entry.getParent()).getChildAt(0).isFocused()); // the first row (was: the popup's scroller)
        for (int i = 0; i < 20 && !entry.isFocused(); i++) {
            HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(entry.isFocused());
        return entry;
    }

    /** Jobs 17, 21 on TV: MENU's rows go below the screen; DPAD_DOWN scrolls them to Properties, which opens. */
    @Test
    @Config(qualifiers = "television")
    public void televisionMenuReachesItsLastEntryByKeys() throws Exception {
        // was: the focus stayed on Share, Properties below the screen
        View last = televisionMenuEntry("0Last", "p.txt", R.id.property);
        assertNotNull(HostInput.centre(last));
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.property_size_value));
    }

    /** Jobs 16, 18 on TV: in a folder with files (its focused row selected) MENU offers New file too, which asks for a name. */
    @Test
    @Config(qualifiers = "television")
    public void televisionMenuOffersNewFileInAFolderWithFiles() throws Exception {
        televisionMenuEntry("0NewFile", "q.txt", R.id.new_file); // was: only the item menu, with no New file
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        EditText name = (EditText) FileOpsJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        assertEquals("New file.txt", name.getText().toString());
    }

    /** Job 11 on TV by keys: MENU's Select checks the focused row (DOWN to x2.txt), and Rename after it names that row. */
    @Test
    @Config(qualifiers = "television")
    public void televisionMenuSelectChecksTheFocusedRow() throws Exception {
        folder("0Select", "x1.txt", "x2.txt");
        TelevisionMainFragment tv = (TelevisionMainFragment) StartTest.start();
        MainActivity activity = (MainActivity) tv.getActivity();
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // the home's Internal storage row
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).contains("0Select"));
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> activity.browser.task == null && BrowseJobsTest.names(activity).equals(Arrays.asList("x1.txt", "x2.txt")));
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN); // x2.txt
        for (int id : new int[] {R.id.select, R.id.rename}) {
            HostInput.key(KeyEvent.KEYCODE_MENU);
            View entry = ToolsJobsTest.shown(id);
            for (int i = 0; i < 20 && !entry.isFocused(); i++) {
                HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the picked row's delay
        }
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = tv.fileListFragment.recyclerView.getLayoutManager().findViewByPosition(i);
            checked.add(((RadioButton) row.findViewById(R.id.is_select_rb)).isChecked());
        }
        assertEquals(Arrays.asList(false, true), checked); // was: x1.txt checked, x2.txt focused
        EditText name = (EditText) FileOpsJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        assertEquals("x2.txt", name.getText().toString()); // was: x1.txt, the first row
    }

    /** Job 12: the paste bar's Cancel empties the clipboard and takes the bar down (it stayed, its Paste finding nothing). */
    @Test
    public void pasteBarCancelTakesTheBarDown() throws Exception {
        MainActivity activity = pickFirst(folder("Cancelled", "c.txt"), 1);
        tap(activity, R.id.copy);
        tap(activity, R.id.exit2);
        assertFalse(activity.findViewById(R.id.paste).isShown());
    }

    /** Job 11: the selection bar's More opens the selection's menu; its Rename asks for the new name. */
    @Test
    public void selectionBarMoreOpensTheSelectionMenu() throws Exception {
        MainActivity activity = pickFirst(folder("More", "m.txt"), 1);
        tap(activity, R.id.more);
        BrowseJobsTest.click(activity.getString(R.string.rename));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(FileOpsJobsTest.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText) != null);
    }

    /** Job 11: the selection bar's More offers Select all, which selects every row. */
    @Test
    public void selectionBarMoreSelectsAll() throws Exception {
        MainActivity activity = pickFirst(folder("Every", "a.txt", "b.txt"), 2);
        tap(activity, R.id.more);
        BrowseJobsTest.click(activity.getString(R.string.select_all));
        assertEquals(2, activity.fileListModel.getSelectedItems().size());
    }

    /** Job 9: the TV home's favourites row lists a saved favourite; picking it opens that folder. */
    @Test
    @Config(qualifiers = "television")
    public void televisionFavouritesRowOpensAFavourite() throws Exception {
        File dir = folder("Films", "f.mkv");
        FavoriteDataManager saved = new FavoriteDataManager(RuntimeEnvironment.getApplication());
        saved.favorites.add(new SideNavItem(dir.getPath(), "Films", true));
        saved.saveFavorites();
        MainActivity activity = (MainActivity) StartTest.start().getActivity();
        BrowseJobsTest.settle();
        BrowseJobsTest.click("Films");
        settle(() -> activity.browser.currentNode != null && dir.getPath().equals(activity.browser.currentNode.getPath()));
    }

    @Test
    public void openedFileShowsInThePhoneHomeRecentList() throws Exception {
        File dir = folder("Docs", "report.doc");
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        MainActivity activity = (MainActivity) home.getActivity();
        PhoneContentFragment page = open(home, dir, 1);
        View row = page.recyclerView.getChildAt(0);
        page.onOpenTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        settle(() -> !RecentAccessStore.getInstance(activity).getRecentItems(1).isEmpty()); // recorded off the main thread
        tap(activity, R.id.phone_second_page_backhome);
        settle(() -> home.homeFragment.recentAdapter.items.stream().anyMatch(item ->
                item instanceof RecentFileItem2 && new File(dir, "report.doc").getPath().equals(((FileNode) item).getPath())));
    }

    /** Job 10: a long press on a recent file's row selects it, and the recent bar's Share sends that file. */
    @Test
    public void recentRowLongPressShowsTheRecentBar() throws Exception {
        File file = new File(folder("Docs", "report.doc"), "report.doc");
        BackgroundTasks.recordRecentAccess(null, file.getPath(), 1, null, null); // as opening it did earlier
        settle(() -> !RecentAccessStore.getInstance(RuntimeEnvironment.getApplication()).getRecentItems(1).isEmpty());
        MainActivity activity = (MainActivity) StartTest.start().getActivity();
        View recent = activity.findViewById(R.id.home_page_recycler_recent_files);
        settle(() -> BrowseJobsTest.find(recent, "report.doc") != null);
        activity.findViewById(R.id.phone_home_scroll_container).scrollTo(0, recent.getTop());
        HostInput.tap(BrowseJobsTest.find(recent, "report.doc"), 800, null);
        tap(activity, R.id.phone_home_recent_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Job 10: a picture viewed in the app's preview joins the home's recent files, its row showing its name and folder,
     * followed by the "more" card's dots.
     */
    @Test
    public void previewedFileShowsByNameInTheHomeRecentFiles() throws Exception {
        MediaJobsTest media = new MediaJobsTest();
        media.open(0, MediaJobsTest.file("a.png", null)).rootView.findViewById(R.id.exit).performClick();
        tap(media.activity, R.id.phone_second_page_backhome);
        View recent = media.activity.findViewById(R.id.home_page_recycler_recent_files);
        settle(() -> BrowseJobsTest.find(recent, "a.png") != null);
        List<String> names = new ArrayList<>();
        BrowseJobsTest.collect(recent, R.id.home_recent_file_name, names);
        assertEquals(List.of("a.png"), names); // and no blank row
        assertNotNull(BrowseJobsTest.find(recent, "Download"));
        assertNotNull(BrowseJobsTest.shown(recent, R.id.home_recent_card_dot));
    }

    /** Starts the app, opens dir (with rows rows) on the phone's content tab and long-presses the first row. */
    static MainActivity pickFirst(File dir, int rows) throws Exception {
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        longPress(open(home, dir, rows), 0);
        return (MainActivity) home.getActivity();
    }

    static PhoneHomeFragment home(MainActivity activity) {
        return (PhoneHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    /** Picks name in folder Src-name with an edit-menu button, then pastes it in folder Dst-name, which stays shown. */
    static MainActivity pickAndPaste(int button, String name) throws Exception {
        File src = folder("Src-" + name, name); // own folders: the storage folder is shared by the tests of this JVM
        File dst = folder("Dst-" + name);
        MainActivity activity = pickFirst(src, 1);
        tap(activity, button);
        open(home(activity), dst, 1); // an empty folder shows one "empty" row
        tap(activity, R.id.paste);
        runTask(activity);
        return activity;
    }

    @Test
    public void copyThenPasteWritesTheFileAtTheTarget() throws Exception {
        MainActivity activity = pickAndPaste(R.id.copy, "a.txt");
        File target = new File(root(), "Dst-a.txt/a.txt");
        settle(target::exists);
        assertEquals("a.txt", Files.readString(target.toPath()));
        assertTrue(new File(root(), "Src-a.txt/a.txt").exists());
        settle(() -> BrowseJobsTest.names(activity).contains("a.txt")); // the open folder is listed again
    }

    /** Job 12: a paste onto a name the folder holds asks; its dialog is laid out once (not again on each of its own
     *  layouts, which kept the phone's and TV's screen from settling), and Replace writes the copy. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void pasteOntoAnExistingNameAsksAndReplaces() throws Exception {
        File old = new File(folder("Dst-c.txt"), "c.txt");
        Files.writeString(old.toPath(), "old");
        pickAndPaste(R.id.copy, "c.txt");
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.replace).isShown());
        HostInput.tap(ShadowDialog.getLatestDialog().findViewById(R.id.replace), 0, null);
        settle(() -> old.length() == "c.txt".length()); // the copy's text, not "old"
        assertTrue(ShadowLog.getLogsForTag("View").stream().noneMatch(log -> log.msg.contains("requestLayout() improperly") && log.msg.contains("conflict")));
    }

    @Test
    public void cutThenPasteMovesTheFile() throws Exception {
        pickAndPaste(R.id.move, "m.txt");
        settle(new File(root(), "Dst-m.txt/m.txt")::exists);
        settle(() -> !new File(root(), "Src-m.txt/m.txt").exists());
    }

    /** The storage root (a locked node: a volume's root, whose sizes come from StatFs) takes a pasted file. */
    @Test
    public void pasteIntoTheStorageRootWritesTheFile() throws Exception {
        MainActivity activity = pickFirst(folder("Src-root", "r.txt"), 1);
        tap(activity, R.id.copy);
        open(home(activity), root(), root().listFiles(file -> !file.isHidden()).length);
        tap(activity, R.id.paste);
        runTask(activity);
        settle(new File(root(), "r.txt")::exists);
    }

    /** A folder pasted into itself: the task fails, its progress dialog closes and the reason is shown. */
    @Test
    public void pastingAFolderIntoItselfShowsWhy() throws Exception {
        File inner = folder("Outer/Inner", "x.txt");
        MainActivity activity = pickFirst(inner.getParentFile(), 1);
        tap(activity, R.id.copy);
        open(home(activity), inner, 1);
        tap(activity, R.id.paste);
        runTask(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        settle(() -> !progress.isShowing());
        assertEquals(activity.getString(R.string.error_cant_dest_child), ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the open delete / recycle dialog. */
    static void confirm() throws InterruptedException {
        // The delete dialog starts nothing while a task runs, such as the last test's paste.
        settle(() -> !ParcelWriter.isTaskRunning(RuntimeEnvironment.getApplication()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recycleMovesTheFileToTheBinWithItsRecord() throws Exception {
        File src = folder("Recycle", "r.txt");
        MainActivity activity = pickFirst(src, 1);
        tap(activity, R.id.recycle);
        confirm();
        runTask(activity);
        File binned = new File(StorageUtils.recycleDir, "r.txt");
        settle(binned::exists);
        assertFalse(new File(src, "r.txt").exists());
        settle(() -> !BrowseJobsTest.names(activity).contains("r.txt")); // the open folder is listed again
        assertEquals(new File(src, "r.txt").getPath(), TypedHolder.getInstance(activity).getPathByName("r.txt"));
    }

    @Test
    public void deleteRemovesTheFileWithoutTheBin() throws Exception {
        File src = folder("Delete", "d.txt");
        MainActivity activity = pickFirst(src, 1);
        activity.fileController.onResult(new MessageText(R.id.delete, 0, true));
        confirm();
        settle(() -> !new File(src, "d.txt").exists());
        assertFalse(new File(StorageUtils.recycleDir, "d.txt").exists());
    }

    @Test
    public void recycleBinRestoresAnItemAndEmpties() throws Exception {
        File src = folder("Bin", "x.txt", "y.txt");
        MainActivity activity = pickFirst(src, 2);
        activity.fileController.onResult(new MessageText(R.id.select_all, 0, true));
        tap(activity, R.id.recycle);
        confirm();
        runTask(activity);
        File bin = new File(StorageUtils.recycleDir);
        settle(() -> new File(bin, "y.txt").exists());

        activity.findViewById(R.id.phone_home_page_recycle).performClick(); // PhoneToolBar's recycle bin entry
        PhoneContentFragment page = home(activity).contentFragment;
        // The bin may hold other tests' items too: its folder is fixed for the process.
        int binned = bin.list((d, name) -> !name.startsWith(".")).length;
        settle(() -> activity.browser.task == null && activity.fileListModel.items.size() == binned);
        for (int i = 0; i < binned; i++) {
            if ("x.txt".equals(((FileNode) activity.fileListModel.items.get(i)).getName())) longPress(page, i);
        }
        tap(activity, R.id.copy); // shown as "Recover" in the bin
        runTask(activity);
        settle(() -> new File(src, "x.txt").exists());
        assertFalse(new File(bin, "x.txt").exists());

        activity.fileController.onResult(new MessageText(R.id.clean_recycle, 0, true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTask(activity);
        settle(() -> !new File(bin, "y.txt").exists());
        assertEquals(null, TypedHolder.getInstance(activity).getPathByName("y.txt"));
    }

    /** A moved folder's rows leave the media index; a folder beside it whose name has another sign where the moved
     *  one has "_" keeps its own. */
    @Test
    public void cutFolderKeepsTheMediaRowsOfAFolderNamedAlike() throws Exception {
        MediaIndex media = MediaIndex.install();
        File moved = folder("MvSrc/A_1", "p.png");
        File kept = folder("MvSrc/A~1", "q.png");
        media.index(new File(moved, "p.png"), "image/png");
        media.index(new File(kept, "q.png"), "image/png");
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        MainActivity activity = (MainActivity) home.getActivity();
        PhoneContentFragment page = open(home, moved.getParentFile(), 2);
        for (int i = 0; i < 2; i++) {
            if ("A_1".equals(((FileNode) activity.fileListModel.items.get(i)).getName())) longPress(page, i);
        }
        tap(activity, R.id.move);
        open(home, folder("MvDst"), 1);
        tap(activity, R.id.paste);
        runTask(activity);
        settle(new File(root(), "MvDst/A_1/p.png")::exists);
        Intent service;
        do service = shadowOf(activity).getNextStartedService();
        while (!BackgroundMediaDBService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(BackgroundMediaDBService.class, service).create().startCommand(0, 1);
        settle(() -> DatabaseUtils.queryNumEntries(media.db, "files", "_data = ?", new String[] {moved + "/p.png"}) == 0);
        assertEquals(1, DatabaseUtils.queryNumEntries(media.db, "files", "_data = ?", new String[] {kept + "/q.png"}));
    }
}
