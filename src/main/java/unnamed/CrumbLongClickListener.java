package unnamed;

import android.view.View;

import com.jalsabex.filemanager.views.Crumb;

/**
 * A long press on a crumb opens its folder menu.
 */
public final class CrumbLongClickListener implements View.OnLongClickListener {
    public final Crumb crumb;
    public final String path;

    public CrumbLongClickListener(Crumb crumb, String path) {
        this.crumb = crumb;
        this.path = path;
    }

    @Override
    public boolean onLongClick(View v) {
        return crumb.showDirectoryMenu(v, path);
    }
}
