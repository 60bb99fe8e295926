package unnamed;

import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * A spinner's items as the drop-down list shows them: both a list and a spinner adapter.
 */
public interface SpinnerListAdapter extends ListAdapter, SpinnerAdapter {
}
