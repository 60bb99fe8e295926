package unnamed;

import android.content.Context;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

/**
 * Signs a OneDrive account out of the MSAL cache again, e.g. after a sign-in that is not kept.
 * Runs in the background; a null account is ignored.
 */
public final class AccountCleaner {
    private AccountCleaner() {
    }

    public static void clear(Context context, IAccount account) {
        if (account == null) {
            return;
        }
        AppHelpers.getOneDriveApplicationFuture(context).whenComplete((application, error) -> {
            if (error != null || application == null) {
                Log2.warn("OneDrive account cleanup skipped", (Throwable) error);
                return;
            }
            ((IMultipleAccountPublicClientApplication) application).removeAccount(account,
                    new IMultipleAccountPublicClientApplication.RemoveAccountCallback() {
                        @Override
                        public void onRemoved() {
                        }

                        @Override
                        public void onError(MsalException exception) {
                            Log2.warn("OneDrive account cleanup failed", exception);
                        }
                    });
        });
    }
}
