package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Spinner;

/**
 * A spinner whose drop-down width follows dropDownWidthMode: -2 fits the widest item, -1 the
 * spinner, any other value is a width in pixels.
 */
public class SpinnerView extends Spinner {
    /** Items measured around the selected one when fitting the drop-down to its content. */
    public static final int MAX_ITEMS_MEASURED = 15;

    public final Rect paddingRect = new Rect();
    public int dropDownWidthMode = -2;

    public SpinnerView(Context context) {
        super(context);
    }

    /**
     * The width of the widest of up to MAX_ITEMS_MEASURED items around the selection, plus the
     * background's horizontal padding; 0 without an adapter.
     */
    public final int measureContentWidth(SpinnerListAdapter adapter, Drawable background) {
        if (adapter == null) {
            return 0;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        int start = Math.max(0, getSelectedItemPosition());
        int end = Math.min(adapter.getCount(), start + MAX_ITEMS_MEASURED);
        start = Math.max(0, start - (MAX_ITEMS_MEASURED - (end - start)));
        int width = 0;
        View itemView = null;
        int itemType = 0;
        for (int i = start; i < end; i++) {
            int type = adapter.getItemViewType(i);
            // A view is reused only for items of the same type.
            if (type != itemType) {
                itemType = type;
                itemView = null;
            }
            itemView = adapter.getView(i, itemView, this);
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthSpec, heightSpec);
            width = Math.max(width, itemView.getMeasuredWidth());
        }
        if (background != null) {
            background.getPadding(paddingRect);
            width += paddingRect.left + paddingRect.right;
        }
        return width;
    }
}
