/*
 * Builds the network-location list screen and its two resizable title columns. rebuildItems merges
 * saved, recent and caller-given nodes through collectNetworkItems with one shared dedupe map.
 * updateAdapter, the favorites event and onCreateView each push the new items to adapter2 unless
 * its scrolling flag is set. Column drags flow from setFloat, which records the start, through
 * setAbsoluteFloat or updateFloat into resizeColumns, which clamps the widths and saves them per
 * orientation for updateLayoutForOrientation to read back. A long press stores pendingItem and
 * opens a popup whose add action later consumes it in onResult.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.DragLineImageView;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
Root screen of SMB browsing: lists recent, saved and discovered network locations
 */
public class SmbRootFragment extends FileContentFragment implements FloatParameterSetter, GestureCallback {

    public PRecyclerView recyclerView;

    // This is for title text. we want to set desired width for smb address text and name
    // There is a drag line between them to resize location and name
    public LinearLayout locationLayout, nameLayout;
    public DragLineImageView dragLine;

    /**
     * Rebuilt by updateLayoutForOrientation and then changed by drag resizing; while they are null
     * the drag handlers return early.
     */
    public LinearLayout.LayoutParams locationParams, nameParams;
    /**
     * The views' own inflated params, or wrap-content when there are none; used when the screen is
     * wide enough for both default widths.
     */
    public LinearLayout.LayoutParams locationPlainParams, namePlainParams;
    /**
     * Give the name column its default width and let the location column take the remaining space
     * by weight 1.
     */
    public LinearLayout.LayoutParams locationWeightParams, nameFixedParams;
    // Context is used to get resources parameters
    public Context context;
    // default column widths
    public int nameWidth, netLocationWidth;

    /**
     * Column widths captured when a separator drag starts; every later drag position is applied as
     * an offset from these.
     */
    public int nameWidthAtDragStart;
    public int locationWidthAtDragStart;
    /**
     * Set by updateLayoutForOrientation: true when both columns use their plain params, false when
     * the fixed-plus-weighted pair is used.
     */
    public boolean sideBySide;
    public float dragStartX;
    /**
     * Orientation at drag start. Drag updates are ignored if it differs from the current one, so a
     * drag begun in one orientation does not save widths under the other's keys.
     */
    public boolean dragPortrait;

    /**
     * Last highlighted row; its view is deselected before another row is highlighted or tapped.
     */
    public ChildHit selectedHolder;
    // adapter of the SMB root list
    public ItemAdapter adapter2;
    // items to display in SMB root screen
    public ArrayList items;
    /**
     * Row chosen by a long press. getMenu reads it and the add action in onResult consumes it;
     * each new long press clears it first.
     */
    public SmbFileNode pendingItem;

    /**
     * Turns off the inherited firstLoad and showHidden flags.
     */
    public SmbRootFragment() {
        this.firstLoad = false;
        this.showHidden = false;
    }

