package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Base for adapters that feed a BaseViewPager. Subclasses supply the count and bind the views.
 */
public abstract class DataSetAdapter {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract void bindView(BaseViewPager baseViewPager, Object obj);

    public abstract int getCount();
}
