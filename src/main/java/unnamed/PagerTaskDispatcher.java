package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Opens, once the chosen tab is ready, the item the phone home screen kept while hidden, or else
 * the navigator's current or home item.
 */
public final class PagerTaskDispatcher implements Runnable {
    public final PhoneHomeFragment host;
    public final ViewPager2 pager;
    public final int kind;

    public PagerTaskDispatcher(PhoneHomeFragment host, ViewPager2 pager, int kind) {
        this.host = host;
        this.pager = pager;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainViewModel model = host.mainViewModel;
        if (host.viewDestroyed || model == null) {
            return;
        }
        FileNode saved = host.savedItem;
        model.open(saved != null ? saved : model.resolveItem(host.getContext()), true);
    }
}
