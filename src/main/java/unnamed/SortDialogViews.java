package unnamed;

import android.view.View;

import com.jalsabex.app.R;

/**
 * The rows of the sort dialog (layout dialog_phone_sort): name A-Z / Z-A, time new-old /
 * old-new, size big-small / small-big and type. The list screens read them under two sets of
 * names (sortNameAZ ... and nameAscRow ...), which point at the same rows.
 */
public final class SortDialogViews {
    public final View root;
    public final View sortNameAZ;
    public final View sortNameZA;
    public final View sortTimeNewOld;
    public final View sortTimeOldNew;
    public final View sortSizeBigSmall;
    public final View sortSizeSmallBig;
    public final View sortType;
    public final View nameAscRow;
    public final View nameDescRow;
    public final View timeDescRow;
    public final View timeAscRow;
    public final View sizeDescRow;
    public final View sizeAscRow;
    public final View typeRow;

    private SortDialogViews(View root) {
        this.root = root;
        sortNameAZ = require(root, R.id.sort_name_a_z);
        sortNameZA = require(root, R.id.sort_name_z_a);
        sortTimeNewOld = require(root, R.id.sort_time_new_old);
        sortTimeOldNew = require(root, R.id.sort_time_old_new);
        sortSizeBigSmall = require(root, R.id.sort_size_big_small);
        sortSizeSmallBig = require(root, R.id.sort_size_small_big);
        sortType = require(root, R.id.sort_type);
        nameAscRow = sortNameAZ;
        nameDescRow = sortNameZA;
        timeDescRow = sortTimeNewOld;
        timeAscRow = sortTimeOldNew;
        sizeDescRow = sortSizeBigSmall;
        sizeAscRow = sortSizeSmallBig;
        typeRow = sortType;
    }

    /** Binds the dialog's root view; throws NullPointerException naming the first missing row. */
    public static SortDialogViews bind(View root) {
        return new SortDialogViews(root);
    }

    private static View require(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
