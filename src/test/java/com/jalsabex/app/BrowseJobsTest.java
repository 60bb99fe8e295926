package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
        View row = find(activity.findViewById(R.id.content_recycler), text);
        HostInput.tap(row, 0, row.getRootView());
        settle();
    }

    /** The names shown in the content list. */
    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        collect(activity.findViewById(R.id.content_recycler), names);
        return names;
    }

    static void collect(View view, List<String> names) {
        if (view.getId() == R.id.name_text) names.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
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

    /** Job 2: a file sent by another app opens its folder and is handed on to the app that views it. */
    @Test
    public void viewIntentOpensTheFile() throws Exception {
        File note = storage("Download/note.txt");
        Activity activity = StartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(note)));
        settle();
        assertEquals(List.of("note.txt"), names(activity));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/Download/note.txt"));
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

    /** Job 8: the home search field lists the files whose names match, from all folders. */
    @Test
    public void searchByNameListsMatches() throws Exception {
        storage("Download/deep/qreport-2026.txt");
        storage("Documents/my qreport.pdf");
        storage("Documents/other.pdf");
        Activity activity = startPhone();
        shown(activity.getWindow().getDecorView(), R.id.phone_home_page_search).performClick();
        TextView field = (TextView) shown(activity.getWindow().getDecorView(), R.id.search_info_edit_text);
        field.setText("qreport");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(List.of("my qreport.pdf", "qreport-2026.txt"), names(activity));
        assertEquals("Search", ((TextView) activity.findViewById(R.id.phone_second_page_label)).getText().toString());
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

    /** Job 7: a folder picked in the classic navigation pane is listed in the browser, under its breadcrumb. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void navigationPaneOpensFolder() throws Exception {
        storage("Download/navfile.txt");
        Activity activity = startPhone();
        View row = find(activity.findViewById(R.id.navigation), "Download");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> pane = (AdapterView<?>) row.getParent();
        int position = pane.getPositionForView(row);
        pane.performItemClick(row, position, pane.getItemIdAtPosition(position));
        settle();
        assertNotNull(find(activity.findViewById(R.id.middle_real_content), "navfile.txt"));
        ViewGroup crumbs = activity.findViewById(R.id.qpath_box_layout);
        TextView root = crumbs.getChildAt(0).findViewById(R.id.crumb_item_text);
        TextView last = crumbs.getChildAt(crumbs.getChildCount() - 1).findViewById(R.id.crumb_item_text);
        assertEquals("Download", root.getText().toString());
        assertEquals("Download", last.getText().toString());
    }
}
