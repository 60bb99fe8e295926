package unnamed;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The classic browser's home page (pager position 3): the items of a HomeItem in two grids, this
 * device's storages and categories on the left and the recent files on the right.
 */
public class SearchPageFragment extends DoubleGridFragment {

    /** Its grids are not the listing that the view switch refills: the view-type button is greyed here. */
    public SearchPageFragment() {
        switchable = false;
    }

    /**
     * The recent files go right. The recent-files header row and the phone's "more" card are left
     * out: the right grid's label stands for them.
     */
    @Override
    public ArrayList splitItems(List list) {
        ArrayList left = new ArrayList();
        ArrayList right = new ArrayList();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof RecentFileItem2 || item instanceof RecentFileItem) {
                    right.add(item);
                } else if (item != null && !(item instanceof RecentHeaderItem) && !(item instanceof RecentFilesCard)) {
                    left.add(item);
                }
            }
        }
        ArrayList halves = new ArrayList();
        halves.add(left);
        halves.add(right);
        return halves;
    }

    @Override
    public int getLeftTitleRes() {
        return R.string.mydevice;
    }

    @Override
    public int getRightTitleRes() {
        return R.string.home_recent_files;
    }
}
