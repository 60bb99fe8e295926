package unnamed;

import com.jalsabex.app.R;

/**
 * Posted UI steps; kind picks the owner's type and the step.
 * 2: DecompressProgressDialog, re-sizes its options dialog after a configuration change.
 * 5: FileBrowser, redraws the search page's list after a resume.
 * 6: FileContentFragment, turns selection animation back on after a repeated single selection.
 * 8: NetworkFragment, retries moving the focus to the tool bar's back button.
 * delayMillis orders queued steps (EntryComparator.BY_TIMESTAMP).
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public long delayMillis;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                DecompressProgressDialog dialog = (DecompressProgressDialog) target;
                if (dialog.isShowing()) {
                    ViewDialogUtils.sizeDialogAfterLayout(dialog.dialog, R.dimen.dialog_max_width);
                }
                return;
            }
            case 5: {
                FileBrowser browser = (FileBrowser) target;
                if (!browser.viewReleased && browser.currentPage instanceof SearchPageFragment) {
                    browser.refreshList(true);
                }
                return;
            }
            case 6:
                ((FileContentFragment) target).animateSelection = true;
                return;
            case 8: {
                NetworkFragment fragment = (NetworkFragment) target;
                if (fragment.toolBar != null) {
                    fragment.toolBar.requestBackFocus();
                }
                return;
            }
            default:
        }
    }
}
