package unnamed;

/**
 * Loads the next page of a paged folder (AllImagesLoader) from the page state taken when the task
 * was made, and hands it to the list page on the main thread. The page is committed there
 * (AllImagesLoader.commitPage), so a page built from an outdated state is dropped.
 */
public final class FolderLoadTask extends BackgroundTask<Void, Void, FolderLoadResult> {
    public final PhoneContentFragment fragment;
    public final AllImagesLoader folder;
    public final boolean showHidden;
    public final LoadState2 state;

    public FolderLoadTask(PhoneContentFragment fragment, AllImagesLoader folder, boolean showHidden, LoadState2 state) {
        this.fragment = fragment;
        this.folder = folder;
        this.showHidden = showHidden;
        this.state = state;
    }

    @Override
    public FolderLoadResult doInBackground(Void... params) {
        try {
            return new FolderLoadResult(folder, AllImagesLoader.queryPage(showHidden, state), null);
        } catch (Exception e) {
            return new FolderLoadResult(folder, null, e);
        }
    }

    @Override
    public void onPostExecute(FolderLoadResult result) {
        fragment.onLoadFinished(this, result);
    }
}