    // Keeps network items with a usable address, skips duplicates and returns copies with their flags set
    public static ArrayList collectNetworkItems(final List source, final HashMap dedupe, final boolean selected, final boolean edit) {
        final ArrayList result = new ArrayList();
        if (source == null || source.isEmpty()) {
            return result;
        }
        // Items that are not StateHolder are skipped. For SMB nodes the key is the normalized SMB
        // URL without its trailing separator; for other states it is the state name, a colon and
        // the path without its trailing separator.
        for (final FileNode childToCopy2 : (List<FileNode>) source) {
            if (!(childToCopy2 instanceof StateHolder)) {
                continue;
            }
            // Stays null unless a key is built, including when building it throws, so the item is
            // dropped by the check below rather than failing the whole list.
            String dedupeKey = null;
            if (childToCopy2 instanceof StateHolder) {
                final StateHolder holder = (StateHolder) childToCopy2;
                if (holder.getState() == ProviderType.SMB) {
                    try {
                        final String smbPath = childToCopy2 == null ? null : childToCopy2.getPath();
                        if (TextUtils.isEmpty(smbPath) || !FileUtils.isSmbPath(smbPath)) {
                            continue;
                        }
                        final String smbUrl = SmbServerStore.buildSmbUrl(SmbServerStore.normalizeUrl(smbPath));
                        if (TextUtils.isEmpty(smbUrl)) {
                            continue;
                        }
                        dedupeKey = FileUtils.removeTrailingSeparator(smbUrl);
                    } catch (final Exception ex) {
                        dedupeKey = null;
                    }
                } else {
                    try {
                        final String path = childToCopy2.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            dedupeKey = holder.getState().name() + ":" + FileUtils.removeTrailingSeparator(path);
                        }
                    } catch (final Exception ex) {
                        dedupeKey = null;
                    }
                }
            }
            if (TextUtils.isEmpty(dedupeKey) || !(childToCopy2 instanceof StateHolder)) {
                continue;
            }
            final StateHolder holder = (StateHolder) childToCopy2;
            final FileNode fileNode = holder.getResult();
            final StateHolder node = (StateHolder) fileNode;
            // With selected true the node is enabled and not selected; with edit true and selected
            // false it is selected and not enabled; with both false, the holder's isReady and
            // isLoading decide. In rebuildItems this means recents are enabled, favorites are
            // selected, and other network items follow their holder.
            final boolean nodeEnabled = selected || (!edit && holder.isReady());
            final boolean nodeSelected = edit || (!selected && holder.isLoading());
            // The flags are computed before this duplicate check but applied only after it, so a
            // node already taken by an earlier list sharing the same map keeps the flags from that
            // list.
            if (dedupe.get(dedupeKey) != null) {
                continue;
            }
            node.setEnabled(nodeEnabled);
            node.setSelected(nodeSelected);
            dedupe.put(dedupeKey, node);
            result.add(fileNode);
        }
        return result;
    }

    /**
     * newList becomes the third group. While adapter2.scrolling is set, the rebuilt items are kept
     * in items but not handed to the adapter, and notify errors are swallowed.
     */
    @Override
    public final void updateAdapter(final List newList, final boolean zeroScrollOffset, final boolean clearSelection, final ArrayList useAtomicWrites) {
        this.rebuildItems(newList);
        final ItemAdapter itemAdapter2 = this.adapter2;
        if (itemAdapter2 != null) {
            final ArrayList items = this.items;
            if (!itemAdapter2.scrolling) {
                itemAdapter2.items = items;
                try {
                    itemAdapter2.notifyDataSetChanged();
                } catch (final Exception ex) {
                }
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        final View rootView = inflater.inflate(com.jalsabex.app.R.layout.classical_smb_layout, container, false);
        // missingId always holds the id being looked up, so when a lookup returns null the error
        // below names that view; the title-row checks use missingTitleId the same way.
        int missingId = com.jalsabex.app.R.id.classical_smb_container;
        final PRecyclerView recyclerView = (PRecyclerView) IntentFactory.findChildViewById(rootView, com.jalsabex.app.R.id.classical_smb_container);
        if (recyclerView != null) {
            missingId = com.jalsabex.app.R.id.line;
            if (IntentFactory.findChildViewById(rootView, com.jalsabex.app.R.id.line) != null) {
                missingId = com.jalsabex.app.R.id.refresh_container;
                if ((SwipeRefreshLayout) IntentFactory.findChildViewById(rootView, com.jalsabex.app.R.id.refresh_container) != null) {
                    // The root view itself must be a LinearLayout, and the title row is looked up
                    // inside it.
                    final LinearLayout rootView2 = (LinearLayout) rootView;
                    final View titleContainer = rootView2.findViewById(com.jalsabex.app.R.id.clas_smb_list_title);
                    int missingTitleId = com.jalsabex.app.R.id.clas_name_text;
                    if ((TextView) IntentFactory.findChildViewById(titleContainer, com.jalsabex.app.R.id.clas_name_text) != null) {
                        missingTitleId = com.jalsabex.app.R.id.clas_network_location;
                        final LinearLayout locationContainer = (LinearLayout) IntentFactory.findChildViewById(titleContainer, com.jalsabex.app.R.id.clas_network_location);
                        if (locationContainer != null) {
                            missingTitleId = com.jalsabex.app.R.id.clas_sep_name_location;
                            final DragLineImageView dragLineView = (DragLineImageView) IntentFactory.findChildViewById(titleContainer, com.jalsabex.app.R.id.clas_sep_name_location);
                            if (dragLineView != null) {
                                missingTitleId = com.jalsabex.app.R.id.clas_smb_address;
                                if ((TextView) IntentFactory.findChildViewById(titleContainer, com.jalsabex.app.R.id.clas_smb_address) != null) {
                                    // the title row must be a LinearLayout
                                    final LinearLayout titleLayout = (LinearLayout) titleContainer;
                                    missingTitleId = com.jalsabex.app.R.id.clas_smb_name;
                                    final LinearLayout nameContainer = (LinearLayout) IntentFactory.findChildViewById(titleContainer, com.jalsabex.app.R.id.clas_smb_name);
                                    if (nameContainer != null) {
                                        this.nameLayout = nameContainer;
                                        this.dragLine = dragLineView;
                                        this.locationLayout = locationContainer;
                                        this.recyclerView = recyclerView;
                                        // Builds the first list with no caller-given items, so
                                        // only the recent and saved groups can appear until
                                        // updateAdapter supplies more.
                                        this.rebuildItems(null);

                                        // Column setup needs the context stored by onAttach;
                                        // without it the widths and params stay unset and the drag
                                        // handlers do nothing.
                                        if (this.context != null && this.nameLayout != null && this.locationLayout != null && this.dragLine != null) {
                                            this.nameWidth = this.context.getResources().getDimensionPixelSize(com.jalsabex.app.R.dimen.smb_list_name_width);
                                            this.netLocationWidth = this.context.getResources().getDimensionPixelSize(com.jalsabex.app.R.dimen.smb_list_net_location_width);
                                            LinearLayout.LayoutParams namePlainParams;
                                            if (this.nameLayout == null || !(this.nameLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                                                namePlainParams = new LinearLayout.LayoutParams(-2, -2);
                                            } else {
                                                namePlainParams = (LinearLayout.LayoutParams) this.nameLayout.getLayoutParams();
                                            }
                                            this.namePlainParams = namePlainParams;
                                            final LinearLayout.LayoutParams locationLayout;
                                            if (this.locationLayout == null || !(this.locationLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                                                locationLayout = new LinearLayout.LayoutParams(-2, -2);
                                            } else {
                                                locationLayout = (LinearLayout.LayoutParams) this.locationLayout.getLayoutParams();
                                            }
                                            this.locationPlainParams = locationLayout;
                                            this.nameFixedParams = new LinearLayout.LayoutParams(this.nameWidth, -2);
                                            this.locationWeightParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                                            // Applies saved or screen-based widths now that all
                                            // the param sets exist.
                                            this.updateLayoutForOrientation();
                                        }
                                        // The adapter is given the browser and this fragment; a
                                        // grid with one span lays the rows out as a single
                                        // vertical list.
                                        if (this.context != null && this.recyclerView != null) {
                                            this.adapter2 = new ItemAdapter(this.context, this.browser, this);
                                            final GridLayoutManager layoutManager = new GridLayoutManager(this.context, 1);
                                            this.recyclerView.setLayoutManager(layoutManager);
                                            this.recyclerView.setAdapter(this.adapter2);
                                            final ItemAdapter adapter2 = this.adapter2;
                                            final ArrayList items = this.items;
                                            if (!adapter2.scrolling) {
                                                adapter2.items = items;
                                                try {
                                                    adapter2.notifyDataSetChanged();
                                                } catch (final Exception ex) {
                                                }
                                            }
                                        }
                                        try {
                                            // Reloads the list whenever favorites change, for the
                                            // life of this view; if subscribing fails, the list
                                            // simply does not react to that event.
                                            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), FavoritesChangedEvent.class, event -> this.onFavoritesChanged((FavoritesChangedEvent) event));
                                        } catch (final Exception ex2) {
                                        }
                                        if (this.recyclerView != null) {
                                            // Touch gestures on the list come back to this
                                            // fragment's GestureCallback methods.
                                            this.recyclerView.gestureHelper = new GestureHelper(this.context, this);
                                        }
                                        return rootView;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when a title-row child is missing; the inflated view is not used and
                    // null is returned.
                    TypeTagAdapter.reportError("Missing required view with ID: " + titleContainer.getResources().getResourceName(missingTitleId));
                    return null;
                }
            }
        }
        TypeTagAdapter.reportError("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
        return null;
    }

    /**
     * Rebuilds with no network items, so a favorites change drops any third group supplied earlier
     * through updateAdapter.
     */
    private void onFavoritesChanged(final FavoritesChangedEvent favoritesChangedEvent) {
        this.rebuildItems(null);

        if (this.adapter2 != null) {
            final ItemAdapter adapter2 = this.adapter2;
            final ArrayList items = this.items;
            if (!adapter2.scrolling) {
                adapter2.items = items;
                try {
                    adapter2.notifyDataSetChanged();
                } catch (final Exception ex) {
                }
            }
        }

    }

    /**
     * Sets scrolling on the adapter so it takes no more item lists, clears its references, then
     * detaches it and drops every view reference; onCreateView rebuilds all of them.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.adapter2 != null) {
            this.adapter2.scrolling = true;
            this.adapter2.items = null;
            this.adapter2.context = null;
            this.adapter2.navigator = null;
            this.adapter2.host = null;
        }
        if (this.recyclerView != null) {
            try {
                this.recyclerView.setAdapter(null);
                this.recyclerView.setLayoutManager(null);
            } catch (final Exception ex) {
            }
        }
        this.nameLayout = null;
        this.dragLine = null;
        this.locationLayout = null;
        this.recyclerView = null;
        this.adapter2 = null;
        this.items = null;
        this.pendingItem = null;
        this.selectedHolder = null;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Kept for rebuildItems, the column setup in onCreateView and saving widths; until this
        // runs those paths fall back or skip.
        this.context = context;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // portrait decides which saved-width keys are read and written.
        this.portrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Re-reads the widths for the new orientation before redrawing the rows.
        this.updateLayoutForOrientation();
        if (this.adapter2 != null && this.adapter2.getItemCount() != 0) {
            adapter2.notifyDataSetChanged();
        }
    }

    // Called when a drag on a column separator starts; remembers the start position and column widths
    @Override
    public final void setFloat(final int msgType, final float value) {
        // Ignored until onCreateView and updateLayoutForOrientation have set up the views and
        // params.
        if (this.nameLayout == null || this.locationLayout == null || this.nameParams == null) {
            return;
        }
        this.dragStartX = value;
        this.dragPortrait = this.portrait;
        // Pins the name column to its measured width before any resize, so the drag starts from
        // what is on screen.
        this.nameParams.width = this.nameLayout.getMeasuredWidth();
        this.nameLayout.setLayoutParams(this.nameParams);
        // Start widths are recorded only for the name/location separator, the only separator whose
        // widths resizeColumns changes.
        if (msgType == com.jalsabex.app.R.id.clas_sep_name_location) {
            this.nameWidthAtDragStart = this.nameLayout.getMeasuredWidth();
            this.locationWidthAtDragStart = this.locationLayout.getMeasuredWidth();
        }
    }

    /**
     * Live drag step: resizes by the offset from the start X without saving; the cast drops
     * fractional pixels, so an offset of 12.7 becomes 12.
     */
    @Override
    public final void setAbsoluteFloat(final int type, final float newValue) {
        if (this.dragPortrait != this.portrait) {
            return;
        }
        this.resizeColumns((int) (newValue - this.dragStartX), type, false);
    }

    /**
     * Same resize as setAbsoluteFloat, but the resulting widths are also saved.
     */
    @Override
    public final void updateFloat(final int type, final float newValue) {
        if (this.dragPortrait != this.portrait) {
            return;
        }
        this.resizeColumns((int) (newValue - this.dragStartX), type, true);
    }

    /**
     * Deselects the previous row even when the touch hits no row. A hit without a view returns
     * false and leaves selectedHolder on the old, now deselected row.
     */
    @Override
    public final boolean highlightItemAt(final MotionEvent event) {
        if (this.recyclerView == null || event == null) {
            return false;
        }
        final ChildHit hit = this.recyclerView.findChildAt(event.getX(), event.getY());
        if (this.selectedHolder != null && this.selectedHolder.itemView != null) {
            ((View) this.selectedHolder.itemView).setSelected(false);
        }
        if (hit.itemView != null) {
            ((View) hit.itemView).setSelected(true);
            this.selectedHolder = hit;
            return true;
        }
        return false;
    }

    /**
     * Clears the highlight, then opens the tapped node through the browser. It returns true for
     * any in-range row, even one that is not a StateHolder or when there is no browser. It returns
     * false for no row, an out-of-range position, or an exception while opening.
     */
    @Override
    public final boolean onItemTapped(final MotionEvent event) {
        if (this.recyclerView == null || event == null || this.adapter2 == null) {
            return false;
        }
        final ChildHit hit = this.recyclerView.findChildAt(event.getX(), event.getY());
        final int position = hit.position;
        if (this.selectedHolder != null && this.selectedHolder.itemView != null) {
            ((View) this.selectedHolder.itemView).setSelected(false);
        }
        if (position != -1) {
            final List items = this.adapter2.items;
            if (items != null && position >= 0 && position < items.size()) {
                final FileNode clickedItem = (FileNode) items.get(position);
                if (clickedItem instanceof StateHolder && this.browser != null) {
                    try {
                        this.browser.openNode(clickedItem, true);
                    } catch (final Exception ex) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchLongPress(final MotionEvent event) {
        // Both long-press paths share onItemLongPressed.
        return this.onItemLongPressed(event);
    }

    @Override
    public final boolean onLongPress(final MotionEvent event) {
        return this.onItemLongPressed(event);
    }

    /**
     * Touch-down is not consumed here.
     */
    @Override
    public final boolean onDown(final MotionEvent event) {
        return false;
    }

    @Override
    public final void onResult(MessageText message) {
        int
                exit = R.id.exit, exit1 = R.id.exit1,
                exit2 = R.id.exit2, exit3 = R.id.exit3;
        final int id = message.kind;
        // Exit ids close the search overlay and scroll to the selection. Paste and new folder only
        // show a toast. Refresh lists the page again; clearing the accounts is the activity's
        // handler's, as on the phone.
        if (id != exit && id != exit1 && id != exit2 && id != exit3) {
            if (id == R.id.paste || id == R.id.new_folder) {
                if (this.context != null)
                    Toast.makeText(context, context.getString(R.string.not_support_action),
                            Toast.LENGTH_SHORT).show();
            } else if (id == R.id.add) {
                // pendingItem is cleared before use, so a repeated add result reaches
                // addNetworkRoot with null and does nothing.
                final SmbFileNode smbFolder = this.pendingItem;
                this.pendingItem = null;
                this.addNetworkRoot(smbFolder);
            } else if (id == R.id.refresh) {
                this.refreshList();
            } else if (id == R.id.settings_clear_network_accounts && this.hostActivity instanceof MainActivity) {
                ((MainActivity) this.hostActivity).fileController.onResult(message);
            }
            return;
        }
        if (this.browser != null) {
            this.browser.clearSearchOverlay();
        }
        this.focusListLater();
    }

    /**
     * A menu exists only while a long-pressed row is pending and a host activity is set; an
     * inflation error yields no menu.
     */
    @Override
    public final synchronized Menu getMenu() {
        if (this.pendingItem == null || this.hostActivity == null) {
            return null;
        }
        try {
            return GeneralUtils.inflateMenu(this.hostActivity, R.menu.network_root_menu);
        } catch (final Exception ex) {
            return null;
        }
    }

    // Resizes the name and location columns while their separator is dragged
    public final void resizeColumns(final int distance, final int separatorId, final boolean save) {

        // The params exist only after updateLayoutForOrientation has run.
        if (this.nameParams == null || this.locationParams == null || this.nameLayout == null || this.locationLayout == null) {
            return;
        }
        if (separatorId == com.jalsabex.app.R.id.clas_sep_name_location) {
            final int nameWidth = this.nameWidthAtDragStart;
            final int locationWidth = this.locationWidthAtDragStart;
            // Falls back to the default name width if the minimum dimension cannot be read.
            int smallest = this.nameWidth;
            try {
                // minimum width of a column
                smallest = getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
            } catch (final Exception ex) {
            }
            // With start widths 200 and 300 and a minimum of 100, a distance of -150 becomes -100
            // (name 100, location 400), and a distance of 250 becomes 200 (name 400, location
            // 100); at most one of the two limits is applied per call.
            int adjustedDistance = distance;
            // Adjust desired width so neither name nor location gets narrower than the minimum
            if (nameWidth + adjustedDistance < smallest) {
                adjustedDistance = smallest - nameWidth;
            } else if (locationWidth - adjustedDistance <= smallest) {
                adjustedDistance = locationWidth - smallest;
            }
            // set column width
            this.nameParams.width = this.nameWidthAtDragStart + adjustedDistance;
            this.locationParams.width = this.locationWidthAtDragStart - adjustedDistance;
            this.nameLayout.setLayoutParams(this.nameParams);
            this.locationLayout.setLayoutParams(this.locationParams);
        }
        // persist the changed column widths
        if (save) {
            // Saves under the current orientation's keys, the same keys updateLayoutForOrientation
            // reads back.
            final int namePortWidth = this.nameParams.width;

            if (this.context != null) {
                ObjectUtils.saveInt(namePortWidth, this.context,
                        portrait ? "SAVED:SMB:ROOT:NAME:WIDTH:KEY:PORTRAIT" : "SAVED:SMB:ROOT:NAME:WIDTH:KEY:LANDSCAP");
            }
            final int locationPortWidth = this.locationParams.width;
            if (this.context != null) {
                ObjectUtils.saveInt(locationPortWidth, this.context,
                        portrait ? "SAVED:SMB:ROOT:NET:LOCATION:WIDTH:KEY:PORTRAIT" : "SAVED:SMB:ROOT:NET:LOCATION:WIDTH:KEY:LANDSCAPE");
            }
        }
        // update list on UI
        if (this.adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    // Set column width by apply layout params
    public final void updateLayoutForOrientation() {
        if (this.context != null) {
            if (this.nameLayout != null) {
                if (this.locationLayout != null) {
                    if (this.dragLine != null) {
                        this.dragLine.setDragLineListener(this);
                        // Fresh params on each call; the zero widths are replaced only when a
                        // positive saved name width exists.
                        this.nameParams = new LinearLayout.LayoutParams(0, -2);
                        this.locationParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        int namePortWidth;

                        if (this.context == null) {
                            namePortWidth = 0;
                        } else {
                            namePortWidth = ObjectUtils.loadInt(0, this.context,
                                    portrait ? "SAVED:SMB:ROOT:NAME:WIDTH:KEY:PORTRAIT" : "SAVED:SMB:ROOT:NAME:WIDTH:KEY:LANDSCAP");
                        }
                        // A positive saved name width means widths were saved for this
                        // orientation, so both saved widths are used and the screen-size rule is
                        // skipped; a missing location width loads as 0.
                        if (namePortWidth > 0) {
                            this.nameParams.width = namePortWidth;
                            this.locationParams.width = this.context == null ? 0 : ObjectUtils.loadInt(0, this.context, this.portrait ?
                                    "SAVED:SMB:ROOT:NET:LOCATION:WIDTH:KEY:PORTRAIT" : "SAVED:SMB:ROOT:NET:LOCATION:WIDTH:KEY:LANDSCAPE");
                            this.nameLayout.setLayoutParams(this.nameParams);
                            this.locationLayout.setLayoutParams(this.locationParams);
                            return;
                        }
                        final FragmentActivity activity = getActivity();
                        // The display size is looked up once, cached in a shared static and reused
                        // by later calls.
                        Point displaySize = AppUtils.unusedPoint;
                        if (displaySize == null) {
                            displaySize = DisplayUtils2.getDisplaySize(activity);
                            AppUtils.unusedPoint = displaySize;
                        }
                        // get screen width and set column width via setLayoutParams
                        final int screenWidth = displaySize.x;
                        // For a 1080-pixel screen, a default location width of 600 and a
                        // subtracted value of 100, 380 pixels remain. With a default name width of
                        // 400 that is too narrow, so the fixed name and weighted location params
                        // are used; with 300 the plain params are kept.
                        final int nameScreenTotalPlaceNeeded = screenWidth - this.netLocationWidth - StorageUtils.sPendingCount;
                        if (nameScreenTotalPlaceNeeded < this.nameWidth) {
                            this.nameLayout.setLayoutParams(this.nameFixedParams);
                            this.locationLayout.setLayoutParams(this.locationWeightParams);
                            this.sideBySide = false;
                        } else {
                            this.nameLayout.setLayoutParams(this.namePlainParams);
                            this.locationLayout.setLayoutParams(this.locationPlainParams);
                            this.sideBySide = true;
                        }
                        return;
                    }
                }
            }
        }
    }

    public final void rebuildItems(final List networkItems) {
        // Recent items, saved items and the given network items, each group under its own header
        this.items = new ArrayList();
        // One dedupe map serves all three groups. Favorites are collected first, so a location
        // that is both saved and recent shows only in the saved group, even though recents are
        // listed first.
        final HashMap dedupe = new HashMap();
        List<SmbFileNode> favorites;
        if (this.context == null) {
            favorites = new ArrayList();
        } else {
            try {
                // A failed load falls back to an empty list, so the screen still builds.
                favorites = NameUtils.loadFavorites(this.context);
            } catch (final Exception ex) {
                favorites = new ArrayList();
            }
        }
        final ArrayList favoriteItems = collectNetworkItems(favorites, dedupe, false, true);
        List recentItems;
        if (this.context == null) {
            recentItems = new ArrayList();
        } else {
            try {
                recentItems = CloudSourceManager.getInstance(this.context).getRecentFiles();
            } catch (final Exception ex2) {
                recentItems = new ArrayList();
            }
        }
        ArrayList recentCollectedItems = new ArrayList();
        // Recents are used only while NetworkMonitor.isWifiConnected reports true; otherwise they
        // are neither shown nor added to the dedupe map, so network items that match them can
        // still appear.
        if (!recentItems.isEmpty() && this.getContext() != null && NetworkMonitor.isWifiConnected(this.getContext())) {
            recentCollectedItems = collectNetworkItems(recentItems, dedupe, true, false);
        }
        if (!recentCollectedItems.isEmpty()) {
            // Header arguments 1, 2 and 3 open the recent, saved and network groups, in that
            // order; an empty group gets no header.
            this.items.add(new HeaderItem(1));
            this.items.addAll(recentCollectedItems);
        }
        if (!favoriteItems.isEmpty()) {
            this.items.add(new HeaderItem(2));
            this.items.addAll(favoriteItems);
        }
        if (networkItems != null && !networkItems.isEmpty()) {
            final ArrayList clientItems = collectNetworkItems(networkItems, dedupe, false, false);
            if (!clientItems.isEmpty()) {
                this.items.add(new HeaderItem(3));
                this.items.addAll(clientItems);
            }
        }
    }

    // Hands the chosen server's location to the main activity's file controller
    public final void addNetworkRoot(final SmbFileNode smbItem) {
        final Object hostActivity = this.hostActivity;
        BackHandler fileController = null;
        if (hostActivity != null && hostActivity instanceof MainActivity) {
            try {
                fileController = ((MainActivity) hostActivity).fileController;
            } catch (final Exception ex) {
            }
        }
        // Does nothing without an item or when the host is not MainActivity; errors from the
        // dialog are swallowed.
        if (smbItem == null || fileController == null) {
            return;
        }
        try {
            // The chosen item's path is what the file controller's dialog receives.
            fileController.showNewFolderDialog(smbItem.path);
        } catch (final Exception ex2) {
        }
    }

    public final boolean onItemLongPressed(final MotionEvent motionEvent) {
        boolean handled = false;
        // Cleared first, so a long press that fails leaves no stale item for getMenu or the add
        // action.
        this.pendingItem = null;
        if (motionEvent != null && this.recyclerView != null) {
            if (this.adapter2 != null) {
                final ChildHit findChildAt = this.recyclerView.findChildAt(motionEvent.getX(), motionEvent.getY());
                final int position = findChildAt.position;
                if (position != -1) {
                    final List<FileNode> items = this.adapter2.items;
                    if (items != null && position >= 0 && position < items.size()) {
                        final FileNode fileNode = items.get(position);
                        // Rows that are not SmbFileNode, headers, and built-in or hidden locations
                        // get no menu.
                        if (!(fileNode instanceof SmbFileNode) || fileNode instanceof HeaderItem) {
                            return false;
                        }
                        final SmbFileNode smbItem = (SmbFileNode) fileNode;
                        if (smbItem.builtIn || smbItem.hidden) {
                            return false;
                        }
                        this.highlightItemAt(motionEvent);
                        final View childView = (View) findChildAt.itemView;
                        if (childView == null) {
                            return false;
                        }
                        this.pendingItem = smbItem;
                        final int[] location = new int[2];
                        this.recyclerView.getLocationOnScreen(location);
                        // Places the popup at the row's bottom-left in screen coordinates: the
                        // list's on-screen position plus the row's left and bottom within it.
                        ObjectUtils.showPopupMenu(this.hostActivity, this.recyclerView, location[0] + childView.getLeft(), location[1] + childView.getBottom(), this, this, false);
                        handled = true;
                    }
                }
            }
        }
        return handled;
    }
}
