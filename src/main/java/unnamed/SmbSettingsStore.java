package unnamed;

import android.content.Context;

import java.util.HashSet;

/** Saved SMB server settings as a whole. */
public final class SmbSettingsStore {
    /**
     * Forgets every saved server and removes the encrypted credential envelope with its key;
     * true when both writes reached storage. Caller holds the SmbServerStore class lock.
     */
    public static boolean clearServers(Context context) {
        if (context == null) {
            return false;
        }
        SmbServerStore.servers = new HashSet();
        SmbServerStore.serverList.clear();
        SmbServerStore.displayNames.clear();
        boolean listSaved = SmbServerStore.persistServers(context, false);
        boolean envelopeRemoved = CredentialKeystore.clearStoredCredentials(context);
        return listSaved && envelopeRemoved;
    }
}
