package unnamed;

import android.view.View;

/**
 * The phone home page's "network places" entry: shows the network tab.
 */
public final class EntryClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment2 fragment;

    public EntryClickListener(int kind, HomeFragment2 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainViewModel model = fragment.viewModel;
        if (model != null) {
            model.open(new NetworkRootItem(), true);
        }
    }
}
