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
        dialog.dismissDialog();
        if (context != null) {
            // The saved place reaches the network lists through WebDavRepository.saveConnections.
            new WebDavDialog(context, null, null).show();
        }
    }
}
