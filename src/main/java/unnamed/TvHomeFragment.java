/*
 * A TV home screen fragment that shows a horizontal row of favourites above a child console
 * fragment. onCreateView binds the layout and falls back to a blank View if that fails, then
 * creates the console fragment, the favourites data manager and the adapter, and loads the row.
 * refreshFavorites rebuilds the list as a header item followed by a FileNode for each favourite
 * path that resolves. The row is reloaded on FavoritesChangedEvent and whenever the page is shown.
 * openItemOptions opens a chosen node through the navigator taken from MainActivity in onAttach.
 * Nearly every step catches its own exceptions, so a failure leaves that part unset instead of
 * ending the call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.a;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.manager.FavoriteDataManager;
import com.jalsabex.phone.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

public class TvHomeFragment extends Fragment
        implements ViewStateListener2, RefreshListener {

    public RecyclerView favoritesView;
    public FavouriteAdapter favoritesAdapter;
    public ActivityHandler navigator;
    /**
     * Holds a header item at index 0 and FileNode entries after it; each refresh replaces it with
     * a new list.
     */
    public ArrayList favorites;
    public TvConsoleFragment contentFragment;
    /**
     * Stays null when no context is available; refreshFavorites tries again to create it.
     */
    public FavoriteDataManager fileManager;

    public FragmentManager childFragmentManager;

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BindingHolder binding;
        try {
            View view = inflater.inflate(R.layout.fragment_tv_home, container, false);
            // Starts as the recycler id so the outer else reports that view; it is changed when
            // only the content frame is missing.
            int missingId = R.id.tv_home_favorites_recycler;
            RecyclerView recycler =
                    (RecyclerView) ViewUtils.findChildViewById(view, R.id.tv_home_favorites_recycler);
            if (recycler != null) {
                if ((FrameLayout) ViewUtils.findChildViewById(view, R.id.tv_home_fragment_content) != null) {
                    binding = new BindingHolder((LinearLayout) view, recycler, 5);
                } else {
                    missingId = R.id.tv_home_fragment_content;
                    // If this throws, the catch below returns the fallback view; the null
                    // assignment keeps binding definitely assigned.
                    ExceptionUtils.throwNullPointer("Missing required view with ID: "
                            .concat(view.getResources().getResourceName(missingId)));
                    binding = null;
                }
            } else {
                ExceptionUtils.throwNullPointer("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(missingId)));
                binding = null;
            }
        } catch (Exception e) {

            // Picks a context from onAttach, then the container, then the inflater, and returns an
            // empty View with it; null is returned only when none is available.
            Context ctx = context;
            if (ctx == null && container != null) {
                ctx = container.getContext();
            }
            if (ctx == null && inflater != null) {
                ctx = inflater.getContext();
            }

            if (ctx != null) {
                return new View(ctx);
            }

            Log2.error("Cannot create TV home fallback view", e);
            return null;
        }

        LinearLayout root = (LinearLayout) binding.root;
        favoritesView = (RecyclerView) binding.child;

        // Keeps the context stored in onAttach when getContext returns null.
        if (getContext() != null) {
            context = getContext();
        }

        // Without a child fragment manager the console fragment is never created.
        try {
            childFragmentManager = getChildFragmentManager();
        } catch (Exception e) {
            childFragmentManager = null;
        }

        FavoriteDataManager dataManager;
        try {
            Context ctx = context != null ? context : getContext();
            dataManager = ctx != null ? new FavoriteDataManager(ctx) : null;
        } catch (Exception e) {
            dataManager = null;
        }
        fileManager = dataManager;

        // The console fragment goes into the tv_home_fragment_content frame; any failure is
        // ignored, and the frame may stay empty.
        if (childFragmentManager != null) {
            try {
                Bundle args = new Bundle();
                TvConsoleFragment fragment = new TvConsoleFragment();
                fragment.setArguments(args);
                contentFragment = fragment;
                a transaction = new a(childFragmentManager);
                transaction.doAddOp(R.id.tv_home_fragment_content, contentFragment, null, 1);
                transaction.e(true, true);
            } catch (Exception e) {

            }
        }

        // The row needs both a context and the recycler; the adapter starts with the current
        // favourites or with an empty list.
        if (context != null && favoritesView != null) {
            try {
                LinearLayoutManager favRowlayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                favoritesView.setLayoutManager(favRowlayoutManager);

                FavouriteAdapter adapter = new FavouriteAdapter();
                adapter.context = context;
                adapter.items = favorites == null ? new ArrayList<>() : favorites;
                if (context != null) {
                    adapter.inflater = LayoutInflater.from(context);
                }
                favoritesAdapter = adapter;
                favoritesView.setAdapter(favoritesAdapter);

                // The spacing comes from a dimension resource and is applied between row items.
                int spacing = ResourceHelper.getDimensionSize(R.dimen.tv_home_fav_item_decoration);
                SpacingItemDecoration decoration = new SpacingItemDecoration();
                decoration.spacing = spacing;
                favoritesView.addItemDecoration(decoration);
                favoritesAdapter.listener = this;
            } catch (Exception e) {
                // If setup fails the view is still returned, but favourites are never loaded.
                return root;
            }
            // The first load runs only after the adapter is attached, because refreshFavorites
            // returns early without it.
            refreshFavorites();
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Once these are cleared, refreshFavorites and openItemOptions return early until a new
        // view is created.
        favoritesView = null;
        favoritesAdapter = null;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;

        // The navigator is only set when the host is MainActivity; otherwise openItemOptions
        // always returns without opening anything.
        if (ctx instanceof MainActivity) {
            try {
                MainActivity activity = (MainActivity) ctx;
                navigator = activity.browser;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            RxBus bus = RxBus.getInstance();
            // getViewLifecycleOwner is only usable after onCreateView has returned a view, which
            // is why the subscription is made here; each event reloads the row.
            bus.subscribeWithLifecycle(getViewLifecycleOwner(), FavoritesChangedEvent.class,
                    event -> refreshFavorites());
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageShown() {
        // Restores the console's page state first, then reloads favourites if the row was set up.
        if (contentFragment != null) {
            try {
                contentFragment.restorePageState();
            } catch (Exception e) {

            }
        }
        if (favoritesAdapter != null) {
            refreshFavorites();
        }
    }

    /**
     * The selection, navigation and scrolling callbacks below do nothing for this page.
     */
    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageReselected() {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void onPageSelected(int pageIndex) {
    }

    @Override
    public void selectAll() {
    }

    @Override
    public void invertSelection() {
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * Back handling, selection mode and loading all report false, so the host never waits on this
     * page.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Builds the new list in favorites first and hands it to the adapter only if it holds more
     * than the header.
     */
    public void refreshFavorites() {
        if (favoritesView == null || favoritesAdapter == null) {
            return;
        }

        favorites = new ArrayList<>();

        try {
            // The header goes first, so favourites start at index 1.
            HeaderItem2 addButton = new HeaderItem2();
            addButton.autoClose = false;
            favorites.add(addButton);
        } catch (Exception e) {

        }

        // Creates the manager lazily; if that fails, the list keeps only the header and the row is
        // hidden.
        FavoriteDataManager manager = fileManager;
        if (manager == null) {
            try {
                Context ctx = context != null ? context : getContext();
                manager = ctx != null ? new FavoriteDataManager(ctx) : null;
                fileManager = manager;
            } catch (Exception e) {
                fileManager = null;
            }
        }

        List favList;
        try {
            favList = manager != null ? manager.getFavorites() : null;
        } catch (Exception e) {
            favList = null;
        }
        if (favList != null) {
            for (int i = 0; i < favList.size(); i++) {
                SideNavItem fav;
                try {
                    // Entries that are not SideNavItem are skipped through the caught cast
                    // failure.
                    fav = (SideNavItem) favList.get(i);
                } catch (Exception e) {
                    continue;
                }

                if (fav == null) {
                    continue;
                }

                String path = fav.path;

                if (path == null) {
                    continue;
                }

                FileNode node;
                try {
                    // Paths that give no node, or that throw, are skipped, and no node is built
                    // without a context.
                    node = context != null ? FileNode.fromPath(path) : null;
                } catch (Exception e) {
                    node = null;
                }

                if (node != null) {
                    favorites.add(node);
                }
            }
        }

        try {
            // A size above one means at least one favourite besides the header; for example, a
            // header plus two nodes gives 3 and the row is shown, while a lone header hides it.
            if (favorites != null && favorites.size() > 1) {
                favoritesView.setVisibility(View.VISIBLE);
                ArrayList items = favorites;
                if (items == null) {
                    items = new ArrayList<>();
                }
                favoritesAdapter.items = items;
                favoritesAdapter.notifyDataSetChanged();
            } else {
                favoritesView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The position indexes favoritesAdapter.items, so index 0 is the header, and any entry that is
     * not a FileNode ends the call at the cast.
     */
    public void openItemOptions(int position, int viewId) {
        Activity activity;
        try {
            activity = getActivity();
        } catch (Exception e) {
            activity = null;
        }
        // A finishing or destroyed activity counts as absent, so nothing opens.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = null;
        }

        List items;
        try {
            items = favoritesAdapter != null ? favoritesAdapter.items : null;
        } catch (Exception e) {
            items = null;
        }
        
        // Out-of-range positions return early; with 3 items, position 3 is rejected.
        if (items == null || position < 0 || position >= items.size() || activity == null || navigator == null) {
            return;
        }

        try {
            FileNode node;
            try {
                node = (FileNode) items.get(position);
            } catch (Exception e) {
                return;
            }

            if (node == null) {
                return;
            }

            // A local node whose file no longer exists shows a toast instead of opening.
            if (node instanceof LocalFileNode && !node.isExists()) {
                try {
                    Context ctx = context;
                    if (ctx != null) {
                        Toast.makeText(ctx, R.string.error_node_not_exist, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
                return;
            }

            // Any exception from opening shows the error_option_fail toast instead.
            node.openNode(activity, navigator);

        } catch (Exception e) {

            try {
                Context ctx = context;
                if (ctx != null) {
                    Toast.makeText(ctx, R.string.error_option_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception toastError) {

            }
        }
    }

    @Override
    public boolean hasSelection() {
        throw null;
    }

}
