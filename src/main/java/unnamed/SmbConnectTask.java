/*
 * Runs an SMB connection attempt as a background task and reports the outcome to dialog callbacks.
 * onPreExecuteImpl tells startCallback that the task began. doInBackgroundImpl checks the network,
 * connects through createSession and connect, stores the node and returns any thrown error.
 * onPostExecuteImpl turns an error into a localized message or, on success, optionally saves
 * credentials and passes the node to resultCallback; markCancelled notifies startCallback once,
 * and both end paths then clear callbacks, credentials and node.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.IOException;
import java.util.Locale;

public final class SmbConnectTask extends BackgroundTask implements CancelSignal {
    /**
     * Holds the user name and password pair; createSession sets it only for an explicit login that
     * is not a passwordless guest, and it is null otherwise and cleared when the task ends.
     */
    public String[] credentials;
    /**
     * Key under which credentials are saved, built from the encoded host with its trailing
     * separator normalized.
     */
    public String hostKey;
    public boolean saveCredentials;
    /**
     * Set to true before the anonymous guest attempt and reset to false if that attempt fails; it
     * decides whether a guest pair is saved when credentials is null.
     */
    public boolean guest;
    public SmbFileNode smbNode;
    public String host;
    public ConnectDialog startCallback;
    public ConnectDialog resultCallback;

    /**
     * Returns an empty string when no application instance exists, so messages can still be built
     * without a context.
     */
    public static String getResourceString(int resId) {
        Context context = FileManagerApplication.instance;
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * Logon failures are tested first, then the lowercased message is matched against keyword
     * groups in order and the first match wins. For example, "Connection timed out" matches "timed
     * out" and gives the timeout message, and text with no known keyword falls back to the generic
     * failure. A text with both "connection refused" and "protocol" is reported as refused,
     * because that group is checked earlier.
     */
    public static String toErrorMessage(Throwable error) {
        String msg;
        if (error.getMessage() == null) {
            msg = "";
        } else {
            msg = error.getMessage().toLowerCase(Locale.ROOT);
        }

        if ((error instanceof Exception) && SmbFileNode.isLogonFailure((Exception) error)) {
            return getResourceString(R.string.error_auth_wrong);
        }

        if (msg.contains("ipc signing is enforced") || msg.contains("signing")) {
            return getResourceString(R.string.error_auth_wrong);
        } else if (msg.contains("unknown host") ||
                msg.contains("name or service not known") ||
                msg.contains("name not found") ||
                msg.contains("no such host") ||
                msg.contains("unresolved")) {
            return getResourceString(R.string.error_host_not_found);
        } else if (msg.contains("connection refused") ||
                msg.contains("econnrefused") ||
                msg.contains("connection reset")) {
            return getResourceString(R.string.error_connection_refused);
        } else if (msg.contains("timeout") ||
                msg.contains("timed out") ||
                msg.contains("sockettimeout")) {
            return getResourceString(R.string.error_connection_timeout);
        } else if (msg.contains("network is unreachable") ||
                msg.contains("no route to host") ||
                msg.contains("enetunreach") ||
                msg.contains("ehostunreach")) {
            return getResourceString(R.string.error_network_unreachable);
        } else if (msg.contains("dialect") ||
                msg.contains("negotiate") ||
                msg.contains("protocol") ||
                msg.contains("version")) {
            return getResourceString(R.string.error_smb_version);
        } else {
            return getResourceString(R.string.error_connection_fail);
        }
    }

    @Override public final void onPostExecuteImpl(Object object) {
        Throwable error = (Throwable) object;
        try {
            // Runs first, so startCallback hears that the task finished even when it was
            // cancelled.
            markCancelled();
            if (cancelled) {
                return;
            }
            // A null result with no node means createSession returned early, as it does for an
            // empty host, so the case is reported as a connection failure.
            if (error == null && smbNode == null) {
                error = new IllegalStateException(getResourceString(R.string.error_connection_fail));
            }
            if (error != null) {
                String message;
                FileManagerApplication app = FileManagerApplication.instance;
                // A lost network connection replaces the specific error text.
                if (app != null && NetworkMonitor.isDisconnected(app)) {
                    message = getResourceString(R.string.error_no_wifi_connected);
                } else {
                    message = toErrorMessage(error);
                }
                ConnectDialog callback = this.resultCallback;
                if (callback != null) {
                    try {
                        // The error is shown only when the dialog is neither connecting nor
                        // cancelled and is able to show itself.
                        if (!callback.connecting && !callback.cancelled && callback.canShowDialog()) {
                            callback.showError(message);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            String[] creds;
            // The saved pair depends on how the login was made: explicit credentials are saved as
            // given, a successful anonymous guest login as "guest" with an empty password, and any
            // other login as two empty strings.
            if (saveCredentials) {
                creds = this.credentials;
                if (creds != null) {
                    try {
                        SmbServerStore.saveCredentials(FileManagerApplication.instance, hostKey, creds);
                    } catch (Exception ignored) {
                    }
                } else if (guest) {
                    try {
                        SmbServerStore.saveCredentials(FileManagerApplication.instance, hostKey, new String[]{"guest", ""});
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        SmbServerStore.saveCredentials(FileManagerApplication.instance, hostKey, new String[]{"", ""});
                    } catch (Exception ignored) {
                    }
                }
            }
            ConnectDialog callback = this.resultCallback;
            if (callback != null) {
                try {
                    callback.onConnectResult(smbNode, false, host);
                } catch (Exception ignored) {
                }
            }
        } finally {
            // Dropping these references lets the dialogs and the session be released, even when a
            // callback threw or the task was cancelled.
            this.startCallback = null;
            this.resultCallback = null;
            this.credentials = null;
            this.smbNode = null;
        }
    }

    @Override public final int getProgressMessage() {
        return R.string.in_connecting_smb;
    }

    @Override public final void onCancelledImpl() {
        try {
            markCancelled();
        } finally {
            this.startCallback = null;
            this.resultCallback = null;
            this.credentials = null;
            this.smbNode = null;
        }
    }

    @Override public final Object doInBackgroundImpl(Object[] objects) {
        String[] args = (String[]) objects;
        // A task that is already cancelled returns null without trying to connect.
        if (cancelled) {
            return null;
        }
        try {
            if (NetworkMonitor.isDisconnected(FileManagerApplication.instance)) {
                return new ErrorResult1(getResourceString(R.string.error_no_wifi_connected));
            }
            // Host, user name and password come from the first three arguments; any missing
            // argument is passed as null.
            this.smbNode = createSession(
                    args.length > 0 ? args[0] : null,
                    args.length > 1 ? args[1] : null,
                    args.length > 2 ? args[2] : null);
            return null;
        } catch (Throwable error) {
            ByteArrays.rethrowIfError(error);
            // Any throwable that rethrowIfError does not rethrow is returned as the result, so
            // onPostExecuteImpl can turn it into a message.
            return error;
        }
    }

    @Override public final void onPreExecuteImpl() {
        ConnectDialog callback = this.startCallback;
        if (callback != null) {
            try {
                callback.onTaskStarted(this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reports the problem and returns null when host is empty, which onPostExecuteImpl treats as a
     * failure.
     */
    public final SmbFileNode createSession(String host, String username, String password) throws IOException {
        if (TextUtils.isEmpty(host)) {
            Logger3.report(getResourceString(R.string.error_server_can_not_be_empty));
            return null;
        }
        String normalizedUsername = username == null ? "" : username.trim();
        String normalizedPassword = password == null ? "" : password;
        // Anonymous means both fields are empty after trimming the user name. For example, user
        // "Guest" with password "" is not anonymous but maps to guestNoPassword, so credentials
        // stays null and the guest path runs.
        boolean anonymous = TextUtils.isEmpty(normalizedUsername) && TextUtils.isEmpty(normalizedPassword);
        this.guest = false;
        String userPart = username == null ? "" : username.trim();
        // An empty user name or the localized guest name both mean the guest account
        if (TextUtils.isEmpty(userPart) || "访客".equalsIgnoreCase(userPart)) {
            userPart = "guest";
        } else {
            String guestName = FileManagerApplication.instance == null ? null : FileManagerApplication.instance.getString(R.string.user_guest);
            if (!TextUtils.isEmpty(guestName) && guestName.equalsIgnoreCase(userPart)) {
                userPart = "guest";
            }
        }
        boolean guestNoPassword = "guest".equalsIgnoreCase(userPart) && TextUtils.isEmpty(normalizedPassword);
        this.credentials = null;
        // Credentials are kept for any non-anonymous login except a guest user with an empty
        // password.
        if (!anonymous && ("guest".equalsIgnoreCase(userPart) ? (TextUtils.isEmpty(normalizedPassword) ? false : true) : true)) {
            this.credentials = new String[]{userPart, normalizedPassword};
        }
        this.host = host;
        this.hostKey = FileUtils.normalizeTrailingSeparator(FileUtils.encodeSmbPath(host));
        if (guestNoPassword) {
            // Try the guest login first and fall back to other credentials if it is rejected
            try {
                this.guest = true;
                return connect(host, SmbCredentials.anonymous());
            } catch (Exception err) {
                try {
                    this.guest = false;
                    return connect(host, new SmbCredentials(1, null, null, ""));
                } catch (Exception ignored) {
                    // When the fallback also fails, the exception from the first guest attempt is
                    // the one thrown.
                    throw err;
                }
            }
        }
        // Reached when the login is not a passwordless guest: anonymous logins use anonymous
        // credentials, others use the mapped user name and the password.
        return connect(host, !anonymous ? SmbCredentials.create(userPart, normalizedPassword) : SmbCredentials.anonymous());
    }

    /**
     * Opens two separate client connections: the first lists the share to check access, and the
     * second reads the file info for the returned node. Each client is marked closed in a finally
     * block, even when its call throws.
     */
    public static SmbFileNode connect(String host, SmbCredentials credentials) throws IOException {
        if (TextUtils.isEmpty(host)) {
            Logger3.report(getResourceString(R.string.error_connection_fail));
            return null;
        }
        SmbUrl shareUrl = SmbUrl.parse(host);
        SmbClient shareClient = SmbClientFactory.connect(shareUrl, credentials);

        // Listing the share checks that it can be accessed before its attributes are read
        try {
            shareClient.listFiles(shareUrl, ListRequest.DEFAULT);
        } finally {
            shareClient.closed = true;
        }
        if (TextUtils.isEmpty(host)) {
            Logger3.report(getResourceString(R.string.error_connection_fail));
            return null;
        }
        SmbUrl parsedUrl = SmbUrl.parse(host);
        SmbClient client = SmbClientFactory.connect(parsedUrl, credentials);

        FileInfo handle;
        try {
            handle = client.stat(parsedUrl);
        } finally {
            client.closed = true;
        }
        return new SmbFileNode(handle, credentials);
    }

    /**
     * The first call sets finished and tells startCallback the task finished; later calls from the
     * other end path do nothing, so the callback hears it at most once.
     */
    public final void markCancelled() {
        if (!this.finished) {
            this.finished = true;
            ConnectDialog callback = this.startCallback;
            if (callback != null) {
                try {
                    callback.onTaskFinished(this);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Volatile, so a write made on one thread is seen by the thread that next calls markCancelled.
     */
    public volatile boolean finished;
}
