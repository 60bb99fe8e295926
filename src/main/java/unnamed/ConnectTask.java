package unnamed;

import android.content.Context;

/**
 * Tests a WebDAV connection off the main thread (OPTIONS and PROPFIND on its root), saves it with
 * its secret when the test passes, and reports back to the dialog on the main thread: the dialog
 * closes and its callback runs, or the failure is shown.
 */
public final class ConnectTask implements Runnable {
    public final WebDavDialog dialog;
    public final ConnectionConfig config;
    public final String password;
    public final int kind;

    public ConnectTask(WebDavDialog dialog, ConnectionConfig config, String password, int kind) {
        this.dialog = dialog;
        this.config = config;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebDavClient client = null;
        boolean saved = false;
        try {
            client = new WebDavClient(config.root, config.toCredentials(password));
            dialog.activeTask = client;
            client.probe();
            Context context = dialog.context;
            if (context != null && !Thread.currentThread().isInterrupted()) {
                saved = WebDavRepository.getInstance(context).saveConnection(config, password == null ? "" : password);
                if (saved) {
                    WebDavCache.evict(config.id);
                }
            }
        } catch (RuntimeException e) {
            saved = false;
        } finally {
            dialog.activeTask = null;
            if (client != null) {
                client.close();
            }
        }
        final boolean success = saved;
        dialog.handler.post(() -> finish(success));
    }

    /** Main thread: closes the dialog after a saved connection, else shows the failure. */
    public final void finish(boolean success) {
        if (dialog.released) {
            return;
        }
        dialog.pendingTask = null;
        dialog.setLoading(false);
        if (!success) {
            dialog.showError(com.jalsabex.app.R.string.error_connection_fail);
            return;
        }
        Runnable callback = dialog.callback;
        AlertDialogWrapper window = dialog.dialog;
        if (window != null) {
            try {
                window.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
        dialog.release();
        if (callback != null) {
            callback.run();
        }
    }
}
