package unnamed;

import android.view.View;

/**
 * Action button of a server row in the classic network list: opens the row's menu (anchored below
 * the button) for the server in the button's tag.
 */
public final class ClickDelegate implements View.OnClickListener {
    public final int kind;
    public final ViewHolderBinder holder;

    public ClickDelegate(int kind, ViewHolderBinder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SmbRootFragment fragment = holder.layoutSpec;
        Object item = view.getTag();
        if (fragment == null || !(item instanceof SmbFileNode) || fragment.recyclerView == null) {
            return;
        }
        fragment.pendingItem = (SmbFileNode) item;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ObjectUtils.showPopupMenu(fragment.hostActivity, fragment.recyclerView, location[0], location[1] + view.getHeight(),
                fragment, fragment, false);
    }
}
