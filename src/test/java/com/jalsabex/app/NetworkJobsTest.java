package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.AccountEntry;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.ConnectionConfig;
import unnamed.FileNode;
import unnamed.MessageText;
import unnamed.NetworkFragment;
import unnamed.PhoneHomeFragment;
import unnamed.PreviewController;
import unnamed.PreviewPagerAdapter;
import unnamed.ProviderType;
import unnamed.ProxiedStreamSession;
import unnamed.SmbServerFinder;
import unnamed.SmbServerStore;
import unnamed.WebDavNode;
import unnamed.WebDavRepository;

/** Jobs 38-40 and 44-46: SMB discovery and shares, WebDAV, remote previews, the stream proxy, clearing accounts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private static final String WSD_SETTING = "fileone.api.origin.239.255.255.250";

    @After
    public void tearDown() {
        System.clearProperty(WSD_SETTING);
        SmbServerFinder.getInstance().stopAll();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Job 38: the phone's network places entry searches the LAN; a WS-Discovery reply lists the server. */
    @Test
    public void networkPlacesListsServerFoundByWsDiscovery() throws Exception {
        try (DatagramSocket responder = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            responder.setSoTimeout(20000);
            System.setProperty(WSD_SETTING, "127.0.0.1:" + responder.getLocalPort());
            CloudJobsTest.connectWifi();
            PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
            MainActivity activity = (MainActivity) home.requireActivity();
            activity.findViewById(R.id.phone_home_network_places_entry).performClick();
            idle(500);

            DatagramPacket probe = new DatagramPacket(new byte[8192], 8192);
            responder.receive(probe);
            assertTrue(new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8).contains("Probe"));
            byte[] match = ("<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\""
                    + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\"><e:Body><d:ProbeMatches><d:ProbeMatch>"
                    + "<d:Types>wsdp:Device pub:Computer</d:Types>"
                    + "<d:Scopes>urn:ex/name/NAS-KITCHEN</d:Scopes>"
                    + "</d:ProbeMatch></d:ProbeMatches></e:Body></e:Envelope>").getBytes(StandardCharsets.UTF_8);
            responder.send(new DatagramPacket(match, match.length, probe.getSocketAddress()));

            List<FileNode> hosts = null;
            for (int i = 0; i < 100 && (hosts == null || hosts.isEmpty()); i++) {
                Thread.sleep(50);
                idle(100);
                hosts = SmbServerFinder.getInstance().getDiscoveredHosts();
            }
            assertEquals(1, hosts.size());
            NetworkFragment tab = home.thirdTabFragment;
            boolean listed = false;
            for (Object item : tab.adapter.items) {
                listed |= item instanceof FileNode && "NAS-KITCHEN".equals(((FileNode) item).getName2());
            }
            assertTrue(String.valueOf(tab.adapter.items), listed);
        }
    }

    /** Job 46: the network menu's "clear network accounts", confirmed, removes the saved cloud accounts and their keys. */
    @Test
    public void clearNetworkAccountsRemovesSavedAccounts() throws Exception {
        AndroidKeyStoreStub.install();
        MainActivity activity = (MainActivity) StartTest.start().requireActivity();
        CloudConnectionRepository accounts = CloudConnectionRepository.getInstance(activity);
        assertTrue(accounts.addConnection(new CloudConnection("c1", ProviderType.DROPBOX, "Dropbox", "acct-1", "me", "", false, ""),
                new AccountEntry("{\"access_token\":\"t\"}")));
        assertNotNull(accounts.getCredentials("c1"));

        activity.fileController.onResult(new MessageText(R.id.settings_clear_network_accounts, 0, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle(100);

        assertTrue(accounts.getConnections().isEmpty());
        assertNull(accounts.getCredentials("c1"));
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertFalse(keys.containsAlias("fileone_cloud_credentials_v1"));
        assertEquals(activity.getString(R.string.network_accounts_cleared), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A WebDAV share on 127.0.0.1 (OPTIONS, PROPFIND, GET) holding /dav/notes.txt, with Basic login anna/secret.
     * The app reaches it through the setting fileone.api.origin.dav.test, so https://dav.test/dav/ is typed.
     */
    static HttpServer startWebDav(byte[] notes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dav/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int code = 200;
            if (!("Basic " + Base64.getEncoder().encodeToString("anna:secret".getBytes(StandardCharsets.UTF_8))).equals(auth)) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"dav\"");
                code = 401;
            } else if (exchange.getRequestMethod().equals("OPTIONS")) {
                exchange.getResponseHeaders().add("DAV", "1");
                exchange.getResponseHeaders().add("Allow", "OPTIONS, PROPFIND, GET");
            } else if (exchange.getRequestMethod().equals("PROPFIND")) {
                String file = "<d:response><d:href>/dav/notes.txt</d:href><d:propstat><d:prop><d:displayname>notes.txt</d:displayname>"
                        + "<d:resourcetype/><d:getcontentlength>" + notes.length + "</d:getcontentlength>"
                        + "<d:getlastmodified>Tue, 15 Dec 2026 10:00:00 GMT</d:getlastmodified></d:prop>"
                        + "<d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>";
                String dir = "<d:response><d:href>/dav/</d:href><d:propstat><d:prop><d:resourcetype><d:collection/></d:resourcetype>"
                        + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>";
                boolean children = "1".equals(exchange.getRequestHeaders().getFirst("Depth"));
                body = ("<?xml version=\"1.0\"?><d:multistatus xmlns:d=\"DAV:\">"
                        + (path.endsWith("notes.txt") ? file : dir + (children ? file : "")) + "</d:multistatus>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
                code = 207;
            } else if (path.endsWith("/notes.txt")) {
                body = notes;
            } else {
                code = 404;
            }
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("fileone.api.origin.dav.test", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Waits for the app's background work (off the main looper) while the main looper runs. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Job 40: "add" > WebDAV, the form filled in, tests and saves the connection; opening it lists the share. */
    @Test
    public void addWebDavConnectionAndBrowseIt() throws Exception {
        AndroidKeyStoreStub.install();
        CloudJobsTest.connectWifi();
        HttpServer server = startWebDav("hello".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity activity = (MainActivity) StartTest.start().requireActivity();
            activity.fileController.onResult(new MessageText(R.id.add, 0, true));
            ShadowDialog.getLatestDialog().findViewById(R.id.add_network_webdav).performClick();
            idle(100);
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.webdav_name)).setText("Home share");
            ((EditText) form.findViewById(R.id.webdav_url)).setText("https://dav.test/dav/");
            ((EditText) form.findViewById(R.id.webdav_username)).setText("anna");
            ((EditText) form.findViewById(R.id.webdav_password)).setText("secret");
            form.findViewById(R.id.webdav_add).performClick();
            WebDavRepository repository = WebDavRepository.getInstance(activity);
            await(() -> !form.isShowing());
            ConnectionConfig saved = repository.listConnections().get(0);
            assertEquals("Home share", saved.name);

            activity.browser.open(WebDavNode.fromConnection(saved), true);
            await(() -> activity.fileListModel.items.size() == 1);
            assertEquals("notes.txt", ((FileNode) activity.fileListModel.items.get(0)).getName2());
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /** The folder that the test's smbd serves as the share "files". */
    static File share;

    /**
     * Debian's smbd serving the share "files" (readme.txt) on 127.0.0.1:445 for user root / secret, from a
     * temporary config (the app's SMB client takes the standard port only).
     */
    static Process startSmbd(File dir) throws Exception {
        share = new File(dir, "share");
        share.mkdirs();
        Files.write(new File(share, "readme.txt").toPath(), "hello smb".getBytes(StandardCharsets.UTF_8));
        String conf = "[global]\nserver role = standalone server\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n"
                + "smb ports = 445\ndisable netbios = yes\nload printers = no\nprinting = bsd\nprintcap name = /dev/null\n"
                + "passdb backend = tdbsam:" + dir + "/passdb.tdb\n";
        for (String name : new String[] {"private", "lock", "state", "cache", "pid"}) {
            new File(dir, name).mkdirs();
            conf += name + (name.equals("private") ? " dir" : " directory") + " = " + dir + "/" + name + "\n";
        }
        conf += "log file = " + dir + "/smbd.log\n[files]\npath = " + share + "\nread only = no\n";
        File confFile = new File(dir, "smb.conf");
        Files.write(confFile.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        Process passwd = new ProcessBuilder("smbpasswd", "-c", confFile.getPath(), "-s", "-a", "root").start();
        passwd.getOutputStream().write("secret\nsecret\n".getBytes(StandardCharsets.UTF_8));
        passwd.getOutputStream().close();
        assertEquals(0, passwd.waitFor());
        Process smbd = new ProcessBuilder("smbd", "-s", confFile.getPath(), "-F")
                .redirectErrorStream(true).redirectOutput(new File(dir, "smbd.out")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), 445)) {
                return smbd;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        smbd.destroy();
        throw new AssertionError("smbd did not start");
    }

    /** Through "add" > SMB: the share 127.0.0.1/files typed with user root / secret, password remembered. */
    static void connectShare(MainActivity activity) throws InterruptedException {
        activity.fileController.onResult(new MessageText(R.id.add, 0, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.add_network_smb).performClick();
        idle(100);
        Dialog form = ShadowDialog.getLatestDialog();
        // The share is typed with the address: Debian's smbd 4.17 aborts when smbj closes the
        // share-list pipe (IPC$), so the server level is not listed here.
        ((EditText) form.findViewById(R.id.edit1)).setText("127.0.0.1/files");
        ((EditText) form.findViewById(R.id.edit2)).setText("root");
        ((EditText) form.findViewById(R.id.edit3)).setText("secret");
        ((CheckBox) form.findViewById(R.id.remember_pass)).setChecked(true);
        form.findViewById(R.id.connect_positive).performClick();
        await(() -> !form.isShowing());
    }

    /** Opens the saved share and waits for its one file. */
    static FileNode openSavedShare(MainActivity activity) throws InterruptedException {
        FileNode share = (FileNode) SmbServerStore.listServers(activity).get(0);
        activity.browser.open(share, true);
        await(() -> activity.fileListModel.items.size() == 1 && activity.browser.currentDir == share);
        return (FileNode) activity.fileListModel.items.get(0);
    }

    /** Runs steps on a launched phone MainActivity, on Wi-Fi, with smbd serving the share and the key store in place. */
    static void withSmbd(SmbSteps steps) throws Exception {
        AndroidKeyStoreStub.install();
        CloudJobsTest.connectWifi();
        Process smbd = startSmbd(Files.createTempDirectory("smbd").toFile());
        try {
            MainActivity activity = (MainActivity) StartTest.start().requireActivity();
            connectShare(activity);
            steps.run(activity);
        } finally {
            smbd.destroy();
            smbd.waitFor();
        }
    }

    interface SmbSteps {
        void run(MainActivity activity) throws Exception;
    }

    /** Job 39: "add" > SMB, address and login typed, connects and saves the share; opening it lists its files. */
    @Test
    public void connectSmbServerAndBrowseShare() throws Exception {
        withSmbd(activity -> {
            assertEquals(activity.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
            assertEquals("readme.txt", openSavedShare(activity).getName2());
        });
    }

    /** Job 45: a file of an SMB share previews through the local stream proxy (http://127.0.0.1:23456/smb/...). */
    @Test
    public void smbFilePreviewStreamsThroughLocalProxy() throws Exception {
        withSmbd(activity -> {
            activity.fileController.openNode(openSavedShare(activity));
            await(() -> "hello smb".equals(previewText(activity)));
            PreviewPagerAdapter pages = ((PreviewController) activity.panelManager.viewController).adapter;
            String source = ((ProxiedStreamSession) pages.loaders.values().iterator().next()).inner.path;
            assertTrue(source, source.startsWith("http://127.0.0.1:23456/smb/"));
        });
    }

    /** The text page of the preview popup, or null while it loads. */
    static String previewText(MainActivity activity) {
        View popup = ((PreviewController) activity.panelManager.viewController).popup.getContentView();
        TextView page = popup.findViewById(R.id.doc_view);
        return page == null ? null : page.getText().toString();
    }
}
