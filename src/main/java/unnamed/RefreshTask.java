package unnamed;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;

/**
 * Cleans up the sign-in of an account whose last connection was removed or cleared, then drops
 * the account's cleanup reference. Kind 1 revokes the Google Drive access of a Google account
 * (by email); kind 3 signs a OneDrive account (by MSAL account id) out of the MSAL cache. The
 * provider opened a connection batch before submitting this task; the task ends it.
 */
public final class RefreshTask implements Runnable {
    public final Object owner;
    public final String accountId;
    public final int kind;

    public RefreshTask(Object owner, String accountId, int kind) {
        this.owner = owner;
        this.accountId = accountId;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                GoogleDriveProvider provider = (GoogleDriveProvider) owner;
                try {
                    // A reference stays when the revoke fails, so a later start tries again.
                    if (provider.revokeAccess(accountId)) {
                        provider.accountStore.removeReference(ProviderType.GOOGLE_DRIVE, accountId);
                    }
                } finally {
                    provider.connectionStore.endBatch();
                }
                return;
            }
            default: {
                OneDriveProvider provider = (OneDriveProvider) owner;
                try {
                    if (signOutOneDrive(provider)) {
                        provider.leases.removeReference(ProviderType.ONEDRIVE, accountId);
                    }
                } finally {
                    provider.store.endBatch();
                }
            }
        }
    }

    /**
     * True when the account is no longer in the MSAL cache. An account that still has a usable
     * connection is kept.
     */
    private boolean signOutOneDrive(OneDriveProvider provider) {
        for (CloudConnection connection : (java.util.List<CloudConnection>) provider.store.getConnections()) {
            if (connection.providerType == ProviderType.ONEDRIVE && !connection.reconnectRequired
                    && accountId.equals(connection.accountId)) {
                return true;
            }
        }
        try {
            IMultipleAccountPublicClientApplication application = AppHelpers.getOneDriveApplicationFuture(provider.context).get();
            IAccount account = application.getAccount(accountId);
            return account == null || application.removeAccount(account);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            Log2.warn("OneDrive account cleanup failed", e);
            return false;
        }
    }
}
