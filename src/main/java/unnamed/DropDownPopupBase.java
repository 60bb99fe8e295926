package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list of adapter items in a popup window below an anchor view. The list is built on the first
 * show; dropDownWidth is the popup width and dropDownHorizontalOffset its shift from the anchor's
 * left edge. A modal popup takes focus and key input while shown.
 */
public class DropDownPopupBase {
    public final Context context;
    public final PopupWindow popup;
    public final Rect backgroundPadding = new Rect();
    public ListAdapter adapter;
    public TransferInfo dropDownList;
    public View dropDownAnchor;
    public AdapterView.OnItemClickListener itemClickListener;
    public boolean modal;
    public int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int dropDownHorizontalOffset;

    public DropDownPopupBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.popup = new PopupWindow(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (dropDownList != null) {
            dropDownList.setAdapter(adapter);
        }
    }

    /** Sets the popup width so its content, inside the background's padding, is width wide. */
    public final void setContentWidth(int width) {
        Drawable background = popup.getBackground();
        if (background != null) {
            background.getPadding(backgroundPadding);
            dropDownWidth = backgroundPadding.left + backgroundPadding.right + width;
        } else {
            dropDownWidth = width;
        }
    }

    /** Shows the popup below the anchor, or moves and resizes it if it is already showing. */
    public final void show() {
        if (dropDownList == null) {
            // A non-modal list takes focus from the anchor so it can show its selection.
            TransferInfo list = new TransferInfo(context, !modal);
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            list.setFocusable(true);
            list.setFocusableInTouchMode(true);
            dropDownList = list;
            popup.setContentView(list);
        }
        popup.setWidth(dropDownWidth);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(!modal);
        if (popup.isShowing()) {
            popup.update(dropDownAnchor, dropDownHorizontalOffset, 0, dropDownWidth, -1);
        } else {
            popup.showAsDropDown(dropDownAnchor, dropDownHorizontalOffset, 0);
            dropDownList.setSelection(ListView.INVALID_POSITION);
        }
    }

    /** Closes the popup; the next show builds a new list. */
    public final void dismiss() {
        popup.dismiss();
        popup.setContentView(null);
        dropDownList = null;
    }
}
