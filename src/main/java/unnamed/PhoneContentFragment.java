/*
 * Shows the current folder's entries in a recycler view whose layout is a detail list with a
 * column header, a grid, one of two plain lists or an album grid, and keeps selection and D-pad
 * focus working while the folder changes. The folder is read from the MainViewModel held in
 * helper. updateContentView is the central pass: it runs deferred refreshes, chooses the album
 * layout or applyViewType (which reads the per-path view type stored in the content_folder_view
 * table that setViewMode writes), then starts paged loading for AllImagesLoader folders.
 * onCreateView builds the views, adapter, listeners and bus subscriptions; onDestroyView undoes
 * each of them and clears every view reference. requestCounter, pendingTask and loadTask let late
 * background results be recognised and dropped.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.DragLineImageView;
import com.jalsabex.phone.layoutmanager.PLayoutManager;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PRecyclerView;
import com.jalsabex.phone.views.PhoneToolBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Acts as the click listener for the layout manager, the focus and hover listener for the recycler
 * view, and the key-event listener passed to it in onCreateView.
 */
public class PhoneContentFragment extends BaseFileFragment implements ActionListener, View.OnFocusChangeListener, View.OnHoverListener
{
    /**
     * Read once, when the class is first used, from the application's resources, so
     * FileManagerApplication.instance must already be set at that point; otherwise class
     * initialisation fails.
     */
    public static final int contentGridItemMinWidth = FileManagerApplication.instance.getResources().getDimensionPixelOffset(com.jalsabex.app.R.dimen.content_grid_item_min_width);
    public static final int contentGridItemMinWidthTv = FileManagerApplication.instance.getResources().getDimensionPixelOffset(com.jalsabex.app.R.dimen.content_grid_item_min_width_for_tv);
    public static final int albumItemMinWidth = FileManagerApplication.instance.getResources().getDimensionPixelOffset(com.jalsabex.app.R.dimen.conent_album_item_min_width);
    public SwipeRefreshLayout refreshLayout;
    public PRecyclerView recyclerView;
    public PLayoutManager layoutManager;
    public SelectionAdapter adapter;
    /**
     * Lets setRefreshDone hand work to the main thread when called from elsewhere; onDestroyView
     * removes everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public View dividerView;
    public LinearLayout headerView;
    /**
     * nameWidth comes from a dimension resource (0 if the lookup fails), while the other three
     * widths are measured from sample text by measureColumnWidths.
     */
    public int nameWidth;
    public int dateWidth;
    public int sizeWidth;
    public int typeWidth;
    public LinearLayout nameContainer, dateContainer, sizeContainer, typeContainer;
    public TextView nameView, dateView, sizeView, typeView;
    public DragLineImageView dragLineName, dragLineImage, dragLineSize;
    /**
     * Raw inset values after clamping to 0 or more; they are kept so onConfigurationChanged can
     * apply them again.
     */
    public int leftInset;
    public int topInset;
    public int rightInset;
    /**
     * Both listeners are kept so the previous instance can be removed before a new one is added
     * and so onDestroyView can detach them.
     */
    public ContentListener touchListener;
    public StartListener scrollListener;
    /**
     * Passed to AddressUtils.applyPadding together with the insets, and reset in onDestroyView.
     */
    public final DecodeState2 insetsHolder;
    public FrameLayout rootLayout;
    /**
     * -1 means nothing is pending; refreshAdapter reads it once and resets it, refreshing a single
     * item when it holds a position and everything otherwise.
     */
    public int pendingScrollPosition;
    public PhoneToolBar toolBar;
    /**
     * Incremented by refreshContent and by onDestroyView. setRefreshDone only stops the spinner
     * for the id equal to its current value, so a completion for an older request, or one arriving
     * after the view is gone, does not stop it.
     */
    public long requestCounter;
    /**
     * Starts true and stays true until onCreateView runs; it is set again in onDestroyView and
     * blocks loading, content updates and load results while there is no view.
     */
    public boolean isDestroyed;
    /**
     * A refresh requested while the folder is busy is parked here with the scan request id;
     * updateContentView runs it once the folder is no longer busy, and a newer request replaces an
     * older one.
     */
    public long pendingRequestId;
    public ReloadTask pendingTask;
    /**
     * The AllImagesLoader the running page load belongs to; when updateContentView sees a
     * different folder it cancels the load before switching.
     */
    public AllImagesLoader currentFolder;
    /**
     * At most one page load is in flight: startFolderLoad returns while this is set, and
     * onLoadFinished drops any result whose task is not this one.
     */
    public FolderLoadTask loadTask;
    /**
     * Maps each sort field to its header label so updateSortIndicator can put the arrow on one
     * label and clear the rest.
     */
    public final HashMap<SortField, TextView> columnViews;
    public boolean hasPendingScroll;
    /**
     * Holds the folder path plus "#detail" for which the detail header was last built;
     * applyViewType rebuilds the columns only when the key changes, and hiding the header or a
     * configuration change clears it to force a rebuild.
     */
    public String lastDetailKey;
    /**
     * The position restored when the list regains focus, tied to lastFolder; updateFolderState
     * sets it back to 0 whenever the current folder differs from lastFolder.
     */
    public int focusedPosition;
    public FileNode lastFolder;
    /**
     * isPortrait comes from the configuration and picks which column parameter set is used;
     * layoutListenerPending stops more than one header layout listener from being added at a time.
     */
    public boolean isPortrait,isWideLayout,isCompactLayout,layoutListenerPending;
    /**
     * Column width parameters for the detail header, rebuilt from measured widths by
     * applyColumnLayoutParams; the portrait and landscape branches each take a different subset.
     */
    public LinearLayout.LayoutParams nameParams,dateParams,sizeParams,typeParams,
    wideNameParams,weightedNameParams,weightedDateParams,weightedZeroParams,
    zeroNameParams,zeroDateParams, zeroSizeParams,weightedTypeParams;

    public PhoneContentFragment()
    {
        // -1 marks "no pending request" and "no pending scroll"; isDestroyed stays true until
        // onCreateView creates the view.
        this.pendingRequestId = -1L;
        this.pendingScrollPosition = -1;
        this.isDestroyed = true;
        this.columnViews = new HashMap<>();
        this.insetsHolder = new DecodeState2();
        this.focusedPosition = 0;
    }

    /**
     * A null folder, or one whose busy flag cannot be read, counts as not busy, so a refresh for
     * it runs at once rather than waiting.
     */
    public static boolean isBusy(final FileNode folder) {
        if (folder != null) {
            try {
                if (folder.busy) {
                    return true;
                }
            }
            catch (Exception ex) {}
        }
        return false;
    }

