package com.jalsabex.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import com.jalsabex.filemanager.activities.MainActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.phone.rx.RxBus;
import unnamed.AppContextHolder;
import unnamed.AppServices;
import unnamed.CloudConnectionRepository;
import unnamed.FileBrowser;
import unnamed.NetworkMonitor;
import unnamed.PhoneHomeFragment;
import unnamed.SmbServerStore;
import unnamed.SubtitleSearch;
import unnamed.TaskManager;
import unnamed.TelevisionMainFragment;
import unnamed.WebDavRepository;

/** Job 1: the launcher start picks the phone, TV or classic layout by the device. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The user has granted all-files access (the app asks for it first otherwise). */
    public static void grantAllFilesAccess() {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Robolectric gives each test a new application but keeps the app's static fields: clear the process-wide
     * caches that hold the previous test's system services, as a new process would start.
     */
    public static void freshProcess() {
        NetworkMonitor.connectivityManager = null;
        NetworkMonitor.networkCallback = null;
        NetworkMonitor.callbackRegistered = false;
        NetworkMonitor.activeCapabilities.clear();
        NetworkMonitor.listeners.clear();
        AppContextHolder.cachedItems = null; // the storage volumes, read once per process
        // The saved network places: their stores hold the previous application's preferences.
        SmbServerStore.servers = null;
        SmbServerStore.credentials = null;
        WebDavRepository.INSTANCE = null;
        CloudConnectionRepository.instance = null;
        AppServices.instance = null;
        NavigationManager.instance = null;
        RxBus.instance = null; // its subscribers: the previous activities' views
        TaskManager.instance = null; // its running count: a last test's task may end after that test
        SubtitleSearch.indexCache.clear(); // the SMB folders' listings that the subtitle search keeps a while
    }

    /** Starts MainActivity as Android would, with the given intent, after the storage grant. */
    public static MainActivity launch(Intent intent) {
        return started(intent).get();
    }

    /** The same start; the controller delivers later intents to the running activity (onNewIntent) as Android does. */
    public static ActivityController<MainActivity> started(Intent intent) {
        freshProcess();
        grantAllFilesAccess();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static Fragment start() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return activity.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    @Test
    public void phoneShowsHomeAndPreparesFolders() {
        Fragment shown = start();
        assertTrue(String.valueOf(shown), shown instanceof PhoneHomeFragment);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(downloads.isDirectory());
        assertTrue(new File(downloads.getParentFile(), ".recycle/.nomedia").isFile());
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionShowsTvLayout() {
        Fragment shown = start();
        assertTrue(String.valueOf(shown), shown instanceof TelevisionMainFragment);
    }

    /** On TV a view not yet in a window is out of touch mode: MENU › Properties by keys opens with OK focused. */
    @Test
    @Config(qualifiers = "television")
    public void televisionDialogOpenedByKeysFocusesItsButton() throws Exception {
        OrganiseJobsTest.televisionMenuEntry("0Props", "p.txt", R.id.property);
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.property_positive).isFocused()); // was: none
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void largeScreenShowsClassicBrowser() {
        Fragment shown = start();
        assertTrue(String.valueOf(shown), shown instanceof FileBrowser);
    }

    /** The start command (build/start.sh) with these steps, as a user runs it: what it prints. */
    static String startCommand(String... steps) throws Exception {
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow(),
                "@build/jvm.args", "-cp", System.getProperty("java.class.path"), StartDriver.class.getName()));
        command.addAll(Arrays.asList(steps));
        Process run = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        run.waitFor();
        return out;
    }

    /** Start command, TV: a second VIEW, then BACK, BACK: the screen below comes back (was: a crash in startService). */
    @Test
    public void startCommandTelevisionBackAfterASecondView() throws Exception {
        Path files = Files.createTempDirectory("files");
        Files.writeString(files.resolve("a.txt"), "hi");
        String out = startCommand("qualifiers w960dp-h540dp-land-television", "files " + files,
                "intent VIEW content://media/external/file/1", "key BACK", "key BACK");
        assertFalse(out, out.contains("the app stopped"));
        assertTrue(out, out.substring(out.lastIndexOf(">> key BACK")).contains("== screen of MainActivity"));
    }

    /** Start command, classic: `doubletap aa` taps twice where aa was: aa opens, then its first row, ab (was: aa's crumb). */
    @Test
    public void startCommandDoubleTapTapsOnePointTwice() throws Exception {
        Path files = Files.createTempDirectory("files");
        Files.createDirectories(files.resolve("aa/ab"));
        Files.writeString(files.resolve("aa/ab/x.txt"), "x");
        Files.writeString(files.resolve("aa/y.txt"), "y");
        String out = startCommand("qualifiers sw600dp-w1024dp-h768dp-land", "files " + files, "tap Internal storage",
                "doubletap aa");
        assertTrue(out, out.substring(out.lastIndexOf(">> doubletap")).contains("\"0 folders, 1 files"));
    }

    /** Start command, TV: the device starts out of touch mode, so an archive's extract dialog has its focus before any key. */
    @Test
    public void startCommandTelevisionFirstScreenIsFocused() throws Exception {
        Path files = Files.createTempDirectory("files");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(files.resolve("x.zip")))) {
            zip.putNextEntry(new ZipEntry("a.txt"));
        }
        String out = startCommand("qualifiers w960dp-h540dp-land-television", "files " + files, "start VIEW content:/x.zip");
        assertTrue(out, out.contains("[focused]"));
    }
}
