package unnamed;

import android.content.Context;

/** WebDAV button of the add-network dialog: closes it and opens the WebDAV connection dialog. */
public final class WebDavRunnable implements Runnable {
    public final int kind;
    public final NetworkProtocolDialog dialog;

    public WebDavRunnable(int kind, NetworkProtocolDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Context context = (Context) dialog.primary;
        final NetworkListener listener = (NetworkListener) dialog.secondary;
        dialog.dismissDialog();
        if (context != null) {
            // The host hears of the new place the way it hears of a changed SMB server.
            new WebDavDialog(context, null, listener == null ? null : () -> listener.onProgress(null)).show();
        }
    }
}
