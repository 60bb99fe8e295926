package androidx.fragment.app;

/**
 * The app's short name for a fragment transaction on a FragmentManager (the library's
 * package-private BackStackRecord): g adds a fragment to a container, i hides, j removes, l shows
 * and e commits. It lives in the library's package because the record and its add and commit
 * steps are package-private there.
 */
public final class a {
    public final BackStackRecord record;

    public a(FragmentManager manager) {
        this.record = new BackStackRecord(manager);
    }

    /** Adds fragment to containerViewId under tag; opcmd 1 is an add. */
    public final void g(int containerViewId, Fragment fragment, String tag, int opcmd) {
        record.doAddOp(containerViewId, fragment, tag, opcmd);
    }

    public final void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        g(containerViewId, fragment, tag, opcmd);
    }

    public final a i(Fragment fragment) {
        record.hide(fragment);
        return this;
    }

    public final a j(Fragment fragment) {
        record.remove(fragment);
        return this;
    }

    public final a l(Fragment fragment) {
        record.show(fragment);
        return this;
    }

    /** Commits; e(true, true) is commitAllowingStateLoss. */
    public final int e(boolean allowStateLoss, boolean reorderingAllowed) {
        return record.commitInternal(allowStateLoss, reorderingAllowed);
    }
}
