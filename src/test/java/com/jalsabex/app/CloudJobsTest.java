package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.BrowserTransportActivity;
import com.jalsabex.filemanager.activities.DropboxOAuthActivity;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.jalsabex.httptransfer.WebService;
import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.Identity;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import stubs.cloud.DropboxApiStub;
import stubs.cloud.GoogleDriveApiStub;
import stubs.gms.IdentityStandIn;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.AppHelpers;
import unnamed.AppServices;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.MessageText;
import unnamed.StorageUtils;

/** Jobs 41-43 and 47: Dropbox, Google Drive, OneDrive and the Wi-Fi transfer server. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    static {
        // The stand-ins' servers close a connection left idle for 1 s (30 s by default), checked each 0.2 s.
        System.setProperty("sun.net.httpserver.idleInterval", "1");
        // These are set in a static initializer, so they are already in place when any test in the
        // class starts a server.
        System.setProperty("sun.net.httpserver.clockTick", "200");
    }

    /**
     * Each test gets a new directory, which JUnit deletes afterwards; the API stubs serve the
     * folders made in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This runs before every test, and so before the test's launch.
     */
    @Before
    public void freshProcess() {
        AndroidKeyStoreStub.install();
        // Each test is a new start of the app: its cloud singletons begin empty (StartTest.launch clears the rest).
        CloudConnectionRepository.instance = null;
        // Tests below assert the exact number of saved connections, so no account may carry over
        // from an earlier test.
        AppServices.instance = null;
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void await(Callable<Boolean> condition) throws Exception {
        // This makes at most 500 rounds of a 10 ms sleep, which is about 5 s plus the time spent
        // idling. The condition is checked before each round, so one that already holds returns
        // without idling the looper at all.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // This runs every task posted to the main looper so far, which hands over the results
            // that background threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is called once more here, so one that becomes true during the last round
        // still passes.
        assertTrue("timed out", condition.call());
    }

    /** The device is on a Wi-Fi network with internet access. */
    static void connectWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The arguments are: detailed state CONNECTED, type Wi-Fi, subtype 0, available, and state
        // CONNECTED. Both the older NetworkInfo and the newer NetworkCapabilities report Wi-Fi, so
        // code that checks either one sees the same network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the network the shadow reports as active, so a lookup
        // by the active network finds them.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static MainActivity launch() {
        // A launcher intent starts the app the way the home screen does.
        return StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Opens the add-network dialog from the network menu's "add" (on Wi-Fi). */
    static Dialog openNetworkProtocols(MainActivity main) {
        connectWifi();
        // The "add" action is delivered straight to fileController as a result, with no menu view
        // clicked; the idle lets the dialog open.
        main.fileController.onResult(new MessageText(R.id.add, 0, true));
        shadowOf(Looper.getMainLooper()).idle();
        // This returns whichever dialog was shown last, so the caller gets the add-network dialog
        // only if the result opened one.
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks one of the add-network dialog's buttons, the dialog opened as the user opens it (phone: on the network tab). */
    static void pickNetworkProtocol(MainActivity main, int buttonId) throws Exception {
        connectWifi();
        if (!NetworkJobsTest.classic(main)) {
            NetworkJobsTest.openNetworkTab(main);
        }
        // The click makes the app start the service's authorization activity; the idle lets that
        // start be recorded before the caller reads it.
        NetworkJobsTest.openAddDialog(main).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names listed in the folder on screen. */
    static List<?> shown(MainActivity main) {
        List<?> names = main.getFileList();
        // getFileList can return null before a folder has been listed. An empty list lets await's
        // contains checks just fail and retry, where a null would throw.
        return names == null ? new ArrayList<>() : names;
    }

    /** Job 41's sign-in: "add" > Dropbox, the browser's consent page and its way back to the app, which saves the account. */
    static void signInDropbox(MainActivity main) throws Exception {
        pickNetworkProtocol(main, R.id.add_network_dropbox);
        // This is the intent the app used to start DropboxOAuthActivity. Robolectric replays it by
        // building the activity, and only create() runs.
        Intent auth = shadowOf(main).getNextStartedActivity();
        DropboxOAuthActivity consent = Robolectric.buildActivity(DropboxOAuthActivity.class, auth).create().get();
        // The consent activity in turn opens the browser, with the authorize URL as the intent's
        // data.
        Uri authorize = shadowOf(consent).getNextStartedActivity().getData();
        assertEquals("www.dropbox.com", authorize.getHost());
        // The redirect is built as Dropbox would send it: the redirect_uri from the authorize URL,
        // the same state, and a code. With any other state nothing is saved, as
        // dropboxRedirectWithAnotherStateSavesNothing checks.
        Uri redirect = Uri.parse(authorize.getQueryParameter("redirect_uri")).buildUpon()
                .appendQueryParameter("state", authorize.getQueryParameter("state"))
                .appendQueryParameter("code", "granted").build();
        // A second activity instance receives the ACTION_VIEW intent, as happens when the browser
        // hands the redirect back to the app.
        DropboxOAuthActivity back = Robolectric.buildActivity(DropboxOAuthActivity.class,
                new Intent(Intent.ACTION_VIEW, redirect)).create().get();
        // The activity does not finish as soon as it is created, so the test waits on the looper
        // until it does.
        await(back::isFinishing);
    }

    /** Signs in to the Dropbox stand-in and opens the account's row on the network tab; its root lists name. */
    static void openDropbox(MainActivity main, String name) throws Exception {
        signInDropbox(main);
        // "Dropbox stub" is the account name that the connection is saved under.
        await(() -> NetworkJobsTest.place(main, "Dropbox stub") != null);
        NetworkJobsTest.tapPlace(main, "Dropbox stub");
        await(() -> shown(main).contains(name));
    }

    /** A long press on the row of the content list showing name. */
    static void longPressRow(MainActivity main, String name) throws Exception {
        View row = BrowseJobsTest.find(main.findViewById(R.id.content_recycler), name);
        // A press held 200 ms past the long-press timeout counts as a long press, not a tap.
        HostInput.tap(row, ViewConfiguration.getLongPressTimeout() + 200, null);
    }

    @Test
    public void dropboxSignsInThroughBrowserAndListsTheAccount() throws Exception {
        File served = tmp.newFolder("dropbox");
        // The root of the served folder holds one file and one folder, and both must be listed.
        Files.writeString(new File(served, "notes.txt").toPath(), "hello");
        new File(served, "Photos").mkdir();
        // try-with-resources closes the stub even when an assertion fails.
        try (DropboxApiStub api = new DropboxApiStub(served)) {
            api.install();
            MainActivity main = launch();
            signInDropbox(main);

            List<CloudConnection> saved = CloudConnectionRepository.getInstance(main).getConnections();
            // Exactly one connection is saved, because the singletons were reset before the test.
            assertEquals(1, saved.size());
            assertEquals("Dropbox stub", saved.get(0).name);
            // The network tab lists the account as soon as it is saved; its row opens it.
            await(() -> NetworkJobsTest.place(main, "Dropbox stub") != null);
            NetworkJobsTest.tapPlace(main, "Dropbox stub");
            await(() -> shown(main).contains("notes.txt"));
            assertTrue(shown(main).contains("Photos"));
            // Job 44: a tapped file previews from its local copy.
            BrowseJobsTest.tapRow(main, "notes.txt");
            await(() -> "hello".equals(NetworkJobsTest.previewText(main)));
        }
    }

    /** Jobs 41 and 12: two Dropbox files, picked (long press, tap), copied and pasted in Download, are written there. */
    @Test
    public void dropboxFilesCopiedThenPastedInDownloadAreWritten() throws Exception {
        File served = tmp.newFolder("dropbox");
        Files.writeString(new File(served, "plan.txt").toPath(), "plan");
        Files.writeString(new File(served, "todo.txt").toPath(), "todo");
        try (DropboxApiStub api = new DropboxApiStub(served)) {
            api.install();
            MainActivity main = launch();
            openDropbox(main, "todo.txt");
            longPressRow(main, "plan.txt");
            BrowseJobsTest.tapRow(main, "todo.txt");
            OrganiseJobsTest.tap(main, R.id.copy);
            // From home, Download is opened so the paste writes the files into
            // StorageUtils.downloadsDir.
            OrganiseJobsTest.tap(main, R.id.phone_second_page_backhome);
            BrowseJobsTest.click("Download");
            OrganiseJobsTest.tap(main, R.id.paste);
            OrganiseJobsTest.runTask(main);
            File todo = new File(StorageUtils.downloadsDir, "todo.txt");
            await(todo::exists);
            assertEquals("todo", Files.readString(todo.toPath()));
            assertEquals("plan", Files.readString(new File(StorageUtils.downloadsDir, "plan.txt").toPath()));
        }
    }

    /**
     * Job 41: a device file pasted in Dropbox after a pause is uploaded; the server had meanwhile closed the
     * connection that the preview's download left idle (the stand-ins close one idle for 1 s, see the class's start).
     */
    @Test
    public void dropboxUploadAfterAPauseReachesTheServer() throws Exception {
        File served = tmp.newFolder("dropbox");
        Files.writeString(new File(served, "notes.txt").toPath(), "hello");
        try (DropboxApiStub api = new DropboxApiStub(served)) {
            api.install();
            // up.txt is created in Download before launch, so the first listing already shows it.
            OrganiseJobsTest.folder("Download", "up.txt");
            MainActivity main = launch();
            BrowseJobsTest.click("Download");
            await(() -> shown(main).contains("up.txt"));
            longPressRow(main, "up.txt");
            OrganiseJobsTest.tap(main, R.id.copy);
            OrganiseJobsTest.tap(main, R.id.phone_second_page_backhome);
            openDropbox(main, "notes.txt");
            // Showing the preview downloads notes.txt, and that leaves a connection to the server
            // open.
            BrowseJobsTest.tapRow(main, "notes.txt");
            await(() -> "hello".equals(NetworkJobsTest.previewText(main)));
            HostInput.key(KeyEvent.KEYCODE_BACK);
            // 2.5 s is longer than the stub's 1 s idle limit plus its 0.2 s check interval, so by
            // the time of the paste the server has already closed the connection that the preview
            // used.
            Thread.sleep(2500);
            OrganiseJobsTest.tap(main, R.id.paste);
            OrganiseJobsTest.runTask(main);
            // The file appears in the served folder only if the upload reached the server.
            await(new File(served, "up.txt")::exists);
        }
    }

    @Test
    public void dropboxRedirectWithAnotherStateSavesNothing() throws Exception {
        MainActivity main = launch();
        pickNetworkProtocol(main, R.id.add_network_dropbox);
        DropboxOAuthActivity consent = Robolectric.buildActivity(DropboxOAuthActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        Uri authorize = shadowOf(consent).getNextStartedActivity().getData();

        // The redirect target and code are the same as in a real sign-in, but the state is one the
        // app never issued.
        Uri forged = Uri.parse(authorize.getQueryParameter("redirect_uri") + "?state=forged&code=granted");
        DropboxOAuthActivity back = Robolectric.buildActivity(DropboxOAuthActivity.class,
                new Intent(Intent.ACTION_VIEW, forged)).create().get();
        // This is checked straight after create(), with no idling, so the app turns the redirect
        // away at once.
        assertTrue(back.isFinishing());
        assertTrue(CloudConnectionRepository.getInstance(main).getConnections().isEmpty());
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionOffersNeitherDropboxNorGoogleDrive() {
        MainActivity main = launch();
        Dialog dialog = openNetworkProtocols(main);
        assertEquals(View.GONE, dialog.findViewById(R.id.add_network_dropbox).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.add_network_google_drive).getVisibility());
        // On a television only OneDrive stays visible in the add-network dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_network_onedrive).getVisibility());
    }

    @Test
    public void oneDriveRefusesThisBuildsSignature() throws Exception {
        // This build has one signer of its own, none of the three that OneDrive is registered for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The mutable package info changes what the app reads about its own package, and it must
        // be changed before launch.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // SigningInfo is built through ReflectionHelpers, and its single signature replaces
        // whatever the package had.
        info.signingInfo = ReflectionHelpers.callConstructor(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature("0102030405060708")});
        MainActivity main = launch();
        pickNetworkProtocol(main, R.id.add_network_onedrive);

        // setup() runs the whole lifecycle up to resume, so the retry button and the status view
        // exist.
        OneDriveAuthorizationActivity auth = Robolectric.buildActivity(OneDriveAuthorizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        auth.findViewById(R.id.onedrive_authorization_retry).performClick();
        // The idle delivers the failed attempt, which sets the status text.
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = auth.findViewById(R.id.onedrive_authorization_status);
        assertEquals(auth.getString(R.string.network_place_request_failed, "OneDrive"), status.getText().toString());
        assertTrue(CloudConnectionRepository.getInstance(main).getConnections().isEmpty());
        // The future that the app uses to get its OneDrive application fails, and the cause's
        // message names the reason.
        ExecutionException refused = assertThrows(ExecutionException.class,
                () -> AppHelpers.getOneDriveApplicationFuture(auth).get());
        assertEquals("This FileOne signature is not registered for OneDrive", refused.getCause().getMessage());
    }

    /** One request to the transfer server as a browser on the page would send it. */
    static HttpURLConnection request(int port, String method, String path, String cookie, String type, byte[] body)
            throws Exception {
        // Only the path changes from one request to the next; the port comes from the running
        // server.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Referer", "http://127.0.0.1:" + port + "/");
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            http.setRequestProperty("Content-Type", type);
            http.setDoOutput(true);
            // Nothing is read here. The caller's getResponseCode or getInputStream completes the
            // exchange.
            http.getOutputStream().write(body);
        }
        return http;
    }

    @Test
    public void wifiTransferPairsThenTakesAnUploadAndServesItBack() throws Exception {
        // StartTest.start sets up the app before the service and the page are built.
        StartTest.start();
        connectWifi();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WebService service = Robolectric.buildService(WebService.class).create().get();
        // Any bind to WebService gets this service's binder, so the page talks to the very
        // instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebService.class),
                service.onBind(null));
        BrowserTransportActivity page = Robolectric.buildActivity(BrowserTransportActivity.class).setup().get();
        // The click starts the service, but Robolectric only records the start, so onStartCommand
        // is called by hand with the recorded intent.
        page.findViewById(R.id.btn_toggle_transfer_server).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getAction() == null) {
            started = shadowOf(app).getNextStartedService(); // the binding's intent comes first
        }
        service.onStartCommand(started, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The port and the pairing code are read from the running server, so the test never
        // depends on fixed values.
        int port = service.server.port;
        String code = service.server.pairingCode;
        assertTrue(page.pairingPasswordDisplay.getText().toString().contains(code));
        // Until a device is paired, file requests get 401, and so does a wrong pairing code.
        assertEquals(401, request(port, "GET", "/files/notes.txt", null, null, null).getResponseCode());
        assertEquals(401, request(port, "POST", "/pair", null, "application/x-www-form-urlencoded",
                "code=wrong".getBytes(StandardCharsets.UTF_8)).getResponseCode());

        HttpURLConnection pair = request(port, "POST", "/pair", null, "application/x-www-form-urlencoded",
                ("code=" + code).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, pair.getResponseCode());
        // Only the cookie's name=value part is kept; its attributes are not sent back.
        String cookie = pair.getHeaderField("Set-Cookie").split(";")[0];

        // The body is a multipart form whose boundary is "b0undary". It has one part, the field
        // "newfile" with the file name notes.txt, and the closing boundary ends in "--".
        String multipart = "--b0undary\r\nContent-Disposition: form-data; name=\"newfile\"; filename=\"notes.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nhello over wi-fi\r\n--b0undary--\r\n";
        HttpURLConnection upload = request(port, "POST", "/files/notes.txt", cookie,
                "multipart/form-data; boundary=b0undary", multipart.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, upload.getResponseCode());
        File saved = new File(StorageUtils.downloadsDir, "notes.txt");
        // The upload is written under its file name in the downloads folder.
        assertEquals("hello over wi-fi", Files.readString(saved.toPath()));

        HttpURLConnection download = request(port, "GET", "/files/notes.txt", cookie, null, null);
        assertEquals("hello over wi-fi", new String(download.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The service is destroyed by hand at the end of the test.
        service.onDestroy();
    }

    /** Play services' Identity entry hands out the sign-in stand-in (no Play services here). */
    @Implements(Identity.class)
    public static class ShadowIdentity {
        @Implementation
        protected static AuthorizationClient getAuthorizationClient(Context context) {
            return new IdentityStandIn(context);
        }

        @Implementation
        protected static AuthorizationClient getAuthorizationClient(Activity activity) {
            return new IdentityStandIn(activity);
        }
    }

    @After
    public void signOut() {
        // The sign-in is cleared after every test, so googleDriveWithoutSignInSavesNothing never
        // sees an account left by an earlier test.
        IdentityStandIn.signOut();
    }

    static GoogleDriveAuthorizationActivity openGoogleDrive(MainActivity main) throws Exception {
        pickNetworkProtocol(main, R.id.add_network_google_drive);
        GoogleDriveAuthorizationActivity auth = Robolectric.buildActivity(GoogleDriveAuthorizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The idle lets the activity's first authorization attempt, which it posts to the looper,
        // run before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    /** On the classic layout: the pane's "Connect to…" row, Google Drive; the picked files' place shows in the pane at once. */
    @Test
    @Config(shadows = ShadowIdentity.class, qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void googleDriveListsTheFilesPickedAfterSignIn() throws Exception {
        File served = tmp.newFolder("drive");
        Files.writeString(new File(served, "report.txt").toPath(), "quarterly");
        try (GoogleDriveApiStub api = new GoogleDriveApiStub(served)) {
            api.install();
            // The account and token are set before launch, so the authorization the activity makes
            // finds them.
            IdentityStandIn.signIn("user@example.com", "drive-token");
            MainActivity main = launch();
            GoogleDriveAuthorizationActivity auth = openGoogleDrive(main);

            // This replays the result of the intent-sender request the activity launched, matched
            // by its request code. The data marks report.txt as the file picked.
            auth.getActivityResultRegistry().dispatchResult(shadowOf(auth).getLastIntentSenderRequest().requestCode,
                    Activity.RESULT_OK, IdentityStandIn.pick(GoogleDriveApiStub.idOf("report.txt")));
            await(auth::isFinishing);

            List<CloudConnection> saved = CloudConnectionRepository.getInstance(main).getConnections();
            assertEquals(1, saved.size());
            // The account name is not fixed, so the test reads it from the saved connection.
            String name = saved.get(0).name;
            await(() -> NetworkJobsTest.place(main, name) != null);
            NetworkJobsTest.tapPlace(main, name);
            await(() -> shown(main).contains("report.txt"));
        }
    }

    @Test
    @Config(shadows = ShadowIdentity.class)
    public void googleDriveWithoutSignInSavesNothing() throws Exception {
        MainActivity main = launch();
        // With nobody signed in, authorization fails and nothing is saved.
        GoogleDriveAuthorizationActivity auth = openGoogleDrive(main);

        TextView status = auth.findViewById(R.id.google_drive_authorization_status);
        assertEquals(auth.getString(R.string.network_place_request_failed, "Google Drive"), status.getText().toString());
        assertTrue(CloudConnectionRepository.getInstance(main).getConnections().isEmpty());
    }
}
