package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.DropboxOAuthActivity;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import stubs.cloud.DropboxApiStub;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.AppHelpers;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.FileNode;
import unnamed.MessageText;

/** Jobs 41-43 and 47: Dropbox, Google Drive, OneDrive and the Wi-Fi transfer server. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void deviceKeyStore() {
        AndroidKeyStoreStub.install();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    static void connectWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Opens the add-network dialog from the network menu's "add" and clicks one of its buttons. */
    static void pickNetworkProtocol(MainActivity main, int buttonId) {
        connectWifi();
        main.fileController.onResult(new MessageText(R.id.add, 0, true));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names listed in the folder on screen. */
    static List<?> shown(MainActivity main) {
        List<?> names = main.getFileList();
        return names == null ? new ArrayList<>() : names;
    }

    @Test
    public void dropboxSignsInThroughBrowserAndListsTheAccount() throws Exception {
        File served = tmp.newFolder("dropbox");
        Files.writeString(new File(served, "notes.txt").toPath(), "hello");
        new File(served, "Photos").mkdir();
        try (DropboxApiStub api = new DropboxApiStub(served)) {
            api.install();
            MainActivity main = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            pickNetworkProtocol(main, R.id.add_network_dropbox);

            Intent auth = shadowOf(main).getNextStartedActivity();
            DropboxOAuthActivity consent = Robolectric.buildActivity(DropboxOAuthActivity.class, auth).create().get();
            Uri authorize = shadowOf(consent).getNextStartedActivity().getData();
            assertEquals("www.dropbox.com", authorize.getHost());
            Uri redirect = Uri.parse(authorize.getQueryParameter("redirect_uri")).buildUpon()
                    .appendQueryParameter("state", authorize.getQueryParameter("state"))
                    .appendQueryParameter("code", "granted").build();
            DropboxOAuthActivity back = Robolectric.buildActivity(DropboxOAuthActivity.class,
                    new Intent(Intent.ACTION_VIEW, redirect)).create().get();
            await(back::isFinishing);

            List<CloudConnection> saved = CloudConnectionRepository.getInstance(main).getConnections();
            assertEquals(1, saved.size());
            assertEquals("Dropbox stub", saved.get(0).name);
            FileNode root = FileNode.fromPath(unnamed.CloudFileNode.fromConnection(saved.get(0)).path);
            main.browser.navigate(root, true);
            await(() -> shown(main).contains("notes.txt"));
            assertTrue(shown(main).contains("Photos"));
        }
    }

    @Test
    public void oneDriveRefusesThisBuildsSignature() throws Exception {
        // This build has one signer of its own, none of the three that OneDrive is registered for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = ReflectionHelpers.callConstructor(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature("0102030405060708")});
        MainActivity main = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        pickNetworkProtocol(main, R.id.add_network_onedrive);

        OneDriveAuthorizationActivity auth = Robolectric.buildActivity(OneDriveAuthorizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        auth.findViewById(R.id.onedrive_authorization_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = auth.findViewById(R.id.onedrive_authorization_status);
        assertEquals(auth.getString(R.string.network_place_request_failed, "OneDrive"), status.getText().toString());
        assertTrue(CloudConnectionRepository.getInstance(main).getConnections().isEmpty());
        ExecutionException refused = assertThrows(ExecutionException.class,
                () -> AppHelpers.getOneDriveApplicationFuture(auth).get());
        assertEquals("This FileOne signature is not registered for OneDrive", refused.getCause().getMessage());
    }
}
