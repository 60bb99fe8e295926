/*
 * Feeds a ListView with a flat list of navigation rows: level-0 section groups built from
 * NavigationManager's sectionLabels, each followed by its level-1 entries from itemsBySection,
 * plus deeper folder rows that arrive through expandItems. Clicks and a restored preference select
 * a row, persist its normalized path and hand the row to the NavigationFragment host, while long
 * presses open a DropDownPopup whose choice comes back through onResult. Inline renaming works
 * through one EditText row marked by selectedPosition. Folder creation runs directly for local
 * paths; for SMB paths it goes through a placeholder row, CreateFolderTask and per-path request
 * ids in pendingRequestIds, which a collapse bumps so late results no longer match. Calls made off
 * the main thread are forwarded through the main-looper handler, and release() clears listeners,
 * tasks and references so that guarded entry points return early through isDetached().
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.filemanager.views.PCustomListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the list's adapter and also as its item click, long click, selection, scroll, key and
 * focus listener. It receives SMB and folder-loading callbacks (onSmbServerChanged, onFileUpdated,
 * onFileSelected, openLocation) and popup menu results through onResult, so most state changes
 * enter through the methods of this one object.
 */
public class NavigationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener, View.OnKeyListener, View.OnFocusChangeListener, SmbServerListener, AuthState, AdapterView.OnItemLongClickListener, ResultListener6 {
    /**
     * Rows in display order, with each level-0 group directly followed by its descendants.
     * Positions in this list are the ListView positions. It stays null until rebuildItems or
     * insertItem creates it, and release sets it back to null, so every reader checks for null
     * first.
     */
    public ArrayList<SelectionCallback> items;
    // When set, only directories are listed as children of a loaded folder
    public final boolean showLocalOnly = true;
    public NavigationFragment host;
    public Context context;
    public TextPaint textPaint;
    public FileContentFragment dragContext;
    public int arrowWidth;
    public int iconSize;
    public int groupPaddingLeft;
    public int groupPaddingRight;
    public int paddingTopBottom;
    public int maxItemWidth;
    public PCustomListView listView;
    /**
     * Index of the row being renamed in place, or -1 when no rename is open. getItemViewType gives
     * this row type 2, and getView only wires up rename handling when that row's title view is an
     * EditText.
     */
    public int selectedPosition = -1;
    /**
     * Row last opened through a click, selectAndOpen, selectItem or restoreSelectedPath. It is
     * tracked by identity, and callers find its current index again with indexOf after rows are
     * inserted or removed.
     */
    public SelectionCallback selectedItem;
    public SelectionCallback lastItem;
    /**
     * Long-press menu, created in the constructor only when a context exists and destroyed in
     * release; every use checks it for null.
     */
    public DropDownPopup popupMenu;
    /**
     * Rename field bound by getView. commitRename and endRename read and clear it, and onScroll
     * uses it to detect an open rename.
     */
    public EditText editText;
    public boolean showCollections = true;
    /**
     * Folder-creation state, changed only through setCreatingState. While creating is true,
     * creatingParent is the group that receives the new folder; startCreateFolder stores its
     * request id in creatingIndex.
     */
    public boolean creating = false;
    public SelectionCallback creatingParent;
    public int creatingIndex;
    /**
     * Running async jobs. release cancels both of them, and commitRename and startCreateFolder
     * reset their field when launching fails.
     */
    public CreateFolderTask createFolderTask;
    /**
     * Row whose remote rename is in flight and the name it is being renamed to. getView shows
     * renameText in a disabled field while that row is loading, and clearRenameIfMatches resets
     * both fields together.
     */
    public SelectionCallback renamingItem;
    public String renameText;
    public RenameTask renameTask;
    /**
     * Captured when the menu is shown: the row index and its group/child position from
     * getGridPosition. onResult reads them after the popup closes, when the list may have changed.
     */
    public int menuIndex;
    public int menuX;
    public int menuY;
    /**
     * Group that must finish expanding before startCreateFolder can add its placeholder;
     * applyPendingExpand resumes or abandons the creation once loading ends.
     */
    public SelectionCallback pendingExpandItem;
    /**
     * Latest request id per path, taken from the shared requestCounter. collapseItem,
     * collapseByPath and startCreateFolder store a fresh id, so an older id fails isPendingRequest
     * and createFolderOnServer ignores that late result.
     */
    public final HashMap<String, Integer> pendingRequestIds = new HashMap<>();
    public int requestCounter;
    /**
     * indentFactor is the extra left padding per nesting level; indentBase is the fixed width in
     * front of the title used by updateMaxWidth.
     */
    public int indentFactor;
    public int indentBase;
    /**
     * Row marked selected during a touch-mode long press, so that clearTouchState can unmark it
     * when the menu closes or cannot be shown.
     */
    public View touchedView;
    /**
     * Side item the open menu refers to. onResult prefers it over re-reading the row at menuIndex,
     * and then clears it.
     */
    public SideNavItem menuFile;
    /**
     * Rename error dialog currently shown. commitRename refuses to act while it is showing, and
     * release dismisses it.
     */
    public AlertDialogWrapper errorDialog;
    public int folderIconMarginLeft;
    /**
     * Set once by release and never reset; isDetached reports true from then on.
     */
    public boolean released;

    public final ArrayList<Object> pendingItems = new ArrayList<>();
    /**
     * Bound to the main looper, so messages posted from worker threads by notifyDataSetChanged,
     * scrollToChecked, selectPositionDeferred and createFolderOnServer are handled on the UI
     * thread.
     */
    public final WorkerHandler handler = new WorkerHandler(this, Looper.getMainLooper(), 0);

