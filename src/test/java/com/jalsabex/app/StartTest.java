package com.jalsabex.app;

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
}
