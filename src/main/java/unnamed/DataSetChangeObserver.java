/*
 * Calls refresh on the given view pager for both adapter notifications, so a data change and an
 * invalidation are handled the same way.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DataSetChangeObserver extends DataSetObserver {
    public final BaseViewPager target;

    public DataSetChangeObserver(BaseViewPager baseViewPager) {
        this.target = baseViewPager;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        this.target.refresh();
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        this.target.refresh();
    }
}