    /**
     * Reads layout sizes from resources, adopts the list only when it is a PCustomListView, and
     * builds the rows at once through rebuildItems. Listeners are not registered on the list here.
     */
    public NavigationAdapter(Context context, ListView listView, NavigationFragment host, FileContentFragment dragContext, boolean showCollections) {
        this.host = host;
        this.context = context;
        this.dragContext = dragContext;
        this.showCollections = showCollections;
        // Without a context, every dimension stays 0 and popupMenu stays null, so menus never show
        // and widths are measured from zero offsets.
        if (context != null) {
            Resources resources = context.getResources();
            this.popupMenu = new DropDownPopup(context, this, resources.getDimensionPixelSize(R.dimen.navigation_drop_down_list_width));
            this.iconSize = resources.getDimensionPixelSize(R.dimen.content_list_item_img);
            this.arrowWidth = resources.getDrawable(R.drawable.arrow_left_fat, null).getIntrinsicWidth();
            this.groupPaddingLeft = resources.getDimensionPixelSize(R.dimen.navigation_group_padding_left);
            this.groupPaddingRight = resources.getDimensionPixelSize(R.dimen.navigation_group_padding_right);
            this.paddingTopBottom = resources.getDimensionPixelSize(R.dimen.navigation_padding_tb);
            int textMarginLeft = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_text_margin_left);
            this.folderIconMarginLeft = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_folder_icon_margin_left);
            // Fixed horizontal space in front of a title. For example, group padding 16, arrow 24,
            // text margin 8, icon 32 and folder icon margin 4 give 16*2+24+8+32+4 = 100 pixels.
            this.indentBase = (this.groupPaddingLeft * 2) + this.arrowWidth + textMarginLeft + this.iconSize + this.folderIconMarginLeft;
            this.textPaint = new TextPaint();
            this.textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size));
            this.indentFactor = resources.getDimensionPixelSize(R.dimen.navigation_selection_list_item_extra_left_padding_factor);
        } else {
            // A paint is still created so that updateMaxWidth can measure titles during
            // rebuildItems.
            this.textPaint = new TextPaint();
        }
        // Any other ListView subclass leaves listView null, and isDetached then reports true, so
        // most operations do nothing.
        if (listView instanceof PCustomListView) {
            this.listView = (PCustomListView) listView;
        }
        if (listView != null) {
            // Only the left padding changes: it becomes the vertical scrollbar width, and the top,
            // right and bottom paddings are kept.
            listView.setPadding(listView.getVerticalScrollbarWidth(), listView.getPaddingTop(), listView.getPaddingRight(), listView.getPaddingBottom());
        }
        // rebuildItems returns early without a context or without sections, and items then stays
        // null until something inserts a row.
        rebuildItems();
    }

    public static ArrayList<SideNavItem> filterSideItems(List<SideNavItem> list) {
        ArrayList<SideNavItem> result = new ArrayList<>();
        if (list != null) {
            Iterator<SideNavItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                SideNavItem item = iterator.next();
                if (item != null) {
                    String path = item.path;
                    if (!TextUtils.isEmpty(path) && !path.startsWith("smb://") && !TextUtils.equals(path, "#2")) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    public static String normalizeNavPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (NetworkRootItem.isNetworkRootUri(path)) {
            return "smb://";
        }
        return FileUtils.isSmbPath(path) ? FileUtils.removeTrailingSeparator(path) : FileUtils.stripTrailingSlashes(path);
    }

    /**
     * Keeps the listener in a view tag as well, so the next bind on a recycled row can find the
     * previous listener and reset it before replacing it. Passing null detaches drag handling and
     * clears the tag.
     */
    public static void bindDragListener(View view, FileDragListener listener) {
        if (view == null) {
            return;
        }
        try {
            Object existing = view.getTag(R.id.navigation_drag_listener);
            // Only a different earlier listener is reset, so rebinding the same listener leaves
            // its state intact.
            if (existing instanceof FileDragListener && existing != listener) {
                ((FileDragListener) existing).reset();
            }
            view.setOnDragListener(listener);
            view.setTag(R.id.navigation_drag_listener, listener);
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Null views are ignored and any exception from setVisibility is swallowed, so a row with
     * missing stubs can still be bound.
     */
    public static void setVisibilitySafe(View view, int visibility) {
        if (view == null) {
            return;
        }
        try {
            view.setVisibility(visibility);
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Returns the found view only when it is an instance of expectedClass. A null root, a failed
     * lookup or a type mismatch gives null, so callers can cast the result directly and only need
     * a null check.
     */
    public static View findViewSafe(View root, int id, Class<?> expectedClass) {
        View view = null;
        try {
            if (root != null) {
                view = root.findViewById(id);
            }
        } catch (Exception ignored) {
            view = null;
        }

        try {
            if (expectedClass.isInstance(view)) {
                return (View) expectedClass.cast(view);
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only the rows currently attached as children are reached; rows recycled later get their
     * listener rebound or removed in getView.
     */
    public final void clearDragListeners() {
        if (listView == null) {
            return;
        }
        try {
            for (int i = 0; i < listView.getChildCount(); i++) {
                bindDragListener(listView.getChildAt(i), null);
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Tears the adapter down in an order where released is set first, so any callback arriving
     * during teardown sees isDetached() as true. Pending handler messages are dropped next, so
     * queued refreshes and selections never run against cleared state.
     */
    public final void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);

        clearDragListeners();

        Dialog dialog = errorDialog;
        if (dialog != null) {
            // The dismiss listener is removed before dismissing, so the DismissHandler set in
            // showRenameError is not invoked by this dismissal.
            dialog.setOnDismissListener(null);
            try {
                if (errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
            } catch (Exception ignored) {
                // ignore
            }
            errorDialog = null;
        }

        if (popupMenu != null) {
            try {
                popupMenu.destroy();
            } catch (Exception ignored) {
                // ignore
            }
            popupMenu = null;
        }

        if (editText != null) {
            editText.setOnKeyListener(null);
            editText.setOnFocusChangeListener(null);
        }

        if (listView != null) {
            try {
                // The adapter is detached only if the list still uses this one, so a newer adapter
                // already set on the same list is kept.
                if (listView.getAdapter() == this) {
                    listView.setAdapter(null);
                }
                listView.setOnItemClickListener(null);
                listView.setOnItemLongClickListener(null);
                listView.setOnItemSelectedListener(null);
                listView.setOnFocusChangeListener(null);
                listView.setMaster(null);
            } catch (Exception ignored) {
                // ignore
            }
            listView.setOnScrollListener(null);
        }

        // The shared list is emptied before the field is nulled, so any other holder of this list
        // object also sees it empty.
        if (items != null) {
            items.clear();
        }

        pendingExpandItem = null;
        // Creation and rename state are reset before the tasks are cancelled, so nothing waits on
        // a creation or rename that can no longer finish.
        setCreatingState(null, false, 0);

        renamingItem = null;
        renameText = null;

        if (createFolderTask != null) {
            createFolderTask.cancel();
            createFolderTask = null;
        }
        if (renameTask != null) {
            renameTask.cancel();
            renameTask = null;
        }

        pendingRequestIds.clear();

        // Dropping these references makes isDetached return true even without the released flag,
        // and keeps the adapter from holding the activity context.
        host = null;
        context = null;
        items = null;
        textPaint = null;
        listView = null;
        editText = null;
        selectedItem = null;
        lastItem = null;
        touchedView = null;
        menuFile = null;
        dragContext = null;
        pendingItems.clear();
    }

    /**
     * Reports 0 once release has nulled items, so the list shows nothing instead of failing.
     */
    @Override
    public final int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; with an empty list, size-1 is
        // -1, so every position returns null.
        if (items == null || position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids change whenever rows are inserted or removed above a
     * row.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns 2 for the rename row, 3 for a loading row and 1 otherwise. The rename check comes
     * first, so a loading row that is being renamed still reports 2.
     */
    @Override
    public final int getItemViewType(int position) {
        if (selectedPosition == position) {
            return 2;
        }
        SelectionCallback item = getItemAt(position);
        if (item != null && item.loading) {
            return 3;
        }
        return 1;
    }

    /**
     * Binds one row in this order: pick a reusable view, fill the holder, set icons and text by
     * level, wire up the rename field, indent, attach drag handling, then tint by checked state.
     * Each view access is wrapped so that a row with missing stubs still renders.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's context is preferred so inflation uses the list's theme; without any
        // context, convertView is returned untouched.
        Context context;
        if (parent != null && parent.getContext() != null) {
            context = parent.getContext();
        } else {
            context = this.context;
        }
        SelectionCallback item = getItemAt(position);
        if (context == null) {
            return convertView;
        }
        // Selected here means the rename row at selectedPosition, not the list's checked row; the
        // checked state is read separately in the tint pass below.
        boolean selected = selectedPosition == position;
        View recycled;
        // A recycled view is reused only if its holder already has the right title type for the
        // rename state and the right icon type for the loading state; otherwise a fresh view is
        // inflated.
        if (convertView != null) {
            Object tag = null;
            try {
                tag = convertView.getTag();
            } catch (Exception ignored) {
                // ignore
            }
            if (tag instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) tag;
                View icon = holder.icon;
                TextView title = holder.name;
                // Reuse only a row of the same kind (edit field, progress icon)
                if ((!selected || title instanceof EditText) && (selected || !(title instanceof EditText))
                        && (item == null || !item.loading || icon instanceof ProgressBar)
                        && (item == null || item.loading || !(icon instanceof ProgressBar))) {
                    recycled = convertView;
                } else {
                    recycled = null;
                }
            } else {
                recycled = null;
            }
        } else {
            recycled = null;
        }
        ItemViewHolder holder;
        if (recycled == null) {
            try {
                // The layout is inflated without a parent, so it is not attached to the list here.
                recycled = LayoutInflater.from(context).inflate(R.layout.navigation_item, null);
            } catch (Exception ignored) {
                // If inflation fails, a bare View is used. It has none of the stub ids, so every
                // holder field becomes null and later steps skip it.
                recycled = new View(context);
            }
            if (recycled == null) {
                return null;
            }
            View icon = null;
            try {
                icon = recycled.findViewById(R.id.icon_stub);
            } catch (Exception ignored) {
                // ignore
            }
            // The holder is built once per inflated view and stored as its tag, so recycled rows
            // skip the id lookups.
            TextView title = (TextView) findViewSafe(recycled, R.id.name_stub, TextView.class);
            holder = new ItemViewHolder((ViewGroup) findViewSafe(recycled, R.id.ll_container, ViewGroup.class),
                    (ImageView) findViewSafe(recycled, R.id.iv_expand_state, ImageView.class),
                    icon,
                    title,
                    (ImageView) findViewSafe(recycled, R.id.icon_behind, ImageView.class));
            try {
                recycled.setTag(holder);
            } catch (Exception ignored) {
                // ignore
            }
        } else {
            Object tag = null;
            try {
                tag = recycled.getTag();
            } catch (Exception ignored) {
                // ignore
            }
            if (!(tag instanceof ItemViewHolder)) {
                return recycled;
            }
            holder = (ItemViewHolder) tag;
        }
        // From here on both new and recycled rows are bound the same way through the holder's
        // fields, any of which may be null.
        TextView title = holder.name;
        ImageView expandIcon = holder.expandState;
        View iconView = holder.icon;
        // A position with no item gives a blank row with both icons hidden and no drag listener,
        // so a stale listener from a previous use cannot act on it.
        if (item == null) {
            if (title != null) {
                try {
                    title.setText("");
                } catch (Exception ignored) {
                    // ignore
                }
            }
            setVisibilitySafe(expandIcon, View.GONE);
            setVisibilitySafe(iconView, View.GONE);
            bindDragListener(recycled, null);
            return recycled;
        }
        String path = item.path;
        int level = item.level;
        // Groups show only the expand arrow, pointing down when expanded and right when collapsed;
        // every deeper row hides the arrow and shows its icon instead.
        if (level == 0) {
            if (expandIcon != null) {
                setVisibilitySafe(expandIcon, View.VISIBLE);
                int expandRes = item.expanded ? R.drawable.selector_side_icon_down : R.drawable.selector_side_icon_right;
                try {
                    expandIcon.setImageResource(expandRes);
                } catch (Exception ignored) {
                    // ignore
                }
            }
            setVisibilitySafe(iconView, View.GONE);
        } else {
            if (expandIcon != null) {
                setVisibilitySafe(expandIcon, View.GONE);
            }
            setVisibilitySafe(iconView, View.VISIBLE);
            if (iconView instanceof ImageView) {
                int iconRes;
                // Rows without a side item, such as folder rows added by expandItems, get the
                // plain folder icon. Collection entries use their small icon, and other side items
                // use their selector icon.
                if (item.sideItem == null) {
                    iconRes = R.drawable.selector_side_icon_folder;
                } else {
                    boolean collection = item.isCollection();
                    SideNavItem sideItem = item.sideItem;
                    iconRes = collection ? sideItem.iconSmall : sideItem.iconSelector;
                }
                try {
                    ((ImageView) iconView).setImageResource(iconRes);
                } catch (Exception ignored) {
                    // ignore
                }
            }
        }
        try {
            // The position is kept under a second tag key so the tint pass below can look the row
            // up again.
            recycled.setTag(R.id.ll_top_container, position);
        } catch (Exception ignored) {
            // ignore
        }
        if (title != null) {
            try {
                // Style, typeface and color are set on every bind because a recycled view may
                // previously have shown a row of the other level.
                if (level == 0) {
                    title.setTextAppearance(R.style.text_navigation_group);
                    title.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                    title.setTextColor(context.getResources().getColor(R.color.selector_nav_group_text_color, null));
                } else {
                    title.setTextAppearance(R.style.text_navigation_child);
                    title.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    title.setTextColor(context.getResources().getColor(R.color.selector_nav_child_text_color, null));
                }
            } catch (Exception ignored) {
                // ignore
            }
            String text = item.title;
            try {
                title.setText(text);
            } catch (Exception ignored) {
                // ignore
            }
        }
        // Rename handling applies only when this is the rename row, its title view is an EditText
        // and a list exists.
        if (selected && title instanceof EditText) {
            EditText edit = (EditText) title;
            if (listView != null) {
                // While a remote rename of this row is in flight, the field shows the pending name
                // and stays disabled until RenameTask finishes.
                if (item.loading && renamingItem != null) {
                    edit.setText(renameText);
                    edit.setEnabled(false);
                } else {
                    // Otherwise the field becomes active, and this adapter listens to its keys and
                    // focus and to list scrolling, so Enter, focus changes and scrolling the row
                    // out of view all lead to commitRename.
                    edit.setEnabled(true);
                    edit.setOnKeyListener(this);
                    edit.setOnFocusChangeListener(this);
                    listView.setOnScrollListener(this);
                    try {
                        edit.requestFocus();
                    } catch (Exception ignored) {
                        // ignore
                    }
                    String text = item.title;
                    int length = text == null ? 0 : text.length();
                    try {
                        edit.setSelection(0, length);
                    } catch (Exception ignored) {
                        // ignore
                    }
                    // Message 2 is posted 100 ms later on the main-looper handler after the field
                    // has focus and the title is fully selected.
                    handler.sendEmptyMessageDelayed(2, 100L);
                }
                // Kept so that commitRename and endRename can read the typed name and unbind the
                // field later.
                editText = edit;
            }
        }
        View container = holder.container;
        if (container != null) {
            try {
                // Indentation grows with depth; for example, level 2 with indentFactor 20 and
                // groupPaddingLeft 16 gives a left padding of 2*20+16 = 56.
                container.setPadding(level * indentFactor + groupPaddingLeft, paddingTopBottom, groupPaddingRight, paddingTopBottom);
            } catch (Exception ignored) {
                // ignore
            }
        }
        // A row can be dragged only when its node is both deletable and writable; a failing check
        // counts as not draggable.
        FileNode node = item.getNode();
        boolean draggable;
        if (node != null) {
            try {
                draggable = node.canDelete && node.writable;
            } catch (Exception ignored) {
                draggable = false;
            }
        } else {
            draggable = false;
        }
        // A drag listener is attached to draggable rows and to expandable rows with a non-empty
        // path. Groups have an empty path, so they never get one.
        if (node != null && (draggable || item.expandable) && !TextUtils.isEmpty(path)) {
            FileDragListener dragListener = new FileDragListener(dragContext, R.drawable.menu_focus, path, draggable);
            // Expandable rows also give the listener this adapter as scrollCallback and the row
            // item as dragCallback.
            if (item.expandable) {
                dragListener.scrollCallback = this;
                dragListener.dragCallback = item;
            }
            bindDragListener(recycled, dragListener);
        } else {
            bindDragListener(recycled, null);
        }
        // The tint pass reads the view's tag and position tag again and looks the item up by that
        // position, using the list's checked state, which is separate from the rename selection.
        Object finalTag = null;
        try {
            finalTag = recycled.getTag();
        } catch (Exception ignored) {
            // ignore
        }
        try {
            if (finalTag instanceof ItemViewHolder) {
                ItemViewHolder finalHolder = (ItemViewHolder) finalTag;
                Object tagPosition = null;
                try {
                    tagPosition = recycled.getTag(R.id.ll_top_container);
                } catch (Exception ignored) {
                    // ignore
                }
                if (tagPosition instanceof Integer) {
                    int pos = (Integer) tagPosition;
                    SelectionCallback finalItem = getItemAt(pos);
                    if (finalItem != null && this.context != null && listView != null) {
                        Resources resources = this.context.getResources();
                        boolean checked = listView.isItemChecked(pos);
                        TextView finalTitle = finalHolder.name;
                        if (finalTitle != null) {
                            // Group titles use the color state list; child titles turn ice white
                            // when checked and use the normal text color otherwise.
                            if (finalItem.level == 0) {
                                finalTitle.setTextColor(resources.getColorStateList(R.color.selector_nav_group_text_color, null));
                            } else if (checked) {
                                finalTitle.setTextColor(resources.getColor(R.color.fileone_ice_white, null));
                            } else {
                                finalTitle.setTextColor(resources.getColor(R.color.color_text_nomal, null));
                            }
                            // Arrow and background icons follow the checked state, but a
                            // collection's own icon is never tinted, so its colored icon stays as
                            // drawn.
                            tintIcon(finalHolder.expandState, checked);
                            if (finalHolder.icon instanceof ImageView) {
                                tintIcon((ImageView) finalHolder.icon, checked && !finalItem.isCollection());
                            }
                            tintIcon(finalHolder.iconBehind, checked);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // ignore
        }
        return recycled;
    }

    /**
     * Any queued refresh (message 3) is dropped first, so several calls from worker threads result
     * in one posted refresh. Calls on the main thread notify at once, and nothing happens once
     * detached.
     */
    @Override
    public final void notifyDataSetChanged() {
        handler.removeMessages(3);
        if (isDetached()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.notifyDataSetChanged();
            return;
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * The click arguments are ignored; handleItemClick reads the list's checked position instead.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleItemClick();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long press is always consumed, even when no menu follows, so it never also counts as
        // a click.
        if (isDetached()) {
            return true;
        } else if (listView == null) {
            return true;
        } else {
            SelectionCallback item = getItemAt(position);
            if (item == null) {
                return true;
            } else if (item.level == 0) {
                return true;
            } else {
                if (view != null) {
                    boolean touchMode = false;
                    try {
                        touchMode = view.isInTouchMode();
                    } catch (Exception ignored) {
                        // ignore
                    }
                    // In touch mode the pressed row is marked selected and remembered, so
                    // clearTouchState can unmark it once the menu is gone.
                    if (touchMode) {
                        if (view != null) {
                            try {
                                view.setSelected(true);
                            } catch (Exception ignored) {
                                // ignore
                            }
                        }
                        touchedView = view;
                    }
                }
                Object tag = null;
                if (view != null) {
                    try {
                        tag = view.getTag();
                    } catch (Exception ignored) {
                        // ignore
                    }
                }
                // The menu is anchored on the row's title view when a holder exists, and the
                // list's last touch-down x decides in showItemMenu whether it opens at the touch
                // point.
                if (tag instanceof ItemViewHolder) {
                    showItemMenu(((ItemViewHolder) tag).name, position, listView.downX);
                } else {
                    showItemMenu(view, position, listView.downX);
                }
                return true;
            }
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Commits on key release of DPAD center, Enter or numpad Enter, with update mode 0 and the
        // keyboard hidden.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            commitRename(0, false);
        }
        // Returning false leaves the key event to the field's own handling as well.
        return false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // When a view this adapter listens to gains focus, the list's selection is moved onto the
        // checked row if they differ, for key navigation.
        if (hasFocus && !isDetached() && listView != null && items != null) {
            int itemID = listView.getCheckedItemPosition();
            if (itemID >= 0 && itemID < items.size()) {
                int selected = listView.getSelectedItemPosition();
                if (selected != itemID) {
                    try {
                        listView.setSelection(itemID);
                    } catch (Exception ignored) {
                        // ignore
                    }
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Commits the rename once its row leaves the visible range. For example, with first
        // visible 10 and 8 visible rows, rows 10 to 17 are shown; a rename row at 18 (10+8 <= 18)
        // or at 9 (10 > 9) triggers the commit.
        if (selectedPosition >= 0 && editText != null && (firstVisibleItem > selectedPosition || firstVisibleItem + visibleItemCount <= selectedPosition)) {
            commitRename(0, false);
        }
    }

    public final void tintIcon(ImageView view, boolean selected) {
        if (view == null || context == null) {
            return;
        }
        try {
            // Checked icons are painted ice white with SRC_IN, which keeps the icon's shape but
            // replaces its colors; unchecked icons lose any filter left from a recycled row.
            if (selected) {
                view.setColorFilter(context.getResources().getColor(R.color.fileone_ice_white, null), PorterDuff.Mode.SRC_IN);
            } else {
                view.clearColorFilter();
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    public final void updateMaxWidth(SelectionCallback item) {
        // For example, a level-1 child with indentFactor 20 and indentBase 100 starts at 120, and
        // 96 if it is not expandable and the arrow width is 24.
        int indent = item.level * indentFactor + indentBase;
        if (!item.expandable) {
            indent -= arrowWidth;
        }
        // Rows with an empty path, such as groups, also drop the icon and its margin from the
        // offset.
        float width = TextUtils.isEmpty(item.path) ? indent - iconSize - folderIconMarginLeft : indent;
        float textWidth;
        if (textPaint == null) {
            textWidth = 0.0f;
        } else {
            String title = item.title;
            textWidth = textPaint.measureText(title == null ? "" : title);
        }
        // Continuing the example, a measured title of 50.3 gives (int)(50.3+0.5+96) = 146, plus 10
        // = 156. maxItemWidth only grows until rebuildItems resets it to 0.
        int newWidth = (int) (textWidth + 0.5f + width) + 10;
        if (newWidth > maxItemWidth) {
            maxItemWidth = newWidth;
        }
    }

    // Toggles the item when x falls inside the hit area of its expand icon
    public boolean onExpandTouch(ChildHit target, float x) {
        // Only expandable rows below group level react; groups toggle through handleItemClick
        // instead.
        int position = target.position;
        View itemView = (View) target.view;
        if (itemView != null) {
            SelectionCallback item = getItemAt(position);
            if (item != null && item.level != 0 && item.expandable) {
                View expandView = null;
                try {
                    expandView = itemView.findViewById(R.id.iv_expand_state);
                } catch (Exception ignored) {
                    // ignore
                }
                if (expandView instanceof ImageView) {
                    Rect rect = new Rect();
                    try {
                        expandView.getHitRect(rect);
                    } catch (Exception ignored) {
                        return false;
                    }
                    // The arrow's hit area is widened by 50 pixels to the left and 10 to the
                    // right; for an arrow spanning 200 to 240, any x strictly between 150 and 250
                    // toggles the row.
                    if (x > rect.left - 50 && x < rect.right + 10) {
                        toggleItem(item, position);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void handleItemClick() {
        if (isDetached() || listView == null || items == null) {
            return;
        }
        // The list's checked position is used, so the list must already have checked the clicked
        // row for the click to act on it.
        int checkedItemPosition = listView.getCheckedItemPosition();
        if (checkedItemPosition < 0 || checkedItemPosition >= getCount()) {
            return;
        }
        SelectionCallback item = (SelectionCallback) getItem(checkedItemPosition);
        if (item == null) {
            return;
        }
        System.currentTimeMillis();
        // A group click only expands or collapses the group and does not change the opened row.
        if (item.level == 0) {
            toggleItem(item, checkedItemPosition);
            return;
        }
        String path = item.path;
        // A row whose path is the literal "smb:##" is never selected: the previously opened row is
        // checked again, the host shows its network dialog and the opened row stays the same.
        if (TextUtils.equals(path, "smb:##")) {
            if (selectedItem != null && items != null && listView != null) {
                int position = items.indexOf(selectedItem);
                if (position >= 0) {
                    selectPosition(position);
                }
            }
            if (host != null) {
                try {
                    host.showNetworkDialog();
                } catch (Exception ignored) {
                    // ignore
                }
            }
            notifyDataSetChanged();
            return;
        }
        // A child click remembers the row, saves its path, then asks the host to open it; the
        // refresh only happens when a host is present.
        selectedItem = item;
        item.getNode();
        saveSelectedPath(item);
        if (host != null) {
            try {
                host.openNavItem(item);
            } catch (Exception ignored) {
                // ignore
            }
            notifyDataSetChanged();
        }
    }

    public final boolean isDetached() {
        // Detached means released, without a list or context, or attached to an activity that is
        // finishing or destroyed; a context that is not an Activity counts as attached.
        if (released) {
            return true;
        }
        if (listView == null) {
            return true;
        } else if (context == null) {
            return true;
        } else {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
            } else {
                return false;
            }
        }
    }

    public final void saveSelectedPath(SelectionCallback item) {
        if (context == null || item == null) {
            return;
        }
        String path = item.path;
        // Loading rows, empty paths and SMB paths are not saved, except network root URIs, so
        // restoreSelectedPath only finds rows that can be matched after a rebuild.
        if (item.loading) {
            return;
        } else if (TextUtils.isEmpty(path)) {
            return;
        } else if (FileUtils.isSmbPath(path) && !NetworkRootItem.isNetworkRootUri(path)) {
            return;
        } else {
            try {
                // The path is saved in normalized form so it compares equal in findItemByPath
                // after trailing separators differ.
                ObjectUtils.putString(context, "KEY:NAVIGATION:V2:SELECTED:PATH", normalizeNavPath(path));
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    public final SelectionCallback getItemAt(int position) {
        // Returns null both for out-of-range positions and for entries that are not rows.
        Object obj = getItem(position);
        return obj instanceof SelectionCallback ? (SelectionCallback) obj : null;
    }

    public final SelectionCallback getSelectedItem() {
        // Returns the row being renamed, or null when selectedPosition is -1 or out of range.
        if (items != null && selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public final void selectPosition(int itemID) {
        // Checks the row and moves the list's selection to it; negative positions, including a
        // failed indexOf, are ignored.
        if (listView == null || itemID < 0) {
            return;
        }
        try {
            listView.setItemChecked(itemID, true);
            listView.setSelection(itemID);
        } catch (Exception ignored) {
            // ignore
        }
    }

    public final void selectPositionDeferred(int itemID) {
        Handler handler = this.handler;
        // Any earlier deferred selection (message 5) is dropped first, so only the latest index is
        // applied.
        handler.removeMessages(5);
        if (isDetached() || listView == null || itemID < 0) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            selectPosition(itemID);
            return;
        }
        // From a worker thread the index travels as arg1 of message 5 on the main-looper handler.
        handler.sendMessage(Message.obtain(handler, 5, itemID, 0));
    }

    public final void setCreatingState(SelectionCallback parent, boolean creating, int index) {
        // Turning creation off always resets the parent to null and the index to 0, so stale
        // values cannot outlive a creation.
        this.creating = creating;
        creatingParent = !creating ? null : parent;
        creatingIndex = !creating ? 0 : index;
    }

    public final void selectAndOpen(SelectionCallback item) {
        if (isDetached() || items == null) {
            return;
        }
        // A row not in the list does nothing; otherwise it is checked, remembered, saved, opened
        // in the host and scrolled into view, in that order.
        int itemID = items.indexOf(item);
        if (itemID >= 0) {
            selectPosition(itemID);
            selectedItem = item;
            if (item != null) {
                item.getNode();
                saveSelectedPath(item);
            }
            if (host != null) {
                try {
                    host.openNavItem(item);
                } catch (Exception ignored) {
                    // ignore
                }
            }
            scrollToPositionIfNeeded(itemID);
        }
    }

    public final void scrollToChecked() {
        handler.removeMessages(4);
        if (isDetached() || listView == null) {
            return;
        }

        // A call from a worker thread is re-posted as message 4, so list measurements are read on
        // the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.sendEmptyMessage(4);
            return;
        }
        PCustomListView list = listView;
        int checked = list.getCheckedItemPosition();
        if (checked < 0) {
            return;
        }
        int firstVisible = list.getFirstVisiblePosition();
        int lastVisible = list.getLastVisiblePosition();
        int remaining = lastVisible - checked;
        // Scrolls when the checked row is the last visible one, or when it sits deep in the
        // visible range. With first 0 and last 10, checked 8 gives (8-0)/(10-8) = 4 > 3 and
        // scrolls, while checked 6 gives 6/4 = 1 and does not. A checked row below the last
        // visible one gives a negative remainder and never scrolls here.
        if (lastVisible == checked || remaining > 0 && (checked - firstVisible) / remaining > 3) {
            try {
                // The target row is placed one fifth of the list height below the top.
                listView.smoothScrollToPositionFromTop(checked, list.getHeight() / 5);
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    public final void scrollToPositionIfNeeded(int position) {
        // Position 0 never scrolls.
        if (isDetached() || listView == null || position <= 0) {
            return;
        }
        // Rows strictly between the first and last visible positions are left alone, so partly
        // visible edge rows still scroll.
        if (position > listView.getFirstVisiblePosition() && position < listView.getLastVisiblePosition()) {
            return;
        }
        try {
            listView.smoothScrollToPosition(position);
        } catch (Exception ignored) {
            // ignore
        }
    }

    public final void insertItem(SelectionCallback item, int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // A negative position or one past the end appends; otherwise the row is inserted and later
        // rows shift down by one.
        if (position < 0 || position > items.size() - 1) {
            items.add(item);
        } else {
            items.add(position, item);
        }
        // Every inserted row widens maxItemWidth if its title needs more space.
        updateMaxWidth(item);
    }

    public final void addFileItem(SelectionCallback group, SideNavItem sideItem, int position) {
        if (group == null || sideItem == null) {
            return;
        }
        // Entries are only added under an expanded group, so collapsed groups keep no child rows.
        if (!group.expanded) {
            return;
        }
        // Side items always become level-1 rows, with the side item attached for icons, menus and
        // later lookups.
        SelectionCallback item = new SelectionCallback(group, sideItem.title, sideItem.path, 1, false, false);
        item.sideItem = sideItem;
        insertItem(item, position);
    }

    public final SelectionCallback findGroupByIndex(int groupIndex) {
        if (items == null) {
            return null;
        }
        int size = items.size();
        int position = -1;
        // Counts group rows only; for rows [G0, A, B, G1, C], index 1 returns G1 and index 2
        // returns null.
        for (int i = 0; i < size; i++) {
            SelectionCallback item = items.get(i);
            if (item != null && item.level == 0 && ++position == groupIndex) {
                return item;
            }
        }
        return null;
    }

    public final SelectionCallback findItemAt(int groupIndex, int childIndex) {
        if (items == null) {
            return null;
        }
        int size = items.size();
        int position = -1;
        int child = -1;
        // Counts groups and their level-1 children, ignoring deeper folder rows; for [G0, A, B,
        // G1, C], (0,1) is B and (1,0) is C. The walk stops with null as soon as it passes the
        // wanted group.
        for (int i = 0; i < size; i++) {
            SelectionCallback item = items.get(i);
            if (item == null) {
                continue;
            }
            int level = item.level;
            if (level == 0) {
                if (++position > groupIndex) {
                    return null;
                }
                child = -1;
            } else if (level == 1) {
                child++;
                if (position == groupIndex && child == childIndex) {
                    return item;
                }
            }
        }
        return null;
    }

    public final Point getGridPosition(int position) {
        Point point = new Point(0, 0);
        if (items == null || position < 0) {
            return point;
        }
        int size = items.size();
        int groupIndex = -1;
        int childIndex = -1;
        int index = -1;
        // The reverse of findItemAt: for [G0, A, B, G1, C], position 4 gives (1,0) and the group
        // row at 3 gives (1,-1). Deeper rows report their group and the last level-1 index before
        // them, null rows are not counted, and an unknown position returns (0,0).
        for (int i = 0; i < size; i++) {
            SelectionCallback item = items.get(i);
            if (item == null) {
                continue;
            }
            int level = item.level;
            if (level == 0) {
                groupIndex++;
                childIndex = -1;
            } else if (level == 1) {
                childIndex++;
            }
            if (++index == position) {
                point.x = groupIndex;
                point.y = childIndex;
                return point;
            }
        }
        return point;
    }

    public final void removeChildren(SelectionCallback parent, int position) {
        if (parent == null || items == null) {
            return;
        }

        if (position < 0) {
            return;
        }
        if (position >= items.size()) {
            return;
        }

        // Removes all consecutive rows after position that are deeper than the parent, stopping at
        // the first row at the same or a higher level, or at a null row.
        int parentLevel = parent.level;
        int startIndex = position + 1;
        if (startIndex >= items.size()) {
            return;
        }

        int endIndex = items.size();
        SelectionCallback firstChild = items.get(startIndex);
        if (firstChild == null) {
            return;
        }

        // For a level-0 parent at 2 with level-1 rows at 3 and 4 and a group at 5, the scan ends
        // with index 5.
        int index = startIndex;
        while (index < endIndex && firstChild.level > parentLevel) {
            index++;
            if (index >= endIndex) {
                break;
            }
            firstChild = items.get(index);
            if (firstChild == null) {
                break;
            }
        }
        endIndex = index;

        // Rows are removed from the end back to position+1, so the indexes still to be removed do
        // not shift.
        int i = endIndex - 1;
        while (i > position) {
            SelectionCallback removed = items.remove(i);
            // Removing the row being renamed also clears the pending rename, so later results for
            // it find nothing to update.
            if (removed == renamingItem) {
                clearRenameIfMatches(removed);
            }
            i--;
        }
    }

    public final boolean isPendingRequest(String key, int requestId) {
        // An empty key or a key with no recorded id always returns false; otherwise the recorded
        // id must equal requestId.
        Integer expected = TextUtils.isEmpty(key) ? null : pendingRequestIds.get(key);
        if (expected == null) {
            return false;
        }
        return expected == requestId;
    }

    public final void toggleItem(SelectionCallback item, int position) {
        if (position < 0 || !item.expandable) {
            return;
        }
        // The row is collapsed or expanded by its current state; rows that are not expandable, and
        // negative positions, were already ignored.
        if (item.expanded) {
            collapseItem(item, position);
        } else {
            expandItem(item, position);
        }
        if (isDetached() || items == null || listView == null) {
            return;
        }
        // Rows above the opened row may have been added or removed, so its new index is checked
        // again.
        int selected = items.indexOf(selectedItem);
        if (selected >= 0) {
            selectPosition(selected);
        }
    }

    public final void expandIfCollapsed(SelectionCallback item) {
        if (isDetached() || items == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (!item.expandable) {
            return;
        }
        if (item.expanded) {
            return;
        }
        // Looks the row up by identity and expands it only if it is still in the list.
        int position = items.indexOf(item);
        if (position >= 0) {
            expandItem(item, position);
        }
    }

    public final void expandItem(SelectionCallback item, int position) {
        if (isDetached() || items == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (!item.expandable) {
            return;
        }
        // Only groups expand here; their children come from the section in NavigationManager,
        // while deeper folder rows are filled by expandItems.
        if (item.level != 0) {
            return;
        }

        if (position < 0) {
            return;
        }
        if (position >= items.size()) {
            return;
        }

        // The row is marked expanded before children are added, because addFileItem skips groups
        // that are not expanded. It stays expanded even when the section has no entries.
        item.expanded = true;
        String key = item.getKey();
        List<SideNavItem> list;
        // Without showCollections, the section is passed through filterSideItems, dropping SMB
        // entries and the "#2" path.
        if (showCollections) {
            list = NavigationManager.getInstance().itemsBySection.get(key);
        } else {
            list = filterSideItems(NavigationManager.getInstance().itemsBySection.get(key));
        }
        // Children are inserted one after another right below the group, in section order.
        int startIndex = position + 1;
        if (list != null) {
            for (SideNavItem child : list) {
                addFileItem(item, child, startIndex);
                startIndex++;
            }
        }
        // The list is refreshed and then moved to keep the checked row in view, because the
        // inserted rows may have pushed it down.
        notifyDataSetChanged();
        scrollToChecked();
    }

    public final void collapseItem(SelectionCallback item, int position) {
        if (item == null) {
            return;
        }
        String key = item.path;
        if (items == null) {
            return;
        }
        // For SMB paths a fresh request id is stored, so any create result started before this
        // collapse fails isPendingRequest.
        if (FileUtils.isSmbPath(key)) {
            if (!TextUtils.isEmpty(key)) {
                pendingRequestIds.put(key, ++requestCounter);
            }
            NetworkRootItem.isNetworkRootUri(key);
        }

        // Collapsing the group that receives a new folder cancels that creation state, because its
        // placeholder row is removed with the children.
        if (item == creatingParent) {
            setCreatingState(null, false, 0);
        }
        item.expanded = false;
        // Only the rows below the group go; the group row itself stays, now collapsed.
        removeChildren(item, position);
        if (item == pendingExpandItem) {
            pendingExpandItem = null;
        }
        notifyDataSetChanged();
    }

    public void rebuildItems() {
        // Without a context or with no sections, returns early and leaves the current rows
        // untouched.
        if (context == null) {
            return;
        }
        HashMap<String, List<SideNavItem>> itemsMap = NavigationManager.getInstance().itemsBySection;
        if (itemsMap == null || itemsMap.size() <= 0) {
            return;
        }

        // The same list object is reused and emptied, so references to it see the rebuilt rows.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // Widths are measured again from scratch as the rows are added back.
        maxItemWidth = 0;
        String[] labels = NavigationManager.getInstance().sectionLabels;
        int indexCount = 0;
        // One group is built per section label in label order; the collection and local sections
        // always appear, the network section only when showCollections is on.
        for (String label : labels) {
            boolean inCollection = label.equals(NavigationManager.getInstance().collectionLabel);
            boolean withNetwork = showCollections;
            int titleRes;
            if (inCollection) {
                titleRes = R.string.collection;
            } else if (label.equals(NavigationManager.getInstance().networkLabel)) {
                if (!withNetwork) {
                    continue;
                }
                titleRes = R.string.navigation_locations;
            } else {
                titleRes = R.string.local;
            }
            String title = context.getString(titleRes);
            // Groups have an empty path and carry their section label as key, which expandItem and
            // the menu use to look up their section.
            SelectionCallback group = new SelectionCallback(null, title, "", 0, true, true);
            group.key = label;
            items.add(group);
            updateMaxWidth(group);
            indexCount++;
            List<SideNavItem> incoming = new ArrayList<>();
            // Without showCollections, each section's entries are filtered as in expandItem.
            if (!withNetwork) {
                incoming.addAll(filterSideItems(itemsMap.get(label)));
            } else if (itemsMap.get(label) != null) {
                incoming.addAll(itemsMap.get(label));
            }
            // indexCount is the row index just after the group. If the first group at 0 has 3
            // entries, they go to 1, 2 and 3, and indexCount becomes 4, where the next group is
            // appended.
            int position = indexCount;
            for (SideNavItem sideItem : incoming) {
                addFileItem(group, sideItem, position);
                position++;
            }
            indexCount += incoming.size();
        }
    }

    public final void endRename(boolean keepKeyboard) {
        // Without a field or a list only the rename state is reset; otherwise the field's
        // listeners and the list's scroll listener are also removed.
        if (editText == null || listView == null) {
            selectedPosition = -1;
            editText = null;
            return;
        }
        // Resetting selectedPosition before the refresh makes the row bind as a normal row again.
        selectedPosition = -1;
        editText.setOnKeyListener(null);
        editText.setOnFocusChangeListener(null);
        listView.setOnScrollListener(null);
        notifyDataSetChanged();
        // The keyboard stays up when keepKeyboard is set, which createFolder uses to keep typing.
        if (!keepKeyboard) {
            try {
                AppUtils.hideKeyboard(editText);
            } catch (Exception ignored) {
                // ignore
            }
        }
        editText = null;
    }

    /**
     * Returns true when the rename session is over or there was none, and false when it stays open
     * because an error is shown or a remote rename is running. createFolder only continues on
     * true. updateMode is handed to RenameTask for remote renames.
     */
    public final boolean commitRename(int updateMode, boolean keepKeyboard) {
        if (editText == null) {
            return true;
        } else if (errorDialog != null && errorDialog.isShowing()) {
            return true;
        } else {
            // A rename row that no longer exists simply ends the session.
            SelectionCallback item = getSelectedItem();
            if (item == null) {
                endRename(keepKeyboard);
                return true;
            } else {
                String path = item.path;
                // SMB paths are renamed asynchronously through RenameTask; other paths are renamed
                // at once through the row's node.
                boolean remote = FileUtils.isSmbPath(path);
                if (remote) {
                    // A second commit while this row's remote rename is running is refused,
                    // keeping the field open.
                    if (item == renamingItem) {
                        return false;
                    }
                    if (editText != null) {
                        String newName = editText.getText().toString();
                        if (editText.isFocusable()) {
                            editText.setFocusable(false);
                        }
                        // An unchanged name ends the session without any work; a changed one marks
                        // the row loading and remembers the name, so getView shows it disabled
                        // until the task finishes.
                        if (!TextUtils.equals(item.title, newName)) {
                            renamingItem = item;
                            renameText = newName;
                            item.loading = true;
                            notifyDataSetChanged();
                            try {
                                renameTask = new RenameTask(this, item, newName, keepKeyboard, updateMode);
                                renameTask.execute(new Void[0]);
                                return false;
                            } catch (Exception ignored) {
                                // If the task cannot be started, the loading mark and rename state
                                // are undone and the error dialog is shown with an empty detail.
                                renameTask = null;
                                item.loading = false;
                                clearRenameIfMatches(item);
                                showRenameError(item, "");
                                return false;
                            }
                        }
                    }
                    endRename(keepKeyboard);
                    return true;
                } else {
                    item = getSelectedItem();
                    if (item != null) {
                        path = item.path;
                        if (editText != null) {
                            // The row index is saved before anything changes, because a successful
                            // rename replaces the row at that index.
                            int oldSelectedPosition = selectedPosition;
                            String newName = editText.getText().toString();
                            if (editText.isFocusable()) {
                                editText.setFocusable(false);
                            }
                            if (!TextUtils.equals(item.title, newName)) {
                                // AppUtils.validateFileName returns -1 for an accepted name and
                                // otherwise a string resource id for the message.
                                int error = AppUtils.validateFileName(newName);
                                String errorMessage = null;
                                // A rejected name shows the message, or an empty message without a
                                // context, and keeps the field open through
                                // restoreRenameSelection.
                                if (error != -1) {
                                    try {
                                        if (context != null) {
                                            errorMessage = context.getString(error);
                                        } else {
                                            errorMessage = "";
                                        }
                                    } catch (Exception ignored) {
                                        errorMessage = "";
                                    }
                                }
                                if (errorMessage != null) {
                                    showRenameError(item, errorMessage);
                                    restoreRenameSelection();
                                    return false;
                                }
                                // Without a path, node or rows, the rename cannot proceed and
                                // fails with an empty message.
                                FileNode node = item.getNode();
                                if (TextUtils.isEmpty(path) || node == null || items == null) {
                                    showRenameError(item, "");
                                    restoreRenameSelection();
                                    return false;
                                }
                                String targetPath = null;
                                if (FileUtils.isSmbPath(path)) {
                                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(newName)) {
                                        String parent = FileUtils.getParentDirectory(path);
                                        if (!TextUtils.isEmpty(parent)) {
                                            String directorySeparator = File.separator;
                                            boolean matches = path.endsWith(directorySeparator);
                                            targetPath = FileUtils.normalizeTrailingSeparator(parent) + FileUtils.stripLeadingSlashes(newName) + (!matches ? "" : directorySeparator);
                                        }
                                    }
                                    if (TextUtils.isEmpty(targetPath)) {
                                        showRenameError(item, "");
                                        restoreRenameSelection();
                                        return false;
                                    }
                                } else {
                                    // A path with no parent directory cannot be renamed in place.
                                    File file = new File(path);
                                    File parent = file.getParentFile();
                                    if (parent == null) {
                                        showRenameError(item, "");
                                        restoreRenameSelection();
                                        return false;
                                    }
                                    File target = new File(parent, newName);
                                    // A case-only change such as "Docs" to "docs" sets
                                    // shouldReplace, so an existing target file alone does not
                                    // count as a conflict.
                                    boolean shouldReplace = !TextUtils.equals(file.getName(), newName) && NameUtils.isCaseOnlyRename(file.getName(), newName);
                                    // Any other existing target, or a sibling reported by
                                    // hasCaseInsensitiveSibling, rejects the name with the
                                    // name-exists message.
                                    boolean conflict = AppHelpers.hasCaseInsensitiveSibling(file, newName) || target.exists() && !shouldReplace;
                                    if (conflict) {
                                        CharSequence message = context != null ? context.getText(R.string.dir_selection_rename_dir_name_exists) : "";
                                        showRenameError(item, message);
                                        restoreRenameSelection();
                                        return false;
                                    }
                                    targetPath = target.getPath();
                                }
                                // After the node is renamed, the old row is replaced at the same
                                // index by a new row with the new title and target path; an
                                // exception shows its message and keeps the field open.
                                try {
                                    node.rename(newName);
                                    items.remove(oldSelectedPosition);
                                    insertItem(new SelectionCallback(item.parent, newName, targetPath, item.level, true, false), oldSelectedPosition);
                                } catch (Exception e) {
                                    showRenameError(item, e.getMessage());
                                    restoreRenameSelection();
                                    return false;
                                }
                            }
                        }
                    }
                    // A successful or unchanged rename closes the session.
                    endRename(keepKeyboard);
                    return true;
                }
            }
        }
    }

    /**
     * Clears rename state only for the matching row, so removing other rows leaves an in-flight
     * rename alone.
     */
    public final void clearRenameIfMatches(SelectionCallback item) {
        if (renamingItem == item) {
            renamingItem = null;
            renameText = null;
        }
    }

    /**
     * After a rejected name, the rename row is checked and selected again if the list's checked
     * row moved, then the list is refreshed.
     */
    public final void restoreRenameSelection() {
        if (isDetached() || listView == null || getSelectedItem() == null) {
            return;
        }
        int checked = listView.getCheckedItemPosition();
        if (checked != selectedPosition) {
            try {
                listView.setItemChecked(selectedPosition, true);
                listView.setSelection(selectedPosition);
            } catch (Exception ignored) {
                // ignore
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the rename failure dialog with a fixed headline and the given message as detail. If
     * the adapter is released, the field or list is gone, no context exists, the activity is
     * ending, or the dialog cannot be built or shown, it calls focusRenameField or does nothing
     * instead.
     */
    public final void showRenameError(SelectionCallback item, CharSequence message) {
        if (released) {
            return;
        }
        if (editText == null || listView == null) {
            return;
        }
        // Without a context no dialog can be built, so the field is focused again to let the user
        // correct the name.
        if (context == null) {
            focusRenameField(item);
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            focusRenameField(item);
            return;
        }

        AlertDialogWrapper dialog;
        try {
            dialog = ViewDialogUtils.createTitledDialog(R.layout.dialog_error, context, context.getString(R.string.error));
        } catch (Exception ignored) {
            focusRenameField(item);
            return;
        }
        // A null dialog from the factory is handled like a failed build.
        if (dialog == null) {
            focusRenameField(item);
            return;
        }
        ViewDialogUtils.setTitleIcon(dialog, R.drawable.ligm_wrong, true);

        View decorView;
        try {
            decorView = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
        } catch (Exception ignored) {
            decorView = null;
        }
        // Views are looked up in the dialog's decor view and may be null, so each one is set only
        // if found.
        TextView messageView = (TextView) findViewSafe(decorView, R.id.dialog_error_msg, TextView.class);
        TextView subMessageView = (TextView) findViewSafe(decorView, R.id.dialog_error_sub_msg, TextView.class);
        TextView btn = (TextView) findViewSafe(decorView, R.id.dialog_error_button, TextView.class);

        // The headline is always the generic rename-failed text; the specific reason goes into the
        // sub message.
        String renamingFailMessage = "";
        try {
            if (context != null) {
                renamingFailMessage = context.getString(R.string.dir_selection_rename_dir_failed);
            }
        } catch (Exception ignored) {
            // ignore
        }
        if (messageView != null) {
            try {
                messageView.setText(renamingFailMessage);
            } catch (Exception ignored) {
                // ignore
            }
        }
        if (subMessageView != null) {
            try {
                subMessageView.setText(message);
            } catch (Exception ignored) {
                // ignore
            }
        }
        if (btn != null) {
            try {
                btn.setText(R.string.confirm);
            } catch (Exception ignored) {
                // ignore
            }
            // The confirm button gets a PrevClickListener built from this adapter and the dialog,
            // takes focus, and is placed in a one-button ButtonGroup.
            PrevClickListener clickListener = new PrevClickListener(this, dialog);
            try {
                btn.setOnClickListener(clickListener);
            } catch (Exception ignored) {
                // ignore
            }
            try {
                btn.requestFocus();
            } catch (Exception ignored) {
                // ignore
            }
            ArrayList<ViewPair> group = new ArrayList<>();
            View[] arr = {btn};
            group.add(new ViewPair(arr[0], arr));
            new ButtonGroup(dialog, btn, group);
        }

        // The DismissHandler receives the failed row, so the dismissal can refer back to it.
        dialog.setOnDismissListener(new DismissHandler(this, item));
        // If showing fails, the dismiss listener is removed again before falling back to
        // refocusing the field.
        try {
            dialog.show();
        } catch (Exception ignored) {
            dialog.setOnDismissListener(null);
            focusRenameField(item);
            return;
        }
        // Stored only after a successful show, so commitRename and release only see a dialog that
        // was actually shown.
        errorDialog = dialog;
    }

    /**
     * Puts the row back into rename mode: marks it as the rename row, scrolls it into view if
     * needed, resets the text to the current title, selects all of it and shows the keyboard. A
     * row no longer in the list does nothing.
     */
    public final void focusRenameField(SelectionCallback item) {
        if (released) {
            return;
        }
        if (listView == null || editText == null || items == null) {
            return;
        }
        int itemID = items.indexOf(item);
        if (itemID >= 0) {
            selectedPosition = itemID;
            // Only scrolls when the row lies outside the visible range.
            if (listView.getFirstVisiblePosition() > itemID || listView.getLastVisiblePosition() < itemID) {
                try {
                    listView.setSelection(itemID);
                } catch (Exception ignored) {
                    // ignore
                }
            }
            String title = item.title;
            if (title == null) {
                title = "";
            }
            if (editText != null) {
                try {
                    editText.setText(title);
                } catch (Exception ignored) {
                    // ignore
                }
            }
            // The field may have been made unfocusable by commitRename, so it is enabled and made
            // focusable again before focus is requested.
            try {
                editText.setEnabled(true);
                editText.setFocusable(View.FOCUSABLE);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.setSelection(0, item.title == null ? 0 : item.title.length());
                editText.setFocusable(true);
                AppUtils.showKeyboard(editText);
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    /**
     * Does nothing without a context; the message is always short.
     */
    public final void showToast(int resId) {
        if (context == null) {
            return;
        }
        try {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Rebuilds the rows and then tries to re-select the previously opened row, first by identity,
     * then by its side item's group/child position from NavigationManager.
     */
    public final void refresh() {
        if (isDetached()) {
            return;
        }
        SelectionCallback currentItem = selectedItem;
        // rebuildItems creates new row objects, so the lookup by identity below only succeeds if
        // indexOf matches the old object.
        rebuildItems();
        SelectionCallback target = null;
        if (items != null && currentItem != null) {
            int index = items.indexOf(currentItem);
            if (index >= 0) {
                target = items.get(index);
            } else if (currentItem.sideItem != null) {
                // The side item's group/child position is mapped back to the rebuilt row through
                // findItemAt.
                Point position = NavigationManager.getInstance().findPosition(currentItem.sideItem);
                if (position.x >= 0 && position.y >= 0) {
                    target = findItemAt(position.x, position.y);
                }
            }
        }

        // A match is selected and saved, but not opened in the host again.
        if (target != null) {
            selectItem(target);
            notifyDataSetChanged();
            return;
        }
        // Without a host the opened row is simply forgotten.
        if (host == null) {
            selectedItem = null;
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
        NavigationFragment fragment = host;
        if (fragment.primaryAdapter != null) {
            NavigationManager manager = NavigationManager.getInstance();
            // Without a match, the host's primary adapter opens the first entry of the local
            // section; if localLabel is at index 1 in sectionLabels, that is findItemAt(1, 0).
            Point localPosition = new Point(Arrays.asList(manager.sectionLabels).indexOf(manager.localLabel), 0);
            NavigationAdapter primary = fragment.primaryAdapter;
            primary.selectAndOpen(primary.findItemAt(localPosition.x, localPosition.y));
        }
    }

    /**
     * Resolves the target row by identity, then by normalized path, then by its side item's
     * position, and then checks, remembers, saves and scrolls to it. Unlike selectAndOpen it does
     * not ask the host to open the row.
     */
    public final void selectItem(SelectionCallback item) {
        if (isDetached() || items == null || listView == null || item == null) {
            return;
        }
        int position = items.indexOf(item);
        SelectionCallback target;
        // When the row is not in the list but a row with the same path is, that row becomes the
        // target.
        if (position < 0 && (target = findItemByPath(item.path)) != null) {
            position = items.indexOf(target);
        } else {
            target = item;
        }
        // As a last resort, the side item's group/child position from NavigationManager is used; a
        // negative group index means it is unknown.
        if (position < 0) {
            SideNavItem sideItem = item.sideItem;
            if (sideItem == null) {
                return;
            }
            Point navPosition = NavigationManager.getInstance().findPosition(sideItem);
            if (navPosition.x < 0) {
                return;
            }
            SelectionCallback currentItem = findItemAt(navPosition.x, navPosition.y);
            if (currentItem == null) {
                return;
            }
            position = items.indexOf(currentItem);
            if (position >= 0) {
                target = currentItem;
            }
        }
        // Any row found is remembered, saved, checked and scrolled to.
        if (position >= 0) {
            selectedItem = target;
            target.getNode();
            saveSelectedPath(target);
            selectPosition(position);
            scrollToPositionIfNeeded(position);
        }
    }

    /**
     * Updates the row at a group/child position from its side item's current title.
     */
    public final void onFileRenamed(int groupIndex, int childIndex) {
        if (isDetached() || items == null) {
            return;
        }
        SelectionCallback item = findItemAt(groupIndex, childIndex);
        // Only level-1 rows with a side item are updated, and an unchanged title does nothing.
        if (item == null || item.level != 1) {
            return;
        }
        SideNavItem sideItem = item.sideItem;
        if (sideItem == null) {
            return;
        }
        String newTitle = sideItem.title;
        if (TextUtils.equals(item.title, newTitle)) {
            return;
        }
        item.title = item.sideItem.title;
        notifyDataSetChanged();
        // If the renamed row is the opened one, the host's rootListener redraws its breadcrumb for
        // its current node, since the title shown there may have changed.
        Point checked = getGridPosition(items.indexOf(selectedItem));
        if (checked.x != groupIndex || checked.y != childIndex) {
            return;
        }
        if (host == null) {
            return;
        }
        FileBrowser contentFragment = host.rootListener;
        if (contentFragment != null) {
            FileNode currentNode = contentFragment.currentNode;
            if (currentNode != null) {
                contentFragment.updateBreadcrumb(currentNode);
            }
        }
    }

    /**
     * Removes the row at a group/child position together with its descendants and, if the opened
     * row disappeared, opens a neighbor.
     */
    public final void onFileRemoved(int groupIndex, int childIndex) {
        if (isDetached() || items == null) {
            return;
        }
        SelectionCallback item = findItemAt(groupIndex, childIndex);
        if (item == null) {
            return;
        }
        // The opened row's index is taken before removal, so a moved selection can be detected
        // afterwards.
        int checked = items.indexOf(selectedItem);
        int removedIndex = items.indexOf(item);
        // Descendants are removed first, while removedIndex still points at the parent row.
        if (items != null && removedIndex >= 0 && removedIndex < items.size()) {
            removeChildren(item, removedIndex);
            items.remove(removedIndex);
        }
        // For rows [G0, A, B, G1, C] with B opened and removed, the list becomes [G0, A, G1, C];
        // the default index is min(2, 3) = 2, which is G1, so the walk back finds A at 1 and opens
        // it.
        if (checked >= 0) {
            int newChecked = items.indexOf(selectedItem);
            if (newChecked < 0) {
                // The default index is capped at the new last row and kept at least 0, so removing
                // the last row still yields a valid index.
                int newEnd = items.size() - 1;
                int defaultIndex = Math.min(removedIndex, Math.max(0, newEnd));
                int start = 0;
                if (items != null && defaultIndex >= 0 && defaultIndex <= items.size() - 1) {
                    SelectionCallback defaultItem = items.get(defaultIndex);
                    // If no level-1 row is found before a group or before index 1, start stays 0
                    // and the first row is opened.
                    if (defaultItem != null && defaultItem.level == 1) {
                        start = defaultIndex;
                    } else {
                        // Walk back to the nearest child of the same group
                        for (int i = defaultIndex - 1; i > 0; i--) {
                            SelectionCallback it = items.get(i);
                            if (it == null) {
                                continue;
                            }
                            if (it.level == 1) {
                                start = i;
                                break;
                            }
                            if (it.level == 0) {
                                break;
                            }
                        }
                    }
                }
                // The replacement row is checked, saved and opened in the host.
                selectAndOpen(getItemAt(start));
            } else if (newChecked != checked) {
                // If the opened row survived but moved, only its checked position is updated,
                // deferred to the main thread when needed.
                selectPositionDeferred(newChecked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts or refreshes the level-1 row for a side item at a group/child position after
     * NavigationManager changed.
     */
    public final void updateItemAt(int groupIndex, int childIndex) {
        if (isDetached() || items == null) {
            return;
        }
        SelectionCallback existing = findGroupByIndex(groupIndex);
        if (existing == null) {
            return;
        }
        // Finds where the child belongs: the row at childIndex within the group, or else the first
        // row of the next group, or the end of the list. For [G0, A, B, G1, C] and (0, 2), the
        // scan passes A and B and stops at G1, so the new row goes to 3.
        int position = items.size();
        SideNavItem sideItem = null;
        SelectionCallback current = null;
        int groupCounter = -1;
        int childCounter = -1;
        // current ends as the last group at or before groupIndex, which must be the same group as
        // findGroupByIndex found, or nothing is done.
        for (int i = 0; i < items.size(); i++) {
            SelectionCallback item = items.get(i);
            if (item != null) {
                int level = item.level;
                if (level == 0) {
                    if (++groupCounter <= groupIndex) {
                        childCounter = -1;
                        current = item;
                        continue;
                    }
                } else if (level != 1 || groupCounter != groupIndex || ++childCounter < childIndex) {
                    continue;
                }
                position = i;
                break;
            }
        }

        if (current != existing) {
            return;
        }
        int selection = items.indexOf(selectedItem);
        NavigationManager manager = NavigationManager.getInstance();
        // The side item comes from NavigationManager's section at that group and child index;
        // out-of-range indexes do nothing.
        if (groupIndex >= 0) {
            String[] sections = manager.sectionLabels;
            if (groupIndex < sections.length) {
                String section = sections[groupIndex];
                List<SideNavItem> list = manager.itemsBySection.get(section);
                if (list != null && childIndex >= 0 && childIndex < list.size()) {
                    sideItem = list.get(childIndex);
                }
            }
        }
        if (sideItem == null) {
            return;
        }
        // If the row at that position already shows this side item, only its title is refreshed.
        SelectionCallback child = findItemAt(groupIndex, childIndex);
        if (child != null && sideItem.equals(child.sideItem)) {
            if (child.level == 1 && child.sideItem != null && !TextUtils.equals(child.title, child.sideItem.title)) {
                child.title = child.sideItem.title;
            }
            notifyDataSetChanged();
            return;
        }
        // Otherwise a new row is inserted, which may shift the opened row; its checked position is
        // then moved along.
        addFileItem(current, sideItem, position);
        int currentSelection = items.indexOf(selectedItem);
        if (currentSelection != selection) {
            selectPositionDeferred(currentSelection);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds and shows the long-press menu for a row. Entries are only built for level-1 rows
     * whose side item has isVisible false; if no entry results, the touch state is cleared and
     * nothing is shown. The popup is sized to its widest entry and opens at the touch point or as
     * a dropdown below the anchor.
     */
    public final void showItemMenu(View anchor, int position, float touchX) {
        if (!isDetached() && items != null && popupMenu != null && listView != null && position >= 0 && position < items.size()) {
            // The row's position, group/child position and side item are kept so onResult can act
            // after the popup closes.
            Point gridPosition = getGridPosition(position);
            SelectionCallback item = getItemAt(position);
            if (item == null) {
                clearTouchState();
                return;
            }
            SideNavItem sideItem = item.sideItem;
            if (sideItem == null) {
                clearTouchState();
                return;
            }
            String path = sideItem.path;
            this.menuIndex = position;
            this.menuX = gridPosition.x;
            this.menuY = gridPosition.y;
            this.menuFile = sideItem;
            // Entries from a previous menu are cleared first.
            popupMenu.items.clear();
            // A fresh PopupDismissListener built with this adapter is set on each show.
            PopupDismissListener dismissListener = new PopupDismissListener(this);
            PopupWindow popupWindow = popupMenu.popupWindow;
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(dismissListener);
            }
            if (item.level == 1 && item.sideItem != null && !item.sideItem.isVisible) {
                // The recycle directory only offers cleaning, enabled per
                // FileUtils.hasExternalFiles.
                if (TextUtils.equals(path, StorageUtils.recycleDir)) {
                    popupMenu.addItem(new MessageText(R.id.clean_recycle, R.string.clean_recycle, FileUtils.hasExternalFiles()));
                } else if (!item.isCollection()) {
                    // Non-collection rows get entries by their top-level group: device info in the
                    // local section, or display name change and removal in the network section.
                    SelectionCallback topGroup = item;
                    while (topGroup.parent != null) {
                        topGroup = topGroup.parent;
                    }

                    if (NavigationManager.getInstance().localLabel.equals(topGroup.getKey())) {
                        popupMenu.addItem(new MessageText(R.id.device_info, R.string.device_info, true));
                    } else {
                        // This walk moves item itself up to its group, so item no longer refers to
                        // the clicked row after this point.
                        while (item.parent != null) {
                            item = item.parent;
                        }

                        if (NavigationManager.getInstance().networkLabel.equals(item.getKey())) {
                            popupMenu.addItem(new MessageText(R.id.set_alias, R.string.network_place_change_display_name, true));
                            popupMenu.addItem(new MessageText(R.id.remove_net, R.string.remove_net, true));
                        }
                    }
                } else {
                    // Collection rows get alias and removal; setting an alias is disabled for root
                    // directories, while the removal entry's flag comes from the side item's
                    // isReadOnly.
                    boolean canSetAlias = !StorageUtils.rootDirs.contains(path);
                    popupMenu.addItem(new MessageText(R.id.set_alias, R.string.set_alias, canSetAlias));
                    popupMenu.addItem(new MessageText(R.id.remove_collection, R.string.remove_collection, sideItem.isReadOnly));
                }
            }
            ArrayList<MessageText> menuItems = popupMenu.items;
            int maxTextWidth = 0;
            // An empty menu clears the touch state and is not shown.
            if ((menuItems == null ? 0 : menuItems.size()) <= 0) {
                clearTouchState();
                return;
            }
            // Size the popup to its widest entry, but not below the default width
            DropDownPopup popup = popupMenu;
            Context popupContext = popup.context;
            if (popupContext != null && popup.popupWindow != null) {
                ArrayList<MessageText> entries = popup.items;
                if (entries != null) {
                    // Text widths are measured with the paint of an inflated menu item title, so
                    // they match how entries are drawn; blank entries are ignored.
                    Paint paint = ((TextView) LayoutInflater.from(popupContext)
                            .inflate(R.layout.menu_list_item, null)
                            .findViewById(R.id.item_title)).getPaint();
                    for (MessageText entry : entries) {
                        String text = entry == null ? "" : entry.resolve(popupContext);
                        if (TextUtils.getTrimmedLength(text) == 0) {
                            continue;
                        }
                        int textWidth = (int) paint.measureText(text);
                        if (maxTextWidth < textWidth) {
                            maxTextWidth = textWidth;
                        }
                    }
                }
                int paddingLr = popupContext.getResources().getDimensionPixelSize(R.dimen.menu_padding_lr);
                // For example, background padding 8, item padding 16 and widest text 120 give 2*8
                // + 2*16 + 120 = 168; with a default width of 180, the popup stays 180.
                int width = popupContext.getResources().getDimensionPixelSize(R.dimen.menu_bg_padding_lr) * 2
                        + (paddingLr * 2 + maxTextWidth);
                int minWidth = popupContext.getResources().getDimensionPixelSize(R.dimen.drop_down_list_width);
                if (width <= minWidth) {
                    width = minWidth;
                }
                PopupWindow window = popup.popupWindow;
                if (window != null && width > 0) {
                    popup.width = width;
                    try {
                        window.setWidth(width);
                        popup.popupWindow.update();
                    } catch (Exception ignored) {
                        // ignore
                    }
                }
            }
            // A positive touch x shows the menu at the list's last touch-down point; otherwise it
            // drops down from the anchor view.
            if (touchX > 0.0f) {
                try {
                    DropDownPopup popupToShow = popupMenu;
                    PCustomListView list = listView;
                    popupToShow.showAt(list, (int) list.downX, (int) list.downY);
                } catch (Exception ignored) {
                    clearTouchState();
                }
            } else if (anchor != null) {
                DropDownPopup popupToShow;
                int xOffsetDropdown;
                int yOffsetDropdown;
                try {
                    popupToShow = popupMenu;
                    // The anchor is checked before and after filling the adapter, and the menu is
                    // not shown if it is no longer valid.
                    if (!popupToShow.isAnchorValid(anchor)) {
                        return;
                    }
                    if (popupToShow.adapter == null) {
                        return;
                    }
                    ArrayList<MessageText> arrayList = popupToShow.items;
                    ArrayList<MessageText> adapterItems = popupToShow.adapter.items;
                    // The adapter's list gets a copy of the built entries before showing.
                    adapterItems.clear();
                    if (arrayList != null) {
                        adapterItems.addAll(arrayList);
                    }
                    popupToShow.adapter.notifyDataSetChanged();
                    int height = anchor.getMeasuredHeight();
                    // The dropdown opens half the anchor's width to the right and a third of its
                    // height up from its lower edge.
                    xOffsetDropdown = anchor.getMeasuredWidth() / 2;
                    yOffsetDropdown = -height / 3;
                    if (!popupToShow.isAnchorValid(anchor)) {
                        return;
                    }
                } catch (Exception ignored) {
                    clearTouchState();
                    return;
                }
                try {
                    popupToShow.popupWindow.showAsDropDown(anchor, xOffsetDropdown, yOffsetDropdown);
                    popupToShow.onShown();
                } catch (Exception ignored) {
                    // ignore
                }
            } else {
                clearTouchState();
            }
            return;
        }
        clearTouchState();
    }

    /**
     * Unmarks the row marked by a touch-mode long press and forgets the menu's side item.
     */
    public final void clearTouchState() {
        View view = touchedView;
        touchedView = null;
        if (view != null) {
            try {
                if (view.isInTouchMode()) {
                    view.setSelected(false);
                }
            } catch (Exception ignored) {
                // ignore
            }
        }
        menuFile = null;
    }

    /**
     * Handles the chosen menu entry using the side item captured when the menu opened, falling
     * back to the row at menuIndex. The popup is dismissed first, and nothing more happens if the
     * entry's hasRawText is false, the adapter is detached, or neither a row nor a side item is
     * known.
     */
    @Override
    public final void onResult(MessageText item) {
        SelectionCallback selection = getItemAt(menuIndex);
        SideNavItem sideItem = menuFile;
        if (sideItem == null && selection != null) {
            sideItem = selection.sideItem;
        }
        menuFile = null;
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        if (!item.hasRawText || isDetached() || selection == null && sideItem == null) {
            return;
        }
        // The captured grid position is copied to locals because the alias callback uses it later.
        int itemX = menuX;
        int itemY = menuY;
        int id = item.kind;
        // Cleaning runs only when the context is a MainActivity.
        if (id == R.id.clean_recycle) {
            if (context instanceof MainActivity) {
                try {
                    MainActivity activity = (MainActivity) context;
                    new TrashCleaner(activity).clean();
                } catch (Exception ignored) {
                    // ignore
                }
            }
        } else if (id == R.id.remove_collection) {
            // Removing a collection entry needs its current position in the host's
            // NavigationManager; a negative group or child index means it is gone already.
            if (host == null) {
                return;
            }
            NavigationManager navigationManager = host.fileManager;
            if (navigationManager == null || sideItem == null) {
                return;
            }
            Point point = navigationManager.findPosition(sideItem);
            if (point.x < 0 || point.y < 0) {
                return;
            }
            try {
                // After removal an event with code 2 and the old position is reported; a failure
                // shows an error dialog with the collection error text on the host activity.
                host.fileManager.removeItem(sideItem);
                ViewDialogUtils.reportEvent(2, point.x, point.y, null);
            } catch (Exception e) {
                Context hostContext = host.hostActivity;
                if (hostContext != null) {
                    ErrorWithHint error = ErrorWithHint.create(hostContext.getString(R.string.error_collection_add), e);
                    ViewDialogUtils.showErrorDialog(host.hostActivity, error);
                }
            }
        } else if (id == R.id.remove_net) {
            // An item marked selected is never removed from the network section.
            if (host == null || sideItem == null || sideItem.isSelected || host.hostActivity == null) {
                return;
            }
            NavigationManager navigationManager = host.fileManager;
            if (navigationManager == null) {
                return;
            }
            HashMap<String, List<SideNavItem>> sections = navigationManager.itemsBySection;
            if (sections == null) {
                return;
            }
            // The entry's index in the network section is found by equals before removal; -1 means
            // it is not listed.
            List<SideNavItem> networkSection = sections.get(NavigationManager.getInstance().networkLabel);
            if (networkSection != null) {
                int index = -1;
                for (int i = 0; i < networkSection.size(); i++) {
                    if (sideItem.equals(networkSection.get(i))) {
                        index = i;
                        break;
                    }
                }
                boolean removed = false;
                try {
                    Activity activity = host.hostActivity;
                    String path = sideItem.path;
                    if (activity != null && path != null && !path.isEmpty()) {
                        removed = NameUtils.removeNetworkPlace(FileNode.fromPath(path), activity);
                    }
                } catch (Exception ignored) {
                    // ignore
                }

                // Only when the entry was listed and the removal succeeded is the
                // NavigationManager singleton discarded and built again, the primary adapter
                // refreshed, and an event reported with the network index.
                if (index >= 0 && removed) {
                    NavigationManager.instance = null;
                    host.fileManager = NavigationManager.getInstance();
                    NavigationAdapter primary = host.primaryAdapter;
                    if (primary != null) {
                        primary.refresh();
                    }
                    ViewDialogUtils.reportEvent(2, NavigationManager.getInstance().getNetworkIndex(), -1, null);
                }
            }
        } else if (id == R.id.device_info) {
            if (context == null) {
                return;
            }
            try {
                ParcelWriter.showDeviceInfo(context);
            } catch (Exception ignored) {
                // ignore
            }
        } else if (id == R.id.set_alias) {
            if (context == null || sideItem == null) {
                return;
            }
            try {
                String currentTitle = sideItem.title;
                int titleRes;
                // The alias dialog is titled as a display name change for rows under the network
                // group and as a plain alias otherwise.
                if (selection != null) {
                    SelectionCallback topGroup = selection;
                    while (topGroup.parent != null) {
                        topGroup = topGroup.parent;
                    }

                    if (NavigationManager.getInstance().networkLabel.equals(topGroup.getKey())) {
                        titleRes = R.string.network_place_change_display_name;
                    } else {
                        titleRes = R.string.set_alias;
                    }
                } else {
                    titleRes = R.string.set_alias;
                }

                // The StreamAdapter callback receives the side item and its captured grid
                // position.
                StreamAdapter callback = new StreamAdapter(sideItem, itemX, itemY);
                new AliasDialog(context, currentTitle, titleRes, callback).show();
            } catch (Exception ignored) {
                // ignore
            }
        } else if (id == R.id.open_in_new_window) {
            // Opening in a new window uses the side item's path, or the row's path when no side
            // item exists; an empty path does nothing.
            String path = null;
            if (sideItem != null) {
                path = sideItem.path;
            } else if (selection != null) {
                path = selection.path;
            }
            if (context != null && !TextUtils.isEmpty(path)) {
                try {
                    ParcelWriter.openInNewWindow(context, Uri.parse(path));
                } catch (Exception ignored) {
                    // ignore
                }
            }
        }
    }

    /**
     * Collapses every expanded row whose path equals the changed one and bumps its request id.
     */
    @Override
    public final void onSmbServerChanged(String path) {
        if (isDetached()) {
            return;
        }
        collapseByPath(path, 0);
    }

    @Override
    public final void setBusy(boolean loading) {
    }

    /**
     * Opens a ConnectDialog for the path, with this adapter as listener, only when a row with that
     * path exists and is expanded.
     */
    @Override
    public final void openLocation(String path) {
        if (isDetached()) {
            return;
        }
        SelectionCallback item = findItemByPath(path);
        if (item == null || !item.expanded || context == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            new ConnectDialog(context, this, null, path, false).show();
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * On success the loaded children fill the expanded rows for the path, and a waiting folder
     * creation resumes. A null node or any exception collapses those rows and shows the load
     * failure toast.
     */
    @Override
    public final void onFileUpdated(SmbFileNode node, boolean success, String path) {
        if (isDetached()) {
            return;
        }
        if (node != null) {
            try {
                expandItems(0, node, path, node.listChildren(false));
                applyPendingExpand();
                return;
            } catch (Exception ignored) {
                // ignore
            }
        }
        collapseByPath(path, 0);
        showToast(R.string.load_smb_fail);
    }

    /**
     * Linear search on normalized paths returning the first match, so a path with or without a
     * trailing separator finds the same row.
     */
    public final SelectionCallback findItemByPath(String path) {
        if (items == null || TextUtils.isEmpty(path)) {
            return null;
        }
        String targetPath = normalizeNavPath(path);
        for (SelectionCallback item : items) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(normalizeNavPath(item.path), targetPath)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Collapses every expanded row whose path equals the given one exactly. Each call collapses at
     * most one row and then recurses from the next index, so long lists with many matches nest as
     * many calls.
     */
    public final void collapseByPath(String path, int position) {
        if (isDetached() || items == null) {
            return;
        }

        // Only the outermost call (position 0) stores a new request id, so one collapse
        // invalidates earlier results once.
        if (position == 0 && !TextUtils.isEmpty(path)) {
            pendingRequestIds.put(path, ++requestCounter);
        }

        int size = items.size();
        for (; position < size; position++) {
            SelectionCallback item = items.get(position);
            if (item != null && TextUtils.equals(item.path, path) && item.expanded) {
                item.expanded = false;
                removeChildren(item, position);
                break;
            }
        }

        // The recursion continues only while rows remain after the current one, so it never runs
        // past the end; when it stops, creation state is cleared and the list refreshed once.
        if (!isDetached() && position < items.size() - 1) {
            position++;
            collapseByPath(path, position);
            return;
        }
        pendingExpandItem = null;
        setCreatingState(null, false, 0);
        notifyDataSetChanged();
    }

    /**
     * Fills in rows for loaded children. For each expanded row with exactly this path whose first
     * child is a loading row that is not a placeholder, that loading row is replaced with the
     * child nodes in order; other matches are skipped. Like collapseByPath, it recurses from the
     * row after each handled match.
     */
    public final void expandItems(int position, FileNode node, String path, List childNodes) {
        if (isDetached() || items == null) {
            return;
        }
        int size = items.size();
        for (; position < size; position++) {
            SelectionCallback item = items.get(position);
            // Rows that are collapsed or have another path are skipped.
            if (item == null || !TextUtils.equals(item.path, path) || !item.expanded) {
                continue;
            }
            // The loaded node is attached to the row before its children are checked.
            item.node = node;
            int childStart = position + 1;
            if (childStart < size) {
                SelectionCallback child = items.get(childStart);
                // Rows whose first child is not their own non-placeholder loading row are left
                // unchanged, so a creation placeholder is never replaced here.
                if (child == null || child.parent != item || !child.loading || child.placeholder) {
                    continue;
                }

                // Replace the loading row with the loaded children
                removeChildren(item, position);
                // An empty or null child list leaves the row expanded with no children.
                if (childNodes != null && childNodes.size() > 0) {
                    // Children are one level deeper than the row and are inserted right after it,
                    // keeping the order of childNodes.
                    int childLevel = item.level + 1;
                    Iterator iterator = childNodes.iterator();
                    int nextPosition = position;
                    while (iterator.hasNext()) {
                        FileNode childNode = (FileNode) iterator.next();
                        if (childNode == null) {
                            continue;
                        }
                        SelectionCallback childItem = null;
                        Boolean isDirectory = null;
                        try {
                            isDirectory = childNode.isDirectory();
                        } catch (Exception ignored) {
                            // ignore
                        }
                        // Nodes whose directory check fails are skipped.
                        if (isDirectory == null) {
                            continue;
                        }
                        String title = "";
                        if (showLocalOnly) {
                            if (isDirectory) {
                                String childPath = null;
                                try {
                                    childPath = childNode.getPath();
                                } catch (Exception ignored) {
                                    // ignore
                                }
                                if (!TextUtils.isEmpty(childPath)) {
                                    try {
                                        title = childNode.getName2();
                                    } catch (Exception ignored) {
                                        // ignore
                                    }
                                    childItem = new SelectionCallback(item, title, childPath, childLevel, false, false);
                                }
                                if (childItem == null) {
                                    continue;
                                }
                                if (childNode instanceof SmbFileNode) {
                                    childItem.node = childNode;
                                }
                                // Each child goes one index further down, so A, B, C end at row+1,
                                // row+2 and row+3.
                                nextPosition++;
                                insertItem(childItem, nextPosition);
                            }
                            continue;
                        }
                        String childPath = null;
                        try {
                            childPath = childNode.getPath();
                        } catch (Exception ignored) {
                            // ignore
                        }
                        if (!TextUtils.isEmpty(childPath)) {
                            try {
                                title = childNode.getName2();
                            } catch (Exception ignored) {
                                // ignore
                            }
                            childItem = new SelectionCallback(item, title, childPath, childLevel, false, false);
                        }
                        if (childItem == null) {
                            continue;
                        }
                        if (childNode instanceof SmbFileNode) {
                            childItem.node = childNode;
                        }
                        nextPosition++;
                        insertItem(childItem, nextPosition);
                    }
                }
                // One match is handled per call; the recursion below looks for more rows with the
                // same path.
                break;
            }
        }

        // The refresh and scroll run only in the last recursive call.
        if (!isDetached() && position < items.size() - 1) {
            position++;
            expandItems(position, node, path, childNodes);
            return;
        }
        notifyDataSetChanged();
        scrollToChecked();
    }

    /**
     * Reads the saved path and, if a row with that path is in the list, checks, remembers, scrolls
     * to and opens it. Returns false when there is no saved path or no matching row, leaving the
     * selection untouched.
     */
    public final boolean restoreSelectedPath() {
        if (isDetached() || items == null || listView == null) {
            return false;
        }
        String selectedPath = null;
        if (context != null) {
            try {
                // The saved path is normalized again before the lookup.
                selectedPath = normalizeNavPath(ObjectUtils.getString(context, "KEY:NAVIGATION:V2:SELECTED:PATH", null));
            } catch (Exception ignored) {
                // ignore
            }
        }
        if (TextUtils.isEmpty(selectedPath)) {
            return false;
        }
        SelectionCallback item = findItemByPath(selectedPath);
        if (item == null) {
            return false;
        }
        int position = items.indexOf(item);
        if (position < 0) {
            return false;
        }
        selectPosition(position);
        selectedItem = item;
        item.getNode();
        scrollToPositionIfNeeded(position);
        if (host != null) {
            try {
                host.openNavItem(item);
            } catch (Exception ignored) {
                // ignore
            }
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * Callback for loaded children: fills the matching expanded rows and then resumes a waiting
     * folder creation; nothing happens once detached.
     */
    @Override
    public final void onFileSelected(FileNode parentNode, String path, List childNodes, FileNode unusedNode) {
        if (isDetached()) {
            return;
        }
        expandItems(0, parentNode, path, childNodes);
        applyPendingExpand();
    }

    /**
     * Resumes a folder creation that was waiting for its group to expand, or abandons it.
     */
    public final void applyPendingExpand() {
        if (isDetached() || items == null) {
            return;
        }
        SelectionCallback item = pendingExpandItem;
        if (item != null) {
            int position = items.indexOf(item);
            if (position >= 0 && item.expanded) {
                // The pending group is cleared before calling startCreateFolder, which refuses to
                // start while one is pending.
                pendingExpandItem = null;
                startCreateFolder(item, position);
                return;
            }
            // A group that vanished or is still collapsed ends the creation state.
            pendingExpandItem = null;
            setCreatingState(null, false, 0);
        }
    }

    /**
     * Starts SMB folder creation in a group: expands it first if needed, then inserts a
     * placeholder loading row and runs CreateFolderTask with a new request id.
     */
    public final void startCreateFolder(SelectionCallback item, int position) {
        if (isDetached() || item == null || items == null) {
            return;
        }
        // Only one creation can wait for expansion at a time; another attempt shows a toast.
        if (pendingExpandItem != null) {
            showToast(R.string.smb_dir_being_created);
            return;
        }
        setCreatingState(item, true, 0);
        // If the given position is stale, the group's index is looked up again; a group that is no
        // longer listed ends the creation.
        if (position < 0 || position >= items.size() || items.get(position) != item) {
            position = items.indexOf(item);
        }
        if (position < 0) {
            setCreatingState(null, false, 0);
            return;
        }
        // A collapsed group is expanded first, and applyPendingExpand calls this method again once
        // its children have loaded.
        if (!item.expanded) {
            pendingExpandItem = item;
            expandItem(item, position);
            return;
        }
        // A fresh request id is stored under the group's path and kept in creatingIndex; a
        // collapse before the task finishes replaces the stored id, so isPendingRequest rejects
        // the result.
        String requestKey = item.path;
        int requestId = ++requestCounter;
        if (!TextUtils.isEmpty(requestKey)) {
            pendingRequestIds.put(requestKey, requestId);
        }
        setCreatingState(item, true, requestId);

        String placeholderTitle = "";
        try {
            Context localContext = context;
            if (localContext != null) {
                placeholderTitle = localContext.getString(R.string.dir_selection_creating_smb_dir);
            }
        } catch (Exception ignored) {
            // ignore
        }
        String placeholderPath = item.path;
        int level = item.level + 1;
        // The placeholder shares the group's path and sits one level deeper, right below the
        // group, marked both loading and placeholder so expandItems and createFolder treat it as
        // in-progress creation.
        SelectionCallback placeholder = new SelectionCallback(item, placeholderTitle, placeholderPath, level, false, false);
        placeholder.loading = true;
        placeholder.placeholder = true;
        insertItem(placeholder, position + 1);
        notifyDataSetChanged();
        try {
            createFolderTask = new CreateFolderTask(this, item, position, requestId);
            createFolderTask.execute(new Void[0]);
        } catch (Exception ignored) {
            // If the task cannot start, the placeholder is removed and the creation state cleared.
            setCreatingState(null, false, 0);
            placeholder.loading = false;
            placeholder.placeholder = false;
            if (items != null) {
                items.remove(placeholder);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Creates a new folder under the checked row. It refuses with a toast while another creation
     * or a remote rename runs, when no row is checked, or while the row or its first child is
     * still loading. ErrorInfo is thrown when a local node under a remote path has no write
     * access.
     */
    public final void createFolder() throws ErrorInfo {
        if (isDetached() || items == null || listView == null) {
            return;
        }

        if (creating) {
            showToast(R.string.dir_selection_error_wait_creating_smb_dir_name);
            return;
        }
        if (renamingItem != null) {
            showToast(R.string.dir_selection_error_wait_commiting_smb_dir_name);
            return;
        }
        // The checked row, not the opened row, decides where the folder goes.
        int itemID = listView.getCheckedItemPosition();
        if (itemID < 0 || itemID >= items.size()) {
            showToast(R.string.dir_selection_error_select_dir_first);
            return;
        }
        SelectionCallback item = items.get(itemID);
        if (item == null) {
            return;
        }

        // A collapsed row is expanded first so the new folder can appear below it.
        if (!item.expanded) {
            expandItem(item, listView.getCheckedItemPosition());
        }
        SelectionCallback next = null;
        int nextPosition = itemID + 1;
        if (nextPosition < items.size()) {
            next = items.get(nextPosition);
        }

        // A non-placeholder loading mark on the row or its first child means its children are
        // still loading.
        if (item.loading && !item.placeholder || next != null && next.parent == item && next.loading && !next.placeholder) {
            showToast(R.string.dir_selection_error_wait_loading_smb_dir_name);
            return;
        }
        // An open rename is committed first with update mode 2, keeping the keyboard; creation
        // continues only if that commit closed the rename and the row is expandable.
        if ((selectedPosition < 0 || editText == null || commitRename(2, true)) && item.expandable) {
            // SMB rows go through the placeholder flow in startCreateFolder.
            if (FileUtils.isSmbPath(item.path)) {
                startCreateFolder(item, itemID);
                return;
            }
            FileNode node = item.getNode();
            if (node instanceof LocalFileNode) {
                String path = null;
                try {
                    path = node.getPath();
                } catch (Exception ignored) {
                    // ignore
                }
                boolean remote;
                if (!TextUtils.isEmpty(path)) {
                    try {
                        remote = ParcelWriter.isPathRemote(path);
                    } catch (Exception ignored) {
                        remote = false;
                    }
                } else {
                    remote = false;
                }
                // For a local node whose path ParcelWriter.isPathRemote reports as remote, write
                // access must come from canWriteToSdCard or SafFile.canAccess, otherwise ErrorInfo
                // is thrown with an empty message.
                if (remote) {
                    LocalFileNode localNode = (LocalFileNode) node;
                    if (!localNode.canWriteToSdCard && !SafFile.canAccess(localNode.path)) {
                        throw new ErrorInfo("");
                    }
                }
            }
            // Local creation runs directly with request id 0, which is only checked for SMB paths.
            createFolderOnServer(item, itemID, 0);
        }
    }

    /**
     * Creates a uniquely named folder under the row's node and posts an AppendReplyTask to the UI
     * thread. Returns true once the folder was created, even when no Activity is available to post
     * the update, and false when the node refuses creation or an SMB request is stale.
     */
    public final boolean createFolderOnServer(SelectionCallback item, int position, int requestId) {
        if (isDetached() || item == null) {
            return false;
        }
        String path = item.path;
        if (items == null) {
            return false;
        }

        FileNode node = item.getNode();
        // NameDialog.canCreateIn must allow creation in the node, otherwise nothing is created.
        if (node == null || !NameDialog.canCreateIn(node, context)) {
            return false;
        }
        boolean useTaskKey = FileUtils.isSmbPath(path);
        // For SMB paths the request id must still be the current one for the path, so a group
        // collapsed meanwhile gets no folder.
        if (useTaskKey && !isPendingRequest(path, requestId)) {
            return false;
        }
        // Local rows are expanded here if still collapsed.
        if (!useTaskKey && !item.expanded) {
            expandItem(item, position);
        }
        String defaultName = "";
        try {
            Context localContext = context;
            if (localContext != null) {
                defaultName = localContext.getString(R.string.new_folder_name);
            }
        } catch (Exception ignored) {
            // ignore
        }
        try {
            String parentPath = node.getPath();
            if (!TextUtils.isEmpty(parentPath)) {
                String directorySeparator = File.separator;
                // The default name is joined with exactly one separator: "/sdcard/Download" and
                // "/sdcard/Download/" both give "/sdcard/Download/" followed by the name.
                String basePath = parentPath.endsWith(directorySeparator) ? parentPath + defaultName : parentPath + directorySeparator + defaultName;
                // FileUtils.makeUniqueFileName derives the final path from this base, so repeated
                // creations do not reuse a taken name.
                String uniquePath = FileUtils.makeUniqueFileName(basePath);
                FileNode folder = FileNode.getChildNode(node, FileUtils.normalizeTrailingSeparator(uniquePath));
                if (folder != null) {
                    folder.createFile();
                    // The row update only runs when the context is an Activity; it needs the UI
                    // thread because it changes the rows.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new AppendReplyTask(this, useTaskKey, item, requestId, position, folder, uniquePath));
                    }
                    return true;
                }
            }
        } catch (Exception exception) {
            // Any failure is posted to the main-looper handler as message 6 carrying the
            // exception, and false is returned.
            Handler handler = this.handler;
            handler.sendMessage(Message.obtain(handler, 6, exception));
        }
        return false;
    }
}
