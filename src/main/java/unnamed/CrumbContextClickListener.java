package unnamed;

import android.view.View;

import com.jalsabex.filemanager.views.Crumb;

/**
 * A context click (secondary mouse button) on a crumb opens its folder menu.
 */
public final class CrumbContextClickListener implements View.OnContextClickListener {
    public final Crumb crumb;
    public final String path;

    public CrumbContextClickListener(Crumb crumb, String path) {
        this.crumb = crumb;
        this.path = path;
    }

    @Override
    public boolean onContextClick(View v) {
        return crumb.showDirectoryMenu(v, path);
    }
}
