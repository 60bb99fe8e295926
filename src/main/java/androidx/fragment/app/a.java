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

    /**
     * Takes the oldest (first) or newest launch still waiting for a result, as the app's
     * LaunchedFragmentInfo copy; null when none is waiting.
     */
    public static unnamed.Pair2 pollLaunched(FragmentManager manager, boolean first) {
        FragmentManager.LaunchedFragmentInfo info = first ? manager.mLaunchedFragments.pollFirst()
                : manager.mLaunchedFragments.pollLast();
        return info == null ? null : new unnamed.Pair2(info.mWho, info.mRequestCode);
    }

    /** The active or added fragment with this internal id (who), or null. */
    public static Fragment findFragmentByWho(FragmentManager manager, String who) {
        return manager.findFragmentByWho(who);
    }

    /** The fragment whose child manager this is, or null for an activity's manager. */
    public static Fragment parentOf(FragmentManager manager) {
        return manager.getParent();
    }

    /**
     * Whether the manager's parent fragment and each fragment above it are added (always true for an activity's
     * manager); the library keeps this check private.
     */
    public static boolean isParentAdded(FragmentManager manager) {
        Fragment parent = manager.getParent();
        return parent == null || (parent.isAdded() && isParentAdded(parent.getParentFragmentManager()));
    }

    /** Tells the manager's fragments of a picture-in-picture mode change (package-private in the library). */
    public static void dispatchPictureInPictureModeChanged(FragmentManager manager, boolean inPictureInPictureMode,
            boolean recursive) {
        manager.dispatchPictureInPictureModeChanged(inPictureInPictureMode, recursive);
    }

    /** Tells the manager's fragments of a multi-window mode change (package-private in the library). */
    public static void dispatchMultiWindowModeChanged(FragmentManager manager, boolean inMultiWindowMode,
            boolean recursive) {
        manager.dispatchMultiWindowModeChanged(inMultiWindowMode, recursive);
    }

    /** Marks the activity's fragment state as not saved (its package-private FragmentController). */
    public static void noteStateNotSaved(FragmentActivity activity) {
        activity.mFragments.noteStateNotSaved();
    }
}
