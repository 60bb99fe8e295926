package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jalsabex.app.FileOpsJobsTest.root;
import static com.jalsabex.app.FileOpsJobsTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.AboutActivity;
import com.jalsabex.filemanager.activities.DirSelectionActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.OpenSourceLicensesActivity;
import com.jalsabex.phone.views.PhoneToolBar;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import com.jalsabex.filemanager.manager.NavigationManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;
import com.jalsabex.filemanager.activities.RunningTasksActivity;
import com.jalsabex.filemanager.activities.TaskActivity;
import unnamed.AppUtils2;
import unnamed.PasteRetryTask;
import unnamed.TaskErrorRecord;
import unnamed.TaskManager;
import unnamed.TaskRecord;
import unnamed.DirItem;
import unnamed.FileBrowser;
import unnamed.FileContentFragment;
import unnamed.SideNavItem;
import unnamed.FileNode;
import unnamed.ObjectUtils;
import unnamed.MessageText;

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

    // Job 21: the TV shortcuts open the system's wallpaper, display and device-info screens.
    @Test
    @Config(qualifiers = "television")
    public void televisionShortcutsOpenSystemScreens() {
        MainActivity activity = phone();
        activity.fileController.onResult(new MessageText("", R.id.change_wallpaper));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        activity.fileController.onResult(new MessageText("", R.id.display_set));
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.fileController.onResult(new MessageText("", R.id.device_info));
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Job 24: the folder picker returns the folder the user checked.
    @Test
    public void folderPickerReturnsCheckedFolder() throws Exception {
        StartTest.grantAllFilesAccess();
        Intent pick = new Intent().putExtra("is_only_open_dir", true);
        pick.setClassName("com.jalsabex.app", DirSelectionActivity.class.getName());
        DirSelectionActivity picker = Robolectric.buildActivity(DirSelectionActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list);
        String download = null;
        settle(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            DirItem item = (DirItem) list.getAdapter().getItem(i);
            if ("Download".equals(item.label)) {
                list.performItemClick(null, i, i);
                download = item.path;
            }
        }
        picker.findViewById(R.id.btn_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(download, shadowOf(picker).getResultIntent().getStringExtra("ret_dir_path"));
    }

    // Job 48: the settings menu of the phone toolbar turns on hidden files and opens About.
    @Test
    public void settingsMenuTogglesHiddenFilesAndOpensAbout() throws Exception {
        MainActivity activity = phone();
        boolean hidden = ObjectUtils.getBoolean(activity, "KEY:IS:SHOW:HIDDEN", false);
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        bar.settingsButton.performClick();
        shown(R.id.settings_show_hidden_file).performClick();
        assertEquals(!hidden, ObjectUtils.getBoolean(activity, "KEY:IS:SHOW:HIDDEN", false));
        bar.settingsButton.performClick();
        shown(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 49: About lists the components and its button shows the full licence text.
    @Test
    public void aboutShowsFullLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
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
        FileOpsJobsTest.deviceStorage();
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

    // Job 23: the toolbar's task button lists a copy that failed earlier, and Retry runs it again.
    @Test
    public void failedCopyIsListedAndRetried() throws Exception {
        TaskManager.instance = null; // a singleton of an earlier test's application
        MainActivity activity = phone();
        File source = new File(root(), "report.txt");
        java.nio.file.Files.writeString(source.toPath(), "q3");
        PasteRetryTask copy = new PasteRetryTask(activity, null, new java.util.ArrayList<>(List.of(FileNode.fromPath(source.getPath()))),
                FileNode.fromPath(new File(root(), "Documents").getPath()), 0, true, false);
        copy.retryPath = AppUtils2.addTaskRecord(activity, new TaskRecord(null, 2, 0, -1, new File(root(), "Documents").getPath(),
                new java.util.ArrayList<>(List.of(source.getPath())), System.currentTimeMillis(), 1, 0));
        TaskManager.getInstance(activity).saveError(copy, new java.io.IOException("No space left on device"));
        PhoneToolBar bar = activity.findViewById(R.id.phone_toolbar_container);
        bar.backgroundTaskContainer.performClick();
        Intent tasks = shadowOf(activity).getNextStartedActivity();
        RunningTasksActivity screen = Robolectric.buildActivity(RunningTasksActivity.class, tasks).setup().get();
        settle(() -> screen.findViewById(R.id.tv_error) != null);
        TextView retry = screen.findViewById(R.id.tv_error);
        assertEquals(screen.getString(R.string.retry), retry.getText().toString());
        retry.performClick();
        Intent rerun = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), rerun.getComponent().getClassName());
        assertEquals(2, rerun.getIntExtra("KEY:TASK:TYPE", 0));
        assertEquals(List.of(source.getPath()), List.of(rerun.getStringArrayExtra("KEY:MULTI:SRC")));
        List<?> left = TaskErrorRecord.loadAll(screen);
        assertTrue(left == null || left.isEmpty());
    }
}
