package unnamed;

import com.jalsabex.app.R;

/**
 * Posted UI steps; kind picks the owner's type and the step.
 * 0: HomeFragment2, stops the pull-to-refresh spinner of refresh generation (on the main thread).
 * 1: CompressTask, re-sizes its dialog after a configuration change.
 * 4: TelevisionMainFragment, opens the start item once the pages are set up.
 * 6: FileContentFragment, ends type-ahead: the typed prefix is forgotten a second after the last
 * key.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long generation;

    public RefreshRunnable(HomeFragment2 fragment, long generation) {
        this.kind = 0;
        this.target = fragment;
        this.generation = generation;
    }

    public RefreshRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.generation = 0L;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((HomeFragment2) target).stopRefreshing(generation);
                return;
            case 1: {
                CompressTask task = (CompressTask) target;
                if (task.isShowing()) {
                    ViewDialogUtils.sizeDialogAfterLayout(task.dialog, R.dimen.dialog_max_width);
                }
                return;
            }
            case 4: {
                TelevisionMainFragment fragment = (TelevisionMainFragment) target;
                if (!fragment.detached) {
                    fragment.applyStartItem();
                }
                return;
            }
            case 6: {
                FileContentFragment fragment = (FileContentFragment) target;
                fragment.unusedStamp = 0L;
                if (fragment.pathBuilder != null) {
                    fragment.pathBuilder.setLength(0);
                }
                return;
            }
            default:
                return;
        }
    }
}
