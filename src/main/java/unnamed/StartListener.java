package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a list page: each scroll lets the page load the next page of a paged folder
 * once the last visible row comes near the end (PhoneContentFragment.startFolderLoad).
 */
public final class StartListener extends RecyclerView.OnScrollListener {
    public final PhoneContentFragment fragment;

    public StartListener(PhoneContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.startFolderLoad();
    }
}
