/*
 * Builds and maintains a phone home screen fragment with three grid lists (storage folders, file
 * categories, recent files), a pull-to-refresh spinner and a row of network place chips. onAttach
 * takes the list model, view model and file controller from a MainActivity host. onCreateView
 * binds the views, creates the three adapters and bus subscriptions, then calls loadFiles, which
 * sorts the list model's nodes into dirItems, categoryItems and recentItems by their
 * getPermissions value and pushes each list to its adapter. Clicks arrive in onItemClicked, which
 * checks the position against the matching adapter before openItem resolves and opens the node.
 * Generation counters let onRefresh, stopRefreshing and onDestroyView discard stale work, and
 * onDestroyView releases adapters and view references in a set order.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.PEditText;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.PRecyclerView;
import com.jalsabex.phone.views.PhoneToolBar;
import com.jalsabex.phone.views.SlowScrollView;
import com.jalsabex.phone.views.WrappingChipLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeFragment2 extends Fragment implements RefreshListener, ActionListener {
   public Context context;
   public MainViewModel viewModel;
   public ListSelectionController fileAdapter;
   public BackHandler menuActionHandler;
   public PhoneHomeFragment phoneHomeFragment;
   public PhoneToolBar toolBar;
   /**
    * Insets are stored already clamped to zero or more, so onConfigurationChanged can reapply them
    * after the resources change.
    */
   public int topInset;
   public int bottomInset;
   public int extraInset;
   /**
    * Bumped by each onResume and by onDestroyView; onResume hands the new value to its
    * ResumeRunnable.
    */
   public int resumeGeneration;
   /**
    * Bumped by each onRefresh and by onDestroyView. stopRefreshing only hides the spinner when its
    * argument still equals this value, so a late call from an older refresh cannot end a newer
    * one.
    */
   public long refreshGeneration;
   public int pendingRowCount;
   public int pendingSpanCount;
   public PRecyclerView dirsRecycler;
   public PRecyclerView categoryRecycler;
   public PRecyclerView recentRecycler;
   public SlowScrollView scrollView;
   public SwipeRefreshLayout refreshLayout;
   public RelativeLayout recentEmptyView;
   public LinearLayout fileTransferEntry;
   public LinearLayout networkPlacesEntry;
   public TextView networkPlacesDesc;
   public WrappingChipLayout networkPlaceChips;
   public RelativeLayout rootView;
   public DirsAdapter dirsAdapter;
   public CategoryAdapter categoryAdapter;
   public RecentAdapter recentAdapter;
   public GridLayoutManager dirsLayoutManager;
   public GridLayoutManager recentLayoutManager;
   /**
    * Id returned by the last requestScan in onRefresh; -1 when none was obtained or the view was
    * destroyed.
    */
   public long scanId = -1L;
   /**
    * Padding bookkeeping passed to AddressUtils.applyPadding on each insets pass and reset in
    * onDestroyView.
    */
   public final DecodeState2 paddingState = new DecodeState2();
   /**
    * Backing lists for the three sections. loadFiles and refreshDirs refill them in place and hand
    * them to the adapters, and onDestroyView clears them.
    */
   public final ArrayList dirItems = new ArrayList<>();
   public final ArrayList categoryItems = new ArrayList<>();
   public final ArrayList recentItems = new ArrayList<>();
   /**
    * Main-thread poster bound to this fragment. stopRefreshing uses it from background threads,
    * and onDestroyView drops its pending callbacks.
    */
   public final DragHandler handler = new DragHandler(this);

   /**
    * Returns the node at position, or null in three cases: a null list, a position outside
    * 0..size-1, or an element that is not a FileNode (the failed cast lands in the catch).
    * Example: position 3 in a list of size 3 gives null without touching the list.
    */
   public static FileNode resolveNode(int position, ArrayList items) {
      if (items != null && position >= 0 && position < items.size()) {
         try {
            return (FileNode) items.get(position);
         } catch (Exception e) {
            return null;
         }
      }
      return null;
   }

   /**
    * Tolerates a null adapter and swallows any exception from refresh, so callers can chain it
    * after setItems without guarding.
    */
   public static void requireAdapter(HomeListAdapter adapter) {
      if (adapter == null) {
         return;
      }
      try {
         adapter.refresh();
      } catch (Exception e) {
      }
   }

   @Override
   public final void onRefresh() {
      // Each refresh takes a new generation number, which stopRefreshing later matches against.
      long generation = this.refreshGeneration += 1L;
      SwipeRefreshLayout refresh = this.refreshLayout;
      if (refresh != null) {
         try {
            refresh.setRefreshing(true);
         } catch (Exception e) {
         }
      }
      // Before reloading, any busy operation on the PhoneHomeFragment controller is finished, then
      // the storage roots and network chips are rebuilt.
      this.finishPendingOperation();
      this.refreshDirs();
      long id = -1L;
      // A failing requestScan leaves id at -1, so the spinner is stopped right away instead of
      // staying on with no scan id.
      try {
         id = FileCategoryScanner.getInstance().requestScan();
      } catch (Exception e) {
      }
      this.scanId = id;
      // A negative id stops the spinner now. A non-negative one leaves it on for a later
      // stopRefreshing call carrying this same generation.
      if (id < 0L) {
         this.stopRefreshing(generation);
      }
   }

   @Override
   public final void onAction(int action) {
   }

   @Override
   public final void loadFiles() {
      // Local aliases for the three fragment-owned lists, which are refilled in place so the
      // adapters are handed the same list objects each time.
      ArrayList recent = this.recentItems;
      ArrayList dirs = this.dirItems;
      ArrayList categories = this.categoryItems;
      // refreshDirs may first replace dirItems with storage roots. When the sorting below applies,
      // it then clears and refills them from the list model.
      this.refreshDirs();
      ListSelectionController adapter = this.fileAdapter;
      if (adapter != null) {
         // The labeled block lets a failing getItemCount skip the sorting yet still push the
         // current lists to the adapters below.
         sort: {
            int count;
            try {
               count = adapter.getItemCount();
            } catch (Exception e) {
               break sort;
            }
            // Sorting only runs when the list model has items and the current node is a
            // FileListProvider; otherwise the three lists keep their previous contents.
            if (count != 0 && this.getCurrentNode() instanceof FileListProvider) {
               ListSelectionController current = this.fileAdapter;
               if (current != null) {
                  List items = null;
                  try {
                     items = current.items;
                  } catch (Exception e) {
                  }
                  if (items != null) {
                     dirs.clear();
                     categories.clear();
                     recent.clear();
                     // Read once before the loop, so all nodes of types 5 and 6 in one pass are
                     // treated alike.
                     boolean recentSwitch = this.isRecentFileSwitchOn();
                     // Distribute the adapter's nodes to the home page sections by their type.
                     for (FileNode node : (List<FileNode>) items) {
                        if (node == null) {
                           continue;
                        }
                        // A node whose getPermissions throws is skipped rather than ending the
                        // pass.
                        int type;
                        try {
                           type = node.getPermissions();
                        } catch (Exception e) {
                           continue;
                        }
                        // Type mapping: 0 and 7 go to folders, 1 to categories, 4 always to
                        // recent, 5 and 6 to recent only while the recent file switch is on, and
                        // any other value is dropped. Example: with the switch off, nodes of types
                        // 4, 5 and 6 yield a recent list holding just the type 4 node.
                        if (type == 0 || type == 7) {
                           dirs.add(node);
                        } else if (type == 1) {
                           categories.add(node);
                        } else if (type == 4) {
                           recent.add(node);
                        } else if ((type == 5 || type == 6) && recentSwitch) {
                           recent.add(node);
                        }
                     }
                  }
               }
            }
         }
         // If sorting left the folder list empty, it is filled with the current storage roots
         // before being handed to the adapter.
         this.loadStorageRoots();
         DirsAdapter dirsAdapter = this.dirsAdapter;
         if (dirsAdapter != null) {
            try {
               dirsAdapter.setItems(dirs);
            } catch (Exception e) {
            }
         }
         CategoryAdapter categoryAdapter = this.categoryAdapter;
         if (categoryAdapter != null) {
            try {
               categoryAdapter.setItems(categories);
            } catch (Exception e) {
            }
         }
         RecentAdapter recentAdapter = this.recentAdapter;
         if (recentAdapter != null) {
            try {
               recentAdapter.setItems(recent);
            } catch (Exception e) {
            }
         }
         // Runs after recentAdapter got its list, so the empty view follows the just-sorted recent
         // items.
         this.updateRecentEmptyView();
      }
      // Each adapter is refreshed even when fileAdapter is null and no setItems ran above.
      if (this.dirsAdapter != null) {
         requireAdapter(this.dirsAdapter);
      }
      if (this.categoryAdapter != null) {
         requireAdapter(this.categoryAdapter);
      }
      if (this.recentAdapter != null) {
         requireAdapter(this.recentAdapter);
      }
      this.updateNetworkPlaces();
   }

   /**
    * Negative insets are clamped to zero and stored before the isAdded check. Values that arrive
    * while the fragment is not added are therefore still applied later by onConfigurationChanged
    * or the next call.
    */
   public final void applyInsets(int top, int bottom, int extra) {
      this.topInset = Math.max(0, top);
      this.bottomInset = Math.max(0, bottom);
      this.extraInset = Math.max(0, extra);
      if (!this.isAdded()) {
         return;
      }
      RelativeLayout root = this.rootView;
      // Top and bottom go through resolveDimension with the current resources, while extra is
      // passed to applyPadding as stored.
      int topPx = AddressUtils.resolveDimension(this.getResources(), this.topInset);
      int bottomPx = AddressUtils.resolveDimension(this.getResources(), this.bottomInset);
      int extraValue = this.extraInset;
      AddressUtils.applyPadding(root, this.paddingState, topPx, bottomPx, extraValue);
   }

   /**
    * Fills dirItems with storage roots only when the list is empty and a view model exists; a
    * non-empty list is left untouched.
    */
   public final void loadStorageRoots() {
      ArrayList dirs = this.dirItems;
      if (dirs.isEmpty() && this.viewModel != null) {
         FileNode node = this.getCurrentNode();
         List roots = null;
         FileListProvider provider;
         // Uses the current node when it is a FileListProvider; otherwise it asks the view model
         // for a folder node, which needs a context. Any failure leaves provider null and the list
         // empty.
         if (node instanceof FileListProvider) {
            provider = (FileListProvider) node;
         } else {
            Context ctx = this.context;
            if (ctx != null) {
               try {
                  provider = this.viewModel.createFolderNode(ctx);
               } catch (Exception e) {
                  provider = null;
               }
            } else {
               provider = null;
            }
         }
         if (provider != null) {
            try {
               roots = provider.getStorageRoots();
            } catch (Exception e) {
            }
            if (roots != null) {
               dirs.addAll(roots);
            }
         }
      }
   }

   /**
    * Finishes the controller's operation only when it reports busy; a null controller or any
    * exception makes this a no-op.
    */
   public final void finishPendingOperation() {
      try {
         PhoneHomeFragment controller = this.phoneHomeFragment;
         if (controller != null && controller.isBusy()) {
            this.phoneHomeFragment.finish();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Acts on the SwipeRefreshLayout only on the main thread. Calls from other threads are handed,
    * with their generation, to a RefreshRunnable posted on handler.
    */
   public final void stopRefreshing(long generation) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         RefreshRunnable runnable = new RefreshRunnable(this, generation);
         this.handler.post(runnable);
         return;
      }
      // Stale generations are ignored. If onRefresh ran twice (generations 3 then 4), a stop for 3
      // leaves the spinner of refresh 4 showing.
      if (generation == this.refreshGeneration) {
         SwipeRefreshLayout refresh = this.refreshLayout;
         if (refresh != null) {
            try {
               refresh.setRefreshing(false);
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * Returns the view model's currentNode, or null when there is no view model or reading it
    * fails.
    */
   public final FileNode getCurrentNode() {
      MainViewModel model = this.viewModel;
      if (model == null) {
         return null;
      }
      try {
         return model.currentNode;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Returns null when there is no host activity or it is finishing or destroyed, so openItem
    * never opens a node into a dying activity.
    */
   public final FragmentActivity getLiveActivity() {
      FragmentActivity activity = this.getActivity();
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
         return activity;
      }
      return null;
   }

   /**
    * Returns the recent file time from preferences, with the integer resource as default. A value
    * stored under the key with another type makes getLong throw ClassCastException; the key is
    * then removed and the default returned.
    */
   public final long getRecentFileTime() {
      int fallback = 0;
      try {
         Context ctx = this.context;
         int defaultTime = 0;
         try {
            defaultTime = ResourceHelper.getIntegerRes(R.integer.default_recent_file_list_time);
         } catch (Exception e) {
         }
         long time = defaultTime;
         SharedPreferences preferences = ObjectUtils.getPreferences(ctx);
         if (preferences != null) {
            try {
               time = preferences.getLong("phone_home_recent_file_time", time);
            } catch (ClassCastException e) {
               ObjectUtils.removeKey(preferences, "phone_home_recent_file_time");
            }
         }
         return time;
      } catch (Exception e) {
         try {
            fallback = ResourceHelper.getIntegerRes(R.integer.default_recent_file_list_time);
         } catch (Exception e1) {
         }
         return fallback;
      }
   }

   /**
    * Only a MainActivity host supplies the list model, view model and file controller. With any
    * other host they stay null and most methods below do nothing.
    */
   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      if (context instanceof MainActivity) {
         try {
            this.fileAdapter = ((MainActivity) context).fileListModel;
            this.viewModel = ((MainActivity) context).browser;
            this.menuActionHandler = ((MainActivity) context).fileController;
         } catch (Exception e) {
         }
      }
   }

   /**
    * Reapplies the stored insets so the dimension conversion uses resources for the new
    * configuration.
    */
   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      this.applyInsets(this.topInset, this.bottomInset, this.extraInset);
   }

   /**
    * Every required view is looked up before any field is assigned, so a missing one leaves the
    * fragment's view fields as they were.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.phone_home_page, container, false);
      // Holds the id being looked up at the moment a lookup fails, so the message below names that
      // exact view.
      int missingId;
      bind: {
         missingId = R.id.home_page_recycler_category;
         PRecyclerView categoryView = (PRecyclerView) IntentFactory.findView(view, R.id.home_page_recycler_category);
         if (categoryView == null) {
            break bind;
         }
         missingId = R.id.home_page_recycler_dirs;
         PRecyclerView dirsView = (PRecyclerView) IntentFactory.findView(view, R.id.home_page_recycler_dirs);
         if (dirsView == null) {
            break bind;
         }
         missingId = R.id.home_page_recycler_recent_files;
         PRecyclerView recentView = (PRecyclerView) IntentFactory.findView(view, R.id.home_page_recycler_recent_files);
         if (recentView == null) {
            break bind;
         }
         missingId = R.id.phone_home_file_transfer_entry;
         LinearLayout transferEntry = (LinearLayout) IntentFactory.findView(view, R.id.phone_home_file_transfer_entry);
         if (transferEntry == null) {
            break bind;
         }
         missingId = R.id.phone_home_network_panel;
         // Some views are only checked for presence here and are not kept in fields.
         if (((LinearLayout) IntentFactory.findView(view, R.id.phone_home_network_panel)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_network_place_chips;
         WrappingChipLayout placeChips = (WrappingChipLayout) IntentFactory.findView(view, R.id.phone_home_network_place_chips);
         if (placeChips == null) {
            break bind;
         }
         missingId = R.id.phone_home_network_places_desc;
         TextView placesDesc = (TextView) IntentFactory.findView(view, R.id.phone_home_network_places_desc);
         if (placesDesc == null) {
            break bind;
         }
         missingId = R.id.phone_home_network_places_entry;
         LinearLayout placesEntry = (LinearLayout) IntentFactory.findView(view, R.id.phone_home_network_places_entry);
         if (placesEntry == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_background_tasks;
         if (((FrameLayout) IntentFactory.findView(view, R.id.phone_home_page_background_tasks)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_cancel_search;
         if (((ImageView) IntentFactory.findView(view, R.id.phone_home_page_cancel_search)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_img_search2;
         if (((ImageView) IntentFactory.findView(view, R.id.phone_home_page_img_search2)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_label;
         if (((TextView) IntentFactory.findView(view, R.id.phone_home_page_label)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_recycle;
         if (((FrameLayout) IntentFactory.findView(view, R.id.phone_home_page_recycle)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_search;
         if (((FrameLayout) IntentFactory.findView(view, R.id.phone_home_page_search)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_search_view;
         if (((FrameLayout) IntentFactory.findView(view, R.id.phone_home_page_search_view)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_settings;
         if (((LinearLayout) IntentFactory.findView(view, R.id.phone_home_page_settings)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_text_search2;
         if (((PEditText) IntentFactory.findView(view, R.id.phone_home_page_text_search2)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_page_titlebar;
         if (((LinearLayout) IntentFactory.findView(view, R.id.phone_home_page_titlebar)) == null) {
            break bind;
         }
         missingId = R.id.phone_home_recent_empty_view;
         RelativeLayout emptyView = (RelativeLayout) IntentFactory.findView(view, R.id.phone_home_recent_empty_view);
         if (emptyView == null) {
            break bind;
         }
         missingId = R.id.phone_home_refresh_container;
         SwipeRefreshLayout refreshContainer = (SwipeRefreshLayout) IntentFactory.findView(view, R.id.phone_home_refresh_container);
         if (refreshContainer == null) {
            break bind;
         }
         missingId = R.id.phone_home_scroll_container;
         SlowScrollView scrollContainer = (SlowScrollView) IntentFactory.findView(view, R.id.phone_home_scroll_container);
         if (scrollContainer == null) {
            break bind;
         }

         // The inflated layout root is cast to RelativeLayout and kept as rootView, which
         // applyInsets pads.
         RelativeLayout root = this.rootView = (RelativeLayout) view;
         this.dirsRecycler = dirsView;
         this.categoryRecycler = categoryView;
         this.recentRecycler = recentView;
         this.scrollView = scrollContainer;
         this.refreshLayout = refreshContainer;
         this.recentEmptyView = emptyView;
         this.fileTransferEntry = transferEntry;
         this.networkPlacesEntry = placesEntry;
         this.networkPlacesDesc = placesDesc;
         this.networkPlaceChips = placeChips;
         // The toolbar, when set, binds its search views inside this root; onDestroyView unbinds
         // them.
         PhoneToolBar bar = this.toolBar;
         if (bar != null) {
            try {
               bar.bindSearchViews(root);
            } catch (Exception e) {
            }
         }
         // context is assigned here, so the adapter setup below and the later helpers that check
         // context only proceed after this point.
         this.context = this.getContext();
         // A category scan is requested on each view creation; unlike in onRefresh, its id is not
         // kept.
         try {
            FileCategoryScanner.getInstance().requestScan();
         } catch (Exception e) {
         }
         ArrayList dirs = this.dirItems;
         Context ctx = this.context;
         // Default row count stored in preferences when the row search below finds no other value.
         int rowNumbers = 1;
         dirsSetup: {
            if (ctx != null && this.dirsRecycler != null) {
               int span = 1;
               try {
                  span = ResourceHelper.getIntegerRes(R.integer.dirs_item_numbers);
               } catch (Exception e) {
               }
               // Span counts from resources are clamped to at least 1, since GridLayoutManager
               // rejects smaller counts; a failed lookup also gives 1.
               int spanCount = Math.max(1, span);
               // Rows of spanCount folders, under the storage cards that fill a row (HeaderSpanSizeLookup).
               (this.dirsLayoutManager = new GridLayoutManager(ctx, spanCount)).setSpanSizeLookup(new HeaderSpanSizeLookup(this, spanCount));
               // If any step of the folder adapter setup throws, the block is left before storage
               // roots are loaded.
               try {
                  this.dirsRecycler.setLayoutManager(this.dirsLayoutManager);
                  Context adapterContext = this.context;
                  DirsAdapter adapter = new DirsAdapter();
                  adapter.setItems(dirs);
                  adapter.context = adapterContext;
                  this.dirsAdapter = adapter;
                  adapter.fragment = this;
                  this.dirsRecycler.setAdapter(adapter);
                  // Over-scroll mode 2 is OVER_SCROLL_NEVER; the same scrolling settings are
                  // applied to all three lists.
                  this.dirsRecycler.setNestedScrollingEnabled(false);
                  this.dirsRecycler.setOverScrollMode(2);
               } catch (Exception e) {
                  break dirsSetup;
               }
               // Storage roots are loaded after the adapter exists, then the filled list is set on
               // it and refreshed.
               this.loadStorageRoots();
               this.dirsAdapter.setItems(dirs);
               requireAdapter(this.dirsAdapter);
            }
         }
         if (this.context != null && this.categoryRecycler != null) {
            Object spanDefaults = GridLayoutManager.DEFAULT_SPAN_COUNT;
            int span = 1;
            try {
               span = ResourceHelper.getIntegerRes(R.integer.category_item_numbers);
            } catch (Exception e) {
            }
            int spanCount = Math.max(1, span);
            GridLayoutManager manager = new GridLayoutManager(this.context, spanCount);
            categorySetup: {
               try {
                  this.categoryRecycler.setLayoutManager(manager);
               } catch (Exception e) {
                  break categorySetup;
               }
               ArrayList categories = this.categoryItems;
               // Default category entries are built only while the list is empty, one per id in
               // StoragePaths.categoryIds. Id 7 gets a HomeCategoryItem with the default category
               // map; every other id gets a CategoryIndexItem. A failure for one id skips only
               // that entry.
               if (categories != null && categories.size() == 0) {
                  for (int categoryId : StoragePaths.categoryIds) {
                     try {
                        if (categoryId == 7) {
                           LinkedHashMap defaults = HomeCategoryItem.defaultCategories();
                           categories.add(new HomeCategoryItem(categoryId, 0, defaults, false));
                        } else {
                           categories.add(new CategoryIndexItem(categoryId, 0, false));
                        }
                     } catch (Exception e) {
                     }
                  }
               }
               try {
                  Context adapterContext = this.context;
                  CategoryAdapter adapter = new CategoryAdapter();
                  adapter.setItems(categories);
                  adapter.context = adapterContext;
                  this.categoryAdapter = adapter;
                  adapter.fragment = this;
                  this.categoryRecycler.setAdapter(adapter);
                  this.categoryRecycler.setNestedScrollingEnabled(false);
                  this.categoryRecycler.setOverScrollMode(2);
               } catch (Exception e) {
               }
            }
         }
         if (this.context != null && this.recentRecycler != null) {
            Object spanDefaults = GridLayoutManager.DEFAULT_SPAN_COUNT;
            int span = 1;
            try {
               span = ResourceHelper.getIntegerRes(R.integer.recent_file_item_numbers);
            } catch (Exception e) {
            }
            int spanCount = Math.max(1, span);
            GridLayoutManager manager = this.recentLayoutManager = new GridLayoutManager(this.context, spanCount);
            try {
               this.recentRecycler.setLayoutManager(manager);
               ArrayList recent = this.recentItems;
               Context adapterContext = this.context;
               // The recent adapter also gets the PhoneHomeFragment controller, which
               // onDestroyView clears from it again.
               PhoneHomeFragment controller = this.phoneHomeFragment;
               RecentAdapter adapter = new RecentAdapter();
               adapter.setItems(recent);
               adapter.context = adapterContext;
               adapter.operationController = controller;
               this.recentAdapter = adapter;
               adapter.fragment = this;
               this.recentRecycler.setAdapter(adapter);
               this.recentRecycler.setNestedScrollingEnabled(false);
               this.recentRecycler.setOverScrollMode(2);
            } catch (Exception e) {
            }
         }
         Context rowContext = this.context;
         if (rowContext != null) {
            try {
               // Find the smallest positive row count that every configured row number divides.
               int[] rowOptions = rowContext.getResources().getIntArray(R.array.phone_home_row_number);
               // Tries candidates from 1 upward. The inner loop repeats the same divisibility test
               // once per entry before moving on, and the first candidate that every entry divides
               // wins. Example: entries 2 and 3 fail at 1 through 5 and give 6. A zero entry makes
               // the modulo throw; the catch absorbs it and nothing is stored.
               int candidate = 1;
               search: while (candidate < Integer.MAX_VALUE) {
                  int remaining = rowOptions.length;
                  while (true) {
                     if (remaining <= 0) {
                        candidate++;
                        continue search;
                     }
                     int optionCount = rowOptions.length;
                     int divisible = 0;
                     for (int index = 0; index < optionCount && candidate % rowOptions[index] == 0; index++) {
                        divisible++;
                     }
                     if (divisible == rowOptions.length && candidate > 0) {
                        rowNumbers = candidate;
                        break;
                     }
                     remaining--;
                  }
                  break;
               }
               // The found row count is saved under this preference key.
               ObjectUtils.putInt(rowNumbers, this.context, "phone_recycler_view_row_numbers");
            } catch (Exception e) {
            }
         }
         View transfer = this.fileTransferEntry;
         if (transfer != null) {
            transfer.setOnClickListener(new ActivityClickListener(0, this));
         }
         View places = this.networkPlacesEntry;
         if (places != null) {
            places.setOnClickListener(new EntryClickListener(0, this));
         }
         this.updateNetworkPlaces();
         try {
            // Each bus subscription is bound to the view lifecycle owner, so it ends with the view
            // rather than with the fragment.
            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), IntBox.class, new MultiHandler(8, this));
         } catch (Exception e) {
         }
         try {
            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), ProgressEvent.class, new CallbackHolder(6, this));
         } catch (Exception e) {
         }
         try {
            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), MediaUtil.class, new CallbackAdapter2(5, this));
         } catch (Exception e) {
         }
         try {
            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), ConnectionChangedEvent.class, new CallbackAdapter3(10, this));
         } catch (Exception e) {
         }
         try {
            RxBus.getInstance().subscribeWithLifecycle(this.getViewLifecycleOwner(), FavoritesChangedEvent.class, new ChangeHandler(5, this));
         } catch (Exception e) {
         }
         SwipeRefreshLayout refresh = this.refreshLayout;
         if (refresh != null) {
            refresh.setOnRefreshListener(this);
         }
         FragmentActivity activity = this.getActivity();
         if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // The host's rectLeft, rectTop and rectRight are passed as top, bottom and extra, in
            // that order.
            this.applyInsets(mainActivity.rectLeft, mainActivity.rectTop, mainActivity.rectRight);
         }
         // Sorts the list model into the three sections now that all adapters exist.
         this.loadFiles();
         return this.rootView;
      }
      // Reached only when a required view lookup failed; the resource name of missingId goes into
      // the message.
      TypeTagAdapter.failNull("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   /**
    * Teardown order matters. First click and refresh listeners are removed. Next adapters lose
    * their fragment and context, are marked released, and are unset from the recyclers. Only after
    * super.onDestroyView are handler callbacks dropped and view fields nulled.
    */
   @Override
   public final void onDestroyView() {
      // Bumping both generations makes values captured by earlier resume and refresh work differ
      // from the current ones, so stopRefreshing ignores stops issued before this point.
      this.resumeGeneration++;
      this.refreshGeneration += 1L;
      this.scanId = -1L;
      View transfer = this.fileTransferEntry;
      if (transfer != null) {
         try {
            transfer.setOnClickListener(null);
         } catch (Exception e) {
         }
      }
      View places = this.networkPlacesEntry;
      if (places != null) {
         try {
            places.setOnClickListener(null);
         } catch (Exception e) {
         }
      }
      SwipeRefreshLayout refresh = this.refreshLayout;
      if (refresh != null) {
         try {
            refresh.setOnRefreshListener(null);
         } catch (Exception e) {
         }
      }
      ViewGroup chips = this.networkPlaceChips;
      if (chips != null) {
         try {
            chips.removeAllViews();
         } catch (Exception e) {
         }
      }
      DirsAdapter dirs = this.dirsAdapter;
      if (dirs != null) {
         dirs.fragment = null;
      }
      CategoryAdapter categories = this.categoryAdapter;
      if (categories != null) {
         categories.fragment = null;
      }
      RecentAdapter recent = this.recentAdapter;
      if (recent != null) {
         recent.fragment = null;
      }
      // Each adapter's data observer is handed to AppContextHolder.release and cleared, and its
      // item list emptied, so the released adapter keeps no context, fragment or items.
      if (dirs != null) {
         dirs.released = true;
         AppContextHolder.release(dirs.dataObserver, true);
         dirs.dataObserver = null;
         dirs.context = null;
         dirs.fragment = null;
         ArrayList items = dirs.items;
         if (items != null) {
            items.clear();
         }
      }
      CategoryAdapter categoryAdapter = this.categoryAdapter;
      if (categoryAdapter != null) {
         categoryAdapter.released = true;
         AppContextHolder.release(categoryAdapter.dataObserver, true);
         categoryAdapter.dataObserver = null;
         categoryAdapter.context = null;
         categoryAdapter.fragment = null;
         ArrayList items = categoryAdapter.items;
         if (items != null) {
            items.clear();
         }
      }
      RecentAdapter recentAdapter = this.recentAdapter;
      if (recentAdapter != null) {
         recentAdapter.released = true;
         AppContextHolder.release(recentAdapter.observer, true);
         recentAdapter.observer = null;
         recentAdapter.context = null;
         recentAdapter.operationController = null;
         recentAdapter.fragment = null;
         ArrayList items = recentAdapter.items;
         if (items != null) {
            items.clear();
         }
      }
      RecyclerView dirsList = this.dirsRecycler;
      if (dirsList != null) {
         try {
            dirsList.setAdapter(null);
         } catch (Exception e) {
         }
      }
      RecyclerView categoryList = this.categoryRecycler;
      if (categoryList != null) {
         try {
            categoryList.setAdapter(null);
         } catch (Exception e) {
         }
      }
      RecyclerView recentList = this.recentRecycler;
      if (recentList != null) {
         try {
            recentList.setAdapter(null);
         } catch (Exception e) {
         }
      }
      super.onDestroyView();
      // Removing every pending message here keeps posted RefreshRunnables from running after the
      // views are gone.
      this.handler.removeCallbacksAndMessages(null);
      this.dirsRecycler = null;
      this.categoryRecycler = null;
      this.recentRecycler = null;
      this.scrollView = null;
      this.refreshLayout = null;
      this.recentEmptyView = null;
      this.fileTransferEntry = null;
      this.networkPlacesEntry = null;
      this.networkPlacesDesc = null;
      this.networkPlaceChips = null;
      PhoneToolBar bar = this.toolBar;
      if (bar != null) {
         try {
            bar.unbindSearchViews();
         } catch (Exception e) {
         }
      }
      this.rootView = null;
      // paddingState is reset so the next view starts its padding from scratch.
      this.paddingState.reset();
      this.dirsAdapter = null;
      this.categoryAdapter = null;
      this.recentAdapter = null;
      this.dirsLayoutManager = null;
      this.recentLayoutManager = null;
      // The section lists are emptied, so a recreated view rebuilds them through loadStorageRoots,
      // the category defaults and loadFiles.
      this.dirItems.clear();
      this.categoryItems.clear();
      this.recentItems.clear();
      this.context = null;
   }

   /**
    * Drops the collaborators taken from the host in onAttach, along with the toolbar and
    * controller references.
    */
   @Override
   public final void onDetach() {
      super.onDetach();
      this.context = null;
      this.fileAdapter = null;
      this.viewModel = null;
      this.menuActionHandler = null;
      this.phoneHomeFragment = null;
      this.toolBar = null;
   }

   /**
    * Each resume takes a fresh generation and runs a ResumeRunnable with it through
    * BackgroundTasks.executeSafely, wrapped in a DispatchTask.
    */
   @Override
   public final void onResume() {
      super.onResume();
      int generation = ++this.resumeGeneration;
      ResumeRunnable task = new ResumeRunnable(generation, 0, this);
      BackgroundTasks.executeSafely(new DispatchTask(7, task), task);
   }

   /**
    * Reads the recent file switch from preferences; returns false without a context or when the
    * read throws.
    */
   public final boolean isRecentFileSwitchOn() {
      Context ctx = this.context;
      if (ctx == null) {
         return false;
      }
      try {
         return ObjectUtils.getBoolean(ctx, "phone_home_recent_file_switch", false);
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Network chips are rebuilt on every call. The folder list is only replaced when a view model
    * and folder adapter exist and the current node is a FileListProvider.
    */
   public final void refreshDirs() {
      this.updateNetworkPlaces();
      if (this.viewModel != null) {
         ArrayList dirs = this.dirItems;
         if (dirs != null && this.dirsAdapter != null) {
            FileNode node = this.getCurrentNode();
            if (node instanceof FileListProvider) {
               FileListProvider provider = (FileListProvider) node;
               // The list is cleared before roots are read, so a failing getStorageRoots leaves
               // the folder section empty rather than stale.
               dirs.clear();
               List roots = null;
               try {
                  roots = provider.getStorageRoots();
               } catch (Exception e) {
               }
               if (roots != null) {
                  dirs.addAll(roots);
               }
               DirsAdapter adapter = this.dirsAdapter;
               if (adapter != null) {
                  try {
                     adapter.setItems(dirs);
                  } catch (Exception e) {
                  }
               }
               requireAdapter(this.dirsAdapter);
            }
         }
      }
   }

   /**
    * Validates a click before acting. Types 0 and 7 check the folder adapter, 1 the category
    * adapter, and 4 to 6 the recent adapter. A position at or past that list's size, or any other
    * type, ends the call. Nothing happens without a controller or list model, or with a negative
    * position.
    */
   public final void onItemClicked(int position, int type) {
      if (this.phoneHomeFragment != null && this.fileAdapter != null && position >= 0) {
         check: {
            if (type != 0) {
               if (type == 1) {
                  CategoryAdapter adapter = this.categoryAdapter;
                  if (adapter != null) {
                     ArrayList items = adapter.items;
                     if (items != null && position < items.size()) {
                        break check;
                     }
                  }
                  return;
               }
               if (type == 4 || type == 5 || type == 6) {
                  RecentAdapter adapter = this.recentAdapter;
                  if (adapter != null) {
                     ArrayList items = adapter.items;
                     if (items != null && position < items.size()) {
                        break check;
                     }
                  }
                  return;
               }
               if (type != 7) {
                  return;
               }
            }
            DirsAdapter adapter = this.dirsAdapter;
            if (adapter == null) {
               return;
            }
            ArrayList items = adapter.items;
            if (items == null || position >= items.size()) {
               return;
            }
         }
         PhoneHomeFragment controller = this.phoneHomeFragment;
         boolean enabled = false;
         if (controller != null) {
            try {
               enabled = controller.isEnabled();
            } catch (Exception e) {
            }
         }
         // When the controller is enabled, a pending operation is finished first for every type
         // but 4. Type 4 only scrolls in openItem, so it leaves the operation running.
         if (!enabled) {
            this.openItem(position, type);
         } else if (type == 5) {
            this.finishPendingOperation();
            this.openItem(position, type);
         } else if (type == 4) {
            this.openItem(position, type);
         } else {
            this.finishPendingOperation();
            this.openItem(position, type);
         }
      }
   }

   /**
    * Rebuilds the chip row from the SMB places. The description shows (0 is visible, 8 gone) only
    * when there are none, and the chip container shows only when there is at least one.
    */
   public final void updateNetworkPlaces() {
      if (this.context != null) {
         ViewGroup chips = this.networkPlaceChips;
         if (chips != null) {
            List places;
            // If clearing the old chips fails the method stops, so new chips are never added on
            // top of old ones.
            try {
               chips.removeAllViews();
               places = null;
            } catch (Exception e) {
               return;
            }
            try {
               places = NameUtils.getSmbPlaces(this.context);
            } catch (Exception e) {
            }
            // A failed or null places lookup is treated as an empty list.
            if (places == null) {
               places = new ArrayList<>();
            }
            boolean empty = places.isEmpty();
            View desc = this.networkPlacesDesc;
            if (desc != null) {
               desc.setVisibility(!empty ? 8 : 0);
            }
            this.networkPlaceChips.setVisibility(!empty ? 0 : 8);
            if (!empty) {
               for (int index = 0; index < places.size(); index++) {
                  FileNode place = (FileNode) places.get(index);
                  if (place != null) {
                     String name = "";
                     try {
                        name = NameUtils.getPlaceName(place, this.context);
                     } catch (Exception e) {
                     }
                     TextView chip;
                     if (this.context != null) {
                        try {
                           chip = new TextView(this.context);
                           chip.setText(name);
                           chip.setSingleLine(true);
                           chip.setEllipsize(TextUtils.TruncateAt.END);
                           chip.setIncludeFontPadding(false);
                           chip.setTextSize(11.0F);
                           chip.setTextColor(this.context.getResources().getColor(R.color.fileone_interface_blue, null));
                           chip.setBackgroundResource(R.drawable.phone_home_smb_chip);
                           // Gravity 16 centers the text vertically.
                           chip.setGravity(16);
                           // Minimum height is 1.1 times line height plus vertical padding.
                           // Example: a 30 px line height with 10 px padding top and bottom gives
                           // round(50 * 1.1) = 55 px.
                           chip.setMinHeight(Math.round((chip.getLineHeight() + chip.getPaddingTop() + chip.getPaddingBottom()) * 1.1F));
                           chip.setClickable(true);
                           chip.setFocusable(true);
                           chip.setOnClickListener(new ChipClickListener(this, place));
                           // Widths are converted from dp by display density: at density 2.0 the
                           // chip is capped at 256 px and gets a 16 px end margin. Layout params
                           // -2, -2 mean wrap content.
                           chip.setMaxWidth((int) (this.context.getResources().getDisplayMetrics().density * 128.0F));
                           ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                           params.setMarginEnd((int) (this.context.getResources().getDisplayMetrics().density * 8.0F));
                           chip.setLayoutParams(params);
                        } catch (Exception e) {
                           // A chip that fails to build is skipped; the remaining places still get
                           // theirs.
                           chip = null;
                        }
                     } else {
                        chip = null;
                     }
                     if (chip != null) {
                        try {
                           this.networkPlaceChips.addView(chip);
                        } catch (Exception e) {
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Animates the outer scroll view to y over 750 ms through its own scroller, clamping y to zero
    * or more and returning x to 0. Example: scrollY 100 and y 400 give deltaY 300. The invalidate
    * call requests the redraw that drives the animation.
    */
   public final void smoothScrollTo(int y) {
      SlowScrollView scroll = this.scrollView;
      if (scroll != null) {
         try {
            int targetY = Math.max(0, y);
            int deltaX = 0 - scroll.getScrollX();
            int deltaY = targetY - scroll.getScrollY();
            scroll.scroller.startScroll(scroll.getScrollX(), scroll.getScrollY(), deltaX, deltaY, 750);
            scroll.invalidate();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Resolves the clicked node per type, then opens it in the live activity through the view
    * model. Types 1 and 6 read the category or recent list, and 0 and 7 the folder list. Type 4
    * scrolls to just below the category grid and opens nothing, and other types open nothing.
    */
   public final void openItem(int position, int type) {
      FileNode node;
      select: {
         if (type != 0) {
            if (type == 1) {
               CategoryAdapter adapter = this.categoryAdapter;
               if (adapter != null) {
                  ArrayList items = adapter.items;
                  if (items == null) {
                     return;
                  }
                  node = resolveNode(position, items);
                  break select;
               }
               return;
            }
            if (type == 4) {
               if (this.scrollView != null) {
                  View category = this.categoryRecycler;
                  if (category != null) {
                     this.smoothScrollTo((int) (category.getY() + this.categoryRecycler.getHeight()));
                  }
               }
               node = null;
               break select;
            }
            // Type 5 does not call openNode on the node. It selects the matching item in the list
            // model, passes the node to the file controller, and returns without reaching the code
            // below.
            if (type == 5) {
               RecentAdapter adapter = this.recentAdapter;
               if (adapter != null) {
                  ArrayList items = adapter.items;
                  if (items != null && this.fileAdapter != null && this.menuActionHandler != null) {
                     FileNode recentNode = resolveNode(position, items);
                     if (recentNode == null) {
                        return;
                     }
                     ListSelectionController files = this.fileAdapter;
                     if (files != null) {
                        try {
                           // indexOfItem searches a copy of the list model's items for recentNode,
                           // and that index becomes the single selection.
                           files.selectSingle(ListSelectionController.indexOfItem(files.copyItems(), recentNode));
                        } catch (Exception e) {
                        }
                     }
                     BackHandler actions = this.menuActionHandler;
                     if (actions != null) {
                        try {
                           actions.openNode(recentNode);
                        } catch (Exception e) {
                        }
                     }
                  }
               }
               return;
            }
            if (type == 6) {
               RecentAdapter adapter = this.recentAdapter;
               if (adapter != null) {
                  ArrayList items = adapter.items;
                  if (items == null) {
                     return;
                  }
                  node = resolveNode(position, items);
                  break select;
               }
               return;
            }
            if (type != 7) {
               node = null;
               break select;
            }
         }
         DirsAdapter adapter = this.dirsAdapter;
         if (adapter == null) {
            return;
         }
         ArrayList items = adapter.items;
         if (items == null) {
            return;
         }
         node = resolveNode(position, items);
      }
      FragmentActivity activity = this.getLiveActivity();
      if (node != null && activity != null) {
         MainViewModel model = this.viewModel;
         if (model != null) {
            try {
               node.openNode(activity, model);
            } catch (Exception e) {
               // Errors from opening are shown as a short toast only when they carry a non-empty
               // message; others are swallowed.
               if (!TextUtils.isEmpty(e.getMessage())) {
                  Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
               }
            }
         }
      }
   }

   /**
    * Asks the view model for recent files by time, limited by the recent_number_count resource (0
    * if it cannot be read) and the recent file switch. A given callback is run here directly when
    * there is no view model or starting the fetch throws.
    */
   public final void fetchRecentFiles(long time, SeekRunnable callback) {
      MainViewModel model = this.viewModel;
      if (model == null) {
         if (callback != null) {
            callback.run();
         }
         return;
      }
      fetch: {
         boolean recentSwitch;
         int count;
         try {
            int limit = 0;
            // Without a callback, fetchRecent is called with null and the method returns; a
            // failure there lands in the outer catch and nothing more happens.
            if (callback == null) {
               boolean switchOn = this.isRecentFileSwitchOn();
               try {
                  limit = ResourceHelper.getIntegerRes(R.integer.recent_number_count);
               } catch (Exception e) {
               }
               model.fetchRecent(time, switchOn, limit, null);
               return;
            }
            recentSwitch = this.isRecentFileSwitchOn();
            count = 0;
         } catch (Exception e) {
            break fetch;
         }
         try {
            count = ResourceHelper.getIntegerRes(R.integer.recent_number_count);
         } catch (Exception e) {
         }
         // On success the callback is passed to fetchRecent and is not run here.
         try {
            model.fetchRecent(time, recentSwitch, count, callback);
            return;
         } catch (Exception e) {
         }
      }
      if (callback != null) {
         callback.run();
      }
   }

   /**
    * Only nodes of type 5 count as listed recent files; types 4 and 6 in recentItems do not hide
    * the empty view. The view is updated only when both context and the empty view exist.
    */
   public final void updateRecentEmptyView() {
      if (this.context != null && this.recentEmptyView != null) {
         ArrayList recent = this.recentItems;
         boolean hasRecentFile = false;
         if (recent != null) {
            int size = recent.size();
            for (int index = 0; index < size; index++) {
               FileNode node = (FileNode) recent.get(index);
               if (node == null) {
                  continue;
               }
               try {
                  if (node.getPermissions() == 5) {
                     hasRecentFile = true;
                     break;
                  }
               } catch (Exception e) {
               }
            }
         }
         // The empty view shows only while recent files are enabled and none is listed.
         int visibility = (!hasRecentFile && this.isRecentFileSwitchOn()) ? 0 : 8;
         View emptyView = this.recentEmptyView;
         if (emptyView != null) {
            try {
               emptyView.setVisibility(visibility);
            } catch (Exception e) {
            }
         }
      }
   }
}
