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

    /** Makes the page of the position and adds it to the pager; returns the page. */
    public abstract Object instantiateItem(BaseViewPager baseViewPager, int position);

    /** Removes a page made by instantiateItem from the pager. */
    public abstract void destroyItem(BaseViewPager baseViewPager, Object obj);

    public abstract int getCount();
}