    /**
     * Adds up each view's left offset while walking up the parent chain until it reaches the
     * ancestor. For example, a view at left 10 inside a parent at left 30 that sits in the
     * ancestor gives 40; if the ancestor is never met, the walk stops at the first non-View
     * parent.
     */
    public static int getLeftInAncestor(View view, final View ancestor) {
        int left = 0;
        while (view != null && view != ancestor) {
            left += view.getLeft();
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
                continue;
            }
            view = null;
        }
        return left;
    }

    /**
     * Replaces the view's parameters with a copy that has a fixed width and zero weight, because a
     * LinearLayout would otherwise share leftover space by weight; widths of 0 or less and
     * parameters of any other type leave the view unchanged.
     */
    public static void setFixedWidth(final View view, final int n) {
        if (view != null && n > 0 && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams)view.getLayoutParams());
            layoutParams.width = n;
            layoutParams.weight = 0.0f;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Operator precedence groups this as AlbumNode, or CategoryIndexItem with a category
     * other than 1. A null category never uses category sorting.
     */
    public static boolean usesCategorySort(final FileNode folder, final Integer category) {
        return category != null && (folder instanceof AlbumNode || folder instanceof CategoryIndexItem && category.intValue() != 1);
    }

    /**
     * Gives null for a null folder or when reading its category throws, and usesCategorySort then
     * falls back to the global sort settings.
     */
    public static Integer getCategory(final FileNode folder) {
        if (folder != null) {
            try {
                return folder.category;
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Steps run in this order: register the header labels, attach a click listener per column,
     * load the name width, measure the other widths, capture the original parameters once, build
     * the default parameters, update the layout, then show the saved sort arrow. Everything stops
     * early when the context or any header view is missing.
     */
    public final void setupColumnHeaders() {
        if (this.context == null) {
            return;
        }
        final HashMap<SortField, TextView> columnViews = this.columnViews;
        if (columnViews == null || this.nameView == null || this.sizeView == null || this.dateView == null || this.typeView == null
                || this.nameContainer == null || this.dateContainer == null || this.sizeContainer == null || this.typeContainer == null) {
            return;
        }
        columnViews.clear();
        // The fields and the containers at the next array share the same order, NAME, DATE, SIZE,
        // TYPE, so index i connects container i to field i; reordering one array without the other
        // makes a column sort by the wrong field.
        final SortField[] fields = {SortField.NAME, SortField.DATE, SortField.SIZE, SortField.TYPE};
        columnViews.put(SortField.NAME, this.nameView);
        columnViews.put(SortField.SIZE, this.sizeView);
        columnViews.put(SortField.DATE, this.dateView);
        columnViews.put(SortField.TYPE, this.typeView);
        final LinearLayout[] containers = {this.nameContainer, this.dateContainer, this.sizeContainer, this.typeContainer};
        for (int i = 0; i < 4; i++) {
            final View container = containers[i];
            if (container == null) {
                break;
            }
            container.setOnClickListener(new MenuClickListener(this, fields[i], 2));
        }
        try {
            this.nameWidth = this.context.getResources().getDimensionPixelSize(com.jalsabex.app.R.dimen.content_list_name_width);
        }
        catch (Exception ex) {
            this.nameWidth = 0;
        }
        this.measureColumnWidths();
        // The original container parameters are copied only while nameParams is unset;
        // onCreateView clears it for each new view, and applyColumnLayoutParams fills it, after
        // which these copies are not taken again.
        if (this.nameParams == null) {
            if (!(this.nameContainer.getLayoutParams() instanceof LinearLayout.LayoutParams)
                    || !(this.dateContainer.getLayoutParams() instanceof LinearLayout.LayoutParams)
                    || !(this.sizeContainer.getLayoutParams() instanceof LinearLayout.LayoutParams)
                    || !(this.typeContainer.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                // If any container does not use LinearLayout parameters, the header is left
                // without default parameters, layout update or sort arrow.
                return;
            }
            this.nameParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) this.nameContainer.getLayoutParams());
            this.dateParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) this.dateContainer.getLayoutParams());
            this.sizeParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) this.sizeContainer.getLayoutParams());
            this.typeParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) this.typeContainer.getLayoutParams());
        }
        // -2 is WRAP_CONTENT. weightedTypeParams is the same object as weightedZeroParams, so both
        // always describe one zero-width, weight-1 slot until applyColumnLayoutParams replaces
        // them.
        this.wideNameParams = new LinearLayout.LayoutParams(this.nameWidth, -2);
        this.weightedZeroParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        this.weightedDateParams = new LinearLayout.LayoutParams(0, -2, 2.0f);
        this.weightedTypeParams = this.weightedZeroParams;
        this.updateColumnLayout();
        final FileNode folder = this.getCurrentFolder();
        if (folder != null) {
            final Integer category = getCategory(folder);
            SortField sortField;
            // Per-category settings are used only when usesCategorySort agrees, for example an
            // AlbumNode with category 3; a folder whose category is null uses the app-wide sort
            // field and mode.
            if (usesCategorySort(folder, category)) {
                sortField = FileSorter.loadSortTypeFor(this.context, category);
            }
            else {
                sortField = FileSorter.loadSortType(FileManagerApplication.instance);
            }
            final Integer category1 = getCategory(folder);
            this.updateSortIndicator(sortField, usesCategorySort(folder, category1)
                    ? FileSorter.loadSortModeFor(this.context, category1.intValue())
                    : FileSorter.loadSortMode(FileManagerApplication.instance));
        }
    }

    /**
     * Only TV mode forces a list, and only for a CategoryIndexItem in list view with category 1, 2 or
     * 3.
     */
    public final boolean isForcedListFolder(final FileNode folder) {
        if (this.isTvMode() && folder instanceof CategoryIndexItem && ((CategoryIndexItem) folder).isSpecial()) {
            final Integer category = getCategory(folder);
            if (category != null && (category.intValue() == 1 || category.intValue() == 3 || category.intValue() == 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the context is a MainActivity whose fragmentRegistry reports currentMode 4;
     * every TV-specific branch in this class depends on this check.
     */
    public final boolean isTvMode() {
        final Context context = this.context;
        return context instanceof MainActivity && ((MainActivity) context).fragmentRegistry != null
                && ((MainActivity) context).fragmentRegistry.currentMode == 4;
    }

    /**
     * Resets the remembered focus to the first item only when the list has items and the stored
     * position is not valid for it; on an empty list the value is left as it is.
     */
    public final void clampFocusIndex() {
        final ListSelectionController actions = this.actions;
        if (actions != null && !actions.isEmpty() && !this.actions.isValidPosition(this.focusedPosition)) {
            this.focusedPosition = 0;
        }
    }

    /**
     * Consumes the pending position first, so it is used by exactly one refresh; if refreshing
     * throws, it falls back to refreshing every item, and with no adapter the pending position is
     * simply dropped.
     */
    public final void refreshAdapter() {
        final SelectionAdapter adapter = this.adapter;
        if (adapter == null) {
            this.pendingScrollPosition = -1;
            return;
        }
        try {
            final int position = this.pendingScrollPosition;
            this.pendingScrollPosition = -1;
            if (position >= 0) {
                adapter.refreshItemAt(position);
                return;
            }
            adapter.refreshItems();
        }
        catch (Exception ex) {
            this.pendingScrollPosition = -1;
            try {
                this.adapter.refreshItems();
            }
            catch (Exception ex2) {}
        }
    }

    /**
     * Returns true when the back press was used here. On TV it first gives the toolbar's more
     * button a chance: a visible, enabled button whose popup is allowed is clicked, and a
     * successful click ends the handling.
     */
    public final boolean handleBack() {
        if (this.actions == null || this.selection == null) {
            return false;
        }
        if (this.isTvMode()) {
            final PhoneToolBar toolBar = this.toolBar;
            if (toolBar != null) {
                final View moreButton = toolBar.moreButton;
                boolean performClick;
                if (moreButton != null && moreButton.getVisibility() == View.VISIBLE && moreButton.isEnabled() && toolBar.isPopupAllowed(moreButton)) {
                    try {
                        performClick = moreButton.performClick();
                    }
                    catch (Exception ex) {
                        performClick = false;
                    }
                }
                else {
                    performClick = false;
                }
                if (performClick) {
                    return true;
                }
            }
        }
        // Outside selection mode, back with nothing selected, or with a SystemRootFolder selected, is
        // left to the caller. Otherwise the selection is collapsed to a single item at the first
        // selected position.
        if (!this.selection.isEnabled() && !this.selection.isActive()) {
            if (this.actions.getFirstSelectedPosition() == -1 || this.actions.getFirstSelectedItem() instanceof SystemRootFolder) {
                return false;
            }
            final ViewStateListener2 selection = this.selection;
            if (selection != null) {
                try {
                    // Release comes before reset, and both failures are ignored so that the
                    // selection still collapses afterwards.
                    selection.release();
                }
                catch (Exception ex) {}
            }
            final ViewStateListener2 selection1 = this.selection;
            if (selection1 != null) {
                try {
                    selection1.reset();
                }
                catch (Exception ex) {}
            }
            // Selecting the same position as the single selection and as the temporary position
            // keeps both selection sets pointing at one item before the view is redrawn.
            final int position = this.actions.getFirstSelectedPosition();
            this.actions.selectSingle(position);
            this.actions.selectTempPosition(position);
            this.updateContentView();
            return true;
        }
        // With selection mode enabled or active, back finishes that mode and is always reported as
        // handled.
        final ViewStateListener2 selection = this.selection;
        if (selection != null) {
            try {
                selection.finish();
            }
            catch (Exception ex) {}
        }
        return true;
    }

    /**
     * Returns whether the recycler view took focus. With items present it first syncs the
     * remembered position to the current folder, clamps it and selects it if nothing is selected;
     * with no items it only tries when the recycler is focusable.
     */
    public final boolean requestContentFocus() {
        if (this.recyclerView == null) {
            return false;
        }
        final ListSelectionController actions = this.actions;
        boolean focused = true;
        if (actions != null && !actions.isEmpty()) {
            this.updateFolderState();
            this.clampFocusIndex();
            if (this.actions.hasNoSelection()) {
                this.actions.selectSingle(this.focusedPosition);
            }
            final View view = this.recyclerView;
            final boolean tvMode = this.isTvMode();
            if (view != null) {
                if (tvMode) {
                    view.setFocusableInTouchMode(true);
                }
                // On TV only requestFocus is tried, after enabling focus in touch mode; elsewhere
                // requestFocusFromTouch is the fallback. The scroll below runs even when focus was
                // refused.
                if (!view.requestFocus() && (tvMode || !view.requestFocusFromTouch())) {
                    focused = false;
                }
            }
            else {
                focused = false;
            }
            this.scrollToIndex(Math.max(0, this.focusedPosition));
            return focused;
        }
        if (this.recyclerView.isFocusable()) {
            final View view = this.recyclerView;
            final boolean tvMode = this.isTvMode();
            if (view != null) {
                if (tvMode) {
                    view.setFocusableInTouchMode(true);
                }
                if (view.requestFocus() || !tvMode && view.requestFocusFromTouch()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the next page load for an AllImagesLoader folder once scrolling nears the end.
     * Nothing happens while the view is gone, a load is running, the list is loading, the loader
     * reports no more pages or the list is empty.
     */
    public final void startFolderLoad() {
        if (this.isDestroyed || this.actions == null || this.layoutManager == null || this.adapter == null || this.loadTask != null) {
            return;
        }
        final FileNode folder = this.getCurrentFolder();
        if (!(folder instanceof AllImagesLoader) || this.actions.loading) {
            return;
        }
        final AllImagesLoader loader = (AllImagesLoader) folder;
        boolean hasMore;
        // hasMore is read under the loader's lock, the same lock used when the page state is
        // copied below, so the task starts from a consistent offset, flag and seen-path set.
        synchronized (loader) {
            hasMore = loader.hasMore;
        }
        if (!hasMore) {
            return;
        }
        final ListSelectionController actions = this.actions;
        if (actions == null || this.layoutManager == null) {
            return;
        }
        int count;
        if (actions.isEmpty()) {
            count = 0;
        }
        else {
            count = actions.getItemCount();
        }
        if (count <= 0) {
            return;
        }
        boolean showHidden;
        try {
            final PLayoutManager manager = this.layoutManager;
            final int childCount = manager.getChildCount();
            showHidden = true;
            int lastVisible = -1;
            // Searches backward from the last attached child for a visible one; without any
            // visible child there is nothing to measure against and no load starts.
            final View view = manager.findVisibleChild(childCount - 1, -1, false, true);
            if (view != null) {
                lastVisible = SavedStateHost.getPosition(view);
            }
            if (lastVisible < 0) {
                return;
            }
            // Load the next page only once the last visible item is within six of the end.
            count -= 6;
            if (lastVisible < count) {
                return;
            }
        }
        catch (Exception ex) {
            return;
        }
        try {
            final Context context = this.context;
            // Hidden entries are included only when the stored KEY:IS:SHOW:HIDDEN flag is true; a
            // missing context or a read failure means they are left out.
            if (context == null || !ObjectUtils.getBoolean(context, "KEY:IS:SHOW:HIDDEN", false)) {
                showHidden = false;
            }
        }
        catch (Exception ex) {
            showHidden = false;
        }
        LoadState2 state;
        synchronized (loader) {
            state = new LoadState2(loader.offset, loader.hasMore, loader.seenPaths);
        }
        // The task is stored before it is executed so that a second call cannot start another; if
        // executing throws, the field is cleared so a later call can try again.
        final FolderLoadTask task = this.loadTask = new FolderLoadTask(this, loader, showHidden, state);
        try {
            task.executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR, new Void[0]);
        }
        catch (Exception ex) {
            this.loadTask = null;
        }
    }

    /**
     * Asks the toolbar to move focus to its back control and returns whether that worked; without
     * a toolbar it returns false.
     */
    public final boolean isToolBarFocused() {
        final PhoneToolBar toolBar = this.toolBar;
        return toolBar != null && toolBar.requestBackFocus();
    }

    /**
     * Runs only when there is no layout manager or the manager is in view type 1, the detail list.
     * Portrait gets the compact header with the size column hidden, landscape shows it; the
     * columns are shown or hidden before the width parameters are applied, so the widths are
     * worked out for the columns that will be visible.
     */
    public final void updateColumnLayout() {

        // Only relevant when adapter and columns exist
        if (adapter != null && nameContainer != null && dateContainer != null && sizeContainer != null && typeContainer != null) {
            final PLayoutManager manager = adapter.layoutManager;
            if (manager == null || manager.viewType == 1) {

                zeroNameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                zeroDateParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                zeroSizeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                weightedNameParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                if (isPortrait) {
                    isCompactLayout=true;
                    setColumnsVisible(false);
                    applyColumnLayoutParams();
                    isWideLayout=false;
                } else {
                    isCompactLayout=false;
                    setColumnsVisible(true);
                    applyColumnLayoutParams();
                    isWideLayout=true;
                }
            }

        }
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE. Only the size column and its separator follow the
     * flag; the separator before the type column is always shown.
     */
    public final void setColumnsVisible(final boolean b) {
        final int n = b ? 0 : 8;
        if (this.sizeContainer != null) {
            this.sizeContainer.setVisibility(n);
        }
        if (this.dragLineSize != null) {
            this.dragLineSize.setVisibility(n);
        }
        if (this.dragLineImage != null) {
            this.dragLineImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call takes a new request id. While the folder is busy the task is parked together with
     * a scan request and runs later from updateContentView; otherwise it is handed to postTask at
     * once.
     */
    @Override
    public final void refreshContent() {
        final long requestCounter = this.requestCounter += 1L;
        final ReloadTask pendingTask = new ReloadTask(this, requestCounter, 1);
        if (isBusy(this.getCurrentFolder())) {
            this.pendingRequestId = FileCategoryScanner.getInstance().requestScan();
            this.pendingTask = pendingTask;
            return;
        }
        this.postTask(pendingTask, true);
    }

    /**
     * The span count is the screen width divided by the minimum item width, at least 1. Example: a
     * 1080 px wide screen and 300 px items give 3 columns; when the screen size cannot be read the
     * grid falls back to 1 column.
     */
    public final void applyColumnWidth(final int width) {
        if (this.layoutManager == null || width <= 0) {
            return;
        }
        final Context context = this.context;
        int screenWidth = 0;
        if (context != null) {
            try {
                final Point size = DisplayUtils2.getScreenSize(context);
                if (size != null) {
                    screenWidth = size.x;
                }
            }
            catch (RuntimeException ex) {}
        }
        this.layoutManager.setSpanCount(Math.max(1, screenWidth <= 0 ? 1 : screenWidth / width));
    }

    /**
     * Negative indexes are ignored. scrollToPosition is called only when n falls outside the first and last
     * visible positions. When those cannot be found, n only has to be a valid position.
     */
    @Override
    public final void scrollToIndex(final int n) {
        if (this.layoutManager == null || this.actions == null) {
            return;
        }
        if (this.recyclerView == null) {
            return;
        }
        if (n < 0) {
            return;
        }
        // The first search runs forward from the first child and the second backward from the
        // last, giving the first and last visible positions.
        final View visibleChild = this.layoutManager.findVisibleChild(0, this.layoutManager.getChildCount(), true, false);
        int position;
        if (visibleChild == null) {
            position = -1;
        }
        else {
            position = SavedStateHost.getPosition(visibleChild);
        }
        final PLayoutManager layoutManager = this.layoutManager;
        final View visibleChild2 = layoutManager.findVisibleChild(layoutManager.getChildCount() - 1, -1, true, false);
        int position2;
        if (visibleChild2 == null) {
            position2 = -1;
        }
        else {
            position2 = SavedStateHost.getPosition(visibleChild2);
        }
        if (position >= 0 && position2 >= 0) {
            if (n < position || n > position2) {
                try {
                    this.recyclerView.scrollToPosition(n);
                }
                catch (Exception ex) {}
            }
        }
        else if (this.actions.isValidPosition(n)) {
            try {
                this.recyclerView.scrollToPosition(n);
            }
            catch (Exception ex2) {}
        }
    }

    /**
     * Hiding the header also clears lastDetailKey, so the next detail layout rebuilds its columns.
     * updateFocusability runs afterwards even if changing visibility threw, so TV focus links
     * follow the header's new state.
     */
    public final void setHeaderVisible(final boolean visible) {
        final View header = this.headerView;
        if (header == null) {
            return;
        }
        try {
            if (visible) {
                header.setVisibility(View.VISIBLE);
                final View divider = this.dividerView;
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
            }
            else {
                header.setVisibility(View.GONE);
                final View divider = this.dividerView;
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
                this.lastDetailKey = null;
            }
        }
        catch (Exception ex) {}
        this.updateFocusability();
    }

    /**
     * Chooses the layout for a folder. A TV forced-list folder gets view type 4 and an
     * InstalledAppsTab gets the grid; any other folder uses the type stored for its path, where a
     * missing path, database or row, a read error or an unknown value becomes 4. The adapter is
     * then refreshed so items rebind for the new type, and any exception leaves the current layout
     * in place.
     */
    public final void applyViewType(final FileNode folder) {
        if (folder == null || this.context == null || this.layoutManager == null || this.recyclerView == null || this.adapter == null) {
            return;
        }
        try {
            if (this.isForcedListFolder(folder)) {
                final PLayoutManager manager = this.layoutManager;
                manager.viewType = 4;
                manager.setSpanCount(1);
                this.setHeaderVisible(false);
            }
            else {
                final boolean grid = folder instanceof InstalledAppsTab;
                final int gridWidth = contentGridItemMinWidth;
                final int tvGridWidth = contentGridItemMinWidthTv;
                if (grid) {
                    this.layoutManager.viewType = 2;
                    if (this.isTvMode()) {
                        this.recyclerView.setColumnWidth(tvGridWidth);
                        this.applyColumnWidth(tvGridWidth);
                    }
                    else {
                        this.applyColumnWidth(gridWidth);
                    }
                    this.setHeaderVisible(false);
                }
                else {
                    String path = null;
                    try {
                        path = folder.path;
                    }
                    catch (Exception ex) {}
                    int viewType;
                    if (path != null) {
                        final Context context = this.context;
                        if (context != null) {
                            try {
                                final SQLiteDatabase db = (SQLiteDatabase) TypedHolder.getInstance(context).value;
                                if (db != null) {
                                    // Looks up the content_folder_view row for this path, with 4
                                    // returned when there is none.
                                    viewType = ViewDatabaseHelper.queryTypeForPath(db, "content_folder_view", path, 4);
                                    if (viewType != 1 && viewType != 2 && viewType != 3 && viewType != 4) {
                                        viewType = 4;
                                    }
                                }
                                else {
                                    viewType = 4;
                                }
                            }
                            catch (Exception ex) {
                                viewType = 4;
                            }
                        }
                        else {
                            viewType = 4;
                        }
                    }
                    else {
                        viewType = 4;
                    }
                    if (viewType == 1) {
                        final PLayoutManager manager = this.layoutManager;
                        manager.viewType = 1;
                        manager.setSpanCount(1);
                        // Example: the path Music gives the key Music#detail; seeing the same key
                        // again only shows the header again, without measuring and rebuilding the
                        // columns.
                        final String detailKey = String.valueOf(path).concat("#detail");
                        if (!detailKey.equals(this.lastDetailKey)) {
                            this.lastDetailKey = detailKey;
                            this.setupColumnHeaders();
                            this.hasPendingScroll = false;
                            this.setHeaderVisible(true);
                            this.updateColumnLayout();
                        }
                        else {
                            this.setHeaderVisible(true);
                        }
                    }
                    else if (viewType == 2) {
                        this.layoutManager.viewType = 2;
                        if (this.isTvMode()) {
                            this.recyclerView.setColumnWidth(tvGridWidth);
                            this.applyColumnWidth(tvGridWidth);
                        }
                        else {
                            this.applyColumnWidth(gridWidth);
                        }
                        this.setHeaderVisible(false);
                    }
                    else if (viewType == 3) {
                        final PLayoutManager manager = this.layoutManager;
                        manager.viewType = 3;
                        manager.setSpanCount(1);
                        this.setHeaderVisible(false);
                    }
                    else if (viewType == 4) {
                        final PLayoutManager manager = this.layoutManager;
                        manager.viewType = 4;
                        manager.setSpanCount(1);
                        this.setHeaderVisible(false);
                    }
                }
            }
            this.refreshAdapter();
        }
        catch (Exception ex) {}
    }

    /**
     * InstalledAppsTab, AlbumNode and NonSwitchableNode folders never switch. On TV forced-list folders do not
     * switch; elsewhere a CategoryIndexItem of category 1 does not switch.
     */
    public final void setViewMode(final int mode) {
        final FileNode folder = this.getCurrentFolder();
        if (this.context == null || folder == null || this.layoutManager == null || this.adapter == null) {
            return;
        }
        boolean switchable;
        if (!(folder instanceof InstalledAppsTab) && !(folder instanceof AlbumNode) && !(folder instanceof NonSwitchableNode)) {
            if (this.isTvMode()) {
                switchable = !this.isForcedListFolder(folder);
            }
            else {
                final Integer category = getCategory(folder);
                switchable = !(folder instanceof CategoryIndexItem) || category == null || category.intValue() != 1;
            }
        }
        else {
            switchable = false;
        }
        if (!switchable) {
            return;
        }
        String path = null;
        try {
            path = folder.path;
        }
        catch (Exception ex) {}
        if (path == null) {
            return;
        }
        try {
            final Context context = this.context;
            // A mode outside 1 to 4 is not saved and shows no message, yet applyViewType still
            // runs for the folder with its stored type.
            if (context != null && (mode == 1 || mode == 2 || mode == 3 || mode == 4)) {
                try {
                    final SQLiteDatabase db = (SQLiteDatabase) TypedHolder.getInstance(context).value;
                    if (!TextUtils.isEmpty(path) && db != null) {
                        final int type = mode != 1 && mode != 2 && mode != 3 && mode != 4 ? 4 : mode;
                        // The path is normalised before it is stored; replace keeps one row per
                        // path, so a later choice overwrites the earlier one.
                        final String key = PathUtils.normalize(path);
                        final ContentValues values = new ContentValues();
                        values.put("path", key);
                        values.put("type", Integer.valueOf(type));
                        db.replace("content_folder_view", null, values);
                    }
                }
                catch (Exception ex) {}
            }
            this.applyViewType(folder);
            final Context context1 = this.context;
            if (context1 != null) {
                int messageId;
                switch (mode) {
                    case 1:
                        messageId = com.jalsabex.app.R.string.details_view;
                        break;
                    case 2:
                        messageId = com.jalsabex.app.R.string.grid_view;
                        break;
                    case 3:
                        messageId = com.jalsabex.app.R.string.small_list_view;
                        break;
                    case 4:
                        messageId = com.jalsabex.app.R.string.large_list_view;
                        break;
                    default:
                        return;
                }
                // Any earlier toast is cancelled so quick successive switches show only the latest
                // mode; the shared Checks fields keep the shown text and time. The 0 duration is
                // Toast.LENGTH_SHORT.
                final Toast toast = Checks.toast;
                if (toast != null) {
                    toast.cancel();
                }
                Checks.toast = Toast.makeText(context1, messageId, 0);
                Checks.lastToastText = context1.getResources().getString(messageId);
                Checks.lastToastTime = Checks.currentToastTime = System.currentTimeMillis();
                Checks.toast.show();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * The first call, while lastFolder is unset, and any call where the current folder is not
     * equal to lastFolder, reset the focus position to 0 and record the new folder; an equals call
     * that throws counts as a different folder.
     */
    public final void updateFolderState() {
        final FileNode currentFolder = this.getCurrentFolder();
        final FileNode lastFolder = this.lastFolder;
        if (lastFolder != null) {
            boolean same;
            if (lastFolder == null) {
                same = currentFolder == null;
            }
            else {
                try {
                    same = lastFolder.equals(currentFolder);
                }
                catch (Exception ex) {
                    same = false;
                }
            }
            if (same) {
                return;
            }
        }
        this.focusedPosition = 0;
        this.lastFolder = currentFolder;
    }

    /**
     * Without a helper the task runs at once on the calling thread. Otherwise it is handed to the
     * MainViewModel with the dispatch flag, and if the cast or the dispatch throws it is still run
     * directly, so a refresh is not lost.
     */
    public final void postTask(final Runnable runnable, final boolean dispatch) {
        if (this.helper == null) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        try {
            if (runnable == null) {
                ((MainViewModel) this.helper).dispatch(null, dispatch);
            }
            else {
                ((MainViewModel) this.helper).dispatch(runnable, dispatch);
            }
        }
        catch (Exception ex) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Sample strings stand for the widest expected date and size values, and the localised folder
     * label is the type sample. Fragment.getString throws when the fragment is not attached, hence
     * the ResourceHelper fallback.
     */
    public final void measureColumnWidths() {
        if (this.context == null) {
            return;
        }
        if (this.dateView == null || this.dateContainer == null || this.sizeView == null || this.sizeContainer == null || this.typeView == null || this.typeContainer == null) {
            return;
        }
        this.dateWidth = this.measureColumnWidth(this.dateView, this.dateContainer, "9999/99/99 99:99");
        this.sizeWidth = this.measureColumnWidth(this.sizeView, this.sizeContainer, "999.99 MB");
        final TextView typeView = this.typeView;
        final LinearLayout typeContainer = this.typeContainer;
        String s;
        try {
            s = this.getString(com.jalsabex.app.R.string.FOLDER);
        }
        catch (Exception ex) {
            s = ResourceHelper.getStringRes(com.jalsabex.app.R.string.FOLDER);
        }
        this.typeWidth = this.measureColumnWidth(typeView, typeContainer, s);
    }

    /**
     * Moves the keyboard selection by one cell. The key codes are View.FOCUS_LEFT (17), FOCUS_UP
     * (33), FOCUS_RIGHT (66) and FOCUS_DOWN (130). The move starts from the temporary position
     * while selection mode is enabled and from the first selected position otherwise, or from 0
     * when there is none; a target of -1 stands for "no neighbour".
     */
    @Override
    public final boolean moveFocus(final int n) {
        final ListSelectionController actions = this.actions;
        if (actions == null || this.selection == null || this.layoutManager == null || actions.isEmpty()) {
            return false;
        }
        final boolean enabled = this.selection.isEnabled();
        final int spanCount = this.layoutManager.getSpanCount();
        final int n2 = this.actions.isEmpty() ? 0 : this.actions.getItemCount();
        int n3;
        if (enabled) {
            n3 = this.actions.getFirstTempPosition();
        }
        else {
            n3 = this.actions.getFirstSelectedPosition();
        }
        if (n3 < 0) {
            n3 = 0;
        }
        int target;
        compute: {
            // Example with 4 columns: from 5, left goes to 4; from 4, already in the first column,
            // TV hands focus to the toolbar's back control and other modes get no neighbour.
            if (n == 17) {
                if (spanCount > 1 && n3 % spanCount != 0) {
                    target = n3 - 1;
                }
                else {
                    if (this.isTvMode()) {
                        return this.isToolBarFocused();
                    }
                    target = -1;
                }
            }
            else if (n == 33) {
                // Example with 4 columns: from 6, up goes to 2; from 2 the move would leave the
                // list, so focus goes to the name header if it is visible and focusable, or on TV
                // to the toolbar.
                target = n3 - spanCount;
                if (target < 0) {
                    final View header = this.headerView;
                    if (header != null && header.getVisibility() == View.VISIBLE) {
                        final View nameContainer = this.nameContainer;
                        if (nameContainer != null && nameContainer.isFocusable()) {
                            return this.nameContainer.requestFocus();
                        }
                    }
                    if (this.isTvMode()) {
                        return this.isToolBarFocused();
                    }
                    target = -1;
                }
            }
            else if (n == 66) {
                // No move to the right in a single-column list, from the last column, or when the
                // next index is past the end; on TV focus then tries the toolbar's more button and
                // the key is reported unhandled if that fails.
                if (spanCount <= 1 || n3 % spanCount == spanCount - 1 || (target = n3 + 1) >= n2) {
                    if (this.isTvMode()) {
                        final PhoneToolBar toolBar = this.toolBar;
                        if (toolBar != null) {
                            final View moreButton = toolBar.moreButton;
                            boolean requestFocus;
                            if (moreButton != null && moreButton.getVisibility() == View.VISIBLE && moreButton.isEnabled()) {
                                try {
                                    requestFocus = moreButton.requestFocus();
                                }
                                catch (Exception ex) {
                                    requestFocus = false;
                                }
                            }
                            else {
                                requestFocus = false;
                            }
                            if (requestFocus) {
                                return true;
                            }
                        }
                        return false;
                    }
                    target = -1;
                }
            }
            else if (n == 130) {
                // Example with 10 items and 4 columns: from 7 the target 11 is past the end, so TV
                // clamps to 9 and moves; from 9 the clamp gives 9 again, so TV consumes the key
                // without moving, while other modes get no neighbour.
                target = spanCount + n3;
                if (target >= n2) {
                    if (this.isTvMode()) {
                        target = n2 - 1;
                        if (n3 < target) {
                            break compute;
                        }
                    }
                    if (this.isTvMode()) {
                        return true;
                    }
                    target = -1;
                }
            }
            else {
                target = -1;
            }
        }
        if (!this.actions.isSelectableAt(target)) {
            return false;
        }
        // After the move the remembered position and folder are updated and both the old and new
        // items are redrawn, so the highlight leaves one and appears on the other.
        if (enabled) {
            this.actions.selectTempPosition(target);
        }
        else {
            this.actions.selectSingle(target);
        }
        this.focusedPosition = target;
        this.lastFolder = this.getCurrentFolder();
        this.scrollToIndex(target);
        if (this.adapter != null) {
            this.adapter.notifyItemChanged(n3);
            if (target != n3) {
                this.adapter.notifyItemChanged(target);
            }
        }
        return true;
    }

    /**
     * A direction of 1 puts the up arrow on the sorted column and any other non-zero value the
     * down arrow; 0 changes nothing. setCompoundDrawables does not size the drawable itself, so
     * its bounds are set first. Every other label has its arrow cleared.
     */
    public final void updateSortIndicator(final SortField sortField, final int direction) {
        final Context context = this.context;
        if (context == null) {
            return;
        }
        final HashMap<SortField, TextView> columnViews = this.columnViews;
        if (columnViews == null || sortField == null || direction == 0) {
            return;
        }
        final int iconId = direction == 1 ? com.jalsabex.app.R.drawable.up : com.jalsabex.app.R.drawable.down;
        Drawable drawable;
        try {
            drawable = context.getResources().getDrawable(iconId, null);
            if (drawable == null) {
                return;
            }
        }
        catch (Exception ex) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        for (final SortField field : columnViews.keySet()) {
            final TextView view = columnViews.get(field);
            if (view == null) {
                continue;
            }
            try {
                if (sortField == field) {
                    view.setCompoundDrawables(null, null, drawable, null);
                    continue;
                }
                view.setCompoundDrawables(null, null, null, null);
            }
            catch (Exception ex) {}
        }
    }

    /**
     * The main refresh pass after data or selection changes. It refreshes the selection, takes and
     * clears the focus-pending flag, runs any parked refresh once the folder is not busy, keeps
     * the page loader matched to the folder, picks the layout, starts paging, and on TV posts a
     * focus restore when one was pending.
     */
    @Override
    public final void updateContentView() {
        if (this.isDestroyed || this.actions == null || this.helper == null) {
            return;
        }
        try {
            final ViewStateListener2 selection = this.selection;
            if (selection != null) {
                selection.refresh();
            }
        }
        catch (Exception ex) {}
        final ListSelectionController actions = this.actions;
        final boolean focusPending = actions.focusPending;
        boolean albumLayout = false;
        actions.focusPending = false;
        final FileNode folder = this.getCurrentFolder();
        if (!isBusy(folder)) {
            final ReloadTask task = this.pendingTask;
            if (task != null) {
                this.pendingRequestId = -1L;
                this.pendingTask = null;
                task.run();
            }
        }
        // A page load is cancelled when the folder is not paged, when the loader changes, or while
        // the list reports loading, so no result is appended to the wrong content.
        final boolean paged = folder instanceof AllImagesLoader;
        if (!paged) {
            this.cancelLoadTask();
            this.currentFolder = null;
        }
        else {
            final AllImagesLoader loader = (AllImagesLoader) folder;
            if (this.currentFolder != loader) {
                this.cancelLoadTask();
                this.currentFolder = loader;
            }
            final ListSelectionController actions1 = this.actions;
            if (actions1 != null && actions1.loading) {
                this.cancelLoadTask();
            }
        }
        // On TV, when the focused list has lost its selection in non-touch mode, the remembered
        // position is reselected so the D-pad highlight stays visible.
        if (this.isTvMode()) {
            final View view = this.recyclerView;
            if (view != null && view.hasFocus() && !this.recyclerView.isInTouchMode() && this.actions.hasNoSelection() && !this.actions.isEmpty()) {
                this.updateFolderState();
                this.clampFocusIndex();
                this.actions.selectSingle(this.focusedPosition);
            }
        }
        final View header = this.headerView;
        if (header != null) {
            // The header is hidden here directly, without clearing lastDetailKey; for the same
            // detail path applyViewType then just shows it again without rebuilding the columns.
            header.setVisibility(View.GONE);
        }
        // Album layout (viewType 5) applies to paged loaders outside TV mode, to every
        // AlbumNode, and to a CategoryIndexItem of category 1 that is not in list view. Every other
        // folder goes through applyViewType.
        if (paged) {
            albumLayout = !this.isTvMode();
        }
        else if (!(folder instanceof AlbumNode)) {
            final Integer category = getCategory(folder);
            if (folder instanceof CategoryIndexItem && category != null && category.intValue() == 1 && !((CategoryIndexItem) folder).isSpecial()) {
                albumLayout = true;
            }
        }
        else {
            albumLayout = true;
        }
        if (albumLayout) {
            if (this.context != null) {
                final PLayoutManager manager = this.layoutManager;
                if (manager != null && this.recyclerView != null && this.adapter != null) {
                    manager.viewType = 5;
                    if (this.isTvMode()) {
                        final PRecyclerView recycler = this.recyclerView;
                        final int tvWidth = contentGridItemMinWidthTv;
                        recycler.setColumnWidth(tvWidth);
                        this.applyColumnWidth(tvWidth);
                    }
                    else {
                        this.applyColumnWidth(albumItemMinWidth);
                    }
                    this.refreshAdapter();
                }
            }
        }
        else {
            this.applyViewType(folder);
        }
        this.startFolderLoad();
        if (focusPending && this.isTvMode()) {
            final View view = this.recyclerView;
            if (view != null && this.actions != null) {
                final RunnableOnView runnableOnView = new RunnableOnView(this, view, 3);
                try {
                    view.post(runnableOnView);
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Returns the child under the given coordinates as found by the recycler view, or null when
     * there is no recycler view.
     */
    @Override
    public final ChildHit findHitItem(final float n, final float n2) {
        if (this.recyclerView == null) {
            return null;
        }
        return this.recyclerView.findChildAt(n, n2);
    }

    @Override
    public final void openSearch() {
        if (this.toolBar != null) {
            this.toolBar.showSearchView(false);
        }
    }

    /**
     * Sizes the detail header columns from the header's real width. Before the header has been
     * laid out (width 0) it adds one layout listener, guarded by layoutListenerPending, requests a
     * layout and returns, so the sizing is tried again once the width is known.
     */
    public final void applyColumnLayoutParams() {
        if (this.context == null || this.nameContainer == null || this.dateContainer == null || this.sizeContainer == null || this.typeContainer == null) {
            return;
        }
        this.measureColumnWidths();
        if (this.headerView == null) {
            return;
        }
        final int width = this.headerView.getWidth();
        if (width <= 0) {
            if (!this.layoutListenerPending && this.headerView != null) {
                this.layoutListenerPending = true;
                this.headerView.addOnLayoutChangeListener(new ViewLayoutListener(this, this.headerView));
                this.headerView.requestLayout();
            }
            return;
        }
        final boolean isPortrait = this.isPortrait;
        // Separator widths are subtracted from the usable width; in portrait the size separator is
        // left out because that column is hidden.
        final int n = this.getColumnWidth(this.dragLineName) + (isPortrait ? 0 : this.getColumnWidth(this.dragLineSize)) + this.getColumnWidth(this.dragLineImage);
        final int n2 = width - this.headerView.getPaddingStart() - this.headerView.getPaddingEnd() - n;
        int dimensionPixelSize;
        try {
            dimensionPixelSize = this.context.getResources().getDimensionPixelSize(com.jalsabex.app.R.dimen.smallest_name_container_width);
        }
        catch (Exception ex) {
            // Without the minimum name width resource nothing is applied and the existing
            // parameters stay on the containers.
            return;
        }
        final int dateWidth = this.dateWidth;
        int sizeWidth;
        if (isPortrait) {
            sizeWidth = 0;
        }
        else {
            sizeWidth = this.sizeWidth;
        }
        // The name column takes whatever the other columns leave, but never less than the minimum.
        // Example: usable width 962 with date 200, size 150 and type 100 leaves 512 for the name;
        // if only 400 is usable, the minimum is used.
        final int n3 = dateWidth + sizeWidth + this.typeWidth;
        if (n2 > n3) {
            dimensionPixelSize = Math.max(dimensionPixelSize, n2 - n3);
        }
        this.nameParams = new LinearLayout.LayoutParams(dimensionPixelSize, -2);
        this.dateParams = new LinearLayout.LayoutParams(this.dateWidth, -2);
        this.sizeParams = new LinearLayout.LayoutParams(this.sizeWidth, -2);
        this.typeParams = new LinearLayout.LayoutParams(this.typeWidth, -2);
        this.wideNameParams = new LinearLayout.LayoutParams(dimensionPixelSize, -2);
        this.weightedDateParams = new LinearLayout.LayoutParams(this.dateWidth, -2);
        this.weightedZeroParams = new LinearLayout.LayoutParams(0, -2);
        this.weightedTypeParams = new LinearLayout.LayoutParams(this.typeWidth, -2);
        final View nameContainer = this.nameContainer;
        // Portrait uses the second parameter set: the name gets the computed width and the size
        // container gets a width of 0, so its space goes to no column.
        final LinearLayout.LayoutParams nameLayoutParams = isPortrait ? this.wideNameParams : this.nameParams;
        if (nameContainer != null && nameLayoutParams != null) {
            try {
                nameContainer.setLayoutParams(nameLayoutParams);
            }
            catch (Exception ex) {}
        }
        final View dateContainer = this.dateContainer;
        final LinearLayout.LayoutParams dateLayoutParams = isPortrait ? this.weightedDateParams : this.dateParams;
        if (dateContainer != null && dateLayoutParams != null) {
            try {
                dateContainer.setLayoutParams(dateLayoutParams);
            }
            catch (Exception ex) {}
        }
        final View sizeContainer = this.sizeContainer;
        final LinearLayout.LayoutParams sizeLayoutParams = isPortrait ? this.weightedZeroParams : this.sizeParams;
        if (sizeContainer != null && sizeLayoutParams != null) {
            try {
                sizeContainer.setLayoutParams(sizeLayoutParams);
            }
            catch (Exception ex) {}
        }
        final View typeContainer = this.typeContainer;
        final LinearLayout.LayoutParams typeLayoutParams = isPortrait ? this.weightedTypeParams : this.typeParams;
        if (typeContainer != null && typeLayoutParams != null) {
            try {
                typeContainer.setLayoutParams(typeLayoutParams);
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Reapplies layout after rotation. The orientation is read again and the insets reapplied; the
     * detail list clears its header key, toggles the size column and waits for a new header
     * layout, while the grid and album layouts recompute their column counts. Other view types
     * need no change.
     */
    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        try {
            super.onConfigurationChanged(configuration);
        }
        catch (Exception ex2) {}
        if (configuration == null || this.adapter == null || this.layoutManager == null) {
            return;
        }
        this.isPortrait = (configuration.orientation == 1);
        this.setInsets(this.leftInset, this.topInset, this.rightInset);
        try {
            final PLayoutManager layoutManager = this.adapter.layoutManager;
            if (layoutManager == null) {
                return;
            }
            switch (layoutManager.viewType) {
                case 1: {
                    this.lastDetailKey = null;
                    this.hasPendingScroll = false;
                    this.setColumnsVisible(!this.isPortrait);
                    if (!this.layoutListenerPending && this.headerView != null) {
                        this.layoutListenerPending = true;
                        this.headerView.addOnLayoutChangeListener(new ViewLayoutListener(this, this.headerView));
                        this.headerView.requestLayout();
                    }
                    break;
                }
                case 2: {
                    this.applyColumnWidth(PhoneContentFragment.contentGridItemMinWidth);
                    break;
                }
                case 5: {
                    this.applyColumnWidth(PhoneContentFragment.albumItemMinWidth);
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Portrait is assumed when the configuration cannot be read.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.isPortrait = this.getResources().getConfiguration().orientation == 1;
        }
        catch (Exception ex) {
            this.isPortrait = true;
        }
    }

    /**
     * Inflates the layout, checks that the recycler, divider, content container and refresh
     * container exist, then wires the header, layout manager, adapter, listeners, broadcast
     * receiver, event subscriptions and insets. If a required view is missing, the failure names
     * that view and null is returned.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.isDestroyed = false;
        final View inflate = layoutInflater.inflate(com.jalsabex.app.R.layout.phone_content, viewGroup, false);
        // n always holds the id currently being checked, so the failure message at the end names
        // the first view that was missing.
        int n = com.jalsabex.app.R.id.content_recycler;
        final PRecyclerView recyclerView = (PRecyclerView)IntentFactory.findChildViewById(inflate, com.jalsabex.app.R.id.content_recycler);
        if (recyclerView != null) {
            n = com.jalsabex.app.R.id.line;
            final View viewById = IntentFactory.findChildViewById(inflate, com.jalsabex.app.R.id.line);
            if (viewById != null) {
                n = com.jalsabex.app.R.id.phone_content_container;
                if (((LinearLayout)IntentFactory.findChildViewById(inflate, com.jalsabex.app.R.id.phone_content_container)) != null) {
                    n = com.jalsabex.app.R.id.refresh_container;
                    final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)IntentFactory.findChildViewById(inflate, com.jalsabex.app.R.id.refresh_container);
                    if (swipeRefreshLayout != null) {
                        this.rootLayout = (FrameLayout)inflate;
                        try {
                            // If binding the header throws, its fields stay null; the header
                            // methods check for null and do nothing in that case.
                            final FileRowBinding bind = FileRowBinding.bind(this.rootLayout.findViewById(com.jalsabex.app.R.id.node_list_title));
                            this.nameView = bind.nameText;
                            this.nameContainer = bind.nameLayout;
                            this.dragLineName = bind.sepNameDate;
                            this.dateView = bind.dateText;
                            this.dateContainer = bind.dateLayout;
                            this.dragLineSize = bind.sepDateSize;
                            this.sizeView = bind.sizeText;
                            this.sizeContainer = bind.sizeLayout;
                            this.dragLineImage = bind.sepSizeType;
                            this.typeView = bind.typeText;
                            this.typeContainer = bind.typeLayout;
                            this.headerView = bind.rootView;
                        }
                        catch (Exception ex) {}
                        this.dividerView = viewById;
                        this.refreshLayout = swipeRefreshLayout;
                        this.recyclerView = recyclerView;
                        setup: {
                            if (this.context != null) {
                                // Clearing the detail key and nameParams makes the first detail
                                // layout of this view rebuild its columns and capture this view's
                                // own container parameters.
                                this.lastDetailKey = null;
                                this.nameParams = null;
                                final Context context = this.context;
                                // The manager starts in view type 4 and reports item clicks to
                                // this fragment.
                                final PLayoutManager manager = new PLayoutManager(1, 0);
                                manager.context = context;
                                manager.onItemClickListener = this;
                                manager.viewType = 4;
                                this.layoutManager = manager;
                                try {
                                    this.recyclerView.setLayoutManager(manager);
                                }
                                catch (Exception ex) {
                                    break setup;
                                }
                                try {
                                    final Context adapterContext = this.context;
                                    final ListSelectionController actions = this.actions;
                                    final ViewStateListener2 selection = this.selection;
                                    final SelectionAdapter newAdapter = new SelectionAdapter();
                                    // The item list is a synchronized list, so each call on it is
                                    // guarded by the list's own lock.
                                    newAdapter.items = Collections.synchronizedList(new ArrayList<>());
                                    newAdapter.context = adapterContext;
                                    newAdapter.selection = actions;
                                    newAdapter.conflictChecker = selection;
                                    this.adapter = newAdapter;
                                    (newAdapter.recyclerView = this.recyclerView).setAdapter(newAdapter);
                                    final SelectionAdapter current = this.adapter;
                                    final PLayoutManager currentManager = this.layoutManager;
                                    // The adapter keeps the layout manager and installs a
                                    // SpanSizeProvider on it, so span sizes are computed with the
                                    // adapter's knowledge of its items.
                                    current.layoutManager = currentManager;
                                    final RecyclerView attached = current.recyclerView;
                                    if (attached != null && currentManager != null) {
                                        try {
                                            attached.setLayoutManager(currentManager);
                                            currentManager.setSpanSizeLookup(new SpanSizeProvider(current, currentManager));
                                        }
                                        catch (Exception ex) {}
                                    }
                                    current.notifyDataSetChanged();
                                }
                                catch (Exception ex2) {
                                    // If the adapter cannot be built, it stays null and
                                    // applyViewType is skipped; later methods that need an adapter
                                    // return early.
                                    this.adapter = null;
                                    break setup;
                                }
                                try {
                                    this.recyclerView.setAdapter(this.adapter);
                                }
                                catch (Exception ex3) {}
                                this.applyViewType(this.getCurrentFolder());
                            }
                        }
                        if (this.refreshLayout != null) {
                            this.refreshLayout.setOnRefreshListener(this);
                            if (this.refreshLayout != null) {
                                try {
                                    // The spinner is turned off so a newly created view does not
                                    // start out showing a refresh in progress.
                                    this.refreshLayout.setRefreshing(false);
                                }
                                catch (Exception ex4) {}
                            }
                        }
                        // On TV the list and root get the TV surface colour and the header gets TV
                        // styling.
                        if (this.recyclerView != null && this.context instanceof MainActivity) {
                            final ActivityState fragmentRegistry = ((MainActivity)this.context).fragmentRegistry;
                            if (fragmentRegistry != null && fragmentRegistry.currentMode == 4) {
                                try {
                                    this.recyclerView.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_content_surface);
                                    this.rootLayout.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_content_surface);
                                    this.applyTvHeaderStyle();
                                    if (this.recyclerView != null) {
                                        final RecyclerView recyclerView2 = this.recyclerView;
                                        // Any StartListener from an earlier view is removed from the scroll listeners
                                        // before a new one is added, so repeated calls do not
                                        // stack them.
                                        if (recyclerView2 != null && this.scrollListener != null) {
                                            try {
                                                recyclerView2.removeOnScrollListener(this.scrollListener);
                                            }
                                            catch (Exception ex5) {}
                                        }
                                        final StartListener listener = this.scrollListener = new StartListener(this);
                                        try {
                                            final RecyclerView recyclerView3 = this.recyclerView;
                                            recyclerView3.addOnScrollListener(listener);
                                        }
                                        catch (Exception ex6) {
                                            this.scrollListener = null;
                                        }
                                    }
                                }
                                catch (Exception ex7) {}
                            }
                        }
                        if (this.recyclerView != null) {
                            try {
                                // The gesture helper and key, focus and hover listeners are
                                // attached here and detached again in onDestroyView.
                                this.recyclerView.gestureHelper = new GestureHelper(this.context, this);
                                this.recyclerView.setFileOneOnKeyEventListener(this);
                                this.recyclerView.setOnFocusChangeListener(this);
                                this.recyclerView.setOnHoverListener(this);
                            }
                            catch (Exception ex8) {}
                        }
                        if (this.recyclerView != null) {
                            // The old ContentListener is removed first for the same reason; if adding it
                            // fails, touchListener is cleared so it is not removed later.
                            if (this.recyclerView != null && this.touchListener != null) {
                                try {
                                    this.recyclerView.removeOnItemTouchListener(this.touchListener);
                                }
                                catch (Exception ex9) {}
                            }
                            final ContentListener listener = this.touchListener = new ContentListener(this);
                            try {
                                this.recyclerView.addOnItemTouchListener(listener);
                            }
                            catch (Exception ex10) {
                                this.touchListener = null;
                            }
                        }
                        this.updateFocusability();
                        if (this.context != null) {
                            // Any earlier receiver is unregistered first. A new receiver is
                            // registered only if it is not already marked registered and has a
                            // context, and it is marked registered only after registration
                            // succeeds, so unregistering later matches what was done.
                            register: {
                                ContentReceiver receiver;
                                Context receiverContext;
                                try {
                                    this.unregisterReceiver();
                                    receiver = new ContentReceiver(this.context, this);
                                    this.receiver = receiver;
                                    if (receiver.registered) {
                                        break register;
                                    }
                                    receiverContext = receiver.context;
                                    if (receiverContext == null) {
                                        break register;
                                    }
                                }
                                catch (Exception ex11) {
                                    this.receiver = null;
                                    break register;
                                }
                                try {
                                    GeneralUtils.registerReceiverCompat(receiverContext, receiver, receiver.filter);
                                    receiver.registered = true;
                                }
                                catch (Exception ex) {}
                            }
                            try {
                                // Each subscription is passed the view's lifecycle owner; the
                                // first three are made only when a context exists, the last three
                                // in any case.
                                RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), IntHolder2.class, new StartRunner(4, this));
                            }
                            catch (Exception ex12) {}
                            try {
                                RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), ProgressEvent.class, new DispatchAdapter(6, this));
                            }
                            catch (Exception ex13) {}
                            try {
                                RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), FileOpenEvent.class, new CallbackHolder(5, this));
                            }
                            catch (Exception ex14) {}
                        }
                        try {
                            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), Event.class, new StartChecker(6, this));
                        }
                        catch (Exception ex15) {}
                        try {
                            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), UiEvent.class, new DelegatingHandler(3, this));
                        }
                        catch (Exception ex16) {}
                        try {
                            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), SortFolderIndicatorEvent.class, new StartListener3(7, this));
                        }
                        catch (Exception ex17) {}
                        if (this.actions != null) {
                            try {
                                // Gives the selection controller this recycler view; onDestroyView
                                // sets it back to null.
                                this.actions.recyclerView = this.recyclerView;
                            }
                            catch (Exception ex18) {}
                        }
                        if (this.context instanceof MainActivity) {
                            final MainActivity mainActivity = (MainActivity)this.context;
                            // Insets come from the activity's stored values and go through
                            // setInsets, which clamps them to 0 or more.
                            this.setInsets(mainActivity.rectLeft, mainActivity.rectTop, mainActivity.rectRight);
                        }
                        return this.rootLayout;
                    }
                }
            }
        }
        // Reached when any required view is missing; the message carries the resource name of the
        // missing id.
        Logger6.failNull("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
        return null;
    }

    /**
     * Tears down what onCreateView set up. Marking the fragment destroyed and moving
     * requestCounter on first makes late refresh completions and page loads be ignored; then
     * queued messages, the running load, listeners, the receiver and the adapter are released, and
     * every view reference is cleared.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.isDestroyed = true;
        ++this.requestCounter;
        this.pendingRequestId = -1L;
        this.pendingTask = null;
        // The toolbar callback is cleared only if it still points at this fragment, so a callback
        // set by another owner is left alone.
        if (this.toolBar != null && this.toolBar.droppyClickCallback == this) {
            this.toolBar.droppyClickCallback = null;
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        this.cancelLoadTask();
        if (this.recyclerView != null && this.scrollListener != null) {
            try {
                this.recyclerView.removeOnScrollListener(this.scrollListener);
            }
            catch (Exception ex) {}
        }
        this.scrollListener = null;
        if (this.recyclerView != null && this.touchListener != null) {
            try {
                this.recyclerView.removeOnItemTouchListener(this.touchListener);
            }
            catch (Exception ex2) {}
        }
        this.touchListener = null;
        this.unregisterReceiver();
        if (this.actions != null) {
            this.actions.recyclerView = null;
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(null);
        }
        if (this.recyclerView != null) {
            this.recyclerView.setOnFocusChangeListener(null);
            this.recyclerView.setOnHoverListener(null);
            final PRecyclerView recycler = this.recyclerView;
            final GestureHelper gestureHelper = recycler.gestureHelper;
            if (gestureHelper != null) {
                gestureHelper.release();
                recycler.gestureHelper = null;
            }
            final GestureHelper pendingActionHandler = recycler.gestureHelper;
            if (pendingActionHandler != null) {
                pendingActionHandler.cancelled = true;
                pendingActionHandler.handler.removeMessages(1);
                recycler.gestureHelper = null;
            }
        }
        if (this.adapter != null) {
            final SelectionAdapter adapter = this.adapter;
            // The adapter is marked released, then each attached ContentViewHolder is told it was
            // recycled, so bound item views free their work before the adapter drops its
            // references and items.
            adapter.released = true;
            final PRecyclerView attached = adapter.recyclerView;
            if (attached != null) {
                try {
                    final int childCount = attached.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final RecyclerView.ViewHolder holder = attached.getChildViewHolder(attached.getChildAt(i));
                        if (holder instanceof ContentViewHolder) {
                            try {
                                ((ContentViewHolder) holder).onViewRecycled();
                            }
                            catch (Exception ex) {}
                        }
                    }
                }
                catch (Exception ex) {}
            }
            adapter.recyclerView = null;
            adapter.layoutManager = null;
            adapter.selection = null;
            adapter.conflictChecker = null;
            adapter.context = null;
            try {
                adapter.items.clear();
            }
            catch (Exception ex3) {}
        }
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);
        }
        this.adapter = null;
        this.layoutManager = null;
        this.toolBar = null;
        this.pendingScrollPosition = -1;
        this.layoutListenerPending = false;
        this.columnViews.clear();
        this.nameView = null;
        this.nameContainer = null;
        this.dragLineName = null;
        this.dateView = null;
        this.dateContainer = null;
        this.dragLineSize = null;
        this.sizeView = null;
        this.sizeContainer = null;
        this.dragLineImage = null;
        this.typeView = null;
        this.typeContainer = null;
        this.headerView = null;
        this.dividerView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.rootLayout = null;
        this.insetsHolder.reset();
    }

    /**
     * Keeps selection in step with focus. Focus changes in touch mode are ignored outside TV.
     * Gaining focus adopts the current selection if valid, clamps the position and selects it;
     * losing focus remembers the position and folder, always clears the temporary selection, and
     * clears the normal selection only outside TV so the TV highlight survives.
     */
    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (view == null || this.actions == null || this.selection == null) {
            return;
        }
        if (view.isInTouchMode() && !this.isTvMode()) {
            return;
        }
        final int previous = this.selection.isEnabled() ? this.actions.getFirstTempPosition() : this.actions.getFirstSelectedPosition();
        if (b) {
            this.updateFolderState();
            final int n2 = this.selection.isEnabled() ? this.actions.getFirstTempPosition() : this.actions.getFirstSelectedPosition();
            if (this.actions.isValidPosition(n2)) {
                this.focusedPosition = n2;
            }
            this.clampFocusIndex();
            if (this.selection.isEnabled()) {
                this.actions.selectTempPosition(this.focusedPosition);
            }
            else {
                this.actions.selectSingle(this.focusedPosition);
            }
        }
        else {
            if (this.selection.isEnabled()) {
                final int n3 = this.actions.getFirstTempPosition();
                if (this.actions.isValidPosition(n3)) {
                    this.focusedPosition = n3;
                    this.lastFolder = this.getCurrentFolder();
                }
                this.actions.clearTempSelection();
            }
            else {
                final int n4 = this.actions.getFirstSelectedPosition();
                if (this.actions.isValidPosition(n4)) {
                    this.focusedPosition = n4;
                    this.lastFolder = this.getCurrentFolder();
                }
                if (!this.isTvMode()) {
                    this.actions.clearSelection();
                }
            }
        }
        final int current = this.selection.isEnabled() ? this.actions.getFirstTempPosition() : this.actions.getFirstSelectedPosition();
        // On TV only the old and new highlighted items are redrawn; other modes run the full
        // updateContentView.
        if (this.isTvMode()) {
            if (this.adapter != null) {
                this.adapter.notifyItemChanged(previous);
                if (current != previous) {
                    this.adapter.notifyItemChanged(current);
                }
            }
            return;
        }
        this.updateContentView();
    }

    /**
     * Always returns false, so hover events are never consumed here.
     */
    @Override
    public final boolean onHover(final View view, final MotionEvent motionEvent) {
        return false;
    }

    /**
     * On TV only, a focus restore is posted to the recycler view so it runs after the current
     * frame, when the view can take focus again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!this.isTvMode() || this.recyclerView == null || this.actions == null) {
            return;
        }
        final RunnableOnView runnableOnView = new RunnableOnView(this, this.recyclerView, 3);
        try {
            this.recyclerView.post(runnableOnView);
        }
        catch (Exception ex) {}
    }

    /**
     * Negative insets become 0. The values are stored even before the fragment is attached, and
     * onConfigurationChanged applies them again later. Left and top go through toPixels.
     */
    public final void setInsets(final int left, final int top, final int right) {
        this.leftInset = Math.max(0, left);
        this.topInset = Math.max(0, top);
        this.rightInset = Math.max(0, right);
        if (!this.isAdded()) {
            return;
        }
        final FrameLayout layout = this.rootLayout;
        final int leftPx = AddressUtils.toPixels(this.getResources(), this.leftInset);
        final int topPx = AddressUtils.toPixels(this.getResources(), this.topInset);
        final int rightInset = this.rightInset;
        AddressUtils.applyPadding(layout, this.insetsHolder, leftPx, topPx, rightInset);
    }

    /**
     * Applies TV colours to the header labels, divider and column separators; it does nothing
     * unless all header views exist.
     */
    public final void applyTvHeaderStyle() {
        if (this.context == null) {
            return;
        }
        final View header = this.headerView;
        if (header == null || this.nameView == null || this.dateView == null || this.sizeView == null || this.typeView == null
                || this.dragLineName == null || this.dragLineSize == null || this.dragLineImage == null) {
            return;
        }
        header.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_header_surface);
        try {
            final int color = this.context.getResources().getColor(com.jalsabex.app.R.color.tv_card_text_primary, null);
            this.nameView.setTextColor(color);
            this.dateView.setTextColor(color);
            this.sizeView.setTextColor(color);
            this.typeView.setTextColor(color);
            final View divider = this.dividerView;
            if (divider != null) {
                divider.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_divider);
            }
            this.dragLineName.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_column_divider);
            this.dragLineSize.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_column_divider);
            this.dragLineImage.setBackgroundResource(com.jalsabex.app.R.color.tv_folder_column_divider);
            // Move the header's side padding onto the first and last columns.
            final int paddingStart = this.headerView.getPaddingStart();
            if (paddingStart > 0 && this.nameContainer != null && this.typeContainer != null) {
                final View headerView = this.headerView;
                headerView.setPadding(0, headerView.getPaddingTop(), 0, this.headerView.getPaddingBottom());
                final View nameContainer = this.nameContainer;
                nameContainer.setPadding(paddingStart, nameContainer.getPaddingTop(), this.nameContainer.getPaddingEnd(), this.nameContainer.getPaddingBottom());
                final View typeContainer = this.typeContainer;
                typeContainer.setPadding(typeContainer.getPaddingStart(), this.typeContainer.getPaddingTop(), paddingStart, this.typeContainer.getPaddingBottom());
            }
            // 8388627 is Gravity.START | Gravity.CENTER_VERTICAL.
            final LinearLayout sizeContainer = this.sizeContainer;
            if (sizeContainer != null) {
                sizeContainer.setGravity(8388627);
            }
            final LinearLayout typeContainer = this.typeContainer;
            if (typeContainer != null) {
                typeContainer.setGravity(8388627);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * loadTask is cleared even if cancel throws; onLoadFinished then ignores any result from that
     * task because it no longer matches.
     */
    public final void cancelLoadTask() {
        final FolderLoadTask task = this.loadTask;
        if (task != null) {
            try {
                task.cancel();
            }
            catch (Exception ex) {}
            this.loadTask = null;
        }
    }

    /**
     * TV only. The list can take focus while it has items or is still loading. Descendant focus is
     * blocked, so the recycler view itself keeps focus and moveFocus moves the selection. Up from
     * the list goes to the name header when the header is visible, otherwise to the back control.
     */
    public final void updateFocusability() {
        if (!this.isTvMode() || this.recyclerView == null) {
            return;
        }
        try {
            final View header = this.headerView;
            final boolean headerVisible = header != null && header.getVisibility() == View.VISIBLE;
            final ListSelectionController actions = this.actions;
            final boolean focusable = actions != null && (!actions.isEmpty() || this.actions.loading);
            final PhoneToolBar toolBar = this.toolBar;
            final int nameId = com.jalsabex.app.R.id.name;
            if (toolBar != null) {
                // With a focusable list the toolbar's down focus goes to the name header or the
                // recycler view; otherwise each toolbar control's down focus is set to the listed
                // ids.
                if (focusable) {
                    toolBar.setSecondPageContentFocusId(headerVisible ? com.jalsabex.app.R.id.name : this.recyclerView.getId());
                }
                else {
                    PhoneToolBar.setNextFocusDown(toolBar.backwardContainer, com.jalsabex.app.R.id.phone_second_page_backward);
                    PhoneToolBar.setNextFocusDown(toolBar.backButton, com.jalsabex.app.R.id.phone_second_back);
                    PhoneToolBar.setNextFocusDown(toolBar.backHomeButton, com.jalsabex.app.R.id.phone_second_page_backhome);
                    PhoneToolBar.setNextFocusDown(toolBar.backgroundTasksButton, com.jalsabex.app.R.id.phone_second_page_background_tasks);
                    PhoneToolBar.setNextFocusDown(toolBar.moreButton, com.jalsabex.app.R.id.phone_second_page_more);
                    PhoneToolBar.setNextFocusDown(toolBar.layoutSwitchButton, com.jalsabex.app.R.id.television_second_page_layout_switch);
                }
            }
            this.recyclerView.setFocusable(focusable);
            this.recyclerView.setFocusableInTouchMode(focusable);
            // 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS.
            this.recyclerView.setDescendantFocusability(393216);
            final View header1 = this.headerView;
            if (header1 != null) {
                header1.setFocusable(false);
                this.headerView.setOnKeyListener(null);
            }
            this.setHeaderFocusable(headerVisible && focusable);
            final int upId = !headerVisible ? com.jalsabex.app.R.id.phone_second_back : nameId;
            this.recyclerView.setNextFocusUpId(upId);
            this.recyclerView.setNextFocusLeftId(com.jalsabex.app.R.id.phone_second_back);
            this.recyclerView.setNextFocusRightId(com.jalsabex.app.R.id.phone_second_page_more);
        }
        catch (Exception ex) {}
    }

    /**
     * Stops at the first missing container, before any neighbour links are set. Left and right
     * links are clamped to the row ends, so the name column's left and the type column's right
     * point to themselves; down always leads to the list, and up leads to the toolbar's initial
     * control when it has one.
     */
    public final void setHeaderFocusable(final boolean focusable) {
        final LinearLayout[] containers = {this.nameContainer, this.dateContainer, this.sizeContainer, this.typeContainer};
        for (int i = 0; i < 4; i++) {
            final View view = containers[i];
            if (view == null) {
                return;
            }
            try {
                view.setFocusable(focusable);
                view.setFocusableInTouchMode(false);
            }
            catch (Exception ex) {}
        }
        if (focusable && this.recyclerView != null) {
            final PhoneToolBar toolBar = this.toolBar;
            int upId;
            if (toolBar == null) {
                upId = -1;
            }
            else {
                upId = toolBar.getSecondPageInitialFocusId();
            }
            for (int i = 0; i < 4; i++) {
                final View view = containers[i];
                try {
                    view.setBackgroundResource(com.jalsabex.app.R.drawable.droppy_list_item_selector);
                    view.setNextFocusLeftId(containers[Math.max(0, i - 1)].getId());
                    view.setNextFocusRightId(containers[Math.min(3, i + 1)].getId());
                    view.setNextFocusDownId(this.recyclerView.getId());
                    if (upId != -1) {
                        view.setNextFocusUpId(upId);
                    }
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * The current folder is the MainViewModel's currentDir; a missing helper, or one that is not a
     * MainViewModel, gives null.
     */
    public final FileNode getCurrentFolder() {
        try {
            final MainViewModel viewModel = (MainViewModel) this.helper;
            if (viewModel == null) {
                return null;
            }
            return viewModel.currentDir;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Width is the text width rounded up plus the larger of the layout's side padding and twice
     * the text padding resource. Example: text 87.3 px gives 88; padding 8 + 8 = 16 against 2 × 12
     * = 24 gives 24; result 112. Any missing argument gives 0.
     */
    public final int measureColumnWidth(final TextView view, final LinearLayout layout, final String s) {
        if (this.context != null && view != null && layout != null && s != null) {
            final int textWidth = (int) Math.ceil(view.getPaint().measureText(s));
            final int paddingStart = layout.getPaddingStart();
            return Math.max(layout.getPaddingEnd() + paddingStart,
                    this.context.getResources().getDimensionPixelSize(com.jalsabex.app.R.dimen.content_list_item_other_text_padding_rl) * 2) + textWidth;
        }
        return 0;
    }

    /**
     * Called when a page load completes. Only the result of the current task is used, and only
     * while the view exists, the same loader is still shown and the load had no error. The page is
     * committed to the loader, appended after the current items, and a new load is tried right
     * away so paging continues while the user is still near the end; an empty page ends that
     * chain.
     */
    public final void onLoadFinished(final FolderLoadTask folderLoadTask, final FolderLoadResult folderLoadResult) {
        if (this.loadTask != folderLoadTask) {
            return;
        }
        this.loadTask = null;
        if (this.isDestroyed || folderLoadResult == null) {
            return;
        }
        final LoadResult result = folderLoadResult.result;
        final AllImagesLoader folder = folderLoadResult.folder;
        if (this.getCurrentFolder() != folder || this.actions == null) {
            return;
        }
        if (folderLoadResult.error == null && result != null) {
            if (!folder.commitPage(result)) {
                return;
            }
            final ArrayList currentItems = new ArrayList<>(result.items);
            if (currentItems.isEmpty()) {
                return;
            }
            try {
                final ListSelectionController actions = this.actions;
                actions.insertItems(actions.getItemCount(), currentItems);
                this.refreshAdapter();
                this.startFolderLoad();
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Off the main thread it posts a ReloadTask for the same id to mainHandler instead of touching
     * views. On the main thread the spinner stops only for the latest request: if requests 5 and 6
     * were made, the completion of 5 leaves it spinning.
     */
    public final void setRefreshDone(final long requestId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final ReloadTask task = new ReloadTask(this, requestId, 1);
            this.mainHandler.post(task);
            return;
        }
        if (!this.isDestroyed && requestId == this.requestCounter) {
            final SwipeRefreshLayout layout = this.refreshLayout;
            if (layout != null) {
                try {
                    layout.setRefreshing(false);
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Uses the separator's measured width, falling back to the separator dimension resource before
     * measuring has happened; a missing view with no context gives 0.
     */
    public final int getColumnWidth(final View view) {
        int n;
        if (view == null) {
            n = 0;
        }
        else {
            n = view.getMeasuredWidth();
        }
        if (n > 0) {
            return n;
        }
        if (this.context == null) {
            return 0;
        }
        return this.context.getResources().getDimensionPixelSize(com.jalsabex.app.R.dimen.seperator_nav_content_width);
    }

}
