package unnamed;

import androidx.fragment.app.Fragment;

/** A page of a tabbed pager: its fragment and its tab title. */
public class FragmentHolder {
    public final Fragment fragment;
    public final String title;

    public FragmentHolder(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
