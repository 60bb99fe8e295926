package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.jalsabex.app.FileOpsJobsTest.root;
import static com.jalsabex.app.FileOpsJobsTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.AboutActivity;
import com.jalsabex.filemanager.activities.DirSelectionActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.AudioPlaybackService;
import com.jalsabex.filemanager.activities.MusicPlayerActivity;
import com.jalsabex.filemanager.activities.OpenSourceLicensesActivity;
import com.jalsabex.filemanager.http.MediaStreamProxyService;
import com.jalsabex.filemanager.http.StreamProxyService;
import com.jalsabex.httptransfer.WebService;
import com.jalsabex.phone.views.PhoneToolBar;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import com.jalsabex.filemanager.manager.NavigationManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;
import com.jalsabex.filemanager.activities.RunningTasksActivity;
import com.jalsabex.filemanager.activities.TaskActivity;
import unnamed.ActivityTracker;
import unnamed.AppUtils2;
import unnamed.StreamProxyServer;
import unnamed.PasteRetryTask;
import unnamed.TaskErrorRecord;
import unnamed.TaskManager;
import unnamed.TaskRecord;
import unnamed.DirItem;
import unnamed.FeedbackLinks;
import unnamed.FileBrowser;
import unnamed.FileContentFragment;
import unnamed.SideNavItem;
import unnamed.SearchPageFragment;
import unnamed.StorageUtils;
import unnamed.FileNode;
import unnamed.ObjectUtils;
import unnamed.MessageText;
import unnamed.NetworkFragment;
import unnamed.PhoneHomeFragment;
import unnamed.NetworkRootItem;
import unnamed.TelevisionMainFragment;
import unnamed.TvHomeFragment;

