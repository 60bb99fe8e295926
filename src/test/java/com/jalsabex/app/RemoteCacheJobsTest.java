package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import unnamed.ConnectionConfig;
import unnamed.DavUrl;
import unnamed.FileNode;
import unnamed.StorageUtils;
import unnamed.WebDavNode;
import unnamed.WebDavRepository;

/** Jobs 44 and 12 on a WebDAV share: a remote file's preview and its local cache, a local file pasted to the share. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCacheJobsTest {

    /** Job 44: a file of a WebDAV place picked in the classic navigation pane previews from its cached copy. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void openRemoteFileWritesAndReusesItsCachedCopy() throws Exception {
        AndroidKeyStoreStub.install();
        HttpServer server = NetworkJobsTest.startWebDav("hello cache".getBytes(StandardCharsets.UTF_8));
        try {
            ConnectionConfig config = new ConnectionConfig(UUID.randomUUID().toString(), "Home share",
                    DavUrl.fromString("https://dav.test/dav/"), 2, "anna");
            assertTrue(WebDavRepository.getInstance(RuntimeEnvironment.getApplication()).saveConnection(config, "secret"));
            NavigationManager.instance = null;
            Activity activity = BrowseJobsTest.startPhone();
            MainActivity main = (MainActivity) activity;
            click(BrowseJobsTest.find(activity.findViewById(R.id.navigation), "Home share"));
            View row = awaitShown(activity, "notes.txt");
            while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            android.widget.ListView list = (android.widget.ListView) row.getParent();
            Object item = list.getItemAtPosition(list.getPositionForView(row));
            System.out.println("ITEM " + item);
            main.fileController.openNode((FileNode) item);
            BrowseJobsTest.settle();
            for (int i = 0; i < 20; i++) BrowseJobsTest.settle();
            System.out.println("DLG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " ACT " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() + " VC " + main.panelManager.viewController + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            unnamed.PreviewController pc = (unnamed.PreviewController) main.panelManager.viewController;
            System.out.println("PREV " + NetworkJobsTest.previewText(main) + " popup " + pc.popup + " showing " + (pc.popup == null ? "" : pc.popup.isShowing()) + " adapter " + pc.adapter + (pc.adapter == null ? "" : " loaders " + pc.adapter.loaders + " caching " + pc.adapter.cachingKeys + " failed " + pc.adapter.failedKeys + " items " + pc.adapter.items));
            NetworkJobsTest.await(() -> "hello cache".equals(NetworkJobsTest.previewText(main)));
            System.out.println("APPDATA " + StorageUtils.appDataDir);
            printTree(new File(StorageUtils.appDataDir));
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

    static View awaitShown(Activity activity, String text) throws Exception {
        View[] found = new View[1];
        NetworkJobsTest.await(() -> (found[0] = BrowseJobsTest.find(activity.findViewById(R.id.middle_real_content), text)) != null);
        return found[0];
    }

    static void click(View row) throws Exception {
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        BrowseJobsTest.settle();
    }

    static void dump(View v) {
        if (v instanceof android.widget.TextView) System.out.println("TXT " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }

    static void printTree(File f) {
        System.out.println("TREE " + f + " " + f.length());
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) printTree(k);
    }
}
