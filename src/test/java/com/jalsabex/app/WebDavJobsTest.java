package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.BaseMediaSession;
import unnamed.ConnectionConfig;
import unnamed.DavUrl;
import unnamed.FileNode;
import unnamed.PreviewController;
import unnamed.PreviewPagerAdapter;
import unnamed.WebDavNode;
import unnamed.WebDavRepository;

/** Jobs 44 and 12 on a WebDAV share: a remote file previewed, a local file pasted to the share. */
@RunWith(RobolectricTestRunner.class)
public class WebDavJobsTest {

    /**
     * Job 44: a file of a WebDAV place picked in the classic navigation pane previews read from the
     * server. Only dirty nodes (SMB, cloud) take the local copy under preview_cache (PreviewPagerAdapter.needsCache);
     * a WebDAV node is read through its own path.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void remoteFileFromNavigationPanePreviewsFromTheServer() throws Exception {
        AndroidKeyStoreStub.install();
        HttpServer server = NetworkJobsTest.startWebDav("hello cache".getBytes(StandardCharsets.UTF_8));
        try {
            ConnectionConfig config = new ConnectionConfig(UUID.randomUUID().toString(), "Home share",
                    DavUrl.fromString("https://dav.test/dav/"), 2, "anna");
            assertTrue(WebDavRepository.getInstance(RuntimeEnvironment.getApplication()).saveConnection(config, "secret"));
            NavigationManager.instance = null; // as in a new process, so the pane lists the saved place
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            View row = BrowseJobsTest.find(activity.findViewById(R.id.navigation), "Home share");
            while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            AdapterView<?> pane = (AdapterView<?>) row.getParent();
            int position = pane.getPositionForView(row);
            pane.performItemClick(row, position, pane.getItemIdAtPosition(position));
            View[] shown = new View[1];
            NetworkJobsTest.await(() -> (shown[0] = BrowseJobsTest.find(activity.findViewById(R.id.middle_real_content), "notes.txt")) != null);
            for (row = shown[0]; !(row.getParent() instanceof AdapterView); ) row = (View) row.getParent();
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            FileNode notes = (FileNode) list.getItemAtPosition(list.getPositionForView(row));

            activity.fileController.openNode(notes);
            NetworkJobsTest.await(() -> "hello cache".equals(NetworkJobsTest.previewText(activity)));
            PreviewPagerAdapter pages = ((PreviewController) activity.panelManager.viewController).adapter;
            assertEquals(notes.getPath(), ((BaseMediaSession) pages.loaders.get(notes.getPath())).path);
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /** Job 12: a local file copied on the phone and pasted in a WebDAV folder is uploaded there (PUT). */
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
            CloudJobsTest.connectWifi();
            File src = OrganiseJobsTest.folder("Up", "up.txt");
            MainActivity activity = OrganiseJobsTest.pickFirst(src, 1);
            OrganiseJobsTest.tap(activity, R.id.copy);
            ConnectionConfig config = new ConnectionConfig(UUID.randomUUID().toString(), "Home share",
                    DavUrl.fromString("https://dav.test/dav/"), 2, "anna");
            assertTrue(WebDavRepository.getInstance(activity).saveConnection(config, "secret"));
            activity.browser.open(WebDavNode.fromConnection(config), true);
            NetworkJobsTest.await(() -> activity.browser.task == null);
            OrganiseJobsTest.tap(activity, R.id.paste);
            OrganiseJobsTest.runTask(activity);
            NetworkJobsTest.await(() -> put.size() > 0);
            assertEquals("up.txt", put.toString(StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }
}