/** Jobs 21-25 and 48-51: wallpaper and TV shortcuts, SAF grant, tasks, pickers, settings, about, TV, mounts. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    static MainActivity phone() {
        return StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The shown view with this id in the topmost window that has one (popup menus are windows of their own). */
    static View shown(int id) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    // Job 21: a selected image becomes the wallpaper.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setWallpaperFromSelectedImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(root(), "sky.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = FileOpsJobsTest.openRootAndSelect("sky.png");
        activity.fileController.onResult(new MessageText("", R.id.set_wallpaper));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(4, wallpaper.getWidth());
        assertEquals(activity.getString(R.string.set_wallpaper_suc), ShadowToast.getTextOfLatestToast());
    }

    // Job 21: the TV home's shortcuts open the system's wallpaper, display and device-info screens.
    @Test
    @Config(qualifiers = "television")
    public void televisionShortcutsOpenSystemScreens() throws Exception {
        MainActivity activity = phone();
        BrowseJobsTest.click(activity.getString(R.string.tv_console_wallpaper));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        BrowseJobsTest.click(activity.getString(R.string.tv_console_display));
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        BrowseJobsTest.click(activity.getString(R.string.device_info));
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Job 24: the compress dialog's folder button opens the picker; the folder checked there receives the archive.
    @Test
    public void folderPickerReturnsCheckedFolder() throws Exception {
        java.nio.file.Files.writeString(new File(root(), "plan.txt").toPath(), "plan");
        MainActivity activity = FileOpsJobsTest.openRootAndSelect("plan.txt");
        ArchiveJobsTest.menu(activity, R.id.compress);
        pickDownload(activity);
        ArchiveJobsTest.okAndWait(() -> activity.fileController.compressTask.task);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "plan.txt.zip").isFile());
    }

    /** Taps the open dialog's folder button "…", checks Download in the picker, taps its OK; the result goes back. */
    static void pickDownload(MainActivity activity) throws Exception {
        for (android.widget.Button b : ArchiveJobsTest.dialogViews(android.widget.Button.class)) {
            if (b.getText().toString().equals("…")) b.performClick();
        }
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DirSelectionActivity picker = Robolectric.buildActivity(DirSelectionActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list);
        settle(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            if ("Download".equals(((DirItem) list.getAdapter().getItem(i)).label)) list.performItemClick(null, i, i);
        }
        picker.findViewById(R.id.btn_select).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // Job 24: on the phone the extract dialog's folder button opens the picker too; the files go to the checked folder.
    @Test
    public void extractFolderPickerReturnsCheckedFolder() throws Exception {
        ArchiveJobsTest.zip(new File(root(), "arc.zip"), "a.txt", "alpha");
        MainActivity activity = FileOpsJobsTest.openRootAndSelect("arc.zip");
        ArchiveJobsTest.menu(activity, R.id.uncompress);
        pickDownload(activity);
        ArchiveJobsTest.okAndWait(() -> activity.fileController.decompressTask.task);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.txt").isFile());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the finished task's frames, within this test
    }

    // Job 48: the phone toolbar's settings menu turns on hidden files, shows the device info and sends feedback.
    @Test
    public void settingsMenuTogglesHiddenFilesShowsDeviceInfoAndSendsFeedback() throws Exception {
        MainActivity activity = phone();
        boolean hidden = ObjectUtils.getBoolean(activity, "KEY:IS:SHOW:HIDDEN", false);
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        bar.settingsButton.performClick();
        shown(R.id.settings_show_hidden_file).performClick();
        assertEquals(!hidden, ObjectUtils.getBoolean(activity, "KEY:IS:SHOW:HIDDEN", false));
        android.widget.ImageView state = (android.widget.ImageView) shown(R.id.switch_icon); // the menu row's switch
        assertEquals(hidden ? R.drawable.phone_menu_hidden_switch_off : R.drawable.phone_menu_hidden_switch_on,
                shadowOf(state.getDrawable()).getCreatedFromResId());
        bar.settingsButton.performClick();
        shown(R.id.device_info).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the picked row's delay
        assertEquals(null, shown(R.id.device_info)); // the menu closed
        TextView density = ShadowDialog.getLatestDialog().findViewById(R.id.density_value);
        assertEquals(activity.getString(R.string.density_value, 160, "1.00"), density.getText().toString());
        bar.settingsButton.performClick();
        shown(R.id.feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(FeedbackLinks.FEEDBACK_URI, feedback.getData());
    }

    // Job 48: night mode chosen in the classic toolbar's settings dialog is stored, and the recreated screen is night.
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void nightModeChosenInSettingsTurnsAppNight() {
        MainActivity activity = phone();
        activity.findViewById(R.id.setting).performClick();
        shown(R.id.settings_night_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(2).performClick(); // "Night", the dialog's second choice
        assertEquals("night", ObjectUtils.getString(activity, "settings_tablet_night_mode", null));
        shadowOf(Looper.getMainLooper()).idle();
        Activity recreated = ActivityTracker.resumedActivity.get();
        assertNotSame(activity, recreated);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                recreated.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    // Job 14 on the classic layout: a pane row's long-press menu shows on the popups' background, Empty recycle bin
    // greyed while the bin is empty, and a tap on it does nothing.
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicPaneMenuGreysADisabledEntry() throws Exception {
        MainActivity activity = phone();
        View bin = BrowseJobsTest.listRow(activity.findViewById(R.id.navigation), activity.getString(R.string.recyclebin));
        HostInput.tap(bin, android.view.ViewConfiguration.getLongPressTimeout() + 200, null);
        View empty = shown(R.id.item_title);
        View list = (View) empty.getParent().getParent();
        assertNotNull(((View) list.getParent()).getBackground()); // was none: the text on the list
        assertFalse(empty.isEnabled());
        HostInput.tap(empty, 0, null);
        assertTrue(empty.isShown());
    }

    // Job 4 on the classic layout: the home page's grids are no listing that the view switch could show otherwise, so
    // its view-type button is greyed (it emptied the home).
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicHomeGreysTheViewSwitch() throws Exception {
        FileBrowser browser = (FileBrowser) StartTest.start();
        settle(() -> browser.currentPage instanceof SearchPageFragment);
        assertFalse(browser.getActivity().findViewById(R.id.view_type).isEnabled());
    }

    // Job 14 on the classic layout: Cancel in the recycle bin's Delete prompt takes the Restore / Delete bar away and
    // shows the status line again.
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicRecycleBarGoesAfterCancel() throws Exception {
        File binned = new File(StorageUtils.recycleDir, "old.txt");
        binned.getParentFile().mkdirs();
        java.nio.file.Files.writeString(binned.toPath(), "old");
        FileBrowser browser = FileOpsJobsTest.openClassic(binned.getParentFile());
        MainActivity activity = (MainActivity) browser.getActivity();
        HostInput.tap(BrowseJobsTest.find(browser.currentPage.listView, "old.txt"), ViewConfiguration.getLongPressTimeout() + 200, null);
        OrganiseJobsTest.tap(activity, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        binned.delete();
        assertFalse(activity.findViewById(R.id.recover).isShown());
        assertTrue(activity.findViewById(R.id.status_text).isShown());
    }

    // Job 48: exit stops the web, proxy and audio services that the program started, and closes the app.
    @Test
    public void exitStopsRunningServicesAndFinishes() throws Exception {
        MainActivity activity = phone();
        CloudJobsTest.connectWifi();
        WebService.startWebService(activity);
        ServiceController<WebService> web = Robolectric.buildService(WebService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        StreamProxyService.startForegroundProxy(activity, MediaStreamProxyService.class);
        ServiceController<MediaStreamProxyService> proxy = Robolectric.buildService(MediaStreamProxyService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        activity.fileController.openNode(FileNode.fromPath(MediaJobsTest.wav("song.wav", 2).getPath()));
        MediaJobsTest.idle(100);
        MusicPlayerActivity music = Robolectric.buildActivity(MusicPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        MediaJobsTest.idle(500);
        ServiceController<AudioPlaybackService> audio = Robolectric.buildService(AudioPlaybackService.class,
                shadowOf(music).getNextStartedService()).create();
        assertTrue(web.get().isServerRunning());
        assertTrue(StreamProxyServer.instance.isRunning());

        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        bar.settingsButton.performClick();
        shown(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
        Intent stopWeb = shadowOf(activity).getNextStartedService(); // delivered to the service as the system would
        assertEquals("com.jalsabex.wifitransfer.action.STOP_WEB_SERVICE", stopWeb.getAction());
        web.get().onStartCommand(stopWeb, 0, 2);
        assertTrue(!web.get().isServerRunning() && shadowOf(web.get()).isStoppedBySelf());
        java.util.Set<String> stopped = new java.util.HashSet<>();
        for (Intent stop; (stop = shadowOf(activity).getNextStoppedService()) != null; ) stopped.add(stop.getComponent().getClassName());
        assertEquals(java.util.Set.of(AudioPlaybackService.class.getName(), MediaStreamProxyService.class.getName(),
                StreamProxyService.class.getName()), stopped);
        audio.destroy(); // the system ends the stopped services
        proxy.destroy();
    }

    // Job 49: About, opened from the settings menu, lists the components and its button shows the full licence text.
    @Test
    public void aboutShowsFullLicences() {
        MainActivity activity = phone();
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        bar.settingsButton.performClick();
        shown(R.id.about).performClick();
        Intent toAbout = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();
        about.findViewById(R.id.about_view_full_licenses).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        OpenSourceLicensesActivity licences = Robolectric.buildActivity(OpenSourceLicensesActivity.class, next).setup().get();
        View content = ((ViewGroup) licences.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("Zip4j 2.11.6"));
    }

    // Job 25: another app's GET_CONTENT reaches the file picker, which returns the chosen file's content URI.
    @Test
    public void getContentReturnsChosenFile() throws Exception {
        StartTest.grantAllFilesAccess();
        java.nio.file.Files.writeString(new File(root(), "letter.txt").toPath(), "dear");
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent resolved = new Intent(get).setComponent(
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(get, 0).getComponentInfo().getComponentName());
        DirSelectionActivity picker = Robolectric.buildActivity(DirSelectionActivity.class, resolved).setup().get();
        FileBrowser browser = (FileBrowser) picker.getSupportFragmentManager().findFragmentById(R.id.root);
        settle(() -> browser.currentPage != null);
        browser.navigateTo(FileNode.fromPath(root().getPath()), null, null);
        settle(() -> browser.currentPage != null && browser.currentPage.adapter != null && browser.currentPage.adapter.getCount() > 0);
        FileContentFragment page = browser.currentPage;
        for (int i = 0; i < page.adapter.getCount(); i++) {
            if ("letter.txt".equals(((FileNode) page.adapter.getItem(i)).getName())) page.selectPosition(i);
        }
        picker.findViewById(R.id.main_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("content://com.jalsabex.app.FileProvider/external/letter.txt", String.valueOf(result.getData()));
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    // Job 25 on TV, keys only: Download opened from the picker's places, DPAD_DOWN twice from its first row and CENTER
    // return the highlighted file.
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionPickByKeysReturnsTheHighlightedFile() throws Exception {
        StartTest.grantAllFilesAccess();
        OrganiseJobsTest.folder("Download", "a.txt", "b.txt", "c.txt");
        DirSelectionActivity picker = keyPicker();
        FileBrowser browser = (FileBrowser) picker.getSupportFragmentManager().findFragmentById(R.id.root);
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN); // from Favourites, the places' first row
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER); // Download
        for (int i = 0; i < 100 && !(browser.currentPage.listView != null && browser.currentPage.listView.hasFocus()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the list's load, then its focus
            Thread.sleep(10);
        }
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("c.txt", ((FileNode) browser.currentPage.listView.getSelectedItem()).getName());
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("content://com.jalsabex.app.FileProvider/external/Download/c.txt", String.valueOf(shadowOf(picker).getResultIntent().getData()));
    }

    // Job 51: a volume that is mounted joins the local places, and leaves them when removed.
    @Test
    public void mountedVolumeJoinsLocalPlaces() throws Exception {
        MainActivity activity = phone();
        File usb = new File(root().getParentFile(), "usb");
        usb.mkdirs();
        StorageManager storage = activity.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", usb, "USB drive", UserHandle.of(0),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(usb)));
        NavigationManager places = NavigationManager.getInstance();
        settle(() -> localPaths(places).contains(usb.getPath()));
        assertTrue(localPaths(places).toString(), localPaths(places).contains(usb.getPath()));
        shadowOf(storage).resetStorageVolumeList();
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, android.net.Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(localPaths(places).toString(), !localPaths(places).contains(usb.getPath()));
    }

    static List<String> localPaths(NavigationManager places) {
        List<String> paths = new java.util.ArrayList<>();
        for (SideNavItem item : places.getItems(places.localLabel)) paths.add(item.path);
        return paths;
    }

    /** A copy of report.txt ("q3") into Documents, as a paste builds it. */
    static PasteRetryTask reportCopy(MainActivity activity) throws Exception {
        File source = new File(root(), "report.txt");
        java.nio.file.Files.writeString(source.toPath(), "q3");
        return new PasteRetryTask(activity, null, new java.util.ArrayList<>(List.of(FileNode.fromPath(source.getPath()))),
                FileNode.fromPath(new File(root(), "Documents").getPath()), 0, true, false);
    }

    /** The copy of report.txt sent to the background, as its dialog's "Run in background" does. */
    static PasteRetryTask backgroundCopy(MainActivity activity) throws Exception {
        PasteRetryTask copy = reportCopy(activity);
        TaskManager.getInstance(activity).moveToBackground(copy);
        return copy;
    }

    /** The task screen that the phone toolbar's task button opens. */
    static RunningTasksActivity tasksScreen(MainActivity activity) {
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        bar.backgroundTaskContainer.performClick();
        return Robolectric.buildActivity(RunningTasksActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    // Job 23: a copy run in the background shows on its row of the task screen how far it got.
    @Test
    public void backgroundCopyRowShowsItsProgress() throws Exception {
        MainActivity activity = phone();
        PasteRetryTask copy = backgroundCopy(activity);
        copy.totalSize = 300;
        copy.onProgress(50); // 50 of 300 bytes written
        RunningTasksActivity screen = tasksScreen(activity);
        assertEquals("16%", ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
    }

    // Job 23: a copy that failed in the background keeps the toolbar's task button, which lists its failed entry.
    @Test
    public void backgroundCopyFailureStaysReachable() throws Exception {
        MainActivity first = phone();
        PasteRetryTask copy = reportCopy(first);
        TaskManager.getInstance(first).moveToBackground(copy);
        copy.listenerSnapshot().get(0).onTaskError(copy, new java.io.IOException("Not a directory"));
        MainActivity activity = phone();
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        assertEquals(View.VISIBLE, bar.backgroundTaskContainer.getVisibility());
        RunningTasksActivity screen = tasksScreen(activity);
        assertNotNull(screen.findViewById(R.id.btn_error_clear));
    }

    /** A copy of SOURCE into Documents failed earlier: the toolbar's task button lists it, and its Retry is tapped. */
    static RunningTasksActivity retryFailedCopy(MainActivity activity, String source) throws Exception {
        PasteRetryTask copy = reportCopy(activity);
        copy.retryPath = AppUtils2.addTaskRecord(activity, new TaskRecord(null, 2, 1, -1, new File(root(), "Documents").getPath(),
                new java.util.ArrayList<>(List.of(source)), System.currentTimeMillis(), 1, 0));
        TaskManager.getInstance(activity).saveError(copy, new java.io.IOException("No space left on device"));
        RunningTasksActivity screen = tasksScreen(activity);
        settle(() -> screen.findViewById(R.id.tv_error) != null);
        TextView retry = screen.findViewById(R.id.tv_error);
        assertEquals(screen.getString(R.string.retry), retry.getText().toString());
        retry.performClick();
        return screen;
    }

    // Job 23: the toolbar's task button lists a copy that failed earlier, and Retry runs it again.
    @Test
    public void failedCopyIsListedAndRetried() throws Exception {
        MainActivity activity = phone();
        File source = new File(root(), "report.txt");
        RunningTasksActivity screen = retryFailedCopy(activity, source.getPath());
        Intent rerun = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), rerun.getComponent().getClassName());
        assertEquals(2, rerun.getIntExtra("KEY:TASK:TYPE", 0));
        assertEquals(List.of(source.getPath()), List.of(rerun.getStringArrayExtra("KEY:MULTI:SRC")));
        List<?> left = TaskErrorRecord.loadAll(screen);
        assertTrue(left == null || left.isEmpty());
    }

    // Job 23: Retry of a failed copy from a share whose server is still down leaves a failed entry again.
    @Test
    public void retryWithTheServerDownKeepsAFailedEntry() throws Exception {
        NetworkJobsTest.joinWifi();
        MainActivity activity = phone();
        RunningTasksActivity screen = retryFailedCopy(activity, "smb://127.0.0.1/files/report.txt"); // nothing on port 445
        Robolectric.buildActivity(TaskActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        settle(() -> TaskErrorRecord.loadAll(screen) != null && TaskErrorRecord.loadAll(screen).size() == 1);
        assertEquals(1, TaskManager.getInstance(activity).getErrorCount());
    }

    // Job 23: a copy sent to the background shows the task button on the folder page at once.
    @Test
    public void backgroundCopyShowsTheTaskButtonOnTheFolderPage() throws Exception {
        MainActivity activity = phone();
        OrganiseJobsTest.open(OrganiseJobsTest.home(activity), OrganiseJobsTest.folder("Running", "a.txt"), 1);
        backgroundCopy(activity);
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        assertEquals(View.VISIBLE, bar.backgroundTasksButton.getVisibility());
    }

    // Job 23: once the last task has ended, the task screen still shows its back button.
    @Test
    public void taskScreenKeepsItsBackButtonWithNoTask() throws Exception {
        MainActivity activity = phone();
        PasteRetryTask copy = backgroundCopy(activity);
        RunningTasksActivity screen = tasksScreen(activity);
        copy.prepare();
        copy.start();
        settle(() -> screen.findViewById(R.id.empty_tips).isShown());
        assertTrue(screen.findViewById(R.id.btn_back).isShown());
    }

    /** A remote key press. Robolectric's ShadowActivity answers getCurrentFocus from a field of its own, which a device
     *  answers from the window: it is set from the window before each key, as the code reads it. */
    static void press(MainActivity activity, int key) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 50: on the TV home, D-pad keys move focus between the entries and ENTER opens the focused one.
    @Test
    @Config(qualifiers = "television")
    public void televisionHomeFollowsDpad() throws Exception {
        MainActivity activity = phone();
        TelevisionMainFragment tv = (TelevisionMainFragment) activity.getCurrentFragment();
        TvHomeFragment home = (TvHomeFragment) tv.currentPageFragment();
        assertEquals(home.contentFragment.transferButton, activity.getWindow().getCurrentFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(home.contentFragment.downloadButton, activity.getWindow().getCurrentFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(home.contentFragment.transferButton, activity.getWindow().getCurrentFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(home.contentFragment.downloadButton, activity.getWindow().getCurrentFocus());
        // Down goes on from the transfer folder button to the column's lower buttons (network, device info...).
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(home.contentFragment.networkButton, activity.getWindow().getCurrentFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(home.contentFragment.downloadButton, activity.getWindow().getCurrentFocus());
        press(activity, KeyEvent.KEYCODE_ENTER);
        settle(() -> activity.browser.currentNode != null && tv.contentPager.getCurrentItem() == 0);
        assertEquals(0, tv.contentPager.getCurrentItem());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(),
                activity.browser.currentNode.getPath());
    }

    // Jobs 38-40 on TV: the home's network row (the home's network tool item) opens the network page by the D-pad.
    @Test
    @Config(qualifiers = "television")
    public void televisionHomeOpensTheNetworkPage() throws Exception {
        MainActivity activity = phone();
        TelevisionMainFragment tv = (TelevisionMainFragment) activity.getCurrentFragment();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // the Internal storage row
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(() -> tv.currentPageFragment() instanceof NetworkFragment);
        assertTrue(String.valueOf(activity.browser.currentNode), activity.browser.currentNode instanceof NetworkRootItem);
        assertTrue(tv.currentPageFragment() instanceof NetworkFragment);
    }

    /** The SD card's documents as the documents contract serves them (ids "ABCD-1234:<path>" over a temp folder); a plain
     *  ContentProvider, since Robolectric queries providers in the form DocumentsProvider refuses. */
    public static class SdCard extends android.content.ContentProvider {
        static File base;
        static final String[] COLUMNS = {"document_id", "_display_name", "mime_type", "_size", "last_modified", "flags"};
        File file(String id) { return new File(base, id.substring(id.indexOf(':') + 1)); }
        String id(File f) { return "ABCD-1234:" + base.toPath().relativize(f.toPath()); }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            File doc = file(android.provider.DocumentsContract.getDocumentId(uri));
            android.database.MatrixCursor c = new android.database.MatrixCursor(p == null ? COLUMNS : p);
            for (File f : uri.getPath().endsWith("/children") ? doc.listFiles() : new File[] {doc}) {
                if (!f.exists()) continue;
                java.util.Map<String, Object> row = java.util.Map.of("document_id", id(f), "_display_name", f.getName(), "mime_type",
                        f.isDirectory() ? android.provider.DocumentsContract.Document.MIME_TYPE_DIR : "text/plain",
                        "_size", f.length(), "last_modified", f.lastModified(), "flags", 0x46);
                android.database.MatrixCursor.RowBuilder r = c.newRow();
                for (String column : c.getColumnNames()) r.add(row.get(column));
            }
            return c;
        }
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.net.Uri uri = extras.getParcelable(android.provider.DocumentsContract.EXTRA_URI);
            File doc = file(android.provider.DocumentsContract.getDocumentId(uri));
            File made = null;
            try {
                if (method.equals("android:createDocument")) {
                    made = new File(doc, extras.getString("_display_name"));
                    if (android.provider.DocumentsContract.Document.MIME_TYPE_DIR.equals(extras.getString("mime_type"))) made.mkdir();
                    else made.createNewFile();
                } else if (method.equals("android:renameDocument")) {
                    made = new File(doc.getParentFile(), extras.getString("_display_name"));
                    doc.renameTo(made);
                } else if (method.equals("android:deleteDocument")) {
                    doc.delete();
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            android.os.Bundle out = new android.os.Bundle();
            if (made != null) out.putParcelable(android.provider.DocumentsContract.EXTRA_URI,
                    android.provider.DocumentsContract.buildDocumentUriUsingTree(uri, id(made)));
            return out;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file(android.provider.DocumentsContract.getDocumentId(uri)),
                    android.os.ParcelFileDescriptor.parseMode(mode));
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The external storage's documents provider, serving the SD card's tree from the folder base. */
    static android.content.pm.ProviderInfo serveSdCard(File base) {
        SdCard.base = base;
        new File(SdCard.base, "Music").mkdirs();
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "com.android.externalstorage.documents";
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(SdCard.class).create(info);
        return info;
    }

    /** An SD card at /storage/ABCD-1234 (its folder served by its provider too) with Music/song.txt, whose folders
     *  refuse direct writes as a probe found; the grant of its tree is not given yet. */
    private static android.content.pm.ProviderInfo mountSdCard() throws Exception {
        StartTest.grantAllFilesAccess();
        File card = new File("/storage/ABCD-1234");
        android.content.pm.ProviderInfo info = serveSdCard(card);
        new File(card, "Music/notes.txt").delete();
        java.nio.file.Files.writeString(new File(card, "Music/song.txt").toPath(), "la");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "ABCD-1234", card, "SD card", UserHandle.of(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid("ABCD-1234").build());
        ObjectUtils.putString(RuntimeEnvironment.getApplication(), "IS_CAN_WRITE_TO_SD_CARD" + card, "can't"); // a probe's finding
        return info;
    }

    /** After a Paste of notes.txt into the card's Music: the prompt's Allow, the system folder picker's tree, the copy
     *  on the card; then the card goes. */
    private static void allowSdCardAndCheckPaste(MainActivity main, android.content.pm.ProviderInfo info) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // "Allow access to the SD card"
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(android.provider.DocumentsContract
                .buildTreeDocumentUri(info.authority, "ABCD-1234:")).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
        OrganiseJobsTest.runTask(main);
        File pasted = new File(SdCard.base, "Music/notes.txt");
        FileOpsJobsTest.await("the pasted " + pasted, () -> pasted.length() == "notes.txt".length());
        assertEquals("notes.txt", java.nio.file.Files.readString(pasted.toPath()));
        try (java.util.stream.Stream<java.nio.file.Path> left = java.nio.file.Files.walk(SdCard.base.toPath())) { // no card for later runs
            left.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    // Job 22: a file pasted in a folder of the SD card, which refuses direct writes, asks for the card's tree (the
    // prompt, then the system folder picker); once granted, the paste writes through the tree.
    @Test
    public void sdCardPasteAsksForTheGrantAndWritesThroughIt() throws Exception {
        android.content.pm.ProviderInfo info = mountSdCard();
        File download = OrganiseJobsTest.folder("Download", "notes.txt");
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        MainActivity main = (MainActivity) home.getActivity();
        OrganiseJobsTest.longPress(OrganiseJobsTest.open(home, download, 1), 0);
        OrganiseJobsTest.tap(main, R.id.copy);
        OrganiseJobsTest.open(home, new File(SdCard.base, "Music"), 1);
        OrganiseJobsTest.tap(main, R.id.paste);
        allowSdCardAndCheckPaste(main, info);
    }

    // Job 22 on the classic layout: the same paste asks for the grant (the page's check before an action) and then
    // writes through the tree.
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicSdCardPasteAsksForTheGrant() throws Exception {
        android.content.pm.ProviderInfo info = mountSdCard();
        FileBrowser browser = FileOpsJobsTest.openClassic(OrganiseJobsTest.folder("Download", "notes.txt"));
        MainActivity main = (MainActivity) browser.getActivity();
        HostInput.tap(BrowseJobsTest.find(browser.currentPage.listView, "notes.txt"), ViewConfiguration.getLongPressTimeout() + 200, null);
        OrganiseJobsTest.tap(main, R.id.copy);
        browser.navigateTo(FileNode.fromPath(SdCard.base + "/Music"), null, null);
        FileOpsJobsTest.await("the card's row song.txt", () -> BrowseJobsTest.find(browser.currentPage.listView, "song.txt") != null);
        OrganiseJobsTest.tap(main, R.id.paste);
        allowSdCardAndCheckPaste(main, info);
    }

    // Job 22: the SD card's tree picked for a folder there is kept as a persisted grant, and writes go through it.
    @Test
    public void sdCardGrantPersistsAndWrites() throws Exception {
        StartTest.grantAllFilesAccess();
        android.content.pm.ProviderInfo info = serveSdCard(java.nio.file.Files.createTempDirectory("sd").toFile());
        Intent pick = new Intent().putExtra("is_only_open_dir", true);
        DirSelectionActivity picker = Robolectric.buildActivity(DirSelectionActivity.class, pick).setup().get();
        picker.dirAdapter.pendingFile = FileNode.fromPath("/storage/ABCD-1234/Music"); // the SD folder the user checked
        android.net.Uri tree = android.provider.DocumentsContract.buildTreeDocumentUri(info.authority, "ABCD-1234:");
        picker.handleActivityResult(2, Activity.RESULT_OK, new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        List<android.content.UriPermission> granted = picker.getContentResolver().getPersistedUriPermissions();
        assertEquals(tree, granted.get(0).getUri());
        assertTrue(granted.get(0).isWritePermission());
        assertEquals("/storage/ABCD-1234", ObjectUtils.getString(picker, "ABCD-1234:", null)); // the volume, under the tree's id
        try (java.io.OutputStream out = new unnamed.SafFile(new File("/storage/ABCD-1234/Music/song.txt")).openOutput()) {
            out.write("la".getBytes());
        }
        assertEquals("la", java.nio.file.Files.readString(new File(SdCard.base, "Music/song.txt").toPath()));
    }

    // Job 25 on the classic layout, keys only: Download opened from the places, DOWN to the column header and DOWN into
    // the list, whose first row is highlighted as it takes the focus; ENTER there, before any key in the list, returns it.
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land", shadows = HostInput.WindowFocus.class)
    public void classicPickByEnterReturnsTheRowHighlightedWithTheFocus() throws Exception {
        StartTest.grantAllFilesAccess();
        OrganiseJobsTest.folder("Download", "a.txt", "b.txt");
        DirSelectionActivity picker = keyPicker();
        FileBrowser browser = (FileBrowser) picker.getSupportFragmentManager().findFragmentById(R.id.root);
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN); // from Favourites, the places' first row
        HostInput.key(KeyEvent.KEYCODE_ENTER); // Download
        settle(() -> BrowseJobsTest.find(browser.currentPage.listView, "a.txt") != null);
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN); // the column header
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN); // the list, its first row highlighted
        assertEquals("a.txt", ((FileNode) browser.currentPage.listView.getSelectedItem()).getName());
        HostInput.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("content://com.jalsabex.app.FileProvider/external/Download/a.txt", String.valueOf(shadowOf(picker).getResultIntent().getData()));
    }

    /** Another app's GET_CONTENT (any type) started, the picker's first page shown, for keys. */
    static DirSelectionActivity keyPicker() throws Exception {
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent resolved = new Intent(get).setComponent(
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(get, 0).getComponentInfo().getComponentName());
        DirSelectionActivity picker = Robolectric.buildActivity(DirSelectionActivity.class, resolved).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the picker's first page
        settle(() -> ((FileBrowser) picker.getSupportFragmentManager().findFragmentById(R.id.root)).currentNode != null);
        return picker;
    }
}
