package unnamed;

import android.view.View;

/** Add/update button of the WebDAV dialog: submits the form. */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final WebDavDialog dialog;

    public ClickListener(int kind, WebDavDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.submit();
    }
}
