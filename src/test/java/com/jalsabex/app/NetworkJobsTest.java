package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.MainActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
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
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.AccountEntry;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.ConnectionConfig;
import unnamed.DavUrl;
import unnamed.FileNode;
import unnamed.FileBrowser;
import unnamed.NetworkRootItem;
import unnamed.PhoneHomeFragment;
import unnamed.PreviewController;
import unnamed.PreviewPagerAdapter;
import unnamed.ProviderType;
import unnamed.ProxiedStreamSession;
import unnamed.SmbServerFinder;
import unnamed.SmbServerStore;
import unnamed.SmbRootFragment;
import unnamed.StreamProxyServer;
import unnamed.WebDavRepository;

/** Jobs 38-40 and 44-46: SMB discovery and shares, WebDAV, remote previews, the stream proxy, clearing accounts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private static final String WSD_SETTING = "fileone.api.origin.239.255.255.250";

    @After
    public void tearDown() {
        System.clearProperty(WSD_SETTING);
        SmbServerFinder.getInstance().stopAll();
        // Lets go of 127.0.0.1:23456 as the app's process would at its end: a test in another sandbox
        // (another graphics mode) has a proxy of its own, which could not bind the port while this one held it.
        StreamProxyServer.resetServer();
    }

    /**
     * The device is on a Wi-Fi network (the search refuses to run without one); the LAN search's probe
     * goes to a port of this machine that nothing reads.
     */
    static void joinWifi() {
        System.setProperty(WSD_SETTING, "127.0.0.1:9");
        CloudJobsTest.connectWifi();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home's "Network locations" entry: the phone's network tab. */
    static void openNetworkTab(MainActivity activity) throws Exception {
        activity.findViewById(R.id.phone_home_network_places_entry).performClick();
        BrowseJobsTest.settle();
    }

    /** Picks the item titled title of the phone's "more" menu (on the network tab: the network root's menu). */
    static void moreMenu(MainActivity activity, int title) throws Exception {
        activity.findViewById(R.id.phone_second_page_more).performClick();
        BrowseJobsTest.settle();
        BrowseJobsTest.click(activity.getString(title));
    }

    static boolean classic(MainActivity activity) {
        return activity.getCurrentFragment() instanceof FileBrowser;
    }

    /** The add-network dialog, opened from the network tab's menu (phone) or the pane's "Connect to…" row (classic). */
    static Dialog openAddDialog(MainActivity activity) throws Exception {
        if (classic(activity)) {
            BrowseJobsTest.pickPlace(activity, activity.getString(R.string.connect_to));
        } else {
            moreMenu(activity, R.string.browse_net);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The row showing name in the phone's network tab or the classic navigation pane, or null. */
    static View place(MainActivity activity, String name) {
        return BrowseJobsTest.find(activity.findViewById(classic(activity) ? R.id.navigation : R.id.smb_container), name);
    }

    /** Taps the place showing name: its row in the phone's network tab or the classic navigation pane. */
    static void tapPlace(MainActivity activity, String name) throws Exception {
        if (classic(activity)) {
            BrowseJobsTest.pickPlace(activity, name);
        } else {
            BrowseJobsTest.tapRow(activity.findViewById(R.id.smb_container), name);
        }
    }

    /** Job 38: the phone's network places entry searches the LAN; a WS-Discovery reply lists the server. */
    @Test
    public void networkPlacesListsServerFoundByWsDiscovery() throws Exception {
        try (DatagramSocket responder = startResponder()) {
            PhoneHomeFragment home = (PhoneHomeFragment) StartTest.start();
            MainActivity activity = (MainActivity) home.requireActivity();
            activity.findViewById(R.id.phone_home_network_places_entry).performClick();
            idle(500);

            answerProbe(responder, receiveProbe(responder));

            List<FileNode> hosts = null;
            for (int i = 0; i < 100 && (hosts == null || hosts.isEmpty()); i++) {
                Thread.sleep(50);
                idle(100);
                hosts = SmbServerFinder.getInstance().getDiscoveredHosts();
            }
            assertEquals(1, hosts.size());
            await(() -> place(activity, "NAS-KITCHEN") != null);
            assertNotNull(place(activity, "NAS-KITCHEN")); // its row shows its name (blank rows before)
        }
    }

    /** On Wi-Fi, a WS-Discovery responder (the server's side) that the app's probe goes to. */
    static DatagramSocket startResponder() throws IOException {
        DatagramSocket responder = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        responder.setSoTimeout(20000);
        joinWifi();
        System.setProperty(WSD_SETTING, "127.0.0.1:" + responder.getLocalPort());
        return responder;
    }

    /** The app's WS-Discovery probe, as the responder reads it. */
    static DatagramPacket receiveProbe(DatagramSocket responder) throws IOException {
        DatagramPacket probe = new DatagramPacket(new byte[8192], 8192);
        responder.receive(probe);
        assertTrue(new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8).contains("Probe"));
        return probe;
    }

    /** The server NAS-KITCHEN answers the probe with its ProbeMatch. */
    static void answerProbe(DatagramSocket responder, DatagramPacket probe) throws IOException {
        byte[] match = ("<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\"><e:Body><d:ProbeMatches><d:ProbeMatch>"
                + "<d:Types>wsdp:Device pub:Computer</d:Types>"
                + "<d:Scopes>urn:ex/name/NAS-KITCHEN</d:Scopes>"
                + "</d:ProbeMatch></d:ProbeMatches></e:Body></e:Envelope>").getBytes(StandardCharsets.UTF_8);
        responder.send(new DatagramPacket(match, match.length, probe.getSocketAddress()));
    }

    /**
     * Job 38: a server that comes on after the first search is listed after the menu's Refresh (the
     * WS-Discovery phase never ended, so the first search never did and Refresh only resumed it).
     */
    @Test
    public void refreshSearchesAgainAndListsALaterServer() throws Exception {
        try (DatagramSocket responder = startResponder()) {
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            openNetworkTab(activity);
            receiveProbe(responder); // the server is not on yet: no answer
            idle(10000); // the search's time is up
            moreMenu(activity, R.string.refresh);
            answerProbe(responder, receiveProbe(responder));
            await(() -> place(activity, "NAS-KITCHEN") != null);
        }
    }

    /**
     * Job 46: the network tab's "Clear network accounts", confirmed, removes every saved place with its
     * password or keys: a cloud account and a WebDAV place, whose rows leave the tab.
     */
    @Test
    public void clearNetworkAccountsRemovesSavedAccounts() throws Exception {
        AndroidKeyStoreStub.install();
        joinWifi();
        MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
        CloudConnectionRepository accounts = CloudConnectionRepository.getInstance(activity);
        String dropbox = UUID.randomUUID().toString();
        assertTrue(accounts.addConnection(new CloudConnection(dropbox, ProviderType.DROPBOX, "Dropbox", "acct-1", "me", "dropbox:root", false, ""),
                new AccountEntry("{\"access_token\":\"t\"}")));
        WebDavRepository places = WebDavRepository.getInstance(activity);
        String dav = UUID.randomUUID().toString();
        assertTrue(places.saveConnection(new ConnectionConfig(dav, "Home share", DavUrl.fromString("https://dav.test/dav/"), 2, "anna"), "secret"));
        openNetworkTab(activity);
        assertNotNull(place(activity, "Dropbox"));
        assertNotNull(place(activity, "Home share"));

        moreMenu(activity, R.string.clear_network_accounts);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        BrowseJobsTest.settle();

        assertEquals(activity.getString(R.string.network_accounts_cleared), ShadowToast.getTextOfLatestToast());
        assertNull(place(activity, "Dropbox"));
        assertNull(place(activity, "Home share"));
        assertTrue(accounts.getConnections().isEmpty());
        assertNull(accounts.getCredentials(dropbox));
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertFalse(keys.containsAlias("fileone_cloud_credentials_v1"));
        assertTrue(places.listConnections().isEmpty());
        assertNull(places.getCredential(dav));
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

    /** Through "add" > WebDAV: the place "Home share" at https://dav.test/dav/, login anna / secret, tested and saved. */
    static void addWebDav(MainActivity activity) throws Exception {
        openAddDialog(activity).findViewById(R.id.add_network_webdav).performClick();
        BrowseJobsTest.settle();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.webdav_name)).setText("Home share");
        ((EditText) form.findViewById(R.id.webdav_url)).setText("https://dav.test/dav/");
        ((EditText) form.findViewById(R.id.webdav_username)).setText("anna");
        ((EditText) form.findViewById(R.id.webdav_password)).setText("secret");
        form.findViewById(R.id.webdav_add).performClick();
        await(() -> !form.isShowing());
    }

    /** Job 40: on the network tab, "add" > WebDAV saves the place; its row shows at once and opens the share. */
    @Test
    public void addWebDavConnectionAndBrowseIt() throws Exception {
        AndroidKeyStoreStub.install();
        joinWifi();
        HttpServer server = startWebDav("hello".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            openNetworkTab(activity);
            addWebDav(activity);
            tapPlace(activity, "Home share");
            await(() -> BrowseJobsTest.names(activity).equals(List.of("notes.txt")));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /** The WebDAV place "Home share" (https://dav.test/dav/, anna / secret), saved as an earlier run left it. */
    static void saveHomeShare(MainActivity activity) {
        assertTrue(WebDavRepository.getInstance(activity).saveConnection(new ConnectionConfig(UUID.randomUUID().toString(),
                "Home share", DavUrl.fromString("https://dav.test/dav/"), 2, "anna"), "secret"));
    }

    /**
     * Jobs 38-40 on TV: on the network page opened from the home's row, the remote's DPAD_DOWN reaches a saved
     * place (the page's list was never loaded nor pointed at from the tool bar, so the focus stayed there) and
     * ENTER opens it.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void televisionRemoteReachesAndOpensASavedPlace() throws Exception {
        AndroidKeyStoreStub.install();
        MainActivity activity = ToolsJobsTest.phone();
        saveHomeShare(activity);
        joinWifi();
        HttpServer server = startWebDav("hello".getBytes(StandardCharsets.UTF_8));
        try {
            BrowseJobsTest.click(activity.getString(R.string.browse_net));
            View focus; // down from the tool bar, past the "Saved" header, to the place's row
            for (int i = 0; i < 4 && ((focus = activity.getWindow().getCurrentFocus()) == null
                    || BrowseJobsTest.find(focus, "Home share") == null); i++) {
                ToolsJobsTest.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            ToolsJobsTest.press(activity, KeyEvent.KEYCODE_ENTER);
            await(() -> BrowseJobsTest.names(activity).equals(List.of("notes.txt")));
        } finally {
            server.stop(0);
            System.clearProperty("fileone.api.origin.dav.test");
        }
    }

    /**
     * Jobs 38-40 on TV: on the network page opened from the home's row by keys, DPAD_UP from a saved place's row goes
     * past the "Saved" header to the tool bar (the list's entries handed it nowhere, so the focus stayed on the header).
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionRemoteGoesUpFromThePlacesToTheToolBar() throws Exception {
        AndroidKeyStoreStub.install();
        MainActivity activity = ToolsJobsTest.phone();
        saveHomeShare(activity);
        joinWifi();
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            HostInput.key(key); // the home's "Add network location" row opens the network page
        }
        await(() -> BrowseJobsTest.find(activity.getWindow().getDecorView(), "Home share") != null);
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN); // the header
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertNotNull(BrowseJobsTest.find(activity.getWindow().getCurrentFocus(), "Home share"));
        HostInput.key(KeyEvent.KEYCODE_DPAD_UP);
        HostInput.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.phone_second_back, activity.getWindow().getCurrentFocus().getId());
    }

    /**
     * On TV, by keys, the network page's ⋮ › Add network location › SMB opens its form with the address
     * field focused, and ⋮ › Clear network accounts opens with Cancel focused, which CENTER takes (the dialogs' scroll
     * areas took the first focus: no field nor button highlighted, CENTER did nothing).
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionDialogsOpenedByKeysFocusAFieldOrButton() throws Exception {
        ToolsJobsTest.phone();
        joinWifi();
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, down = KeyEvent.KEYCODE_DPAD_DOWN, center = KeyEvent.KEYCODE_DPAD_CENTER;
        for (int key : new int[] {right, down, center, right, right, center, center, center}) {
            HostInput.key(key); // home's "Add network location", the page's ⋮, "Add network location", SMB
            BrowseJobsTest.settle();
        }
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit1).isFocused());
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, center, down, down, center}) {
            HostInput.key(key); // the form closes; ⋮, "Clear network accounts"
            BrowseJobsTest.settle();
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.cancel).isFocused());
        HostInput.key(center);
        BrowseJobsTest.settle();
        assertFalse(confirm.isShowing());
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

    /** Through "add" > SMB: the share 127.0.0.1/files typed with user root / secret, the password remembered or not. */
    static void connectShare(MainActivity activity, boolean remember) throws Exception {
        openAddDialog(activity).findViewById(R.id.add_network_smb).performClick();
        BrowseJobsTest.settle();
        Dialog form = ShadowDialog.getLatestDialog();
        // The share is typed with the address: Debian's smbd 4.17 aborts when smbj closes the
        // share-list pipe (IPC$), so the server level is not listed here.
        ((EditText) form.findViewById(R.id.edit1)).setText("127.0.0.1/files");
        ((EditText) form.findViewById(R.id.edit2)).setText("root");
        ((EditText) form.findViewById(R.id.edit3)).setText("secret");
        ((CheckBox) form.findViewById(R.id.remember_pass)).setChecked(remember);
        form.findViewById(R.id.connect_positive).performClick();
        await(() -> !form.isShowing());
    }

    /** Taps the saved share's row ("files") and waits for its file. */
    static void openSavedShare(MainActivity activity) throws Exception {
        tapPlace(activity, "files");
        await(() -> BrowseJobsTest.names(activity).contains("readme.txt"));
    }

    /**
     * Runs steps on the launched phone app's network tab, on Wi-Fi, with smbd serving the share, the key
     * store in place and the share added there.
     */
    static void withSmbd(boolean remember, SmbSteps steps) throws Exception {
        AndroidKeyStoreStub.install();
        joinWifi();
        Process smbd = startSmbd(Files.createTempDirectory("smbd").toFile());
        try {
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            openNetworkTab(activity);
            connectShare(activity, remember);
            steps.run(activity);
        } finally {
            smbd.destroy();
            smbd.waitFor();
        }
    }

    static void withSmbd(SmbSteps steps) throws Exception {
        withSmbd(true, steps);
    }

    interface SmbSteps {
        void run(MainActivity activity) throws Exception;
    }

    /** Job 39: "add" > SMB, address and login typed, connects and saves the share; its row (blank before) opens it. */
    @Test
    public void connectSmbServerAndBrowseShare() throws Exception {
        withSmbd(activity -> {
            assertEquals(activity.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
            openSavedShare(activity);
            // Back at the share's root leaves it for the network places.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            await(() -> activity.getString(R.string.browse_net).equals(
                    ((TextView) activity.findViewById(R.id.phone_second_page_label)).getText().toString()));
        });
    }

    /** Job 39: a share saved without "Remember password", opened from its row, asks for its login, not smbj's status text. */
    @Test
    public void shareSavedWithoutPasswordAsksForItsLogin() throws Exception {
        withSmbd(false, activity -> {
            tapPlace(activity, "files");
            await(() -> ShadowDialog.getLatestDialog().isShowing()); // the login comes after smbd's answer
            Dialog login = ShadowDialog.getLatestDialog();
            assertTrue(login.isShowing());
            assertEquals("127.0.0.1/files", ((EditText) login.findViewById(R.id.edit1)).getText().toString());
            assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("STATUS_LOGON_FAILURE"));
            logIn(activity, login);
        });
    }

    /** The login dialog asked for, given root / secret and OK: the share lists. */
    static void logIn(MainActivity activity, Dialog login) throws Exception {
        ((EditText) login.findViewById(R.id.edit2)).setText("root");
        ((EditText) login.findViewById(R.id.edit3)).setText("secret");
        login.findViewById(R.id.connect_positive).performClick();
        await(() -> BrowseJobsTest.names(activity).contains("readme.txt"));
    }

    /** Back from a share saved without its password, after the login it asked for, reaches the network places, then home. */
    @Test
    public void backFromShareAfterItsLoginReturnsToNetworkPlaces() throws Exception {
        withSmbd(false, activity -> {
            tapPlace(activity, "files");
            await(() -> ShadowDialog.getLatestDialog().isShowing()); // the login comes after smbd's answer
            logIn(activity, ShadowDialog.getLatestDialog());
            idle(3500); // past the login's 3 s, in which a failed listing asks for none
            HostInput.key(KeyEvent.KEYCODE_BACK);
            await(() -> activity.getString(R.string.browse_net).equals(
                    ((TextView) activity.findViewById(R.id.phone_second_page_label)).getText().toString()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            HostInput.key(KeyEvent.KEYCODE_BACK);
            BrowseJobsTest.settle();
            assertTrue(activity.findViewById(R.id.home_page_recycler_dirs).isShown());
        });
    }

    /** Job 45: a file of an SMB share previews through the local stream proxy (http://127.0.0.1:23456/smb/...). */
    @Test
    public void smbFilePreviewStreamsThroughLocalProxy() throws Exception {
        withSmbd(activity -> {
            openSavedShare(activity);
            BrowseJobsTest.tapRow(activity, "readme.txt");
            await(() -> "hello smb".equals(previewText(activity)));
            PreviewPagerAdapter pages = ((PreviewController) activity.panelManager.viewController).adapter;
            String source = ((ProxiedStreamSession) pages.loaders.values().iterator().next()).inner.path;
            assertTrue(source, source.startsWith("http://127.0.0.1:23456/smb/"));
        });
    }

    /** Jobs 31 and 39: an image of a share shows its thumbnail in the share's list (the image loader took smb://… for a local file). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's image decoder
    public void smbImageRowShowsItsThumbnail() throws Exception {
        withSmbd(activity -> {
            sharePng("photo.png");
            openSavedShare(activity);
            await(() -> {
                View row = BrowseJobsTest.find(activity.findViewById(R.id.content_recycler), "photo.png");
                while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
                Drawable icon = row == null ? null : ((ImageView) row.findViewById(R.id.icon_img)).getDrawable();
                // The photo's 4:3, not the 1:1 placeholder icon.
                return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getWidth() * 3 == ((BitmapDrawable) icon).getBitmap().getHeight() * 4;
            });
        });
    }

    /** Puts a 40x30 PNG named name in the share. */
    static void sharePng(String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(share, name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Job 44: an image of a share, tapped, shows in the preview (it decoded the proxy's http URL as a local file). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's image decoder
    public void smbImagePreviewShowsTheImage() throws Exception {
        withSmbd(activity -> {
            sharePng("sky.png");
            openSavedShare(activity);
            BrowseJobsTest.tapRow(activity, "sky.png");
            await(() -> HostInput.windows().stream().map(w -> BrowseJobsTest.shown(w, R.id.previewer_id))
                    .anyMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                            && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth() == 40));
        });
    }

    /** Job 38 on the classic layout: the pane's "Add network location", on Wi-Fi, shows the network root's page. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicNetworkRootShowsItsPage() throws Exception {
        joinWifi();
        MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
        // The finder's status made the page open its node again, which started the finder again, without end.
        BrowseJobsTest.pickPlace(activity, activity.getString(R.string.browse_net));
        FileBrowser browser = (FileBrowser) activity.getCurrentFragment();
        assertTrue(String.valueOf(browser.currentNode), browser.currentNode instanceof NetworkRootItem);
        assertTrue(browser.currentPage instanceof SmbRootFragment);
    }

    /**
     * On the classic layout, "Add network location", then Download: when the server search
     * ends, the status line keeps the page's counts (it showed the search's object, "unnamed.SmbServerFinder@…").
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicStatusLineKeepsThePageCountsAfterTheServerSearch() throws Exception {
        BrowseJobsTest.storage("Download/a.txt");
        joinWifi();
        MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
        BrowseJobsTest.pickPlace(activity, activity.getString(R.string.browse_net));
        BrowseJobsTest.pickPlace(activity, "Download");
        TextView status = activity.findViewById(R.id.status_text);
        String counts = status.getText().toString();
        assertTrue(counts, counts.contains("1 files"));
        idle(10000); // the search's time is up
        BrowseJobsTest.settle();
        assertEquals(counts, status.getText().toString());
    }

    /** The text page of the preview popup (the phone's or the classic layout's), or null while it loads. */
    static String previewText(MainActivity activity) {
        for (View window : HostInput.windows()) {
            View page = BrowseJobsTest.shown(window, R.id.doc_view);
            if (page != null) return ((TextView) page).getText().toString();
        }
        return null;
    }

    /**
     * Job 46 on the classic layout: on the network page, the saved share's row button, "Clear network accounts",
     * Clear all: the share and its password are removed, as on the phone.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicClearNetworkAccountsRemovesSavedShare() throws Exception {
        AndroidKeyStoreStub.install();
        joinWifi();
        Process smbd = startSmbd(Files.createTempDirectory("smbd").toFile());
        try {
            MainActivity activity = (MainActivity) BrowseJobsTest.startPhone();
            connectShare(activity, true);
            BrowseJobsTest.pickPlace(activity, activity.getString(R.string.browse_net));
            View page = activity.findViewById(R.id.classical_smb_container);
            assertNotNull(BrowseJobsTest.find(page, "files"));
            HostInput.tap(page.findViewById(R.id.smb_item_action), 0, null);
            BrowseJobsTest.settle();
            BrowseJobsTest.click(activity.getString(R.string.clear_network_accounts));
            BrowseJobsTest.click(activity.getString(R.string.clear_all));
            assertNull(BrowseJobsTest.find(page, "files"));
            assertTrue(SmbServerStore.listServers(activity).isEmpty());
            assertTrue(SmbServerStore.credentials.isEmpty());
        } finally {
            smbd.destroy();
            smbd.waitFor();
        }
    }
}
