package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import com.jalsabex.filemanager.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.BaseMediaSession;
import unnamed.ConnectionConfig;
import unnamed.DavUrl;
import unnamed.FileBrowser;
import unnamed.PreviewPagerAdapter;
import unnamed.WebDavRepository;

/** Jobs 44 and 12 on a WebDAV share: a remote file previewed, a local file pasted to the share. */
@RunWith(RobolectricTestRunner.class)
public class WebDavJobsTest {

    /**
     * Job 44 on the classic layout: a WebDAV place added from the navigation pane shows there at once;
     * a file of it, tapped, previews read from the server. Only dirty nodes (SMB, cloud) take the local
     * copy under preview_cache (PreviewPagerAdapter.needsCache); a WebDAV node is read through its own path.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void remoteFileFromNavigationPanePreviewsFromTheServer() throws Exception {
        AndroidKeyStoreStub.install();
        NetworkJobsTest.joinWifi();
        HttpServer server = NetworkJobsTest.startWebDav("hello cache".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            NetworkJobsTest.addWebDav(activity);
            NetworkJobsTest.tapPlace(activity, "Home share");
            NetworkJobsTest.await(() -> BrowseJobsTest.find(activity.findViewById(R.id.middle_real_content), "notes.txt") != null);
            BrowseJobsTest.tapRow(activity.findViewById(R.id.middle_real_content), "notes.txt");
            NetworkJobsTest.await(() -> "hello cache".equals(NetworkJobsTest.previewText(activity)));
            PreviewPagerAdapter pages = ((FileBrowser) activity.getCurrentFragment()).currentPage.selectionState.previewPopup.previewView.adapter;
            String source = ((BaseMediaSession) pages.loaders.values().iterator().next()).path;
            assertTrue(source, source.startsWith("webdav://"));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /** Job 40 on the classic layout: a WebDAV place's "Remove" in the pane's menu removes it and its row. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void removeFromNavigationPaneDropsThePlace() throws Exception {
        AndroidKeyStoreStub.install();
        MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
        WebDavRepository places = WebDavRepository.getInstance(activity);
        String id = UUID.randomUUID().toString();
        assertTrue(places.saveConnection(new ConnectionConfig(id, "Home share", DavUrl.fromString("https://dav.test/dav/"), 2, "anna"), "secret"));
        BrowseJobsTest.settle();
        HostInput.tap(BrowseJobsTest.listRow(activity.findViewById(R.id.navigation), "Home share"), 1000, null); // a long press
        List<View> windows = HostInput.windows();
        BrowseJobsTest.pick(BrowseJobsTest.listRow(windows.get(windows.size() - 1), activity.getString(R.string.remove_net)));
        assertNull(NetworkJobsTest.place(activity, "Home share"));
        assertTrue(places.listConnections().isEmpty());
        assertNull(places.getCredential(id));
    }

    /**
     * Job 46 after job 40: "Clear network accounts" also drops the recent entry that opening a file of the
     * WebDAV place left; the network tab, opened again, shows no "Recent" row of the removed place.
     */
    @Test
    public void clearNetworkAccountsLeavesNoRecentRowOfWebDavPlace() throws Exception {
        AndroidKeyStoreStub.install();
        NetworkJobsTest.joinWifi();
        HttpServer server = NetworkJobsTest.startWebDav("hello".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            NetworkJobsTest.openNetworkTab(activity);
            NetworkJobsTest.addWebDav(activity);
            NetworkJobsTest.tapPlace(activity, "Home share");
            NetworkJobsTest.await(() -> BrowseJobsTest.names(activity).contains("notes.txt"));
            BrowseJobsTest.tapRow(activity, "notes.txt");
            NetworkJobsTest.await(() -> "hello".equals(NetworkJobsTest.previewText(activity)));
            HostInput.key(KeyEvent.KEYCODE_BACK);
            HostInput.key(KeyEvent.KEYCODE_BACK);
            BrowseJobsTest.settle();
            NetworkJobsTest.moreMenu(activity, R.string.clear_network_accounts);
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            BrowseJobsTest.settle();
            HostInput.key(KeyEvent.KEYCODE_BACK);
            NetworkJobsTest.openNetworkTab(activity);
            NetworkJobsTest.await(() -> activity.findViewById(R.id.smb_container).isShown());
            BrowseJobsTest.settle();
            assertNull(NetworkJobsTest.place(activity, activity.getString(R.string.smb_group_recent)));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /** Job 12: a local file copied on the phone and pasted in a WebDAV place, opened from its row in the network tab, is uploaded there (PUT). */
    @Test
    public void copyLocalFileThenPasteInWebDavFolderUploadsIt() throws Exception {
        AndroidKeyStoreStub.install();
        HttpServer server = NetworkJobsTest.startWebDav("hello".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream put = new ByteArrayOutputStream();
        server.createContext("/dav/up.txt", exchange -> {
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (method.equals("PUT")) put.write(body);
            int code = method.equals("PUT") ? 201 : put.size() == 0 ? 404 : 207;
            byte[] reply = code != 207 ? new byte[0] : ("<?xml version=\"1.0\"?><d:multistatus xmlns:d=\"DAV:\"><d:response>"
                    + "<d:href>/dav/up.txt</d:href><d:propstat><d:prop><d:resourcetype/><d:getcontentlength>" + put.size()
                    + "</d:getcontentlength></d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response></d:multistatus>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        try {
            NetworkJobsTest.joinWifi();
            File src = OrganiseJobsTest.folder("Up", "up.txt");
            MainActivity activity = OrganiseJobsTest.pickFirst(src, 1);
            ConnectionConfig config = new ConnectionConfig(UUID.randomUUID().toString(), "Home share",
                    DavUrl.fromString("https://dav.test/dav/"), 2, "anna");
            assertTrue(WebDavRepository.getInstance(activity).saveConnection(config, "secret"));
            OrganiseJobsTest.tap(activity, R.id.copy);
            OrganiseJobsTest.tap(activity, R.id.phone_second_page_backhome);
            NetworkJobsTest.openNetworkTab(activity);
            NetworkJobsTest.tapPlace(activity, "Home share");
            NetworkJobsTest.await(() -> BrowseJobsTest.names(activity).contains("notes.txt"));
            OrganiseJobsTest.tap(activity, R.id.paste);
            OrganiseJobsTest.runTask(activity);
            NetworkJobsTest.await(() -> put.size() > 0);
            assertEquals("up.txt", put.toString(StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /**
     * Job 40: a saved place whose password the server no longer takes (HTTP 401) offers
     * "Reconnect" on the phone, as FileListTask does on classic; it opens the place's edit dialog with
     * its fields filled, and the password given there lists the place.
     */
    @Test
    public void wrongPasswordReconnectOpensFilledEditDialogThatListsThePlace() throws Exception {
        AndroidKeyStoreStub.install();
        MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
        assertTrue(WebDavRepository.getInstance(activity).saveConnection(new ConnectionConfig(UUID.randomUUID().toString(),
                "Home share", DavUrl.fromString("https://dav.test/dav/"), 2, "anna"), "old"));
        NetworkJobsTest.joinWifi();
        HttpServer server = NetworkJobsTest.startWebDav("hello".getBytes(StandardCharsets.UTF_8));
        try {
            NetworkJobsTest.openNetworkTab(activity);
            NetworkJobsTest.tapPlace(activity, "Home share");
            NetworkJobsTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            BrowseJobsTest.click(activity.getString(R.string.network_place_reconnect));
            Dialog form = ShadowDialog.getLatestDialog();
            assertEquals("Home share|https://dav.test/dav/|anna", ((EditText) form.findViewById(R.id.webdav_name)).getText() + "|"
                    + ((EditText) form.findViewById(R.id.webdav_url)).getText() + "|" + ((EditText) form.findViewById(R.id.webdav_username)).getText());
            ((EditText) form.findViewById(R.id.webdav_password)).setText("secret");
            form.findViewById(R.id.webdav_add).performClick();
            NetworkJobsTest.await(() -> BrowseJobsTest.names(activity).equals(List.of("notes.txt")));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }
}
