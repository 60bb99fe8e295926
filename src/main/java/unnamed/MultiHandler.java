package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * Event and token callbacks of several owners; kind picks the owner's type and the step.
 * 7: FileBrowser, a changed item is shown again (ItemsChangedEvent).
 * 8: HomeFragment2, the recent-files card reports (IntBox): 222 more items were added to the
 * list, anything else (111: no more to load) only updates the empty view.
 * 9: a fixed access token for a Drive client (the target is the token).
 * 10: MainActivity, a failed browser task (ErrorResult) is shown.
 */
public final class MultiHandler implements EventCallback, TokenProvider {
    public final int kind;
    public final Object target;

    public MultiHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onEvent(Object event) {
        switch (kind) {
            case 7:
                if (event instanceof ItemsChangedEvent) {
                    ((FileBrowser) target).reloadItem(((ItemsChangedEvent) event).node);
                }
                return;
            case 8: {
                HomeFragment2 fragment = (HomeFragment2) target;
                if (event instanceof IntBox && ((IntBox) event).value == 222) {
                    HomeFragment2.requireAdapter(fragment.recentAdapter);
                }
                fragment.updateRecentEmptyView();
                return;
            }
            case 10:
                if (event instanceof ErrorResult) {
                    ((MainActivity) target).onError(((ErrorResult) event).exception);
                }
                return;
            default:
                return;
        }
    }

    /** Kind 9: the token handed in, whatever the refresh flag. */
    public String getToken(boolean refresh) {
        return (String) target;
    }

    public String getAccessToken(boolean refresh) {
        return getToken(refresh);
    }
}
