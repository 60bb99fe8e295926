package unnamed;

/** Moves the preview pager on to the next item, when there is one. */
public final class AutoAdvanceRunnable implements Runnable {
    public final int kind;
    public final PreviewPagerAdapter adapter;

    public AutoAdvanceRunnable(int kind, PreviewPagerAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        BaseViewPager pager = adapter.viewPager;
        if (adapter.destroyed || pager == null || pager.getAdapter() != adapter) {
            return;
        }
        int next = pager.getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            pager.setCurrentItem(next);
        }
    }
}
