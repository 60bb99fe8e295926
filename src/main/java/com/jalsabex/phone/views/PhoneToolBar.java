/*
 * Drives the file browser's title bar on phone and TV. The two-argument constructor inflates one
 * layout, keeps its title, search, recycle, background-task, back, home, layout-switch and more
 * controls, and sends each click to onViewClick. refreshToolBarState decides which rows and
 * buttons show from the type of the navigator's current node. showSecondPageTitle instead swaps in
 * a plain text title whose back action is a caller-supplied runnable. Search text, typed in either
 * the toolbar's own field or a separately bound home-page subview, reaches performSearch through
 * onEditorAction, which navigates to a VirtualRootItem. Background-task visibility follows
 * TaskManager counts and NonNegativePair events on RxBus; onDetachedFromWindow drops the
 * navigator, fragment, host and menu references.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.PEditText;
import com.jalsabex.phone.rx.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.WorkerTask;
import unnamed.FocusChangeRunnable;
import unnamed.RequestFocusRunnable;
import unnamed.ToolbarHost;
import unnamed.TaggedValueHolder;
import unnamed.PopupMenuConfig;
import unnamed.NonNegativePair;
import unnamed.LocalFileNode;
import unnamed.FileListLoader;
import unnamed.FileListProvider;
import unnamed.IntHolder2;
import unnamed.InstalledAppsTab;
import unnamed.PhoneHomeFragment;
import unnamed.ActionDispatcher;
import unnamed.ActivityHandler;
import unnamed.ActivityState;
import unnamed.OptionsMenuProvider;
import unnamed.ObjectUtils;
import unnamed.AppUtils;
import unnamed.CloudSourceManager;
import unnamed.NonSwitchableNode;
import unnamed.BaseFragment;
import unnamed.CategoryIndexItem;
import unnamed.RequestCallback;
import unnamed.StorageUtils;
import unnamed.CancelSignal;
import unnamed.TelevisionMainFragment;
import unnamed.TaskManager;
import unnamed.TypeTagAdapter;
import unnamed.VirtualRootItem;
import unnamed.ViewDatabaseHelper;
import unnamed.AtomicHelper;
import unnamed.NetworkRootItem;
import unnamed.TextInputListener;
import unnamed.ViewStateListener2;
import unnamed.ParcelWriter;
import unnamed.TypedHolder;
import unnamed.ToolBarSearchController;
import unnamed.FileNode;
import unnamed.IntentFactory;

/**
 * Besides being the toolbar view, it is the focus and editor-action listener for both search
 * fields, and it implements RequestCallback with empty hooks.
 */
