package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.jalsabex.filemanager.activities.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;
import unnamed.PhoneHomeFragment;
import unnamed.TypedHolder;
import unnamed.ViewDatabaseHelper;

/** Jobs 2-8: opening, browsing, viewing, searching and navigating folders from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /** A file (a folder when path ends in /) under the device's storage root. */
    static File storage(String path) throws Exception {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        if (!path.endsWith("/")) file.createNewFile(); else file.mkdirs();
        return file;
    }

    /** Runs the main looper while the background listings finish. */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text (in any window, the top one first) through its clickable ancestor. */
    static void click(String text) throws Exception {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View view = null;
        for (int r = roots.size() - 1; r >= 0 && view == null; r--) view = find(roots.get(r), text);
        assertNotNull("no shown " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** A finger tap on the list row showing text, through its window (the list reads taps through its gesture helper). */
    static void tapRow(Activity activity, String text) throws Exception {
        tapRow(activity.findViewById(R.id.content_recycler), text);
    }

    static void tapRow(View list, String text) throws Exception {
        View row = find(list, text);
        HostInput.tap(row, 0, row.getRootView());
        settle();
    }

    /** The names shown in the content list. */
    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        collect(activity.findViewById(R.id.content_recycler), R.id.name_text, names);
        return names;
    }

    /** The texts of the views with that id under view. */
    static void collect(View view, int id, List<String> names) {
        if (view.getId() == id) names.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, names);
        }
    }

    static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity startPhone() throws Exception {
        Activity activity = StartTest.start().getActivity();
        settle();
        return activity;
    }

    /** Job 2: a folder sent by another app (VIEW file:) opens in the phone's folder tab. */
    @Test
    public void viewIntentOpensTheFolder() throws Exception {
        File music = storage("Music/song.mp3").getParentFile();
        Activity activity = StartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(music)));
        settle();
        assertEquals(List.of("song.mp3"), names(activity));
        assertEquals("Music", ((TextView) activity.findViewById(R.id.phone_second_page_label)).getText().toString());
    }

    /** The VIEW of Download/note.txt that another app sends. */
    static Intent sentNote() throws Exception {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(storage("Download/note.txt")));
    }

    /** Checks that the app handed the sent note on to the app that views it. */
    static void assertNoteViewed(Activity activity) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/Download/note.txt"));
    }

    /** Job 2: a file sent by another app opens its folder and is handed on to the app that views it. */
    @Test
    public void viewIntentOpensTheFile() throws Exception {
        Activity activity = StartTest.launch(sentNote());
        settle();
        assertEquals(List.of("note.txt"), names(activity));
        assertNoteViewed(activity);
    }

    /** Job 2 on a TV: the same, at the start of the TV layout. */
    @Test
    @Config(qualifiers = "television")
    public void televisionViewIntentOpensTheFile() throws Exception {
        viewIntentOpensTheFile();
    }

    /** Job 2 while the app runs: a file sent to it (onNewIntent) opens its folder and is handed on to the app that views it. */
    @Test
    public void viewIntentToTheRunningAppOpensTheFile() throws Exception {
        ActivityController<MainActivity> app = StartTest.started(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        settle();
        app.newIntent(sentNote());
        settle();
        assertEquals(List.of("note.txt"), names(app.get()));
        assertNoteViewed(app.get());
    }

    /** Job 2: a sent path that no longer exists says so, then the home shows and back asks to exit, as there. */
    @Test
    public void viewIntentOfAMissingPathReturnsToTheHome() throws Exception {
        File missing = new File(storage("Download/").getParentFile(), "Nope/missing.txt");
        Activity activity = StartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(missing)));
        settle();
        assertEquals(activity.getString(R.string.error_folder_gone), ShadowToast.getTextOfLatestToast());
        View home = activity.findViewById(R.id.home_page_recycler_dirs);
        assertTrue(home.isShown() && home.getGlobalVisibleRect(new Rect()));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(activity.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 2 and 3 on the classic layout: a sent path that can't be listed says so in the error dialog; its OK closes it. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void errorDialogOkClosesIt() throws Exception {
        File missing = new File(storage("Download/").getParentFile(), "Nope/missing.txt");
        Activity activity = StartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(missing)));
        settle();
        View dialog = HostInput.windows().get(HostInput.windows().size() - 1);
        assertNotNull(find(dialog, activity.getString(R.string.error_cannot_list)));
        HostInput.tap(find(dialog, activity.getString(R.string.confirm)), 0, dialog);
        settle();
        assertTrue(!dialog.isShown() || !HostInput.windows().contains(dialog));
    }

    /** Job 2: a sent file that the app can't share with a viewer (outside its FileProvider's folders) tells the user. */
    @Test
    public void viewIntentOfAnUnsharedFileSaysItCantOpen() throws Exception {
        File other = new File(Files.createTempDirectory("other-app").toFile(), "private.txt");
        other.createNewFile();
        Activity activity = StartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(other)));
        settle();
        assertEquals(activity.getString(R.string.error_in_open_file), ShadowToast.getTextOfLatestToast());
    }

    /** Job 3: quick folder, a subfolder row, then the tool bar's back and the system back key; hidden files stay out. */
    @Test
    public void browseIntoFoldersAndBack() throws Exception {
        storage("Download/sub/inner.txt");
        storage("Download/.hidden");
        Activity activity = startPhone();
        click("Download");
        List<String> download = names(activity);
        assertTrue(download.contains("sub") && !download.contains(".hidden"));
        tapRow(activity, "sub");
        assertEquals(List.of("inner.txt"), names(activity));
        activity.findViewById(R.id.phone_second_back).performClick();
        settle();
        assertEquals(download, names(activity));
        tapRow(activity, "sub");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(download, names(activity));
    }

    /** Job 4: the layout switch changes the folder's view mode and stores it for that folder. */
    @Test
    public void layoutSwitchStoresTheFolderViewMode() throws Exception {
        File download = storage("Download/a.txt").getParentFile();
        Activity activity = startPhone();
        click("Download");
        activity.findViewById(R.id.television_second_page_layout_switch).performClick();
        settle();
        PhoneHomeFragment home = (PhoneHomeFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.root);
        assertEquals(3, home.contentFragment.layoutManager.viewType);
        SQLiteDatabase db = (SQLiteDatabase) TypedHolder.getInstance(activity).value;
        assertEquals(3, ViewDatabaseHelper.queryTypeForPath(db, "content_folder_view", download.getPath(), 4));
    }

    /** Job 4: the folder bar's "more" menu, Sort, largest first: the list is re-sorted by size. */
    @Test
    public void sortFromTheFolderMenuOrdersBySize() throws Exception {
        java.nio.file.Files.write(storage("Download/b.txt").toPath(), new byte[300]);
        java.nio.file.Files.write(storage("Download/c.txt").toPath(), new byte[200]);
        storage("Download/a.txt");
        Activity activity = startPhone();
        click("Download");
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), names(activity));
        activity.findViewById(R.id.phone_second_page_more).performClick();
        settle();
        click(activity.getString(R.string.sort));
        click(activity.getString(R.string.sort_size_big_small));
        assertEquals(List.of("b.txt", "c.txt", "a.txt"), names(activity));
    }

    /** Job 4: settings, "Show hidden files", lists dot files. */
    @Test
    public void showHiddenFilesListsDotFiles() throws Exception {
        storage("Documents/.hidden");
        Activity activity = startPhone();
        shown(activity.getWindow().getDecorView(), R.id.phone_home_page_settings).performClick();
        settle();
        click("Show hidden files");
        click("Documents");
        assertTrue(names(activity).contains(".hidden"));
    }

    /** Opens the home search field (if not open), types keyword and presses the keyboard's search key. */
    static void search(Activity activity, String keyword) throws Exception {
        View open = shown(activity.getWindow().getDecorView(), R.id.phone_home_page_search);
        if (open != null) open.performClick();
        TextView field = (TextView) shown(activity.getWindow().getDecorView(), R.id.search_info_edit_text);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Job 8: the home search field lists the files whose names match, from all folders, each once. */
    @Test
    public void searchByNameListsMatches() throws Exception {
        storage("Download/deep/qreport-2026.txt");
        index(storage("Documents/my qreport.pdf"), "application/pdf"); // also under the home's Documents card
        storage("Documents/other.pdf");
        storageVolume();
        Activity activity = startPhone();
        search(activity, "qreport");
        assertEquals(List.of("my qreport.pdf", "qreport-2026.txt"), names(activity));
        assertEquals("Search", ((TextView) activity.findViewById(R.id.phone_second_page_label)).getText().toString());
    }

    /** Job 8: the camera folder, which the Pictures folder also lists, shows once among the matches. */
    @Test
    public void searchListsTheCameraFolderOnce() throws Exception {
        storage("DCIM/Camera/cam1.png");
        storage("Pictures/");
        Activity activity = startPhone();
        search(activity, "cam");
        assertEquals(List.of("Camera", "cam1.png"), names(activity));
    }

    /** Job 8: a blank query on the results leaves the search and shows the searched folder again. */
    @Test
    public void blankQueryLeavesTheResults() throws Exception {
        storage("Download/qreport.txt");
        Activity activity = startPhone();
        search(activity, "qreport");
        search(activity, "");
        assertTrue(names(activity).contains("Download"));
        assertNull(shown(activity.getWindow().getDecorView(), R.id.search_info_edit_text));
    }

    MediaIndex media;

    /** Indexes the file in the device's media index, as the media scanner would. */
    void index(File file, String mime) {
        if (media == null) media = MediaIndex.install();
        media.index(file, mime);
    }

    /** The category card showing the title. */
    static View card(Activity activity, String title) {
        View view = find(activity.findViewById(R.id.home_page_recycler_category), title);
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    /** Job 5: the home shows the quick folders and each category card with its count of indexed files. */
    @Test
    public void homeShowsQuickFoldersAndCategoryCounts() throws Exception {
        index(storage("Documents/plan.pdf"), "application/pdf");
        Activity activity = startPhone();
        View home = activity.findViewById(R.id.phone_home_scroll_container);
        assertNotNull(find(home, "Download"));
        assertNotNull(find(home, "Documents"));
        TextView documents = card(activity, "Documents").findViewById(R.id.category_index_num);
        TextView apks = card(activity, "APKs").findViewById(R.id.category_index_num);
        assertEquals("1", documents.getText().toString());
        assertEquals("0", apks.getText().toString());
    }

    /** The device's primary storage volume, of 100 blocks with 25 free. */
    static void storageVolume() {
        File root = Environment.getExternalStorageDirectory();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", root, "Internal storage", UserHandle.of(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        ShadowStatFs.registerStats(root, 100, 25, 25);
    }

    /** Job 5: a storage volume shows on the home as a card with its usage ring and sizes, above the quick folders. */
    @Test
    public void homeShowsTheStorageCard() throws Exception {
        storageVolume();
        Activity activity = startPhone();
        View dirs = activity.findViewById(R.id.home_page_recycler_dirs);
        View storage = (View) shown(dirs, R.id.home_dirs_storage_ring).getParent().getParent(); // the card's row
        View download = find(dirs, "Download");
        while (download.getParent() != dirs) download = (View) download.getParent();
        assertNotNull(find(storage, activity.getString(R.string.main_storage)));
        assertNotNull(find(storage, "300.0KB / 400.0KB")); // used / total, from the volume's StatFs
        assertEquals(dirs.getWidth(), storage.getWidth()); // the card fills its row
        assertTrue(storage.getBottom() <= download.getTop());
    }

    /** Job 6: a category card lists the indexed files of that category. */
    @Test
    public void categoryCardListsItsFiles() throws Exception {
        index(storage("Download/cat.pdf"), "application/pdf");
        index(storage("Download/song.mp3"), "audio/mpeg");
        Activity activity = startPhone();
        card(activity, "Documents").performClick();
        for (int i = 0; i < 10 && names(activity).isEmpty(); i++) settle();
        assertEquals(List.of("cat.pdf"), names(activity));
    }

    /** Job 6: the media card's Pictures lists the image albums, the folders that hold indexed images. */
    @Test
    public void mediaPicturesListsTheImageAlbums() throws Exception {
        index(storage("DCIM/Camera/photo.png"), "image/png");
        index(storage("Download/notes.txt"), "text/plain");
        Activity activity = startPhone();
        card(activity, "Media").performClick();
        for (int i = 0; i < 10 && names(activity).isEmpty(); i++) settle();
        tapRow(activity, "Pictures");
        for (int i = 0; i < 10 && names(activity).isEmpty(); i++) settle();
        assertEquals(List.of("Camera"), names(activity));
    }

    /** The row of a list (an AdapterView) in root that shows text. */
    static View listRow(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return row;
    }

    /** A tap on a list row: its list's item click. */
    static void pick(View row) throws Exception {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Picks the place showing name in the classic navigation pane. */
    static void pickPlace(Activity activity, String name) throws Exception {
        pick(listRow(activity.findViewById(R.id.navigation), name));
    }

    /** Job 7: a folder picked in the classic navigation pane is listed in the browser, under its breadcrumb. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void navigationPaneOpensFolder() throws Exception {
        storage("Download/navfile.txt");
        Activity activity = startPhone();
        pickPlace(activity, "Download");
        assertNotNull(find(activity.findViewById(R.id.middle_real_content), "navfile.txt"));
        ViewGroup crumbs = activity.findViewById(R.id.qpath_box_layout);
        TextView root = crumbs.getChildAt(0).findViewById(R.id.crumb_item_text);
        TextView last = crumbs.getChildAt(crumbs.getChildCount() - 1).findViewById(R.id.crumb_item_text);
        assertEquals("Download", root.getText().toString());
        assertEquals("Download", last.getText().toString());
    }

    /** Job 4 on the classic layout: the view mode picked on the tool bar for a folder is kept for that folder. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicKeepsTheFolderViewMode() throws Exception {
        File sort = storage("Download/Sort/a.txt").getParentFile();
        Activity activity = startPhone();
        pickPlace(activity, "Download");
        tapRow(activity.findViewById(R.id.middle_real_content), sort.getName());
        activity.findViewById(R.id.view_type).performClick();
        settle();
        click(activity.getString(R.string.grid_view));
        pickPlace(activity, "Download");
        tapRow(activity.findViewById(R.id.middle_real_content), sort.getName());
        ViewPager2 pages = activity.findViewById(R.id.content);
        View page = ((RecyclerView) pages.getChildAt(0)).getLayoutManager().findViewByPosition(pages.getCurrentItem());
        assertTrue(shown(page, R.id.node_list) instanceof GridView);
    }

    /** Job 8 on the classic layout: a search that finds nothing ends with the status line's counts, not "Loading…". */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicSearchWithNoMatchEndsLoading() throws Exception {
        Activity activity = startPhone();
        pickPlace(activity, "Download");
        TextView field = activity.findViewById(R.id.text_search);
        field.setText("zzzz");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("0 folders, 0 files, 0KB", ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
    }

    /**
     * Jobs 2, 5 and 7 on the classic layout: a file sent by another app opens in its folder and is handed on to the
     * app that views it; the home page (My device in the navigation pane) then lists this device's places and, under
     * Recent files, that file.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicOpensASentFileAndListsItOnTheHomePage() throws Exception {
        Activity activity = StartTest.launch(sentNote());
        settle();
        assertNotNull(find(activity.findViewById(R.id.middle_real_content), "note.txt"));
        assertNoteViewed(activity);
        pickPlace(activity, "My device");
        assertNotNull(find(activity.findViewById(R.id.content1), "Download"));
        assertNotNull(find(activity.findViewById(R.id.content2), "note.txt"));
    }

    /** Jobs 3 and 50: with the TV remote, right from the home's column to Internal storage, ENTER opens it; down to a
     *  folder row, ENTER opens that folder. */
    @Test
    @Config(qualifiers = "television")
    public void televisionRemoteOpensStorageAndFolders() throws Exception {
        storage("Download/sub/inner.txt");
        MainActivity activity = ToolsJobsTest.phone();
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_ENTER);
        settle();
        List<String> root = names(activity);
        for (int i = 0; i < root.indexOf("Download"); i++) ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        ToolsJobsTest.press(activity, KeyEvent.KEYCODE_ENTER);
        settle();
        assertEquals(List.of("sub"), names(activity));
    }

    /** Job 50: BACK from Internal storage, opened by the remote, gives the TV home back with that row focused; the
     *  column's Network keeps the focus while it checks. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionHomeKeepsTheFocusAfterBackAndNetwork() throws Exception {
        MainActivity activity = ToolsJobsTest.phone();
        HostInput.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        settle();
        HostInput.key(KeyEvent.KEYCODE_BACK);
        settle();
        assertEquals(activity.getString(R.string.main_storage), ((TextView) activity.getWindow().getCurrentFocus()).getText());
        HostInput.key(KeyEvent.KEYCODE_DPAD_LEFT); // to the column's "Start server"
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER); // "Network" checks the network state and keeps the focus
        assertEquals("network", activity.getWindow().getCurrentFocus().getTag());
    }

    /** Job 22 on a TV: the home lists the SD card below the main storage. */
    @Test
    @Config(qualifiers = "television")
    public void televisionHomeListsTheSdCard() throws Exception {
        File card = Files.createTempDirectory("sd").toFile();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "ABCD-1234", card, "SD card", UserHandle.of(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        MainActivity activity = ToolsJobsTest.phone();
        settle();
        assertNotNull(find(activity.findViewById(R.id.tv_home_fragment_content), "SD card"));
    }

    /** Job 7: a long press on "My device" in the classic navigation pane offers the device info, which it opens. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void navigationPaneOffersDeviceInfo() throws Exception {
        Activity activity = startPhone();
        View row = listRow(activity.findViewById(R.id.navigation), activity.getString(R.string.mydevice));
        AdapterView<?> pane = (AdapterView<?>) row.getParent();
        int position = pane.getPositionForView(row);
        pane.getOnItemLongClickListener().onItemLongClick(pane, row, position, pane.getItemIdAtPosition(position));
        settle();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        pick(listRow(windows.get(windows.size() - 1), activity.getString(R.string.device_info)));
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
