package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * A small menu list in a PopupWindow on the popups' plain background (the navigation pane's item
 * menu, the sort and view-type menus of a content page). Its entries are MessageTexts (kind = menu
 * id, hasRawText = enabled); a picked entry goes to the listener's onResult.
 */
public final class DropDownPopup {
    public Context context;
    public ResultListener6 listener;
    public int width;
    public PopupWindow popupWindow;
    public ListView listView;
    public MenuAdapter adapter;
    /** The entries to show; copied into the adapter when the popup opens. */
    public final ArrayList<MessageText> items = new ArrayList<>();

    /** The rows of the popup list (layout menu_list_item). */
    public static final class MenuAdapter extends BaseAdapter {
        public final ArrayList<MessageText> items = new ArrayList<>();
        public final Context context;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).kind;
        }

        /** A disabled entry (hasRawText false) shows grey and takes no click. */
        @Override
        public boolean isEnabled(int position) {
            MessageText entry = items.get(position);
            return entry == null || entry.hasRawText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
            TextView title = view.findViewById(R.id.item_title);
            MessageText entry = items.get(position);
            if (title != null) {
                title.setText(entry == null || entry.text == null ? "" : entry.text);
                title.setEnabled(isEnabled(position));
            }
            return view;
        }
    }

    public DropDownPopup(Context context, ResultListener6 listener, int width) {
        this.context = context;
        this.listener = listener;
        this.width = width;
        this.adapter = new MenuAdapter(context);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            MessageText entry = position >= 0 && position < adapter.items.size() ? adapter.items.get(position) : null;
            ResultListener6 target = this.listener;
            if (entry != null && target != null) {
                target.onResult(entry);
            }
        });
        this.listView = list;
        PopupWindow window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(context.getDrawable(R.drawable.default_popup_background));
        this.popupWindow = window;
    }

    public final void addItem(MessageText item) {
        items.add(item);
    }

    /** True while anchor can hold a popup (attached to a window). */
    public final boolean isAnchorValid(View anchor) {
        return anchor != null && anchor.isAttachedToWindow() && anchor.getWindowToken() != null;
    }

    /** Shows the entries at (x, y) inside parent. */
    public final void showAt(View parent, int x, int y) {
        if (popupWindow == null || !isAnchorValid(parent)) {
            return;
        }
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
        onShown();
    }

    /** The popup opened: its list takes the focus, so keys move through the entries. */
    public final void onShown() {
        ListView list = listView;
        if (list != null) {
            list.requestFocus();
            list.setSelection(0);
        }
    }

    public final void dismiss() {
        PopupWindow window = popupWindow;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /** Closes the popup and drops its entries. */
    public final void release() {
        dismiss();
        items.clear();
        adapter.items.clear();
    }

    /** Releases the popup for good: nothing is shown or reported afterwards. */
    public final void destroy() {
        release();
        popupWindow = null;
        listener = null;
    }
}
