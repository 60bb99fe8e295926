package com.jalsabex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsabex.filemanager.activities.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FileNode;
import unnamed.PhoneContentFragment;
import unnamed.SmbServerStore;
import unnamed.VersionedLabelKey;

/** Jobs 12 and 39: copy and paste between the local storage and a connected SMB share; job 46 for saved shares. */
@RunWith(RobolectricTestRunner.class)
public class SmbTransferJobsTest {

    /** Job 12 + 39: a local file copied and pasted into the share lands there; the share's file pasted locally too. */
    @Test
    public void copyAndPasteToAndFromSmbShare() throws Exception {
        NetworkJobsTest.withSmbd(activity -> {
            File local = OrganiseJobsTest.folder("SmbUp", "up.txt");
            OrganiseJobsTest.longPress(OrganiseJobsTest.open(OrganiseJobsTest.home(activity), local, 1), 0);
            OrganiseJobsTest.tap(activity, R.id.copy);
            // Home, the network tab, the share's row.
            OrganiseJobsTest.tap(activity, R.id.phone_second_page_backhome);
            NetworkJobsTest.openNetworkTab(activity);
            NetworkJobsTest.openSavedShare(activity);
            OrganiseJobsTest.tap(activity, R.id.paste);
            OrganiseJobsTest.runTask(activity);
            File uploaded = new File(NetworkJobsTest.share, "up.txt");
            NetworkJobsTest.await(() -> uploaded.length() == 6);
            assertEquals("up.txt", Files.readString(uploaded.toPath()));

            // Refreshed from the menu, the share lists readme.txt and up.txt; readme.txt is copied to an empty local folder.
            File down = OrganiseJobsTest.folder("SmbDown");
            File arrived = pasteFromShare(activity, "readme.txt", down);
            NetworkJobsTest.await(() -> arrived.length() == 9);
            assertEquals("hello smb", Files.readString(arrived.toPath()));
        });
    }

    /** Refreshes the open share (readme.txt and one more file), copies NAME and pastes it into the folder DOWN. */
    static File pasteFromShare(MainActivity activity, String name, File down) throws Exception {
        NetworkJobsTest.moreMenu(activity, R.string.refresh);
        NetworkJobsTest.await(() -> activity.fileListModel.items.size() == 2);
        PhoneContentFragment page = OrganiseJobsTest.home(activity).contentFragment;
        for (int i = 0; i < 2; i++) {
            if (name.equals(((FileNode) activity.fileListModel.items.get(i)).getName2())) {
                OrganiseJobsTest.longPress(page, i);
            }
        }
        OrganiseJobsTest.tap(activity, R.id.copy);
        OrganiseJobsTest.open(OrganiseJobsTest.home(activity), down, 1);
        OrganiseJobsTest.tap(activity, R.id.paste);
        OrganiseJobsTest.runTask(activity);
        return new File(down, name);
    }

    /**
     * A share saved without its password, opened with the login it asks for (Remember password left
     * unchecked), copies its file out: the paste rebuilt the share's file from its path with the saved logins only
     * (none), as guest, and smbd refused it. The login is not saved.
     */
    @Test
    public void copyOutOfShareOpenedWithUnrememberedLogin() throws Exception {
        NetworkJobsTest.withSmbd(false, activity -> {
            Files.writeString(new File(NetworkJobsTest.share, "notes.txt").toPath(), "notes");
            NetworkJobsTest.tapPlace(activity, "files");
            NetworkJobsTest.await(() -> ShadowDialog.getLatestDialog().isShowing());
            NetworkJobsTest.logIn(activity, ShadowDialog.getLatestDialog());
            File arrived = pasteFromShare(activity, "readme.txt", OrganiseJobsTest.folder("SmbDown"));
            NetworkJobsTest.await(() -> arrived.length() == 9);
            assertEquals("hello smb", Files.readString(arrived.toPath()));
            assertNull(activity.getSharedPreferences("smb_credentials_keystore_v1", 0).getString("credential_envelope", null));
        });
    }

    /** Job 23 + 39: a copy from the share that stopped mid-way (its partial file and meta left) resumes and lands whole. */
    @Test
    public void resumedCopyFromShareLandsWhole() throws Exception {
        NetworkJobsTest.withSmbd(activity -> {
            byte[] data = new byte[9 << 20];
            new Random(41).nextBytes(data);
            Files.write(new File(NetworkJobsTest.share, "big.bin").toPath(), data);
            NetworkJobsTest.openSavedShare(activity);
            // What the stopped copy left in Resume: the first 4 MiB and the meta of the share's file.
            File down = OrganiseJobsTest.folder("Resume");
            Files.write(new File(down, ".big.bin.fileone-partial").toPath(), Arrays.copyOf(data, 4 << 20));
            VersionedLabelKey key = FileNode.fromPath("smb://127.0.0.1/files/big.bin").readVersionKey();
            Files.writeString(new File(down, ".big.bin.fileone-partial.meta").toPath(), "FILEONE_RESUME_V2\n" + key.version + "\n" + key.label);
            File arrived = pasteFromShare(activity, "big.bin", down);
            NetworkJobsTest.await(() -> arrived.length() == data.length);
            assertArrayEquals(data, Files.readAllBytes(arrived.toPath()));
        });
    }

    /** Job 46: the network tab's "Clear network accounts", confirmed, also removes the saved SMB share and its password. */
    @Test
    public void clearNetworkAccountsRemovesSavedSmbShare() throws Exception {
        NetworkJobsTest.withSmbd(activity -> {
            assertEquals(1, SmbServerStore.listServers(activity).size());
            String saved = activity.getString(R.string.smb_group_saved);
            assertNotNull(NetworkJobsTest.place(activity, saved));
            NetworkJobsTest.moreMenu(activity, R.string.clear_network_accounts);
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            BrowseJobsTest.settle();
            // The share leaves the "Saved" group (the network root's own listing still holds the connected share).
            assertNull(NetworkJobsTest.place(activity, saved));
            assertTrue(SmbServerStore.listServers(activity).isEmpty());
            assertTrue(SmbServerStore.credentials.isEmpty());
            assertNull(activity.getSharedPreferences("smb_credentials_keystore_v1", 0).getString("credential_envelope", null));
        });
    }
}
