package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import com.jalsabex.filemanager.activities.MainActivity;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import unnamed.FileNode;
import unnamed.NetworkFragment;
import unnamed.PhoneHomeFragment;
import unnamed.SmbServerFinder;

/** Jobs 38-40 and 44-46: SMB discovery and shares, WebDAV, remote previews, the stream proxy, clearing accounts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private static final String WSD_SETTING = "fileone.api.origin.239.255.255.250";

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
}
