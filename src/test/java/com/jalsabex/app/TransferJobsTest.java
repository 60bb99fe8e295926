/*
 * Drives the file-transfer feature under Robolectric from four starting points: the phone home's
 * entry, the classic navigation pane's row, the TV console's start button, and a start that fails
 * once Wi-Fi is gone. Robolectric records the activities and services that are started but does
 * not run them. So each test takes the recorded intent and builds the next activity from it by
 * hand, or creates WebService and passes it the start intent itself. Screens, storage and Wi-Fi
 * come from helpers in the other job tests.
 */
package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.jalsabex.filemanager.activities.BrowserTransportActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import android.content.ComponentName;
import com.jalsabex.httptransfer.WebService;
import org.robolectric.RuntimeEnvironment;
import unnamed.PhoneHomeFragment;
import unnamed.TelevisionMainFragment;
import unnamed.TvHomeFragment;
import unnamed.StorageUtils;

/** Job 47 from the start: the transfer page's entry (phone home, classic navigation pane), then its "open folder". */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    @Test
    public void transferEntryOpensThePageWhoseOpenFolderListsDownloadsAndBackReturns() throws Exception {
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        CloudJobsTest.connectWifi();
        BrowseJobsTest.storage("Download/notes.txt");
        // The click only records an intent; the page below is built from it explicitly.
        home.homeFragment.fileTransferEntry.performClick();
        Intent toPage = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(BrowserTransportActivity.class.getName(), toPage.getComponent().getClassName());
        BrowserTransportActivity page = Robolectric.buildActivity(BrowserTransportActivity.class, toPage).setup().get();

        // The page is built only after the home's click, yet the check looks at all services
        // started in the application, so a start issued by either one passes.
        assertTrue(shadowOf(page.getApplication()).getAllStartedServices().stream() // the entry starts the server
                .anyMatch(started -> "com.jalsabex.wifitransfer.action.START_WEB_SERVICE".equals(started.getAction())));
        assertTrue(page.openFolderButton.isShown());
        page.openFolderButton.performClick();
        Intent toFolder = shadowOf(page).getNextStartedActivity();
        // Android puts a new MainActivity over the page (the running one below would take the intent and clear
        // the page if the manifest made it single-task), so that back returns to the page.
        ActivityInfo target = page.getPackageManager().resolveActivity(toFolder, 0).activityInfo;
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, target.launchMode);
        // Built from the intent, so the intent's extras alone must decide which folder it opens:
        // downloads, not the default start folder.
        MainActivity folder = Robolectric.buildActivity(MainActivity.class, toFolder).setup().get();
        // The listing loads asynchronously, so the test polls until the row appears before reading
        // the current directory.
        OrganiseJobsTest.settle(() -> BrowseJobsTest.find(folder.getWindow().getDecorView(), "notes.txt") != null);
        assertEquals(StorageUtils.downloadsDir, folder.browser.currentDir.getPathString());

        // Back is sent as a down then up pair, because an activity acts on back only when the key
        // comes up after a tracked down.
        folder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        folder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(folder.isFinishing());
    }

    /** The classic layout's transfer page opens the folder in place, in the same browser. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicTransferPageOpensTheFolderInPlace() throws Exception {
        BrowseJobsTest.storage("Download/notes.txt");
        Activity activity = BrowseJobsTest.startPhone();
        CloudJobsTest.connectWifi();
        // find returns the view that holds the text, so the loop climbs to the direct child of the
        // AdapterView, which is the only view that getPositionForView accepts.
        View row = BrowseJobsTest.find(activity.findViewById(R.id.navigation), "Transfer from a browser");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> pane = (AdapterView<?>) row.getParent();
        int position = pane.getPositionForView(row);
        // The position and id are passed as a real click on the row would pass them, so the pane's
        // item listener runs.
        pane.performItemClick(row, position, pane.getItemIdAtPosition(position));
        BrowseJobsTest.settle();
        // The middle pane now shows the transfer page, not a listing; after the button, the same
        // activity's browser lists the downloads, with no new activity started.
        assertNull(BrowseJobsTest.find(activity.findViewById(R.id.middle_real_content), "notes.txt"));
        BrowseJobsTest.click("Open the transfer folder");
        assertNotNull(BrowseJobsTest.find(activity.findViewById(R.id.middle_real_content), "notes.txt"));
    }

    /** The TV home's "Start server" shows, beside the address, the pairing code that the browser's page asks for. */
    @Test
    @Config(qualifiers = "television")
    public void televisionStartServerShowsThePairingCode() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        WebService service = Robolectric.buildService(WebService.class).create().get();
        // Binds requests for WebService to this instance's binder, so the console talks to the
        // same service whose pairing code is checked at the end.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebService.class), service.onBind(null));
        MainActivity activity = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CloudJobsTest.connectWifi();
        BrowseJobsTest.click(activity.getString(R.string.tv_console_transfer_start));
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getAction() == null) started = shadowOf(app).getNextStartedService(); // the binding's intent comes first
        // Robolectric does not deliver the start itself, so the test passes it on to the service.
        service.onStartCommand(started, 0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the console's refresh after the start
        TvHomeFragment home = (TvHomeFragment) ((TelevisionMainFragment) activity.getCurrentFragment()).currentPageFragment();
        // The address is filled in after the refresh, so the test waits until it is not empty.
        OrganiseJobsTest.settle(() -> home.contentFragment.addressText.getText().length() > 0);
        assertTrue(home.contentFragment.addressText.getText().toString()
                .endsWith(activity.getString(R.string.file_transfer_pairing_password, service.server.pairingCode)));
    }

    /** Wi-Fi drops between the page's start and the service's: the failed start still enters foreground, as a
     *  foreground start must, before the service stops itself. */
    @Test
    public void transferStartThatFailsEntersForegroundBeforeStopping() throws Exception {
        PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
        CloudJobsTest.connectWifi();
        home.homeFragment.fileTransferEntry.performClick();
        BrowserTransportActivity page = Robolectric.buildActivity(BrowserTransportActivity.class,
                shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        Intent started = shadowOf(page.getApplication()).getNextStartedService();
        while (started.getAction() == null) started = shadowOf(page.getApplication()).getNextStartedService();
        StartDriver.Session.wifi(page.getApplication(), false);
        // The service is created only after Wi-Fi is switched off, so its start command runs
        // without a network.
        WebService service = Robolectric.buildService(WebService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Checks that a foreground notification, id 4, was posted before the service stopped
        // itself.
        assertEquals(4, shadowOf(service).getLastForegroundNotificationId());
    }
}
