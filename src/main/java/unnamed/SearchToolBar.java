/*
 * Builds a toolbar view from R.layout.tool_bar that drives a FileBrowser. It offers back and
 * forward navigation, refresh, settings and view-type popups, a more-actions popup, and two search
 * fields: an inline one, and one in a separate search view. This one object receives all clicks,
 * editor actions and focus changes, and several handlers cast toolBarListener to FileBrowser.
 * Nothing past the background-tasks button responds until setToolBarListener is called. An
 * optional brother SearchBarView is kept in step for search mode, enabled state and back-button
 * state, searchEnabled gates the search entry points, and a bus subscription for NonNegativePair
 * events is held from construction or attach until detach.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PEditText;
import com.jalsabex.phone.rx.RxBus;

import java.io.File;
import java.util.ArrayList;

public final class SearchToolBar extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener, TextInputListener {

	/**
	 * Holds the enabled and pressed state attributes together as one state set, built once in the
	 * static block.
	 */
	public static final int[] STATE_ENABLED_PRESSED;

	static {
		STATE_ENABLED_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
	}

	/**
	 * Optional companion search bar; when non-null, the search mode, search enabling, view-type
	 * enabling and back-button state set here are mirrored onto it.
	 */
	public SearchBarView brother;

	public final ImageButton backButton;
	public final ImageButton forwardButton;
	public final ImageButton settingButton;
	public final ImageButton moreButton;
	public final ImageButton refreshButton;
	public final ImageButton backgroundTasksButton;
	public final ImageButton viewTypeButton;

	/**
	 * Must be a FileBrowser, because onClick, performSearch and updateNavigationButtons cast it;
	 * onClick ignores every button except background tasks while it is null.
	 */
	public ToolBarListener toolBarListener;
	/**
	 * Created once in the constructor and passed as both listener arguments of the settings popup.
	 */
	public ActionDispatcher popupListener;
	public BrowserHost nodeListener;
	/**
	 * Created lazily on the first view-type click and reused afterwards, so it keeps the browser
	 * and listener values that were set at that moment.
	 */
	public ViewTypeMenu viewTypeMenu;
	public Context context;
	public final View normalView;
	public final View searchView;

	/**
	 * Changed only through setSearchEnabled, which also clears the search when turning it off.
	 */
	public boolean searchEnabled = true;

	/**
	 * Width read from the inline field's layout params at construction time.
	 */
	public final int searchTextWidth;
	/**
	 * Set by loadDimensions; onSizeChanged compares the search layout's measured width against it.
	 */
	public float searchWidth;
	public final LinearLayout searchContainer;
	public final ImageView searchImage;
	public final ImageView searchClearImage;
	public final EditText searchText;
	public final ImageView searchImage2;
	public final EditText searchText2;
	public final LinearLayout toolLayout;
	public final LinearLayout searchLayout;
	/**
	 * Non-null while subscribed; disposed and nulled on detach so that onAttachedToWindow
	 * subscribes again.
	 */
	public TaggedValueHolder subscription;

	public FileBrowser fileSession;

	/**
	 * Inflates the layout into this view, then looks up and wires each child; the click, focus and
	 * editor listeners all point back to this object, so their handlers below share its fields.
	 */
	public SearchToolBar(FragmentActivity activity, FileBrowser fileBrowser) {
		super(activity, (AttributeSet) null);

		this.context = activity;

		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.tool_bar, this, true);

		normalView = findViewById(R.id.normal_view);
		searchView = findViewById(R.id.search_view);
		// A pickMode of 1 hides the settings button.
		if (1 == fileBrowser.pickMode) {
			findViewById(R.id.setting).setVisibility(View.GONE);
		}
		backButton = findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		forwardButton = findViewById(R.id.go_forward);
		forwardButton.setOnClickListener(this);
		settingButton = findViewById(R.id.setting);
		settingButton.setOnClickListener(this);
		moreButton = findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		refreshButton = findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		backgroundTasksButton = findViewById(R.id.background_tasks);
		backgroundTasksButton.setOnClickListener(this);
		viewTypeButton = findViewById(R.id.view_type);
		viewTypeButton.setOnClickListener(this);

		popupListener = new ActionDispatcher(activity, new IndexedCallback(6, this), 10);

		// Seeds a stored view type for each key that getViewType reports as missing; small screens
		// get SIMPLE_LIST for portrait.
		if (getViewType("VIEW:SHOW:TYPE:PORTRAIT") == null) {
			boolean small = getResources().getBoolean(R.bool.is_small_screen);
			if (small) {
				ObjectUtils.putPreference(context, "VIEW:SHOW:TYPE:PORTRAIT", "SIMPLE_LIST");
			} else {
				ObjectUtils.putPreference(context, "VIEW:SHOW:TYPE:PORTRAIT", "LIST");
			}
		}
		if (getViewType("VIEW:SHOW:TYPE:LAND") == null) {
			ObjectUtils.putPreference(context, "VIEW:SHOW:TYPE:LAND", "LIST");
		}
		if (getViewType("VIEW:SHOW:TYPE:CATEGORY") == null) {
			ObjectUtils.putPreference(context, "VIEW:SHOW:TYPE:CATEGORY", "GRID");
		}
		if (getViewType("VIEW:SHOW:TYPE:DEFAULT") == null) {
			ObjectUtils.putPreference(context, "VIEW:SHOW:TYPE:DEFAULT", "GRID");
		}

		searchContainer = findViewById(R.id.search);
		searchContainer.setOnClickListener(this);
		searchImage = findViewById(R.id.img_search);
		searchImage.setOnClickListener(this);
		searchClearImage = findViewById(R.id.search_clear);
		searchClearImage.setOnClickListener(this);
		searchText = findViewById(R.id.text_search);
		ViewGroup.LayoutParams lp = searchText.getLayoutParams();
		searchTextWidth = lp.width;
		((PEditText) searchText).setListener(this);
		searchText.setOnClickListener(this);
		// The inline field starts unfocusable with no cursor, so a tap reaches onClick, which then
		// makes it focusable and requests focus.
		searchText.setCursorVisible(false);
		searchText.setOnFocusChangeListener(this);
		searchText.setOnEditorActionListener(this);
		searchText.setFocusable(false);
		searchText.setFocusableInTouchMode(false);
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		searchImage2 = findViewById(R.id.img_search2);
		searchImage2.setOnClickListener(this);
		final View cancelSearchButton = findViewById(R.id.cancel_search);
		cancelSearchButton.setOnClickListener(this);
		searchText2 = findViewById(R.id.text_search2);
		((PEditText) searchText2).setListener(this);
		searchText2.setOnFocusChangeListener(this);
		searchText2.setOnEditorActionListener(this);

		// Each button gets a touch listener and an initial tint from its colour-state resource.
		bindTintButton(backButton, R.color.tablet_toolbar_tint_back_more);
		bindTintButton(forwardButton, R.color.tablet_toolbar_tint_forward);
		bindTintButton(refreshButton, R.color.tablet_toolbar_tint_refresh);
		bindTintButton(backgroundTasksButton, R.color.tablet_toolbar_tint_refresh);
		bindTintButton(viewTypeButton, R.color.tablet_toolbar_tint_view);
		bindTintButton(settingButton, R.color.tablet_toolbar_tint_settings);
		bindTintButton(searchImage, R.color.tablet_toolbar_tint_search);
		bindTintButton(searchImage2, R.color.tablet_toolbar_tint_search);
		bindTintButton(moreButton, R.color.tablet_toolbar_tint_back_more);

		fileSession = fileBrowser;
		// Small screens hide the inline field, and the search icon then opens the separate search
		// view instead (see the img_search click).
		if (fileBrowser.isSmallScreen()) {
			setSearchFieldVisible(false);
		} else {
			setSearchFieldVisible(true);
		}

		// true shows normalView and hides searchView, the starting state.
		setSearchMode(true);

		toolLayout = findViewById(R.id.tool_layout);
		searchLayout = findViewById(R.id.search_layout);

		this.loadDimensions();
		// A width of 0 with weights from resources lets the tool and search layouts split the row
		// in the configured ratio.
		LayoutParams toolLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				activity.getResources().getInteger(R.integer.tool_layout_weight));
		toolLayout.setLayoutParams(toolLp);
		LayoutParams searchLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				activity.getResources().getInteger(R.integer.search_layout_weight));
		searchLayout.setLayoutParams(searchLp);

		// Subscribes here as well as on attach; the null check keeps a single live subscription.
		if (subscription == null) {
			subscription = RxBus.getInstance().subscribe(NonNegativePair.class, new PackageCertVerifier(this));
		}

		// Any failure reading the running count leaves the button hidden.
		boolean hasTasks = false;
		try {
			Context ctx = context != null ? context : getContext();
			TaskManager tm = TaskManager.getInstance(ctx);
			hasTasks = tm.getRunningCount() > 0;
		} catch (Exception ignored) {
		}
		setBackgroundTasksVisible(hasTasks);
	}

	/**
	 * Removing focusability after clearing focus means a later tap arrives as a click rather than
	 * refocusing the field; keyboard-hiding failures are swallowed.
	 */
	public static void resetEditText(EditText textView) {
		if (textView == null)
			return;
		textView.clearFocus();
		textView.setFocusable(false);
		textView.setFocusableInTouchMode(false);
		try {
			AppUtils.hideKeyboard(textView);
		} catch (Exception ignored) {
		}
	}

	/**
	 * The view is focusable only when both flags are true; hover is cleared on disable so no
	 * highlight lingers on an inert view.
	 */
	public static void setViewEnabled(View v, boolean enabled, boolean focusableWhenEnabled) {
		if (v == null)
			return;
		v.setEnabled(enabled);
		v.setFocusable(enabled && focusableWhenEnabled);
		if (!enabled)
			v.setHovered(false);
	}

	private void setBackgroundTasksVisible(boolean visible) {
		if (backgroundTasksButton == null)
			return;
		backgroundTasksButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Forward is disabled only when history is non-empty and index points at the last entry: with
	 * 3 entries and index 2 it is disabled, but with index 1 or no entries it stays enabled.
	 */
	public void updateNavigationButtons() {
		if (toolBarListener == null || forwardButton == null || backButton == null)
			return;
		boolean forwardAtEnd = false;
		NavigationHistory history = ((FileBrowser) toolBarListener).history;
		if (history != null) {
			try {
				// normalize runs before entries and index are read; any exception leaves forward
				// enabled.
				history.normalize();
				ArrayList nodes = (ArrayList) history.entries;
				int size = nodes.size();
				forwardAtEnd = (size > 0 && history.index == size - 1);
			} catch (Exception ignored) {
			}
		}
		if (forwardAtEnd) {
			forwardButton.setImageResource(R.drawable.arrow_right_disable);
			forwardButton.setEnabled(false);
			forwardButton.setHovered(false);
			forwardButton.setFocusable(false);
		} else {
			forwardButton.setImageResource(R.drawable.arrow_right);
			forwardButton.setEnabled(true);
			forwardButton.setFocusable(true);
		}
		// The tint is reapplied because it is picked from the drawable state, which changed along
		// with enabled.
		applyTint(forwardButton, R.color.tablet_toolbar_tint_forward);

		// When isNavigationHistoryEmpty() returns true, back is disabled. onClick uses the same test
		// before navigating back.
		boolean isVirtualRoot = ((FileBrowser) toolBarListener).isNavigationHistoryEmpty();
		if (isVirtualRoot) {
			backButton.setImageResource(R.drawable.arrow_left_disable);
			backButton.setEnabled(false);
			backButton.setHovered(false);
			backButton.setFocusable(false);
		} else {
			backButton.setImageResource(R.drawable.arrow_left);
			backButton.setEnabled(true);
			backButton.setFocusable(true);
		}
		applyTint(backButton, R.color.tablet_toolbar_tint_back_more);

		// The brother's back button follows its own navigator's history, not this toolbar's.
		if (brother != null) {
			ImageButton brotherBack = brother.menuButton;
			FileBrowser navigator = brother.navigator;
			if (navigator != null) {
				if (navigator.isNavigationHistoryEmpty()) {
					brotherBack.setImageResource(R.drawable.arrow_left_disable);
					brotherBack.setEnabled(false);
					brotherBack.setHovered(false);
					brotherBack.setFocusable(false);
					return;
				}
				brotherBack.setImageResource(R.drawable.arrow_left);
				brotherBack.setEnabled(true);
				brotherBack.setFocusable(true);
			}
		}
	}

	/**
	 * Only the view-type flag is passed on to the brother; the more button is handled locally.
	 */
	public void updateViewButtons(boolean viewTypeEnabled, boolean moreEnabled) {
		if (viewTypeEnabled) {
			viewTypeButton.setEnabled(true);
			viewTypeButton.setFocusable(true);
			applyTint(viewTypeButton, R.color.tablet_toolbar_tint_view);
		} else {
			viewTypeButton.setEnabled(false);
			viewTypeButton.setFocusable(false);
			applyTint(viewTypeButton, R.color.tablet_toolbar_tint_view);
		}
		if (moreEnabled) {
			moreButton.setEnabled(true);
			moreButton.setFocusable(true);
		} else {
			moreButton.setEnabled(false);
			moreButton.setFocusable(false);
		}
		applyTint(moreButton, R.color.tablet_toolbar_tint_back_more);

		if (brother != null) {
			brother.setViewTypeEnable(viewTypeEnabled);
		}
	}

	/**
	 * Installs a TintTouchListener carrying the same colour resource, then tints the current state
	 * once.
	 */
	public void bindTintButton(final ImageView imageView, final int colorResId) {
		if (imageView == null)
			return;
		imageView.setOnTouchListener(new TintTouchListener(this, imageView, colorResId));
		applyTint(imageView, colorResId);
	}

	/**
	 * Opens a VirtualRootItem search node for keyword under the current node when that node's
	 * canOpen is true, and otherwise shows a toast; an empty keyword opens nothing. While search
	 * is enabled, both fields are then set to keyword and lose focus and keyboard, as does the
	 * brother's input.
	 */
	public void performSearch(final String keyword) {
		if (!searchEnabled)
			return;
		if (toolBarListener != null) {
			FileBrowser tabTab = (FileBrowser) toolBarListener;
			boolean canStart = false;
			FileNode current = tabTab.currentNode;
			if (current != null) {
				try {
					canStart = current.canOpen;
				} catch (Exception ignored) {
				}
			}

			if (canStart) {
				if (!TextUtils.isEmpty(keyword)) {
					FileNode node = tabTab.currentNode;
					// Searching from a search result reuses its parentNode as the base, so
					// searches do not nest; the home item maps to the external storage root.
					if (node instanceof VirtualRootItem) {
						node = ((VirtualRootItem) node).parentNode;
					} else if (node instanceof HomeItem) {
						node = new LocalFileNode(new File(StorageUtils.externalRoot));
					}
					try {
						tabTab.openNode(new VirtualRootItem(node, keyword), true);
					} catch (Exception ignored) {
					}
				}
			} else {
				FragmentActivity tabActivity = null;
				try {
					tabActivity = tabTab.getActivity();
				} catch (Exception ignored) {
				}
				if (tabActivity != null) {
					try {
						Toast.makeText(tabActivity,
								R.string.error_can_not_search_in_cur_dir,
								Toast.LENGTH_SHORT).show();
					} catch (Exception ignored) {
					}
				}
			}
		}

		if (searchText != null) {
			// setText also fires the SearchTextWatcher added in the constructor.
			searchText.setText(keyword);
			resetEditText(searchText);
		}
		if (searchText2 != null) {
			searchText2.setText(keyword);
			resetEditText(searchText2);
		}
		if (brother != null && brother.searchInput != null) {
			final View editText = brother.searchInput;
			editText.clearFocus();
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			AppUtils.hideKeyboard(editText);
		}

	}

	/**
	 * Focusability is restored first because resetEditText turns it off, and requestFocus has no
	 * effect on an unfocusable view.
	 */
	public void focusSearchText2() {
		if (!searchEnabled)
			return;
		if (searchText2 != null && !searchText2.isFocused()) {
			searchText2.setFocusable(true);
			searchText2.setFocusableInTouchMode(true);
			searchText2.requestFocus();
		}

	}

	/**
	 * Portrait, landscape and default keys do not read preferences: they give SIMPLE_LIST when
	 * fileSession reports a small screen, else LIST. Other keys return the stored ViewMode, or
	 * null when context is null or nothing is stored.
	 */
	public ViewMode getViewType(String key) {
		if (key.equals("VIEW:SHOW:TYPE:LAND") || key.equals("VIEW:SHOW:TYPE:PORTRAIT")
				|| key.equals("VIEW:SHOW:TYPE:DEFAULT")) {
			if (fileSession != null && fileSession.isSmallScreen()) {
				return ViewMode.SIMPLE_LIST;
			}
			return ViewMode.LIST;
		}

		String savedValue = null;
		if (context != null) {
			savedValue = ObjectUtils.getPreference(context, key, null);
		}
		if (savedValue == null) {
			return null;
		}
		// A stored name that is not a ViewMode constant yields null rather than throwing.
		try {
			return ViewMode.valueOf(savedValue);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	public View getMoreImageView() {
		return moreButton;
	}

	// Minimum width the search layout needs to show the inline search field
	public void loadDimensions() {
		Resources res = context.getResources();
		float TOOLBAR_ICON_SIZE = res.getDimension(R.dimen.toolbar_icon_size);
		float TOOLBAR_LINE_WIDTH = res.getDimension(R.dimen.toolbar_line_width);
		float TOOLBAR_SEARCH_ICON_WIDTH = res.getDimension(R.dimen.toolbar_search_icon_width);
		float SEARCH_EDIT_TEXT_WIDTH = res.getDimension(R.dimen.search_edit_text_width);
		float TOOL_BAR_MARGIN_LEFT = res.getDimension(R.dimen.tool_bar_margin_left);
		float TOOL_BAR_MARGIN_RIGHT = res.getDimension(R.dimen.tool_bar_margin_right);
		searchWidth = TOOLBAR_ICON_SIZE + TOOLBAR_LINE_WIDTH * 2.0F
				+ TOOLBAR_SEARCH_ICON_WIDTH + SEARCH_EDIT_TEXT_WIDTH;
	}

	/**
	 * Returns to the normal view and empties both fields; the inline field is reset even when
	 * searchText2 is null.
	 */
	public void clearSearch() {
		setSearchMode(true);
		if (searchText != null) {
			searchText.setText("");
			resetEditText(searchText);
		}
		if (searchText2 == null) {
			return;
		}
		searchText2.setText("");
		resetEditText(searchText2);
	}

	public void setSearchMode(boolean searchMode) {
		if (searchMode) {
			normalView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
		} else {
			normalView.setVisibility(View.GONE);
			searchView.setVisibility(View.VISIBLE);
		}
		// The brother is switched with the same flag so both bars show the same view.
		if (brother != null) {
			brother.switchSearchMode(searchMode);
		}
	}

	/**
	 * Toggles the inline field and the two divider lines around it; the search icon is reset and
	 * retinted either way.
	 */
	public void setSearchFieldVisible(boolean visible) {
		if (visible) {
			searchText.setVisibility(View.VISIBLE);
			findViewById(R.id.last_yline).setVisibility(View.VISIBLE);
			findViewById(R.id.pre_yline).setVisibility(View.VISIBLE);
			searchImage.setImageResource(R.drawable.search);
			applyTint(searchImage, R.color.tablet_toolbar_tint_search);
		} else {
			searchText.setVisibility(View.GONE);
			findViewById(R.id.last_yline).setVisibility(View.GONE);
			findViewById(R.id.pre_yline).setVisibility(View.GONE);
			searchImage.setImageResource(R.drawable.search);
			applyTint(searchImage, R.color.tablet_toolbar_tint_search);
		}
	}

	/**
	 * The colour is chosen for the view's current drawable state, falling back to the list
	 * default, and applied with SRC_IN so it replaces the icon's own colours. With no colour list
	 * the filter is cleared, and callers rerun this after any state change.
	 */
	public void applyTint(ImageView imageView, int colorResId) {
		if (imageView == null)
			return;

		int[] state = imageView.getDrawableState();
		ColorStateList stateList = AppHelpers.getColorStateList(context, colorResId);
		if (stateList == null) {
			imageView.clearColorFilter();
			return;
		}
		int color = stateList.getColorForState(state, stateList.getDefaultColor());
		imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Shown when width plus height is positive: width 2 and height 0 give 2, so the button is
	 * visible; a null pair hides it.
	 */
	public void updateBackgroundTasks(NonNegativePair count) {
		boolean visible = false;
		if (count != null) {
			int pairSum = 0;
			try {
				pairSum = count.width + count.height;
			} catch (Exception ignored) {
			}
			visible = pairSum > 0;
		}
		setBackgroundTasksVisible(visible);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (subscription == null) {
			subscription = RxBus.getInstance().subscribe(NonNegativePair.class, new PackageCertVerifier(this));
		}
		boolean hasTasks = false;
		try {
			Context ctx = context != null ? context : getContext();
			TaskManager tm = TaskManager.getInstance(ctx);
			hasTasks = tm.getRunningCount() > 0;
		} catch (Exception ignored) {
		}
		setBackgroundTasksVisible(hasTasks);

	}

	@Override
	public void onClick(View view) {

		// Background tasks are handled before the listener check, so this button works even before
		// setToolBarListener.
		if (view != null && view.getId() == R.id.background_tasks) {
			ParcelWriter.showBackgroundTasks(context != null ? context : getContext());
			return;
		}

		if (toolBarListener == null) {
			return;
		}

		// With search disabled, every search-related view is ignored while the other buttons still
		// work.
		if (!searchEnabled&& view != null) {
			int viewId = view.getId();

			if (viewId == R.id.search || viewId == R.id.img_search || viewId == R.id.img_search2
					|| viewId == R.id.text_search || viewId == R.id.text_search2
					|| viewId == R.id.search_clear) {
				return;
			}
		}

		// ==================== 按钮点击处理 ====================
		int viewId = view.getId();

		if (viewId == R.id.go_back) {   //后退
			// Back is skipped when history is empty, the same test that disables the button.
			if (!((FileBrowser) toolBarListener).isNavigationHistoryEmpty()) {
				((FileBrowser) toolBarListener).navigateBack();
				updateNavigationButtons();
			}

		} else if (viewId == R.id.go_forward) {   //前进
			// Forward uses the same end-of-history test as updateNavigationButtons; an exception
			// leaves atEnd false, and navigation proceeds.
			boolean atEnd = false;
			NavigationHistory history = ((FileBrowser) toolBarListener).history;
			try {
				if (history != null) {
					history.normalize();
					ArrayList nodes = (ArrayList) history.entries;
					int size = nodes.size();
					atEnd = size > 0 && history.index == size - 1;
				}
			} catch (Exception ignored) {
			}
			if (!atEnd) {
				((FileBrowser) toolBarListener).navigateForward();
				updateNavigationButtons();
			}


			//===============================================设置=====================
		} else if (viewId == R.id.setting) {

			// The popup anchor sits below the button at screen y plus measured height plus this
			// toolbar's top and bottom padding; for y 100, height 48 and padding 8 and 8, that is
			// 164.
			int[] location = new int[2];
			int h = view.getMeasuredHeight();
			h = getPaddingTop() + getPaddingBottom() + h;
			view.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1] + h;
			Context ctx = context;
			ObjectUtils.showPopupMenu(ctx, view, x, y, this.popupListener, this.popupListener, false);


		} else if (viewId == R.id.search_clear) {   //取消搜索
			// Cancels any running search before leaving the VirtualRootItem search node, then
			// restores the normal view; cancel_search below does the same.
			FileBrowser tab = (FileBrowser) toolBarListener;
			SerialTaskRunner task = tab.searchRunner;
			if (task != null) {
				try {
					task.cancelCurrent();
				} catch (Exception ignored) {
				}
			}
			if (tab.currentNode instanceof VirtualRootItem) {
				tab.navigateBack();
			}
			clearSearch();
		} else if (viewId == R.id.refresh) {   //刷新
			FileContentFragment page = ((FileBrowser) toolBarListener).currentPage;
			if (page != null) {
				try {
					// Reloads the current page with no follow-up action; failures are ignored.
					page.loadThenRun(null);
				} catch (Exception ignored) {
				}
			}
		} else if (viewId == R.id.img_search) {   //搜索
			// The icon opens the separate search view and focuses its field only when the inline
			// field is hidden; otherwise it does nothing.
			if (searchText.getVisibility() != View.VISIBLE) {
				setSearchMode(false);
				focusSearchText2();
			}
		} else if (viewId != R.id.text_search && viewId != R.id.search) {
			if (viewId == R.id.cancel_search) {
				FileBrowser tab = (FileBrowser) toolBarListener;
				SerialTaskRunner task = tab.searchRunner;
				if (task != null) {
					try {
						task.cancelCurrent();
					} catch (Exception ignored) {
					}
				}
				if (tab.currentNode instanceof VirtualRootItem) {
					tab.navigateBack();
				}
				clearSearch();
			} else if (viewId == R.id.view_type) {   //设置视图类型

				// Built on first use from the current context, session and listeners; later setter
				// calls do not reach the existing menu.
				if (this.viewTypeMenu == null) {
					Context ctx = this.context;
					FileBrowser browser = this.fileSession;
					BrowserHost listener = this.nodeListener;
					ToolBarListener toolListener = this.toolBarListener;
					ViewTypeMenu tmp = new ViewTypeMenu();
					tmp.browser = browser;
					tmp.context = ctx;
					tmp.nodeListener = listener;
					tmp.toolBarListener = toolListener;
					this.viewTypeMenu = tmp;
				}

				int[] location = new int[2];
				int h = view.getMeasuredHeight();
				h = getPaddingTop() + getPaddingBottom() + h;
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1] + h;
				Context ctx = this.context;
				ObjectUtils.showPopupMenu(ctx, view, x, y, this.viewTypeMenu, this.viewTypeMenu, false);
			} else if (viewId == R.id.more) {
				FileBrowser tab = (FileBrowser) toolBarListener;
				FileContentFragment page = tab.currentPage;
				// BrowserTransportFragment pages get no more popup; other pages anchor it to the
				// more button of the browser's own toolbar.
				if (page instanceof BrowserTransportFragment) {
					// ignore
				} else {
					SearchToolBar toolBar = tab.toolBar;
					if (toolBar != null && page != null) {
						try {
							page.showPopupAt(0, 0, -1, toolBar.getMoreImageView());
						} catch (Exception ignored) {
						}
					}
				}
			}

		} else if (!searchText.isFocused()) {    //搜索框获得焦点
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
		}

	}

	@Override
	public void onDetachedFromWindow() {
		// Disposes the bus subscription before the view detaches; nulling it lets
		// onAttachedToWindow subscribe again.
		if (subscription != null) {
			subscription.runOnce();
			subscription = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
		if (!searchEnabled)
			return true;
		boolean flag = true;
		if (actionId == 6) {
			performSearch(view.getText().toString().trim());
		} else if (event == null) {
			flag = false;
		} else if (event.getKeyCode() != 66) {
			flag = false;
		} else {
			performSearch(view.getText().toString().trim());
		}

		return flag;
	}

	@Override
	public void onFocusChange(View view, boolean contentChanged) {
		if (!searchEnabled) {
			if (view instanceof EditText) {
				SearchToolBar.resetEditText((EditText)view);
			}
			return;
		}
		if (R.id.text_search2 == view.getId()) {
			if (contentChanged) {
				AppUtils.showKeyboard(view);
			} else {
				AppUtils.hideKeyboard(view);
			}
		} else if (contentChanged) {
			this.searchText.setCursorVisible(true);
			searchImage.setImageResource(R.drawable.search);
			applyTint(searchImage, R.color.tablet_toolbar_tint_search);
			AppUtils.showKeyboard(view);
		} else {
			this.searchText.setCursorVisible(false);
			searchImage.setImageResource(R.drawable.search);
			applyTint(searchImage, R.color.tablet_toolbar_tint_search);
			this.searchText.setFocusable(false);
			this.searchText.setFocusableInTouchMode(false);

			AppUtils.hideKeyboard(view);
		}

	}

	// Hides the inline search field when the search layout is too narrow for it
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.searchLayout != null) {
			// Example: with searchWidth 290, a 250-pixel search layout hides the inline field and
			// a 300-pixel one shows it; the same IndexedListener is posted in both cases.
			if (this.searchLayout.getMeasuredWidth() < searchWidth) {
				setSearchFieldVisible(false);
				try {
					this.post(new IndexedListener(9, this));
				} catch (Exception ignored) {

				}
			} else {
				setSearchFieldVisible(true);
				try {
					this.post(new IndexedListener(9, this));
				} catch (Exception ignored) {
				}
			}
		}

	}

	public void setBrother(SearchBarView searchBar) {
		brother = searchBar;
	}

	/**
	 * Read only when the view-type menu is first built in onClick.
	 */
	public void setNodeListener(BrowserHost listener) {
		nodeListener = listener;
	}

	/**
	 * Clearing runs before the views are disabled. The text fields stay unfocusable even when
	 * enabled, because onClick grants focus on a tap, and the clear image is hidden when
	 * disabling. The brother receives the same flag.
	 */
	public void setSearchEnabled(boolean enabled) {
		this.searchEnabled = enabled;
		if (!enabled) {
			this.clearSearch();
		}

		this.setViewEnabled(this.searchContainer, enabled, enabled);
		this.setViewEnabled(this.searchImage, enabled, enabled);
		this.setViewEnabled(this.searchImage2, enabled, enabled);
		this.setViewEnabled(this.searchText, enabled, false);
		this.setViewEnabled(this.searchText2, enabled, false);
		this.setViewEnabled(this.searchClearImage, enabled, false);
		if (!enabled && this.searchClearImage != null) {
			this.searchClearImage.setVisibility(View.GONE);
		}

		this.applyTint(this.searchImage, R.color.tablet_toolbar_tint_search);
		this.applyTint(this.searchImage2, R.color.tablet_toolbar_tint_search);
		if (this.brother != null) {
			this.brother.setSearchEnabled(enabled);
		}

	}

	public void setToolBarListener(ToolBarListener listener) {
		toolBarListener = listener;
	}

}
