/*
 * Menus and placement settings sit in fields until show runs. show then builds a new MenuAdapter
 * and ListPopupWindow from the first menu and registers this object as the window's item click and
 * dismiss listener. A click runs the item through that menu and then dismisses the window.
 * Dismissing makes the window call onDismiss, which notifies itemClickListener before
 * dismissCallback. The setters only change fields, so a window that is already showing keeps the
 * values it was built with.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * A menu shown in a popup list at an anchor view. Settings made before show apply to the window
 * that show builds; a click performs the item, and the end of the popup is told to the dismiss
 * callback and to the item click listener.
 */
public abstract class PopupPresenter implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, TransferControl {
    public final Context context;
    public final int popupStyle;
    public final boolean forceShowIcon;
    /**
     * addMenu must run before show or onItemClick, because shownMenu reads index 0 and an empty
     * list makes get throw IndexOutOfBoundsException.
     */
    public final ArrayList<MenuBuilder> menus = new ArrayList<>();
    public View anchorView;
    public PopupWindow.OnDismissListener dismissCallback;
    public ItemClickListener itemClickListener;
    public boolean overlapAnchor;
    public boolean showTitle;
    public int gravity;
    public int horizontalOffset;
    public int verticalOffset;
    /** The bounds the popup grows from; null for the anchor's. */
    public Rect epicenterBounds;
    /**
     * window and adapter are replaced each time show finds no window showing; onItemClick reads
     * adapter to map a clicked position to its item.
     */
    public ListPopupWindow window;
    public MenuAdapter adapter;

    public PopupPresenter(Context context, View anchorView, int popupStyle, boolean forceShowIcon) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupStyle = popupStyle;
        this.forceShowIcon = forceShowIcon;
    }

    public void addMenu(MenuBuilder menu) {
        menus.add(menu);
    }

    /** The menu the popup lists. */
    public MenuBuilder shownMenu() {
        return menus.get(0);
    }

    public void setDismissCallback(PopupWindow.OnDismissListener callback) {
        this.dismissCallback = callback;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The menu callback is the item click listener. */
    public void setMenuCallback(ItemClickListener callback) {
        setItemClickListener(callback);
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    /**
     * This is false before the first show and again once the window is dismissed.
     */
    public boolean isActive() {
        return window != null && window.isShowing();
    }

    public void show() {
        // The guard stops a second window opening over the shown one, so settings changed
        // meanwhile take effect only at the next show after a dismissal.
        if (isActive()) {
            return;
        }
        MenuBuilder menu = shownMenu();
        adapter = new MenuAdapter(menu, LayoutInflater.from(context), false, R.layout.abc_popup_menu_item_layout);
        adapter.setForceShowIcon(forceShowIcon);
        // No attribute set is passed, so popupStyle alone styles the window as its default style
        // attribute.
        window = new ListPopupWindow(context, null, popupStyle);
        window.setAdapter(adapter);
        window.setAnchorView(anchorView);
        window.setDropDownGravity(gravity);
        window.setHorizontalOffset(horizontalOffset);
        window.setVerticalOffset(verticalOffset);
        window.setEpicenterBounds(epicenterBounds);
        window.setOverlapAnchor(overlapAnchor);
        // Modal makes the popup take input focus while it is open.
        window.setModal(true);
        window.setOnItemClickListener(this);
        window.setOnDismissListener(this);
        // The header needs both showTitle and a menu title. If the inflated layout has no
        // android.R.id.title view, the list shows without a prompt.
        if (showTitle && menu.getHeaderTitle() != null) {
            // The menu's title heads the list.
            View header = LayoutInflater.from(context).inflate(R.layout.abc_popup_menu_header_item_layout, null, false);
            TextView title = header.findViewById(android.R.id.title);
            if (title != null) {
                title.setText(menu.getHeaderTitle());
                window.setPromptView(header);
                window.setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
            }
        }
        window.show();
    }

    /**
     * When nothing is showing this does nothing, so onDismiss does not run twice.
     */
    public void dismiss() {
        if (isActive()) {
            window.dismiss();
        }
    }

    /** Shows the popup if it is not shown. */
    public void refresh() {
        // Because of show's guard, this has no effect while the popup is showing.
        show();
    }

    /** The list the shown popup holds, when it is a drop-down list (null otherwise). */
    public TransferInfo getInfo() {
        // Before the first show there is no window, and the result is null.
        ListView list = window != null ? window.getListView() : null;
        return list instanceof TransferInfo ? (TransferInfo) list : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's items; for example, position 2 is the third item the
        // adapter lists.
        MenuItem item = (MenuItem) adapter.getItem(position);
        shownMenu().performItemAction(item, 0);
        // Dismissing here triggers onDismiss, so the listeners hear of the close after the item's
        // action has run.
        dismiss();
    }

    @Override
    public void onDismiss() {
        // The listener is told the shown menu closed, with true passed as the second argument.
        if (itemClickListener != null) {
            itemClickListener.closeMenuPanel(shownMenu(), true);
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }
}
