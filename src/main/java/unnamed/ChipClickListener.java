package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A saved network place chip on the phone home page: opens that place.
 */
public final class ChipClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;
    public final FileNode place;

    public ChipClickListener(HomeFragment2 fragment, FileNode place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getLiveActivity();
        MainViewModel model = fragment.viewModel;
        if (activity != null && model != null) {
            place.openNode(activity, model);
        }
    }
}
