package unnamed;

/**
 * Header update of the classic list page, posted by FileListFragment.updateCompactName: kind 6
 * gives the name column its smallest width (compact mode), kind 4 puts back the column widths of
 * updateColumnParams.
 */
public final class GifNotifier implements Runnable {
    public final int kind;
    public final FileListFragment fragment;

    public GifNotifier(int kind, FileListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (kind == 6) {
            FileListFragment.applyLayoutParams(fragment.nameView, fragment.smallestNameParams);
        } else if (kind == 4) {
            fragment.updateColumnParams();
        }
    }
}
