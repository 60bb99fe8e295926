package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import com.jalsabex.filemanager.activities.MainActivity;
import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AccountEntry;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.FileNode;
import unnamed.MessageText;
import unnamed.ProviderType;
import unnamed.NetworkFragment;
import unnamed.PhoneHomeFragment;
import unnamed.SmbServerFinder;

/** Jobs 38-40 and 44-46: SMB discovery and shares, WebDAV, remote previews, the stream proxy, clearing accounts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private static final String WSD_SETTING = "fileone.api.origin.239.255.255.250";

    /**
     * Robolectric has no AndroidKeyStore: a provider under that name keeps the app's AES keys in memory
     * (KeyStore "AndroidKeyStore" and KeyGenerator "AES" with a KeyGenParameterSpec).
     */
    public static final class TestKeyStore extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        TestKeyStore() {
            super("AndroidKeyStore", "1", "in-memory AndroidKeyStore for tests");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Spi.class.getName(), null, null) {
                @Override public Object newInstance(Object param) { return new Spi(); }
            });
            putService(new Service(this, "KeyGenerator", "AES", Gen.class.getName(), null, null) {
                @Override public Object newInstance(Object param) { return new Gen(); }
            });
        }

        static void install() {
            if (Security.getProvider("AndroidKeyStore") == null) {
                Security.addProvider(new TestKeyStore());
            }
        }

        static final class Gen extends KeyGeneratorSpi {
            private String alias;
            private int bits = 256;

            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keysize, SecureRandom random) { bits = keysize; }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
                bits = ((KeyGenParameterSpec) spec).getKeySize();
            }
            @Override protected SecretKey engineGenerateKey() {
                byte[] raw = new byte[bits / 8];
                new SecureRandom().nextBytes(raw);
                SecretKey key = new SecretKeySpec(raw, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        static final class Spi extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(WSD_SETTING);
        SmbServerFinder.getInstance().stopAll();
    }

    /** The device is on a Wi-Fi network (the search refuses to run without one). */
    private static void joinWifi() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), caps);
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
            joinWifi();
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
    public void clearNetworkAccountsRemovesSavedAccounts() {
        TestKeyStore.install();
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
        assertTrue(TestKeyStore.KEYS.isEmpty());
        assertEquals(activity.getString(R.string.network_accounts_cleared), ShadowToast.getTextOfLatestToast());
    }
}
