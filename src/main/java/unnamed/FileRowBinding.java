/*
 * Holds the views of a row layout: four LinearLayout columns with their TextViews and three
 * DragLineImageView views. bind looks up each child by resource id under the given root and casts
 * it to its expected type before building the binding. On the first lookup that comes back null,
 * it passes the missing view's resource name to TypeTagAdapter.failNull and returns null if that
 * call returns.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.DragLineImageView;

public final class FileRowBinding {

    public final LinearLayout dateLayout;

    public final TextView dateText;

    public final LinearLayout nameLayout;

    public final TextView nameText;

    /**
     * The row itself: the view passed to bind, cast to LinearLayout.
     */
    public final LinearLayout rootView;

    public final DragLineImageView sepDateSize;

    public final DragLineImageView sepNameDate;

    public final DragLineImageView sepSizeType;

    public final LinearLayout sizeLayout;

    public final TextView sizeText;

    public final LinearLayout typeLayout;

    public final TextView typeText;

    public FileRowBinding(
        LinearLayout dateLayout, TextView dateText, LinearLayout nameLayout,
        TextView nameText, LinearLayout rootView, DragLineImageView sepDateSize,
        DragLineImageView sepNameDate, DragLineImageView sepSizeType, LinearLayout sizeLayout,
        TextView sizeText, LinearLayout typeLayout, TextView typeText
    ) {
        this.dateLayout = dateLayout;
        this.dateText = dateText;
        this.nameLayout = nameLayout;
        this.nameText = nameText;
        this.rootView = rootView;
        this.sepDateSize = sepDateSize;
        this.sepNameDate = sepNameDate;
        this.sepSizeType = sepSizeType;
        this.sizeLayout = sizeLayout;
        this.sizeText = sizeText;
        this.typeLayout = typeLayout;
        this.typeText = typeText;
    }

    /**
     * Lookups run in a fixed order, date first and type_text last, so the reported id is the first
     * missing view in that order.
     */
    public static FileRowBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so the failure message after the block can name
        // it.
        int id;
        // Every break leaves this block and skips the return, landing on the failure report.
        missingId: {
            id = R.id.date;
            // A view that exists under this id but has another type throws ClassCastException here
            // instead of reaching the failure report.
            LinearLayout dateLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }
            id = R.id.date_text;
            TextView dateText = (TextView) ViewUtils.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.name;
            LinearLayout nameLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }
            id = R.id.name_text;
            TextView nameText = (TextView) ViewUtils.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            // The root is not looked up by id; it must itself be a LinearLayout, or this cast
            // throws.
            LinearLayout root = (LinearLayout) rootView;
            id = R.id.sep_date_size;
            DragLineImageView sepDateSize = (DragLineImageView) ViewUtils.findChildViewById(rootView, id);
            if (sepDateSize == null) {
                break missingId;
            }
            id = R.id.sep_name_date;
            DragLineImageView sepNameDate = (DragLineImageView) ViewUtils.findChildViewById(rootView, id);
            if (sepNameDate == null) {
                break missingId;
            }
            id = R.id.sep_size_type;
            DragLineImageView sepSizeType = (DragLineImageView) ViewUtils.findChildViewById(rootView, id);
            if (sepSizeType == null) {
                break missingId;
            }
            id = R.id.size;
            LinearLayout sizeLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
            if (sizeLayout == null) {
                break missingId;
            }
            id = R.id.size_text;
            TextView sizeText = (TextView) ViewUtils.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }
            id = R.id.type;
            LinearLayout typeLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
            if (typeLayout == null) {
                break missingId;
            }
            id = R.id.type_text;
            TextView typeText = (TextView) ViewUtils.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }
            return new FileRowBinding(
                    dateLayout, dateText, nameLayout, nameText, root, sepDateSize,
                    sepNameDate, sepSizeType, sizeLayout, sizeText, typeLayout, typeText);
        }
        // The message carries the id's full resource name; the return below runs only if failNull
        // returns.
        TypeTagAdapter.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