public class PhoneToolBar extends LinearLayout
        implements TextInputListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, RequestCallback {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set only by the two-argument constructor; getSafeContext falls back to getContext() while
     * this is null, which is the case for instances built with the one-argument constructor.
     */
    public Context appContext;
    /**
     * Dispatcher passed in both listener positions to the settings popup in onViewClick; it is
     * nulled on detach and not rebuilt on attach, so after that the settings click returns early.
     */
    public ActionDispatcher popupHelper;
    public OptionsMenuProvider droppyClickCallback;
    public BaseFragment fragmentBase;
    public ViewStateListener2 fileFragment;
    /**
     * Taken from MainActivity.browser when the context is a MainActivity, otherwise null. While it
     * is null, search, recycle, home, layout switch, the more menu and refreshToolBarState all
     * return without acting.
     */
    public ActivityHandler navigator;
    public ToolbarHost searchViewHost;
    public ToolBarSearchController searchController;
    /**
     * Built in the constructor from the navigator, context and file list model; setFragmentBase
     * later fills its fileFragment. isPopupAllowed requires it, and the more menu receives it.
     */
    public PopupMenuConfig popupMenuConfig;

    // Original left/right paddings of views shifted by applyPaddingOffset.
    public final WeakHashMap originalPaddings = new WeakHashMap<>();

    /**
     * toolBarRow, backButton and waitingProgress come from the constructor's inflated layout and
     * are assigned once.
     */
    public LinearLayout toolBarRow;
    public ImageButton backButton;
    /**
     * Created lazily by showSecondPageTitle inside titleBarContainer and reused by later calls;
     * detach hides it and applyToolBarTheme restyles it.
     */
    public TextView transferTitle;
    public ProgressBar waitingProgress;
    /**
     * This field and the bound subview fields below (settingsButton, searchLabel,
     * searchButtonContainer, searchContainer, backgroundTaskContainer, searchEditText,
     * cancelSearchIcon, searchViewContainer) come from a separate home-page layout. They are null
     * until bindSearchViews runs and again after unbindSearchViews.
     */
    public LinearLayout searchTitleBar;

    public LinearLayout settingsButton;
    public TextView searchLabel;
    public FrameLayout searchButtonContainer;
    public FrameLayout searchContainer;

    public FrameLayout backgroundTaskContainer;
    /**
     * Not the same as backgroundTaskContainer above. This is the toolbar's own wrapper from the
     * constructor, the other belongs to the bound subview, and setBackgroundTaskButtonsVisible
     * toggles both.
     */
    public FrameLayout backgroundTasksContainer;
    public ImageButton backgroundTasksButton;
    public TextView titleLabel;
    public PEditText searchEditText;
    public ImageView cancelSearchIcon;

    public FrameLayout recycleContainer;
    /**
     * The toolbar's own search field and containers, as opposed to searchEditText and
     * searchViewContainer from the bound subview. showSearchView and handleBackPress fall back to
     * these when no subview is bound or visible.
     */
    public PEditText titleSearchEditText;
    public FrameLayout searchViewContainer;
    public FrameLayout titleSearchContainer;

    public LinearLayout switchContainer;
    public ImageButton layoutSwitchButton;
    /**
     * Parallel lists filled in the constructor: entry i of viewModeValues pairs with entry i of
     * viewModeIcons, in the order 4, 3, 2, 1. The layout switch click steps through this order,
     * and refreshToolBarState picks the icon by the stored value's index.
     */
    public ArrayList viewModeValues;
    public ArrayList viewModeIcons;
    public View contentDivider;

    public ImageButton backHomeButton;
    public ImageButton moreButton;

    public FrameLayout titleBarContainer;
    public TextView secondPageLabel;
    public LinearLayout backwardContainer;

    /**
     * Returns the ID of the first visible control in the order back-home, layout switch,
     * background tasks, more. With back-home gone and the switch visible, the switch's ID is
     * returned. If none is visible or all are null, it returns -1, which
     * setSecondPageContentFocusId treats as "do nothing".
     */
    public int getSecondPageInitialFocusId() {
        if (this.backHomeButton != null && this.backHomeButton.getVisibility() == View.VISIBLE) {
            return R.id.phone_second_page_backhome;
        }
        if (this.layoutSwitchButton != null && this.layoutSwitchButton.getVisibility() == View.VISIBLE) {
            return R.id.television_second_page_layout_switch;
        }
        if (this.backgroundTasksButton != null && this.backgroundTasksButton.getVisibility() == View.VISIBLE) {
            return R.id.phone_second_page_background_tasks;
        }
        if (this.moreButton != null && this.moreButton.getVisibility() == View.VISIBLE) {
            return R.id.phone_second_page_more;
        }
        return -1;
    }

    /**
     * Points down-focus navigation from every second-page control, including the backward
     * container and back button, at the given content view. A value of -1 leaves the existing down
     * targets unchanged.
     */
    public void setSecondPageContentFocusId(int focusId) {
        if (focusId == -1) {
            return;
        }
        setNextFocusDown(this.backwardContainer, focusId);
        setNextFocusDown(this.backButton, focusId);
        setNextFocusDown(this.backHomeButton, focusId);
        setNextFocusDown(this.backgroundTasksButton, focusId);
        setNextFocusDown(this.moreButton, focusId);
        setNextFocusDown(this.layoutSwitchButton, focusId);
    }

    /**
     * Null-tolerant, so callers can pass controls that were never bound.
     */
    public static void setNextFocusDown(View view, int focusId) {
        if (view == null) {
            return;
        }
        view.setNextFocusDownId(focusId);
    }

    /**
     * Ignores null views and swallows any exception from setVisibility, so callers in this class
     * pass unbound fields without their own checks.
     */
    public static void setVisibilitySafe(View view, int visibility) {
        if (view == null) {
            return;
        }
        try {
            view.setVisibility(visibility);
        } catch (Exception ignored) {
        }
    }

    /**
     * Subscription handle for NonNegativePair events on RxBus; non-null means a subscription is
     * held. It is created in the constructor or onAttachedToWindow, each behind a null check so
     * only one exists. On detach, runOnce is called on it and the field is cleared.
     */
    public TaggedValueHolder backgroundTaskObserver;

    /**
     * Leaves every view field, the navigator, the popup helpers and appContext null; only the
     * two-argument constructor inflates the layout.
     */
    public PhoneToolBar(Context context) {
        super(context);
    }

    public PhoneToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        // The WorkerTask, built with this toolbar, becomes the action inside popupHelper, which
        // the settings popup in onViewClick uses.
        WorkerTask realtimeDropNearbyClickAction = new WorkerTask(
                8, this);
        popupHelper = new ActionDispatcher(context,
                realtimeDropNearbyClickAction, 10);

        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this LinearLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.phone_titlebar, this, false);
        addView(root);

        // id holds the ID of the view currently being looked up, or is set in an else branch when
        // a lookup fails. When the nesting is left early, it names the missing view for the error
        // message after the block.
        int id = R.id.phone_home_page_background_tasks;
        FrameLayout phoneHomePageBackgroundTasks = (FrameLayout) IntentFactory.findChildViewById(root, R.id.phone_home_page_background_tasks);
        if (phoneHomePageBackgroundTasks != null) {
            id = R.id.phone_home_page_cancel_search;
            ImageButton phoneHomePageCancelSearch = (ImageButton) IntentFactory.findChildViewById(root, R.id.phone_home_page_cancel_search);
            if (phoneHomePageCancelSearch != null) {
                id = R.id.phone_home_page_img_search2;
                if (IntentFactory.findChildViewById(root, R.id.phone_home_page_img_search2) != null) {
                    id = R.id.phone_home_page_label;
                    TextView phoneHomePageLabel = (TextView) IntentFactory.findChildViewById(root, R.id.phone_home_page_label);
                    if (phoneHomePageLabel != null) {
                        id = R.id.phone_home_page_recycle;
                        FrameLayout phoneHomePageRecycle = (FrameLayout) IntentFactory.findChildViewById(root, R.id.phone_home_page_recycle);
                        if (phoneHomePageRecycle != null) {
                            id = R.id.phone_home_page_search;
                            FrameLayout phoneHomePageSearch = (FrameLayout) IntentFactory.findChildViewById(root, R.id.phone_home_page_search);
                            if (phoneHomePageSearch != null) {
                                id = R.id.phone_home_page_search_view;
                                FrameLayout phoneHomePageSearchView = (FrameLayout) IntentFactory.findChildViewById(root, R.id.phone_home_page_search_view);
                                if (phoneHomePageSearchView != null) {
                                    id = R.id.phone_home_page_settings;
                                    LinearLayout phoneHomePageSettings = (LinearLayout) IntentFactory.findChildViewById(root, R.id.phone_home_page_settings);
                                    if (phoneHomePageSettings != null) {
                                        id = R.id.phone_home_page_text_search2;
                                        PEditText phoneHomePageTextSearch2 = (PEditText) IntentFactory.findChildViewById(root, R.id.phone_home_page_text_search2);
                                        if (phoneHomePageTextSearch2 != null) {
                                            id = R.id.phone_home_page_titlebar;
                                            LinearLayout phoneHomePageTitlebar = (LinearLayout) IntentFactory.findChildViewById(root, R.id.phone_home_page_titlebar);
                                            if (phoneHomePageTitlebar != null) {
                                                id = R.id.phone_second_back;
                                                ImageButton phoneSecondBack = (ImageButton) IntentFactory.findChildViewById(root, R.id.phone_second_back);
                                                if (phoneSecondBack != null) {
                                                    id = R.id.phone_second_page_background_tasks;
                                                    ImageButton phoneSecondPageBackgroundTasks = (ImageButton) IntentFactory.findChildViewById(root, R.id.phone_second_page_background_tasks);
                                                    if (phoneSecondPageBackgroundTasks != null) {
                                                        // From here on, id is assigned only in the else
                                                        // branches, after a lookup has returned null.
                                                        ImageButton phoneSecondPageBackhome = (ImageButton) IntentFactory.findChildViewById(root, R.id.phone_second_page_backhome);
                                                        if (phoneSecondPageBackhome != null) {
                                                            LinearLayout phoneSecondPageBackward = (LinearLayout) IntentFactory.findChildViewById(root, R.id.phone_second_page_backward);
                                                            if (phoneSecondPageBackward != null) {
                                                                TextView phoneSecondPageLabel = (TextView) IntentFactory.findChildViewById(root, R.id.phone_second_page_label);
                                                                if (phoneSecondPageLabel != null) {
                                                                    ImageButton phoneSecondPageMore = (ImageButton) IntentFactory.findChildViewById(root, R.id.phone_second_page_more);
                                                                    if (phoneSecondPageMore != null) {
                                                                        FrameLayout phoneSecondPageTitlebar = (FrameLayout) IntentFactory.findChildViewById(root, R.id.phone_second_page_titlebar);
                                                                        if (phoneSecondPageTitlebar != null) {
                                                                            if (IntentFactory.findChildViewById(root, R.id.television_icon_title) != null) {
                                                                                ImageButton tvSecondPageLayoutSwitch = (ImageButton) IntentFactory.findChildViewById(root, R.id.television_second_page_layout_switch);
                                                                                if (tvSecondPageLayoutSwitch != null) {
                                                                                    LinearLayout toolBar = (LinearLayout) IntentFactory.findChildViewById(root, R.id.television_tool_bar);
                                                                                    if (toolBar != null) {
                                                                                        View tvContentDivider = IntentFactory.findChildViewById(root, R.id.tv_content_divider);
                                                                                        if (tvContentDivider != null) {
                                                                                            ProgressBar waitingTips = (ProgressBar) IntentFactory.findChildViewById(root, R.id.waiting_tips);
                                                                                            if (waitingTips != null) {
                                                                                                // Fields are assigned only after every required view
                                                                                                // was found, so an instance from this constructor
                                                                                                // never holds a partial set of these references.
                                                                                                titleLabel = phoneHomePageLabel;
                                                                                                recycleContainer = phoneHomePageRecycle;
                                                                                                backgroundTasksContainer = phoneHomePageBackgroundTasks;
                                                                                                this.toolBarRow = phoneHomePageTitlebar;
                                                                                                backwardContainer = phoneSecondPageBackward;
                                                                                                secondPageLabel = phoneSecondPageLabel;
                                                                                                backHomeButton = phoneSecondPageBackhome;
                                                                                                backgroundTasksButton = phoneSecondPageBackgroundTasks;
                                                                                                moreButton = phoneSecondPageMore;
                                                                                                this.titleBarContainer = phoneSecondPageTitlebar;
                                                                                                titleSearchEditText = phoneHomePageTextSearch2;
                                                                                                titleSearchContainer = phoneHomePageSearchView;
                                                                                                waitingProgress = waitingTips;
                                                                                                switchContainer = toolBar;
                                                                                                contentDivider = tvContentDivider;
                                                                                                backButton = phoneSecondBack;
                                                                                                layoutSwitchButton = tvSecondPageLayoutSwitch;
                                                                                                // Setup click listeners
                                                                                                setupViews(phoneHomePageSettings);
                                                                                                setupViews(phoneHomePageSearch);
                                                                                                setupViews(recycleContainer);
                                                                                                setupViews(backgroundTasksContainer);
                                                                                                setupViews(backHomeButton);
                                                                                                setupViews(backgroundTasksButton);
                                                                                                setupViews(moreButton);
                                                                                                setupViews(phoneHomePageCancelSearch);
                                                                                                setupViews(backButton);
                                                                                                // The back button can take focus through key
                                                                                                // navigation but not in touch mode here.
                                                                                                // requestBackFocus and refreshToolBarState later
                                                                                                // reset touch-mode focusability depending on TV
                                                                                                // mode.
                                                                                                backButton
                                                                                                        .setFocusable(
                                                                                                                true);
                                                                                                backButton
                                                                                                        .setFocusableInTouchMode(
                                                                                                                false);
                                                                                                setupViews(layoutSwitchButton);
                                                                                                // The toolbar's own field reports to onFocusChange
                                                                                                // and onEditorAction below, the same handlers
                                                                                                // bindSearchViews attaches to the subview's field.
                                                                                                titleSearchEditText.setOnFocusChangeListener(this);
                                                                                                titleSearchEditText.setOnEditorActionListener(this);
                                                                                                // Without a MainActivity context, navigator stays
                                                                                                // null and the menu config gets no file list model.
                                                                                                boolean isMainActivity = context instanceof MainActivity;
                                                                                                if (isMainActivity) {
                                                                                                    this.navigator = ((MainActivity) context).browser;
                                                                                                }
                                                                                                ActivityHandler currentNavigator = this.navigator;
                                                                                                PopupMenuConfig menuConfig = new PopupMenuConfig();
                                                                                                menuConfig.navigator = currentNavigator;
                                                                                                menuConfig.context = context;
                                                                                                if (isMainActivity) {
                                                                                                    menuConfig.fileListModel = ((MainActivity) context).fileListModel;
                                                                                                }
                                                                                                this.popupMenuConfig = menuConfig;
                                                                                                viewModeValues = new ArrayList();
                                                                                                viewModeIcons = new ArrayList();
                                                                                                viewModeValues.add(4);
                                                                                                viewModeIcons.add(R.drawable.icon_top_shuanghang);
                                                                                                viewModeValues.add(3);
                                                                                                viewModeIcons.add(R.drawable.icon_top_liebiao);
                                                                                                viewModeValues.add(2);
                                                                                                viewModeIcons.add(R.drawable.icon_top_tubiao);
                                                                                                viewModeValues.add(1);
                                                                                                viewModeIcons.add(R.drawable.icon_top_xiangqing);
                                                                                                // Subscribes here as well as in onAttachedToWindow;
                                                                                                // the null check there keeps
                                                                                                // attach-after-construction from adding a second
                                                                                                // subscription.
                                                                                                if (this.backgroundTaskObserver == null) {
                                                                                                    this.backgroundTaskObserver = RxBus
                                                                                                            .getInstance().subscribe(
                                                                                                            NonNegativePair.class,
                                                                                                            new TypedHolder(
                                                                                                                    12,
                                                                                                                    this));
                                                                                                }
                                                                                                // Sets the initial background-task visibility from
                                                                                                // TaskManager counts before any bus event arrives.
                                                                                                this.updateBackgroundTaskButtons();
                                                                                                return;
                                                                                            }
                                                                                            id = R.id.waiting_tips;
                                                                                        } else {
                                                                                            id = R.id.tv_content_divider;
                                                                                        }
                                                                                    } else {
                                                                                        id = R.id.television_tool_bar;
                                                                                    }
                                                                                } else {
                                                                                    id = R.id.television_second_page_layout_switch;
                                                                                }
                                                                            } else {
                                                                                id = R.id.television_icon_title;
                                                                            }
                                                                        } else {
                                                                            id = R.id.phone_second_page_titlebar;
                                                                        }
                                                                    } else {
                                                                        id = R.id.phone_second_page_more;
                                                                    }
                                                                } else {
                                                                    id = R.id.phone_second_page_label;
                                                                }
                                                            } else {
                                                                id = R.id.phone_second_page_backward;
                                                            }
                                                        } else {
                                                            id = R.id.phone_second_page_backhome;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup failed; getResourceName(id) puts the missing view's resource
        // name into the message. If fail returns, throw null raises a NullPointerException, so
        // construction never completes without every view.
        TypeTagAdapter.fail(
                "Missing required view with ID: ".concat(
                        root.getResources().getResourceName(id)
                )
        );
        throw null;
    }

    /**
     * Every click listener set in this class, here or in bindSearchViews, goes to onViewClick,
     * which dispatches on the view ID. The ID, not the field holding the view, decides the action.
     */
    public final void setupViews(View view) {
        view.setOnClickListener(v -> onViewClick(v));
    }

    /**
     * Binds the home-page title bar views found in the given layout and wires
     * their listeners.
     */
    public final void bindSearchViews(RelativeLayout relativeLayout) {
        // Unbinding first drops the listeners and references of any previously bound subview, so
        // rebinding never leaves an old subview wired. A null layout simply unbinds.
        this.unbindSearchViews();
        if (relativeLayout == null) {
            return;
        }

        // Cache references from the search subview.
        this.searchTitleBar = relativeLayout.findViewById(R.id.phone_home_page_titlebar);
        // Each lookup may return null on its own; the listener wiring below checks each field
        // before use.
        this.settingsButton = relativeLayout.findViewById(R.id.phone_home_page_settings);
        this.searchLabel = relativeLayout.findViewById(R.id.phone_home_page_label);
        this.searchButtonContainer = relativeLayout.findViewById(R.id.phone_home_page_search);
        this.searchContainer = relativeLayout.findViewById(R.id.phone_home_page_recycle);
        this.backgroundTaskContainer = relativeLayout.findViewById(R.id.phone_home_page_background_tasks);
        this.searchEditText = relativeLayout.findViewById(R.id.phone_home_page_text_search2);
        this.cancelSearchIcon = relativeLayout.findViewById(R.id.phone_home_page_cancel_search);
        this.searchViewContainer = relativeLayout.findViewById(R.id.phone_home_page_search_view);

        // Bind action listeners.
        if (this.settingsButton != null) {
            this.settingsButton.setOnClickListener(v -> this.onViewClick(v));
        }
        if (this.searchButtonContainer != null) {
            this.searchButtonContainer.setOnClickListener(v -> this.onViewClick(v));
        }
        if (this.searchContainer != null) {
            this.searchContainer.setOnClickListener(v -> this.onViewClick(v));
        }
        if (this.backgroundTaskContainer != null) {
            this.backgroundTaskContainer.setOnClickListener(v -> this.onViewClick(v));
        }
        if (this.cancelSearchIcon != null) {
            this.cancelSearchIcon.setOnClickListener(v -> this.onViewClick(v));
        }
        // The subview's field shares this toolbar's focus and editor-action handlers with
        // titleSearchEditText, so Done or Enter in either one runs performSearch.
        if (this.searchEditText != null) {
            this.searchEditText.setOnFocusChangeListener(this);
            this.searchEditText.setOnEditorActionListener(this);
        }
        // Applies the current background-task state to the newly bound backgroundTaskContainer.
        this.updateBackgroundTaskButtons();
    }

    /**
     * Clears and releases the views bound by {@link #bindSearchViews}.
     */
    public final void unbindSearchViews() {
        // Text is cleared and the container hidden while the references are still set; nulling the
        // fields first would turn these calls into no-ops.
        clearEditText(this.searchEditText);
        setVisibilitySafe(this.searchViewContainer, View.GONE);
        if (this.settingsButton != null) {
            this.settingsButton.setOnClickListener(null);
        }
        if (this.searchButtonContainer != null) {
            this.searchButtonContainer.setOnClickListener(null);
        }
        if (this.searchContainer != null) {
            this.searchContainer.setOnClickListener(null);
        }
        if (this.backgroundTaskContainer != null) {
            this.backgroundTaskContainer.setOnClickListener(null);
        }
        if (this.cancelSearchIcon != null) {
            this.cancelSearchIcon.setOnClickListener(null);
        }
        if (this.searchEditText != null) {
            this.searchEditText.setOnFocusChangeListener(null);
            this.searchEditText.setOnEditorActionListener(null);
        }
        // With these fields null, showSearchView, handleBackPress and refreshToolBarState go back
        // to the toolbar's own title-search views, since they test searchTitleBar and
        // searchViewContainer for null.
        this.searchTitleBar = null;
        this.settingsButton = null;
        this.searchLabel = null;
        this.searchButtonContainer = null;
        this.searchContainer = null;
        this.backgroundTaskContainer = null;
        this.searchEditText = null;
        this.cancelSearchIcon = null;
        this.searchViewContainer = null;
    }

    /**
     * Runs a search for the query. A blank query leaves the search and restores
     * the searched folder.
     */
    public final void performSearch(String str) {
        // Everything below needs the navigator, both to read the current node and to navigate.
        if (this.navigator == null) {
            return;
        }
        FileNode currentFile = null;
        try {
            currentFile = this.navigator == null ? null : this.navigator.currentNode;
        } catch (Exception ignored) {
        }
        // TextUtils.isEmpty is true for null or zero length. onEditorAction passes trimmed text,
        // so a whitespace-only query also lands here. Inside search results, the navigator returns
        // to the searched folder, then handleBackPress closes whichever search UI is open.
        if (TextUtils.isEmpty(str)) {
            // Empty search query: if inside a search tab, restore to the original folder.
            if (currentFile instanceof VirtualRootItem) {
                try {
                    this.navigator.navigateTo(((VirtualRootItem) currentFile).baseNode, true);
                } catch (Exception ignored) {
                }
            }
            this.handleBackPress();
            return;
        }

        // Execute search only if the current directory supports searching
        if (currentFile != null && currentFile.searchable) {
            // Directory supports query, reset UI and invoke search.
            this.handleBackPress();
            // handleBackPress has already run, so this test sees the visibility it left. The
            // subview field is chosen only if its container is still visible; otherwise the
            // toolbar's own field is used.
            PEditText activeEditText = null;
            if (this.searchEditText != null && this.searchViewContainer != null && this.searchViewContainer.getVisibility() == View.VISIBLE) {
                activeEditText = this.searchEditText;
            } else if (this.titleSearchEditText != null) {
                activeEditText = this.titleSearchEditText;
            }
            if (activeEditText != null) {
                try {
                    AppUtils.hideKeyboard(activeEditText);
                } catch (Exception ignored) {
                }
            }

            // If already inside a search tab, update the filter directly instead of nested search.
            if (currentFile instanceof VirtualRootItem) {
                // Only re-search if the query actually changed
                try {
                    // A changed query builds a new VirtualRootItem over the same baseNode, so
                    // results never nest. Example: searching a in /docs and then b gives a node
                    // over /docs with query b, not one over the results for a. Repeating a reloads
                    // instead.
                    if (!str.equals(((VirtualRootItem) currentFile).query)) {
                        this.navigator.navigateTo(new VirtualRootItem(((VirtualRootItem) currentFile).baseNode, str), true);
                    } else {
                        // Same query: reload instead of nesting another search.
                        this.navigator.reload(null, true);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Navigate to display search results only if not already in a search tab
            try {
                // On the home tab (a FileListProvider), the search is rooted at the external
                // storage root instead of at the home node. Any other searchable node is searched
                // in place.
                if (currentFile instanceof FileListProvider) {
                    LocalFileNode localFileItem = new LocalFileNode(
                            new File(StorageUtils.externalRoot));
                    this.navigator.navigateTo(new VirtualRootItem(localFileItem, str), true);
                } else {
                    this.navigator.navigateTo(new VirtualRootItem(currentFile, str), true);
                }
            } catch (Exception ignored) {
            }
        } else {
            // The current directory does not support searching.
            Toast.makeText(this.getContext(), R.string.error_can_not_search_in_cur_dir, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the field, drops its focus and hides the keyboard; any exception is swallowed so
     * back presses and detach cleanup continue.
     */
    public static void clearEditText(PEditText editText) {
        if (editText == null) {
            return;
        }
        try {
            editText.setText("");
            editText.clearFocus();
            AppUtils.hideKeyboard(editText);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fragments that are not ViewStateListener2 only replace fragmentBase, and fileFragment and
     * popupMenuConfig.fileFragment keep their previous values.
     */
    public void setFragmentBase(BaseFragment containerFragmentBase) {
        this.fragmentBase = containerFragmentBase;
        if (containerFragmentBase instanceof ViewStateListener2) {
            if (this.popupMenuConfig != null) {
                this.popupMenuConfig.fileFragment = (ViewStateListener2) containerFragmentBase;
            }
            this.fileFragment = (ViewStateListener2) containerFragmentBase;
        }
    }

    /**
     * showSearchView and handleBackPress cast this host to PhoneHomeFragment without checking, so
     * any other ToolbarHost type raises ClassCastException there.
     */
    public void setSearchViewHost(ToolbarHost searchViewHost) {
        this.searchViewHost = searchViewHost;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only if no handle is held. This skips a second subscription after the
        // constructor's and subscribes again after a detach cleared the handle.
        if (this.backgroundTaskObserver == null) {
            this.backgroundTaskObserver = RxBus.getInstance().subscribe(NonNegativePair.class,
                    new TypedHolder(12, this));
        }
        // Task counts may have changed while detached, so visibility is refreshed from
        // TaskManager.
        this.updateBackgroundTaskButtons();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (this.backgroundTaskObserver != null) {
            // runOnce is called before the field is cleared, and the null lets a later
            // onAttachedToWindow subscribe again.
            this.backgroundTaskObserver.runOnce();
            this.backgroundTaskObserver = null;
        }
        // Clearing layoutRunnable leaves second-page title mode: back returns to fragment
        // navigation, and the background-tasks button may show again.
        this.layoutRunnable = null;
        if (this.transferTitle != null) {
            this.transferTitle.setVisibility(View.GONE);
        }
        // popupHelper and popupMenuConfig are cleared here and onAttachedToWindow does not rebuild
        // them. After reattaching, the settings click returns early and isPopupAllowed stays false
        // until new instances are assigned.
        if (this.popupHelper != null) {
            this.popupHelper.primary = null;
            this.popupHelper.secondary = null;
            this.popupHelper = null;
        }
        if (this.popupMenuConfig != null) {
            this.popupMenuConfig.context = null;
            this.popupMenuConfig.navigator = null;
            this.popupMenuConfig.fileFragment = null;
            this.popupMenuConfig.fileListModel = null;
            this.popupMenuConfig = null;
        }
        this.droppyClickCallback = null;
        this.fragmentBase = null;
        this.fileFragment = null;
        this.navigator = null;
        this.searchViewHost = null;
        // Unbinding runs last and also clears the bound search text and its listeners.
        this.unbindSearchViews();
        super.onDetachedFromWindow();
    }

    //region PhoneToolBar行为
    public final Context getSafeContext() {
        // appContext comes first; the fallback covers instances from the one-argument constructor.
        return (Context) (this.appContext != null ? this.appContext : this.getContext());
    }

    /**
     * Always returns null.
     */
    public CancelSignal getPreTask() {
        return null;
    }

    public final void updateBackgroundTaskButtons() {
        boolean hasBackgroundTasks = false;
        try {
            // Any failure while reading TaskManager leaves hasBackgroundTasks false, which hides
            // the buttons.
            TaskManager taskManager = TaskManager.getInstance(this.getSafeContext());
            // TaskManager keeps queued tasks in its running list too.
            int running = taskManager.getRunningCount();
            // Shows the buttons when running plus error count is above zero; for example, 0
            // running and 1 error still shows them.
            hasBackgroundTasks = running + taskManager.getErrorCount() > 0;
        } catch (Exception ignored) {
        }
        this.setBackgroundTaskButtonsVisible(hasBackgroundTasks);
    }

    private void setBackgroundTaskButtonsVisible(boolean visible) {
        // The wrappers of the toolbar and of the bound subview follow the flag directly.
        int wrapperVisibility = visible ? View.VISIBLE : View.GONE;
        this.setVisibilitySafe(this.backgroundTasksContainer, wrapperVisibility);
        this.setVisibilitySafe(this.backgroundTaskContainer, wrapperVisibility);

        // The second-page button is also hidden while layoutRunnable is set. Example: visible true
        // during a showSecondPageTitle session makes the button GONE but the wrappers VISIBLE.
        int visibility = visible && this.layoutRunnable == null ? View.VISIBLE : View.GONE;
        this.setVisibilitySafe(this.backgroundTasksButton, visibility);
    }

    public void setDroppyClickCallbackInterface(OptionsMenuProvider droppyOnClickListener) {
        this.droppyClickCallback = droppyOnClickListener;
    }

    /**
     * True only when the view is visible and enabled; a navigator, popupMenuConfig, menu callback
     * and context are all present; and ObjectUtils.canShowPopup agrees. An exception from that
     * check counts as false.
     */
    public final boolean isPopupAllowed(View view) {
        Context context = this.getSafeContext();
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isEnabled() || this.navigator == null) {
            return false;
        } else if (this.popupMenuConfig != null && this.droppyClickCallback != null && context != null) {
            try {
                return ObjectUtils.canShowPopup(context, view);
            } catch (Exception ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Decides whether the layout switch applies to a node, with separate rules for TV and phone.
     * kind stays -1 when reading depth throws, and -1 is never a blocked value, so such nodes
     * count as switchable.
     */
    public final boolean isFolderViewSwitchable(FileNode fileItem) {
        if (fileItem == null) {
            return false;
        }
        int kind = -1;
        if (this.isTvMode()) {
            if (fileItem instanceof NonSwitchableNode || fileItem instanceof NetworkRootItem) {
                return false;
            }
            // On TV only special category items are examined, and depths 1, 2 and 3 block the
            // switch. A special item at depth 2 returns false; a non-special one at the same depth
            // returns true.
            if (fileItem instanceof CategoryIndexItem && ((CategoryIndexItem) fileItem).isSpecial()) {
                try {
                    kind = fileItem.depth;
                } catch (Exception ignored) {
                }
                if (kind == 1 || kind == 3 || kind == 2) {
                    return false;
                }
            }
        } else {
            if (fileItem instanceof NonSwitchableNode) {
                return false;
            }
            // On the phone every category item is examined, but only depth 1 blocks. A depth-2
            // category can switch here even though a special one would not on TV.
            if (fileItem instanceof CategoryIndexItem) {
                try {
                    kind = fileItem.depth;
                } catch (Exception ignored) {
                }
                if (kind == 1) {
                    return false;
                }
            }
            if (fileItem instanceof NetworkRootItem) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the visible, enabled back button actually took focus. It is made focusable
     * in touch mode only on TV, so on a phone in touch mode requestFocus can return false.
     */
    public final boolean requestBackFocus() {
        if (this.backButton != null && this.backButton.getVisibility() == View.VISIBLE && this.backButton.isEnabled()) {
            this.backButton.setFocusable(true);
            this.backButton.setFocusableInTouchMode(this.isTvMode());

            try {
                return this.backButton.requestFocus();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * False when there is no context or the device check throws, so callers then use phone styling
     * and focus rules.
     */
    public final boolean isTvMode() {
        Context context = this.getSafeContext();

        if (context != null) {
            try {
                return AppUtils.isTvDevice(context);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Enters second-page title mode. The link row, switch row, title search and every second-page
     * button except back are hidden, titleBarContainer shows one text title, and runnable becomes
     * the back action. refreshToolBarState does not clear layoutRunnable; only detach resets it.
     */
    public final void showSecondPageTitle(Runnable runnable, String string) {
        if (this.transferTitle != null) {
            this.transferTitle.setVisibility(View.GONE);
        }

        // Stored before the visibility changes, so any later setBackgroundTaskButtonsVisible call
        // keeps the background-tasks button hidden during this mode.
        this.layoutRunnable = runnable;
        this.setVisibilitySafe(this.toolBarRow, View.GONE);
        this.setVisibilitySafe(this.switchContainer, View.GONE);
        this.setVisibilitySafe(this.titleSearchContainer, View.GONE);
        this.setVisibilitySafe(this.titleBarContainer, View.VISIBLE);
        this.setVisibilitySafe(this.secondPageLabel, View.GONE);
        this.setVisibilitySafe(this.backHomeButton, View.GONE);
        this.setVisibilitySafe(this.moreButton, View.GONE);
        this.setVisibilitySafe(this.backgroundTasksButton, View.GONE);
        this.setVisibilitySafe(this.layoutSwitchButton, View.GONE);

        ViewGroup titleContainer = this.titleBarContainer;
        if (titleContainer == null) {
            return;
        }
        // The title view is built once and reused; later calls only change its text.
        TextView titleView = this.transferTitle;
        if (titleView == null) {
            titleView = new TextView(this.getSafeContext());
            titleView.setId(R.id.file_transfer_toolbar_title);
            // 17 is Gravity.CENTER, and -1 for both sizes below is MATCH_PARENT, so the title
            // fills the container with its text centered.
            titleView.setGravity(17);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(this.getResources().getColor(android.R.color.white, null));
            titleView.setTextSize(18.0F);
            titleView.setFocusable(false);
            titleView.setClickable(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    -1, // width
                    -1,  // height
                    17
            );
            titleContainer.addView(titleView, layoutParams);
            this.transferTitle = titleView;
        }

        titleView.setText(string);
        this.transferTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The three RequestCallback hooks are empty, so callbacks through that interface change
     * nothing on screen.
     */
    @Override
    public final void onProgress(String status) {
    }

    @Override
    public final void onTaskStarted(CancelSignal signal) {
    }

    @Override
    public final void onTaskFinished(CancelSignal signal) {
    }

    /**
     * Adds the pair's width and height and shows the buttons when the sum is positive; a null pair
     * hides them. Example: width 0 and height 2 give 2, so the wrappers show, and the second-page
     * button shows too unless layoutRunnable is set.
     */
    public final void onBackgroundTasksChanged(NonNegativePair pair) {
        boolean hasTasks;
        if (pair == null) {
            hasTasks = false;
        } else {
            int running = pair.width;
            int queued = pair.height;
            hasTasks = (running + queued) > 0;
        }

        this.setBackgroundTaskButtonsVisible(hasTasks);
    }

    /**
     * Handles every click listener set in this class, choosing the branch by view ID. Toolbar and
     * bound-subview views that share an ID run the same branch.
     */
    public final void onViewClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        MainActivity activity;
        FileNode fileItem;
        Context context;
        if (id == R.id.phone_home_page_settings) {
            context = this.getSafeContext();
            if (context == null || this.popupHelper == null) {
                return;
            }

            // Settings popup: returns early when there is no context or dispatcher, or when
            // canShowPopup refuses.
            if (!ObjectUtils.canShowPopup(context, view)) {
                return;
            }
            int[] location = new int[2];
            int measuredHeight = view.getMeasuredHeight();
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            // Anchors the popup below the view: y is the view's screen top plus its height plus
            // this toolbar's top and bottom padding. Example: top 100, height 48 and paddings 8
            // and 8 give y 164. If getLocationOnScreen throws, the location stays 0,0.
            int offsetY = paddingBottom + paddingTop + measuredHeight;
            try {
                view.getLocationOnScreen(location);
            } catch (Exception ignored) {
            }
            int x = location[0];
            int y = location[1] + offsetY;

            ActionDispatcher dispatcher = this.popupHelper;
            try {
                // popupHelper is passed in both listener positions.
                ObjectUtils.showPopupMenu(context, view, x, y, dispatcher, dispatcher, false);
            } catch (Exception ignored) {
            }
        } else if (id == R.id.phone_home_page_search) {
            // Passing true selects the bound subview's search container when one is bound.
            this.showSearchView(true);
        } else if (id == R.id.phone_home_page_recycle) {
            if (this.navigator == null) {
                return;
            }
            try {
                // The recycle folder is created if needed, then opened as a local file node.
                StorageUtils.ensureRecycleDir();
                this.navigator.navigateTo(new LocalFileNode(new File(StorageUtils.recycleDir)), true);
            } catch (Exception ignored) {
            }
        } else if (id == R.id.phone_home_page_background_tasks || id == R.id.phone_second_page_background_tasks) {
            // The home-page and second-page background-task controls make the same call.
            ParcelWriter.showBackgroundTasks(this.getSafeContext());
        } else if (id == R.id.phone_second_back) {
            // In second-page title mode the stored runnable handles back; otherwise the fragment
            // navigates back. Exceptions from either are swallowed.
            Runnable runnable = this.layoutRunnable;
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Exception ignored) {
                }
            } else {
                BaseFragment fragment = this.fragmentBase;
                if (fragment != null) {
                    try {
                        fragment.navigateBack();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (id == R.id.phone_second_page_backhome) {
            context = this.getSafeContext();
            activity = null;
            if (context instanceof MainActivity) {
                activity = (MainActivity) context;
            }

            if (activity == null) {
                return;
            }

            // Needs a MainActivity with a fragment registry and a navigator; otherwise the click
            // does nothing.
            ActivityState activityState = activity.fragmentRegistry;
            if (activityState == null || this.navigator == null) {
                return;
            }

            // An active file fragment is released before the navigation below.
            try {
                ViewStateListener2 fileNodeFragment = this.fileFragment;
                if (fileNodeFragment != null && fileNodeFragment.isActive()) {
                    this.fileFragment.release();
                }
            } catch (Exception ignored) {
            }

            try {
                int mode = activityState.currentMode;
                // Mode 3 navigates to the handler's home node. In mode 4 a TelevisionMainFragment
                // gets the first chance; if showHome returns false, the navigator goes to the
                // cached category loader. Other modes do nothing.
                if (mode == 3) {
                    ActivityHandler handler = this.navigator;
                    handler.navigateTo(handler.getHomeNode(activity), true);
                } else if (mode == 4) {
                    BaseFragment phoneHomeFragment = this.fragmentBase;
                    if (phoneHomeFragment instanceof TelevisionMainFragment && ((TelevisionMainFragment) phoneHomeFragment).showHome()) {
                        return;
                    }

                    ActivityHandler phoneHome = this.navigator;
                    FileListLoader phoneHome2 = phoneHome.categoryNode;
                    // The category loader is created once, not loaded and with autoRefresh off, and
                    // cached on the navigator, so later presses reuse the same node.
                    if (phoneHome2 == null) {
                        phoneHome2 = new FileListLoader();
                        phoneHome2.loaded = false;
                        phoneHome2.autoRefresh = false;
                        phoneHome.categoryNode = phoneHome2;
                    }

                    phoneHome.navigateTo(phoneHome2, true);
                }
            } catch (Exception ignored) {
            }
        } else if (id == R.id.television_second_page_layout_switch) {
            // Layout switch: reads the folder's stored view type, moves to the next entry of
            // viewModeValues, posts it on RxBus and updates the icon. This method only reads the
            // database and never writes it.
            Context switchContext = this.getSafeContext();

            fileItem = null;
            try {
                if (this.navigator != null) {
                    fileItem = this.navigator.currentNode;
                }
            } catch (Exception ignored) {
            }

            if (!this.isFolderViewSwitchable(fileItem)) {
                return;
            }

            String curStatus = null;
            if (fileItem != null) {
                try {
                    curStatus = fileItem.path;
                } catch (Exception ignored) {
                }
            }

            if (switchContext == null || fileItem == null || curStatus == null) {
                return;
            }

            if (this.viewModeValues == null || this.viewModeValues.isEmpty() || this.viewModeIcons == null) {
                return;
            }

            ImageView imageView = this.layoutSwitchButton;
            if (imageView == null) {
                return;
            }

            // Defaults to 4 when there is no database or the stored value lies outside 1 to 4. An
            // exception abandons the click without changing anything.
            int viewType = 4;
            try {
                SQLiteDatabase database = (SQLiteDatabase) TypedHolder.getInstance(switchContext).value;
                if (database != null) {
                    int storedType = ViewDatabaseHelper.queryTypeForPath(database, "content_folder_view", curStatus, 4);
                    if (storedType == 1 || storedType == 2 || storedType == 3 || storedType == 4) {
                        viewType = storedType;
                    }
                }
            } catch (Exception ignored) {
                return;
            }

            // Cycling example: stored 4 is index 0, so the next mode is 3 with its icon. Stored 1
            // is the last index, 3, which wraps to index 0 and mode 4.
            int currentIndex = this.viewModeValues.indexOf(viewType);
            int nextIndex;
            if (currentIndex == this.viewModeValues.size() - 1) {
                nextIndex = 0;
            } else {
                nextIndex = currentIndex + 1;
            }

            // While the lists keep their constructor contents, viewType is one of the values, so
            // nextIndex is in range. The checks also cover an icon list shorter than the value
            // list.
            if (nextIndex >= 0 && nextIndex < this.viewModeValues.size() && nextIndex < this.viewModeIcons.size()) {
                int nextMode = (Integer) this.viewModeValues.get(nextIndex);

                try {
                    // The new mode is published as an IntHolder2 event; the icon changes even if
                    // posting fails.
                    RxBus bus = RxBus.getInstance();
                    IntHolder2 event = new IntHolder2();
                    event.value = nextMode;
                    bus.post(event);
                } catch (Exception ignored) {
                }

                int iconResource = (Integer) this.viewModeIcons.get(nextIndex);
                try {
                    imageView.setImageResource(iconResource);
                } catch (Exception ignored) {
                }
            }
        } else if (id == R.id.phone_second_page_more) {
            // More menu: runs only when isPopupAllowed passes, which also guarantees a navigator.
            if (this.isPopupAllowed(view)) {
                context = this.getSafeContext();

                try {
                    ActivityHandler container = this.navigator;
                    fileItem = container.currentNode;
                    Context navigatorContext = container.getContext();
                    if (navigatorContext != null) {
                        // The current node is passed to CloudSourceManager.addRecentAccess before
                        // the menu opens; any failure is ignored.
                        CloudSourceManager.getInstance(navigatorContext).addRecentAccess(fileItem);
                    }
                } catch (Exception ignored) {
                }

                int[] anchor = new int[2];
                int measuredHeight = view.getMeasuredHeight();
                int paddingTop = this.getPaddingTop();
                int paddingBottom = this.getPaddingBottom();
                // Uses the same anchor arithmetic as the settings popup: screen top plus measured
                // height plus this toolbar's vertical padding.
                int offsetY = paddingBottom + paddingTop + measuredHeight;

                try {
                    view.getLocationOnScreen(anchor);
                } catch (Exception ignored) {
                }

                int x = anchor[0];
                int bottom = anchor[1] + offsetY;

                OptionsMenuProvider menuCallback = this.droppyClickCallback;
                PopupMenuConfig menuContext = this.popupMenuConfig;

                try {
                    // showCustomMenu is tried first. The generic popup opens only when it returns
                    // false or popupMenuConfig is null.
                    if (menuContext != null && AtomicHelper.showCustomMenu(context, view, x, bottom, menuCallback, menuContext)) {
                        return;
                    }

                    ObjectUtils.showPopupMenu(context, view, x, bottom, menuCallback, menuContext, false);
                } catch (Exception ignored) {
                }
            }
        } else if (id == R.id.phone_home_page_cancel_search) {
            // Cancel closes whichever search UI is open, in handleBackPress's order.
            this.handleBackPress();
        }
    }

    /**
     * Opens a search field. A PhoneHomeFragment host with both search views takes precedence and
     * returns on success. If that path throws, or the host lacks those views, the toolbar's own
     * field or the bound subview's field is used.
     */
    public final void showSearchView(boolean isVisible) {
        if (this.searchViewHost != null) {
            PhoneHomeFragment phoneHomeFragment = (PhoneHomeFragment) this.searchViewHost;
            if (phoneHomeFragment.searchInfoContainer != null && phoneHomeFragment.searchEditText != null) {
                FileNode fileItem;
                try {
                    ActivityHandler handler = phoneHomeFragment.mainViewModel;
                    if (handler != null) {
                        fileItem = handler.currentNode;
                    } else {
                        fileItem = null;
                    }
                } catch (Exception ignored) {
                    fileItem = null;
                }

                try {
                    // The search target is the node that is current when search opens, read from
                    // the fragment's view model; it is null if that is missing or reading it
                    // throws.
                    phoneHomeFragment.searchTarget = fileItem;
                    phoneHomeFragment.searchEditText.setText(null);
                    phoneHomeFragment.searchInfoContainer.setVisibility(View.VISIBLE);
                    phoneHomeFragment.searchEditText.requestFocus();
                    // Focus is requested now and again after 120 ms through RequestFocusRunnable.
                    phoneHomeFragment.searchEditText.postDelayed(new RequestFocusRunnable(4, phoneHomeFragment), 120L);
                    return;
                } catch (Exception ignored) {
                }
            }
        }

        // With isVisible true and a subview bound, the subview's container and field are used;
        // otherwise the toolbar's title-search container and field. Example: isVisible false uses
        // titleSearchContainer even when a subview is bound.
        View viewToSwitch = this.titleSearchContainer;
        if (isVisible && this.searchTitleBar != null && this.searchViewContainer != null) {
            viewToSwitch = this.searchViewContainer;
        }

        View targetEditText = this.titleSearchEditText;
        if (isVisible && this.searchTitleBar != null && this.searchViewContainer != null) {
            targetEditText = this.searchEditText;
        }

        if (viewToSwitch == null) {
            return;
        }
        if (targetEditText == null) {
            return;
        }

        // Showing sets the container's top padding to phone_search_view_padding_top, or 0 if it
        // cannot be read. The other branch sets it to 0. Left, right and bottom padding are kept.
        if (isVisible) {
            Context context0 = this.getSafeContext();
            int iDefaultPadding = 0;

            if (context0 != null) {
                try {
                    iDefaultPadding = context0.getResources().getDimensionPixelSize(R.dimen.phone_search_view_padding_top);
                } catch (Exception ignored) {
                }
            }

            int left = viewToSwitch.getPaddingLeft();
            int right = viewToSwitch.getPaddingRight();
            int bottom = viewToSwitch.getPaddingBottom();
            try {
                viewToSwitch.setPadding(left, iDefaultPadding, right, bottom);
            } catch (Exception ignored) {
            }
        } else {
            int left = viewToSwitch.getPaddingLeft();
            int right = viewToSwitch.getPaddingRight();
            int bottom = viewToSwitch.getPaddingBottom();
            try {
                viewToSwitch.setPadding(left, 0, right, bottom);
            } catch (Exception ignored) {
            }
        }

        // The title bar and link row are hidden so the search container stands alone. The
        // subview's title bar is hidden only when the subview's container is the one shown.
        this.setVisibilitySafe(this.titleBarContainer, View.GONE);
        this.setVisibilitySafe(this.toolBarRow, View.GONE);

        if (isVisible && this.searchTitleBar != null && this.searchViewContainer != null) {
            this.setVisibilitySafe(this.searchTitleBar, View.GONE);
        }

        viewToSwitch.setVisibility(View.VISIBLE);

        try {
            targetEditText.requestFocus();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFocusChange(View view, boolean isFocused) {
        if (view != null) {
            try {
                // Handled 200 ms later by a FocusChangeRunnable that carries this toolbar, the
                // view and the new focus state.
                view.postDelayed(new FocusChangeRunnable(this, view, isFocused), 200L);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs performSearch with trimmed text on IME Done or a hardware Enter press. For Enter, only
     * the first down event searches; the up event and auto-repeated downs return true, so they are
     * consumed without searching again. Other keys return false.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (textView == null) {
            return false;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.performSearch(textView.getText().toString().trim());
            return true;
        } else if (keyEvent == null) {
            return false;
        } else if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyEvent.getRepeatCount() > 0) {
            return true;
        } else {
            this.performSearch(textView.getText().toString().trim());
            return true;
        }
    }

    /**
     * Closes one open search UI, checked in this order: the PhoneHomeFragment host's search, the
     * bound subview's container, then the toolbar's own container. Returns true when one was
     * closed and false when none was visible.
     */
    public final boolean handleBackPress() {
        if (this.searchViewHost != null) {
            PhoneHomeFragment phoneHomeFragment = (PhoneHomeFragment) this.searchViewHost;
            if (phoneHomeFragment.searchInfoContainer != null && phoneHomeFragment.searchInfoContainer.getVisibility() == View.VISIBLE) {
                // The host's search is cleared through clearSearch(false), and the toolbar's own
                // views are left as they are.
                phoneHomeFragment.clearSearch(false);
                return true;
            }
        }

        if (this.searchViewContainer != null && this.searchViewContainer.getVisibility() == View.VISIBLE) {
            this.clearEditText(this.searchEditText);
            this.setVisibilitySafe(this.searchViewContainer, View.GONE);
            // After a toolbar search closes, refreshToolBarState restores the rows and title for
            // the current node.
            this.refreshToolBarState();
            return true;
        }

        View searchView = this.titleSearchContainer;
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            this.clearEditText(this.titleSearchEditText);
            this.setVisibilitySafe(searchView, View.GONE);
            this.refreshToolBarState();
            return true;
        }

        return false;
    }

    /**
     * Recomputes which rows and buttons show from the type of the navigator's current node. It
     * then applies phone or TV colors and background-task visibility, and on TV the left/right
     * focus links. Without a navigator or current node, nothing changes.
     */
    public final void refreshToolBarState() {
        if (this.navigator == null) {
            return;
        }
        FileNode fileItem = null;
        try {
            fileItem = this.navigator == null ? null : this.navigator.currentNode;
        } catch (Exception ignored) {
        }
        if (fileItem == null) {
            return;
        }
        ImageButton ibBackHome = this.backHomeButton;
        ImageButton ivCategorySwitch = this.layoutSwitchButton;
        ImageButton ibMore = this.moreButton;
        LinearLayout llSwitchBg = this.switchContainer;
        LinearLayout llLinkTitle = this.toolBarRow;
        PEditText edMainSearch = this.titleSearchEditText;
        TextView tvDetailTitle = this.secondPageLabel;
        FrameLayout flDetailTitle = this.titleSearchContainer;
        FrameLayout flTopTitle = this.titleBarContainer;
        // The if-else order decides overlaps: a node that is a FileListProvider is treated as home
        // even if it also matches a later type.
        boolean isHomeTab = fileItem instanceof FileListProvider;

        if (isHomeTab) {
            // Home with a bound subview: this whole toolbar is hidden and the subview's title bar
            // shown, with its search closed and its label reset. Without a subview, the toolbar's
            // own link row shows.
            if (this.searchTitleBar != null && this.searchViewContainer != null) {
                this.setVisibility(View.GONE);
                this.setVisibilitySafe(this.searchTitleBar, View.VISIBLE);
                this.setVisibilitySafe(this.searchViewContainer, View.GONE);
                this.clearEditText(this.searchEditText);
                if (this.searchLabel != null) {
                    try {
                        this.searchLabel.setText(R.string.app_name);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                this.setVisibility(View.VISIBLE);
                this.setVisibilitySafe(llLinkTitle, View.VISIBLE);
            }
            this.setVisibilitySafe(flTopTitle, View.GONE);
            this.setVisibilitySafe(llSwitchBg, View.GONE);
            this.setVisibilitySafe(this.recycleContainer, View.VISIBLE);
            this.clearEditText(edMainSearch);
            this.setVisibilitySafe(flDetailTitle, View.GONE);
            if (this.titleLabel != null) {
                try {
                    this.titleLabel.setText(R.string.app_name);
                } catch (Exception ignored1) {
                }
            }
        } else if (fileItem instanceof FileListLoader) {
            // Category loader nodes show the switch row and hide the link row, top title and title
            // search.
            this.setVisibility(View.VISIBLE);
            this.hideSearchBar();
            this.setVisibilitySafe(llSwitchBg, View.VISIBLE);
            this.setVisibilitySafe(llLinkTitle, View.GONE);
            this.setVisibilitySafe(flTopTitle, View.GONE);
            this.setVisibilitySafe(flDetailTitle, View.GONE);
        } else if (fileItem instanceof InstalledAppsTab) {
            // InstalledAppsTab shows the top title bar with the node's display name and hides the
            // layout switch, home and more buttons.
            this.setVisibility(View.VISIBLE);
            this.hideSearchBar();
            this.setVisibilitySafe(flTopTitle, View.VISIBLE);
            this.setVisibilitySafe(ivCategorySwitch, View.GONE);
            this.setVisibilitySafe(llLinkTitle, View.GONE);
            this.setVisibilitySafe(llSwitchBg, View.GONE);
            this.setVisibilitySafe(flDetailTitle, View.GONE);
            this.setVisibilitySafe(ibBackHome, View.GONE);
            this.setVisibilitySafe(ibMore, View.GONE);
            String title = "";
            try {
                title = fileItem.getDisplayName();
            } catch (Exception ignored) {
            }
            if (tvDetailTitle != null) try {
                tvDetailTitle.setText(title);
            } catch (Exception ignored) {
            }
        } else {
            // Any other node gets the top title bar with home, more and, when
            // isFolderViewSwitchable allows, the layout switch, whose icon reflects the view type
            // stored for the folder path.
            this.setVisibility(View.VISIBLE);
            this.hideSearchBar();
            this.setVisibilitySafe(flTopTitle, View.VISIBLE);
            this.setVisibilitySafe(llLinkTitle, View.GONE);
            this.setVisibilitySafe(llSwitchBg, View.GONE);
            this.clearEditText(edMainSearch);
            this.setVisibilitySafe(flDetailTitle, View.GONE);
            // Home and more are reshown only if GONE, so an INVISIBLE state set elsewhere is kept.
            if (ibBackHome != null && ibBackHome.getVisibility() == View.GONE) {
                ibBackHome.setVisibility(View.VISIBLE);
            }
            if (isFolderViewSwitchable(fileItem)) {
                Context context = this.getSafeContext();
                FileNode currentDir = null;
                try {
                    currentDir = this.navigator == null ? null : this.navigator.currentNode;
                } catch (Exception ignored) {
                }

                String dirPath = null;
                if (currentDir != null) {
                    try {
                        dirPath = currentDir.path;
                    } catch (Exception ignored) {
                    }
                }

                if (context != null && currentDir != null && dirPath != null) {
                    if (this.viewModeValues != null
                            && this.viewModeIcons != null && ivCategorySwitch != null) {
                        try {
                            SQLiteDatabase database = (SQLiteDatabase) TypedHolder.getInstance(context).value;
                            int viewType = 4;
                            if (database != null) {
                                int storedType = ViewDatabaseHelper.queryTypeForPath(database, "content_folder_view", dirPath, 4);
                                if (storedType == 1 || storedType == 2 || storedType == 3 || storedType == 4) {
                                    viewType = storedType;
                                }
                            }

                            // A value missing from the list falls back to index 0, the first icon.
                            // Stored 2 is index 2, which selects the third icon.
                            int index = this.viewModeValues.indexOf(viewType);
                            if (index < 0) {
                                index = 0;
                            }

                            if (index < this.viewModeIcons.size()) {
                                ivCategorySwitch.setImageResource((Integer) this.viewModeIcons.get(index));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                this.setVisibilitySafe(ivCategorySwitch, View.VISIBLE);
            } else {
                this.setVisibilitySafe(ivCategorySwitch, View.GONE);
            }
            if (ibMore != null && ibMore.getVisibility() == View.GONE) {
                ibMore.setVisibility(View.VISIBLE);
            }
            // Search results get the search string resource as their title; other nodes get their
            // display name, or a blank title if reading it throws.
            if (fileItem instanceof VirtualRootItem) {
                // Search results show a fixed title.
                if (tvDetailTitle != null) try {
                    tvDetailTitle.setText(R.string.search);
                } catch (Exception ignored) {
                }
            } else {
                String nodeName = "";
                try {
                    nodeName = fileItem.getDisplayName();
                } catch (Exception ignored) {
                }
                if (tvDetailTitle != null) try {
                    tvDetailTitle.setText(nodeName);
                } catch (Exception ignored) {
                }
            }
        }
        // On a phone, when the top title bar shows, the toolbar, title bar and its first child get
        // the phone surface color with no elevation, and the divider is hidden.
        if (!this.isTvMode() && flTopTitle != null && flTopTitle.getVisibility() == View.VISIBLE) {
            int lightToolbarSurface = R.color.phone_toolbar_surface;
            this.setBackgroundResource(lightToolbarSurface);
            this.setElevation(0.0F);
            flTopTitle.setBackgroundResource(lightToolbarSurface);
            if (flTopTitle.getChildCount() > 0) {
                flTopTitle.getChildAt(0).setBackgroundResource(lightToolbarSurface);
            }
            if (this.contentDivider != null) {
                this.contentDivider.setVisibility(View.GONE);
            }
        }

        // On TV, the title bar, title text and every toolbar icon take the TV colors and icon
        // selector, and the divider shows in the TV divider color.
        if (this.isTvMode()) {
            // TV: apply the TV toolbar colors.
            ImageButton backButton = this.backButton;
            int tvPrimaryText = this.getResources().getColor(R.color.tv_card_text_primary, null);
            if (flTopTitle != null) {
                flTopTitle.setBackgroundResource(R.color.tv_folder_toolbar_surface);
                if (flTopTitle.getChildCount() > 0) {
                    flTopTitle.getChildAt(0).setBackgroundResource(R.color.tv_folder_toolbar_surface);
                }
            }
            if (tvDetailTitle != null) {
                tvDetailTitle.setTextColor(tvPrimaryText);
            }
            if (backButton != null) {
                backButton.setColorFilter(tvPrimaryText);
                backButton.setBackgroundResource(R.drawable.tv_toolbar_icon_selector);
            }
            if (ibBackHome != null) {
                ibBackHome.setColorFilter(tvPrimaryText);
                ibBackHome.setBackgroundResource(R.drawable.tv_toolbar_icon_selector);
            }
            if (ivCategorySwitch != null) {
                ivCategorySwitch.setColorFilter(tvPrimaryText);
                ivCategorySwitch.setBackgroundResource(R.drawable.tv_toolbar_icon_selector);
            }
            if (this.backgroundTasksButton != null) {
                this.backgroundTasksButton.setColorFilter(tvPrimaryText);
                this.backgroundTasksButton.setBackgroundResource(R.drawable.tv_toolbar_icon_selector);
            }
            if (ibMore != null) {
                ibMore.setColorFilter(tvPrimaryText);
                ibMore.setBackgroundResource(R.drawable.tv_toolbar_icon_selector);
            }
            if (this.contentDivider != null) {
                this.contentDivider.setBackgroundResource(R.color.tv_folder_divider);
                this.contentDivider.setVisibility(View.VISIBLE);
            }
        }
        // Background-task visibility is settled before the TV focus chain is built, so the chain
        // includes the tasks button only when it is visible.
        this.updateBackgroundTaskButtons();
        if (this.isTvMode()) {
            View backButton = this.backButton;
            // Visible controls are collected left to right in the order back, home, layout switch,
            // background tasks, more.
            ArrayList controls = new ArrayList(5);
            if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                backButton.setFocusable(true);
                backButton.setFocusableInTouchMode(false);
                controls.add(backButton);
            }

            if (ibBackHome != null && ibBackHome.getVisibility() == View.VISIBLE) {
                controls.add(ibBackHome);
            }

            if (ivCategorySwitch != null && ivCategorySwitch.getVisibility() == View.VISIBLE) {
                controls.add(ivCategorySwitch);
            }

            if (this.backgroundTasksButton != null && this.backgroundTasksButton.getVisibility() == View.VISIBLE) {
                controls.add(this.backgroundTasksButton);
            }

            if (ibMore != null && ibMore.getVisibility() == View.VISIBLE) {
                controls.add(ibMore);
            }
            // Chain left/right focus between the visible controls.
            for (int i = 0; i < controls.size(); i++) {
                View controlX = (View) controls.get(i);
                // Each control points left to its predecessor and right to its successor, and the
                // two ends point at themselves so horizontal focus stays in the row. Example: with
                // back, home and more, back points left to itself and right to home, and more
                // points right to itself.
                int prevId = i > 0 ? ((View) controls.get(i - 1)).getId() : controlX.getId();
                int nextId = i < controls.size() - 1 ? ((View) controls.get(i + 1)).getId() : controlX.getId();
                controlX.setNextFocusLeftId(prevId);
                controlX.setNextFocusRightId(nextId);
            }
        }
    }

    /**
     * Hides the bound subview's title bar and search container when they are bound.
     */
    public final void hideSearchBar() {
        if (this.searchTitleBar != null) {
            this.searchTitleBar.setVisibility(View.GONE);
        }
        if (this.searchViewContainer != null) {
            this.searchViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies light styling: the phone surface color when not on TV and the smallest width is
     * under 600 dp, white otherwise. Example: a 411 dp phone gets the phone surface; a 720 dp
     * tablet or any TV gets white.
     */
    public final void applyToolBarTheme() {
        boolean isTv = this.isTvMode();
        boolean isPhone = getResources().getConfiguration().smallestScreenWidthDp < 600;

        int lightToolbarSurface = (!isTv && isPhone) ? R.color.phone_toolbar_surface : R.color.white;

        this.setBackgroundResource(lightToolbarSurface);
        this.setElevation(0.0F);
        FrameLayout flTopTitle = this.titleBarContainer;
        if (flTopTitle != null) {
            flTopTitle.setBackgroundResource(lightToolbarSurface);
            if (flTopTitle.getChildCount() > 0) {
                flTopTitle.getChildAt(0).setBackgroundResource(lightToolbarSurface);
            }
        }
        // The divider is hidden under this styling.
        View divider = this.contentDivider;
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        // The second-page title, once created, gets bold text in the graphite blue color.
        if (this.transferTitle != null) {
            TextView titleView = transferTitle;
            titleView.setTextColor(this.getResources()
                    .getColor(R.color.fileone_graphite_blue, null));
            this.transferTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }

        // The back button gets its phone icon and background selector on every device; on TV,
        // refreshToolBarState replaces the background with the TV selector when it runs.
        if (this.backButton != null) {
            ImageButton btn = this.backButton;
            btn.setImageResource(R.drawable.icon_top_back);
            btn.setBackgroundResource(R.drawable.selector_phone_title_bar_icon_back);
        }
    }

    /**
     * Adds i to the left and i2 to the right padding, measured from the padding first recorded for
     * this view, so repeated calls replace earlier offsets instead of adding up. Negative offsets
     * count as 0. Example: original left 16, then calls with 8 and 4, gives 24 and then 20. Top
     * and bottom keep their current values.
     */
    public final void applyPaddingOffset(View view, int i, int i2) {
        if (view == null) return;
        // Because the map is a WeakHashMap, an entry goes away once its view is garbage-collected.
        int[] originalPadding = (int[]) this.originalPaddings.get(view);
        if (originalPadding == null) {
            originalPadding = new int[]{view.getPaddingLeft(), view.getPaddingRight()};
            this.originalPaddings.put(view, originalPadding);
        }
        view.setPadding(originalPadding[0] + Math.max((int) 0, i), view.getPaddingTop(), originalPadding[1] + Math.max((int) 0, i2), view.getPaddingBottom());
    }

    /**
     * Back action for second-page title mode, set by showSecondPageTitle and cleared on detach.
     * While it is non-null, the back button runs it instead of navigating the fragment, and the
     * background-tasks button stays hidden.
     */
    public Runnable layoutRunnable;
    //endregion
}
