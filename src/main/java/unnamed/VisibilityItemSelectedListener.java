/*
 * Keeps a WebDavDialog's credentials fields in step with its authentication choice. On any
 * selection change, including the selection being cleared, the credentials layout is shown or
 * hidden from getAuthType and the dialog's button group is refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class VisibilityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final WebDavDialog owner;

    public VisibilityItemSelectedListener(WebDavDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        WebDavDialog dialog = this.owner;
        View credentialsLayout = dialog.credentialsLayout;
        if (credentialsLayout != null) {
            // Visibility 8 is GONE and 0 is VISIBLE, so auth type 1 hides the credentials and any
            // other type shows them.
            credentialsLayout.setVisibility(dialog.getAuthType() == 1 ? 8 : 0);
        }
        ButtonGroup loader = dialog.loader;
        if (loader != null) {
            // Refreshed after the visibility change, and skipped while the dialog has no button
            // group.
            loader.refresh();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        WebDavDialog dialog = this.owner;
        View credentialsLayout = dialog.credentialsLayout;
        if (credentialsLayout != null) {
            // Applies the same rule as onItemSelected when the selection is cleared.
            credentialsLayout.setVisibility(dialog.getAuthType() == 1 ? 8 : 0);
        }
        ButtonGroup loader = dialog.loader;
        if (loader != null) {
            loader.refresh();
        }
    }

}
