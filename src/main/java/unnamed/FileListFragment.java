/*
 * Shows a directory's entries as a list with name, date, size and type column headers, and sizes
 * those columns. onCreateView builds the adapter, wires header clicks and the saved sort
 * indicator, and captures design widths and the headers' original params. updateColumnParams then
 * picks a wide or narrow layout from the display width. A separator drag calls setFloat once to
 * pin the columns to their measured widths, then updateFloat or setAbsoluteFloat on each move, and
 * only updateFloat stores the widths per orientation. updateCompactName toggles a compact name
 * mode, and onDestroyView drops every view reference so the view can be created again.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.NodeListTitleContainer;
import com.jalsabex.filemanager.views.PListView;

public class FileListFragment extends FileContentFragment implements FloatParameterSetter {

    /**
     * Design widths in pixels from dimension resources, read in onCreateView and used by
     * updateColumnParams to decide whether the name column fits beside the other three.
     */
    public int nameWidth;
    public int dateWidth;
    public int sizeWidth;
    public int typeWidth;

    /**
     * True while the name column is in compact mode; set and cleared by updateCompactName and
     * reset when the view is destroyed.
     */
    public boolean compactName = false;
    /**
     * Whether the other columns are shown in full: false in the narrow layout and in compact mode,
     * true otherwise.
     */
    public boolean columnsVisible;


    @Override
    public final void onDestroyView() {
        // The title container is unhooked from this fragment before its reference is dropped, so
        // it stops calling back into a fragment that has no views.
        if (titleContainer != null) {
            titleContainer.setFragmentContent(null);
        }
        columnViews.clear();
        titleContainer = null;
        nameView = null;
        dateView = null;
        sizeView = null;
        typeView = null;
        rootView = null;
        nameColumnParams = null;
        dateColumnParams = null;
        sizeColumnParams = null;
        fillColumnParams = null;
        savedNameParams = null;
        savedDateParams = null;
        savedSizeParams = null;
        savedTypeParams = null;
        nameMinParams = null;
        weightOneParams = null;
        weightTwoParams = null;
        smallestNameParams = null;
        // Reset so a recreated view starts in normal mode rather than inheriting the compact
        // state.
        compactName = false;
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_list, container, false);
        if (rootView != null) {
            listView = (PListView) rootView.findViewById(R.id.node_list);
            FileListAdapter2 adapter = new FileListAdapter2(hostActivity, this, browser, listView, selectionState);
            adapter.editPosition = 1;
            adapter.columns = this;
            this.adapter = adapter;
            adapter.sortListener = this;
            AbsListView absListView = listView;
            // The adapter is attached only when the list is a ListView; other AbsListView types
            // get no adapter here.
            if (absListView instanceof ListView) {
                ((ListView) absListView).setAdapter(adapter);
            }
            // A PListView also gets key handling from the adapter and input handling from a
            // FileListInputHandler.
            if (this.listView instanceof PListView) {
                ((PListView) this.listView).inputHandler = new FileListInputHandler(this, this.browser);
                ((PListView) this.listView).setListKeyControlListener(adapter);
            }
            nameView = rootView.findViewById(R.id.name);
            if (nameView != null) nameView.setOnClickListener(this);
            dateView = rootView.findViewById(R.id.date);
            if (dateView != null) dateView.setOnClickListener(this);
            sizeView = rootView.findViewById(R.id.size);
            if (sizeView != null) sizeView.setOnClickListener(this);
            typeView = rootView.findViewById(R.id.type);
            if (typeView != null) typeView.setOnClickListener(this);
            // Header text views keyed by sort field, so the sort indicator can be drawn on the
            // column that matches the saved sort type.
            columnViews.put(SortField.NAME, (TextView) rootView.findViewById(R.id.name_text));
            columnViews.put(SortField.SIZE, (TextView) rootView.findViewById(R.id.size_text));
            columnViews.put(SortField.DATE, (TextView) rootView.findViewById(R.id.date_text));
            columnViews.put(SortField.TYPE, (TextView) rootView.findViewById(R.id.type_text));
            if (adapter != null) {
                // Restores the last saved sort field and direction into the header indicator.
                SortField loadedField = FileSorter.loadSortType(adapter.context);
                int loadedMode = FileSorter.loadSortMode(adapter.context);
                updateSortIndicator(loadedField, loadedMode);
            }
            titleContainer = rootView.findViewById(R.id.node_list_title);
            if (titleContainer != null) {
                titleContainer.setFragmentContent(this);
            }
            TextView dateTextView = rootView.findViewById(R.id.date_text);
            // Design widths are read before the params below and before updateColumnParams, which
            // compares them with the display width.
            nameWidth = getResources().getDimensionPixelSize(R.dimen.content_list_name_width);
            dateWidth = getResources().getDimensionPixelSize(R.dimen.content_list_date_width);
            sizeWidth = getResources().getDimensionPixelSize(R.dimen.content_list_size_width);
            typeWidth = getResources().getDimensionPixelSize(R.dimen.content_list_type_width);
            // These are the headers' own params objects when they are LinearLayout params;
            // updateColumnParams restores them in the wide layout.
            savedNameParams = asLinearParams(nameView);
            savedDateParams = asLinearParams(dateView);
            savedSizeParams = asLinearParams(sizeView);
            savedTypeParams = asLinearParams(typeView);
            // Narrow-layout params: name gets a fixed design width, and date takes twice the share
            // that size and type each take.
            nameMinParams = new LinearLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            weightOneParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            weightTwoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
            smallestNameParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.smallest_name_container_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Must run after the views and saved params are set, because it applies them and
            // creates the drag params that isLayoutReady requires.
            updateColumnParams();
        }
        return rootView;
    }

    @Override
    public final void refreshLayoutChanged(boolean isRefreshing) {
        if (this.listView != null) {
            // INVISIBLE keeps the list's space in the layout during a refresh, so the surrounding
            // views don't shift.
            this.listView.setVisibility(isRefreshing ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // Switches the name column into compact mode when it gets too narrow, and back when space allows.
    public final void updateCompactName() {
        // Needs the drag params created by updateColumnParams as well as the views, because
        // isLayoutReady checks both.
        if (titleContainer == null || !isLayoutReady()) return;

        final int availableWidth = titleContainer.getMeasuredWidth();
        // Space left over after the smallest allowed name width, the other three headers, three
        // separators and the container padding; a positive value lets the name leave compact mode
        // without falling below its minimum. Example: container 1000, smallest 200, other headers
        // 250, 150 and 150, separators 3 x 4, padding 8 + 8 gives 222.
        final int calculatedNameWidth = availableWidth
                - smallestNameParams.width
                - dateView.getMeasuredWidth()
                - sizeView.getMeasuredWidth()
                - typeView.getMeasuredWidth()
                - (getResources().getDimensionPixelSize(R.dimen.seperator_nav_content_width) * 3)
                - titleContainer.getPaddingLeft()
                - titleContainer.getPaddingRight();

        // Entering compact mode needs a weighted name column; after a drag the name has
        // fixed-width params with weight 0, so this branch cannot trigger then.
        if (!compactName && nameView != null &&
                nameView.getLayoutParams() instanceof LinearLayout.LayoutParams &&
                ((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight > 0 &&
                nameView.getMeasuredWidth() < getResources().getDimension(R.dimen.smallest_name_container_width)) {

            compactName = true;
            columnsVisible = false;
            GifNotifier notifier = new GifNotifier(6, this);
            try {
                // The follow-up work is posted to the main looper rather than run inline; an
                // exception from posting is ignored, so the state change and list refresh still
                // happen.
                new Handler(Looper.getMainLooper()).post(new PostedTask(this, notifier, 2));
            } catch (Exception e) {
            }
            if (adapter != null) adapter.notifyDataSetChanged();

        } else if (calculatedNameWidth > 0 && compactName) {
            compactName = false;
            columnsVisible = true;
            GifNotifier task = new GifNotifier(4, this);
            try {
                new Handler(Looper.getMainLooper()).post(new PostedTask(this, task, 2));
            } catch (Exception e) {
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public static LinearLayout.LayoutParams asLinearParams(View view) {
        // Returns the view's own params object, so later changes to it affect that view; a null
        // view or non-linear params yields a fresh zero-width params with weight 1 instead.
        if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            return (LinearLayout.LayoutParams) view.getLayoutParams();
        }
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    public static void applyLayoutParams(View view, ViewGroup.LayoutParams params) {
        if (view != null && params != null) {
            view.setLayoutParams(params);
        }
    }

    public NodeListTitleContainer titleContainer;
    public View nameView;
    public View dateView;
    public View sizeView;
    public View typeView;
    public View rootView;

    // Column params used while separators are dragged
    public LinearLayout.LayoutParams nameColumnParams;
    public LinearLayout.LayoutParams dateColumnParams;
    public LinearLayout.LayoutParams sizeColumnParams;
    public LinearLayout.LayoutParams fillColumnParams;

    // Original column params and fallbacks for narrow screens
    public LinearLayout.LayoutParams savedNameParams;
    public LinearLayout.LayoutParams savedDateParams;
    public LinearLayout.LayoutParams savedSizeParams;
    public LinearLayout.LayoutParams savedTypeParams;
    public LinearLayout.LayoutParams nameMinParams;
    public LinearLayout.LayoutParams weightOneParams;
    public LinearLayout.LayoutParams weightTwoParams;

    // Smallest allowed name column width, used by updateCompactName
    public LinearLayout.LayoutParams smallestNameParams;


    @Override
    public final void setAbsoluteFloat(int dividerId, float widthPx) {
        // A move is ignored if the portrait flag no longer matches the value recorded when the
        // drag began, so widths measured in one orientation are not applied in the other.
        if (dragOrientation != portrait) return;
        // Resizes live without saving the widths; updateFloat does the same and also stores them.
        resizeColumns((int) (widthPx - dragStartX), dividerId, false);
    }

    @Override
    public final void updateFloat(int dividerId, float widthPx) {
        if (dragOrientation != portrait) return;
        resizeColumns((int) (widthPx - dragStartX), dividerId, true);
    }


    @Override
    public final void setFloat(int dividerId, float widthPx) {
        if (!isLayoutReady()) return;

        // Later moves are measured as offsets from this starting x.
        dragStartX = widthPx;
        dragOrientation = portrait;

        // Pinning each column to its current measured width replaces weight-driven sizing, so the
        // drag starts from what is on screen.
        nameColumnParams.width = nameView.getMeasuredWidth();
        applyLayoutParams(nameView, nameColumnParams);

        dateColumnParams.width = dateView.getMeasuredWidth();
        applyLayoutParams(dateView, dateColumnParams);

        sizeColumnParams.width = sizeView.getMeasuredWidth();
        applyLayoutParams(sizeView, sizeColumnParams);

        // Snapshots the two columns on either side of the touched divider; an unknown divider id
        // records nothing.
        if (dividerId == R.id.sep_name_date) {
            nameWidthAtDrag = nameView.getMeasuredWidth();
            dateWidthAtDrag = dateView.getMeasuredWidth();
        } else if (dividerId == R.id.sep_date_size) {
            sizeWidthAtDrag = sizeView.getMeasuredWidth();
            dateWidthAtDrag = dateView.getMeasuredWidth();
        } else if (dividerId == R.id.sep_size_type) {
            sizeWidthAtDrag = sizeView.getMeasuredWidth();
            typeWidthAtDrag = typeView.getMeasuredWidth();
        }
    }

    public float dragStartX;
    public boolean dragOrientation;

    /**
     * Each move starts from the widths snapshotted in setFloat, so the delta covers the whole drag
     * rather than adding up from move to move.
     */
    public final void resizeColumns(int dragDelta, int dividerId, boolean commit) {
        if (!isLayoutReady()) return;

        if (dividerId == R.id.sep_name_date) {
            int delta = clampSeparatorDelta(nameWidthAtDrag, dateWidthAtDrag, dragDelta);
            nameColumnParams.width = nameWidthAtDrag + delta;
            dateColumnParams.width = dateWidthAtDrag - delta;
            applyLayoutParams(nameView, nameColumnParams);
            applyLayoutParams(dateView, dateColumnParams);
        } else if (dividerId == R.id.sep_date_size) {
            int delta = clampSeparatorDelta(dateWidthAtDrag, sizeWidthAtDrag, dragDelta);
            dateColumnParams.width = dateWidthAtDrag + delta;
            sizeColumnParams.width = sizeWidthAtDrag - delta;
            applyLayoutParams(dateView, dateColumnParams);
            applyLayoutParams(sizeView, sizeColumnParams);
        } else if (dividerId == R.id.sep_size_type) {
            // Only the size column gets a new width here; the type column's params are left as
            // they are.
            int delta = clampSeparatorDelta(sizeWidthAtDrag, typeWidthAtDrag, dragDelta);
            sizeColumnParams.width = sizeWidthAtDrag + delta;
            applyLayoutParams(sizeView, sizeColumnParams);
        }

        // All three stored widths are saved, whichever divider moved, under keys that differ
        // between portrait and landscape.
        if (commit) {
            int nW = nameColumnParams.width;
            String nKey = portrait ? "SAVED:NAME:WIDTH:KEY:PORTRAIT" : "SAVED:NAME:WIDTH:KEY:LANDSPACE";
            ObjectUtils.saveWidth(nW, hostActivity, nKey);

            int dW = dateColumnParams.width;
            String dKey = portrait ? "SAVED:DATE:WIDTH:KEY:PORTRAIT" : "SAVED:DATE:WIDTH:KEY:LANDSPACE";
            ObjectUtils.saveWidth(dW, hostActivity, dKey);

            int sW = sizeColumnParams.width;
            String sKey = portrait ? "SAVED:SIZE:WIDTH:KEY:PORTRAIT" : "SAVED:SIZE:WIDTH:KEY:LANDSPACE";
            ObjectUtils.saveWidth(sW, hostActivity, sKey);
        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public int nameWidthAtDrag;
    public int dateWidthAtDrag;
    public int sizeWidthAtDrag;
    public int typeWidthAtDrag;

    // Limits the drag so neither neighbouring column drops below the minimum width.
    public final int clampSeparatorDelta(int aWidth, int bWidth, int delta) {
        // Example with a minimum of 40: widths 100 and 80 with delta -70 leave 30 on the left, so
        // -60 is returned and the left column ends at 40. Delta 50 leaves 30 on the right, so 40
        // is returned and the right column ends at 40. Any other delta passes through unchanged.
        final int minWidth = getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
        if ((aWidth + delta) < minWidth) return minWidth - aWidth;
        if ((bWidth - delta) <= minWidth) return bWidth - minWidth;
        return delta;
    }

    /**
     * True only after onCreateView has found all four headers and updateColumnParams has created
     * its params; drag and compact handling do nothing before that or after onDestroyView.
     */
    public final boolean isLayoutReady() {
        return nameView != null && dateView != null && sizeView != null && typeView != null &&
                nameColumnParams != null && dateColumnParams != null && sizeColumnParams != null &&
                fillColumnParams != null && smallestNameParams != null;
    }


    public final void updateColumnParams() {
        if (rootView == null) return;

        // Zero width and no weight: these params take effect only after setFloat fills in measured
        // widths.
        nameColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        sizeColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        fillColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        // The display size is looked up once and cached in AppUtils.unusedPoint for later calls;
        // without a host activity a 0x0 size is used.
        Point displaySize = ((hostActivity == null) ? new Point(0, 0) :
                (AppUtils.unusedPoint != null ? AppUtils.unusedPoint :
                        (AppUtils.unusedPoint = DisplayUtils2.getDisplaySize(hostActivity))));

        // Example: a 1080-pixel display with date 300, size 200, type 200 and
        // StorageUtils.sPendingCount of 0 leaves 380; with a name width of 400, the narrow layout
        // is chosen.
        int availableWidth = displaySize.x - dateWidth - sizeWidth - typeWidth - StorageUtils.sPendingCount;

        // The narrow layout fixes the name width and shares the rest by weight; otherwise each
        // header's original params are restored.
        if (availableWidth < nameWidth) {
            applyLayoutParams(nameView, nameMinParams);
            applyLayoutParams(dateView, weightTwoParams);
            applyLayoutParams(sizeView, weightOneParams);
            applyLayoutParams(typeView, weightOneParams);
            columnsVisible = false;
        } else {
            applyLayoutParams(nameView, savedNameParams);
            applyLayoutParams(dateView, savedDateParams);
            applyLayoutParams(sizeView, savedSizeParams);
            applyLayoutParams(typeView, savedTypeParams);
            columnsVisible = true;
        }
    }
}
