/*
 * Builds the TV console in code: a fixed-width column of action buttons with a search field on the
 * left and, to its right, a scrolling page of storage and network rows followed by transfer-server
 * and network status lines. It binds to WebService while resumed and reads the server's running
 * state and address through the ServiceBinder, falling back to the static WebService.running flag
 * when unbound. Folders open through the host's ActivityHandler after openFolder stores the
 * current page and a focus tag in the "tv_console" preferences. restorePageState reads those back,
 * shows the page, focuses the tagged view and then clears both keys. Network state is read on a
 * background thread and posted back through the main-thread handler, whose queue onPause clears.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.httptransfer.WebService;
import com.jalsabex.phone.rx.RxBus;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The console panel of the TV home page. A left column of buttons (Wi-Fi transfer start/stop, the
 * download folder, network state, app uninstall (the installed apps' list page), the system's
 * wallpaper, display and device-info screens, feedback) and a storage search field; the right frame
 * shows the "home" page (the internal storage and network rows, transfer and network state). The
 * page and the focused item are kept in preferences so that coming back from a folder the console
 * opened lands where it was.
 */
public class TvConsoleFragment extends Fragment implements ServiceConnection {
    /**
     * Preference file holding the current page plus the return page and focus tag that openFolder
     * writes and restorePageState reads.
     */
    public static final String PREFS = "tv_console";
    /**
     * The page onViewCreated opens; when it is absent or empty, "home" is used instead.
     */
    public static final String KEY_PAGE = "tv_console_page";
    /**
     * Written just before a folder is opened and removed once restorePageState has used it, so a
     * stale return target is not applied twice.
     */
    public static final String KEY_RETURN_PAGE = "tv_console_return_page";
    public static final String KEY_RETURN_FOCUS = "tv_console_return_focus";

    /**
     * The attached context, set in onAttach; the preference, toast and dp helpers prefer it and
     * fall back to getContext.
     */
    public Context context;
    /**
     * The host's browser controller, set only when attached to MainActivity; openFolder does
     * nothing while it is null.
     */
    public ActivityHandler hostController;
    /**
     * Binder of the running WebService; null until onServiceConnected, and null again after
     * onPause or a disconnect.
     */
    public ServiceBinder serverController;
    /**
     * True only after bindService reported success; it prevents a second bind and decides whether
     * onPause unbinds.
     */
    public boolean serviceBound;
    /**
     * Name of the page in the content frame; showPage sets it and openFolder stores it as the
     * return page.
     */
    public String currentPage = "home";
    /**
     * Tag of the last page row that held focus, kept alongside the stored return-focus preference.
     */
    public String returnFocusTag;
    public boolean restoreNetworkFocus;
    public boolean forceReload;
    /**
     * Cleared when the delayed status refresh runs.
     */
    public boolean refreshPending;
    /**
     * Root of the primary external storage, or null when it could not be resolved; the storage row
     * and the volume de-duplication both read it.
     */
    public FileNode mainStorageRoot;
    /**
     * Dismissed quietly and dropped when the view is destroyed.
     */
    public Dialog loadingDialog;

    public LinearLayout buttonColumn;
    public TextView transferButton;
    public TextView downloadButton;
    public TextView networkButton;
    public TextView feedbackButton;
    public TextView uninstallButton;
    public EditText searchField;
    public FrameLayout contentFrame;
    public LinearLayout pageContainer;
    public TextView statusText;
    public TextView addressText;
    public TextView networkText;
    /**
     * Main-thread handler for delayed focus saves, status refreshes and network results; onPause
     * removes everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        // The host controller is available only from MainActivity; if reading it fails,
        // hostController stays null and folder navigation is disabled.
        if (ctx instanceof MainActivity) {
            try {
                hostController = ((MainActivity) ctx).browser;
            } catch (Exception ignored) {
            }
        }
        // Resolving external storage can fail; any exception leaves mainStorageRoot null, so the
        // storage row opens nothing.
        try {
            File external = Environment.getExternalStorageDirectory();
            mainStorageRoot = external == null ? null : new LocalFileNode(external);
        } catch (Exception ignored) {
            mainStorageRoot = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        // A horizontal root holds a 220dp column and a content frame that takes the remaining
        // width through weight 1.
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.HORIZONTAL);

        buttonColumn = new LinearLayout(ctx);
        buttonColumn.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttonColumn, new LinearLayout.LayoutParams(dp(220.0F), ViewGroup.LayoutParams.MATCH_PARENT));

        // The tags given here double as the focus tags that restorePageState looks up with
        // findViewWithTag, e.g. "download" for the download button.
        transferButton = addButton(ctx, R.string.tv_console_transfer_start, "transfer", new ClickActions(this, 1));
        downloadButton = addButton(ctx, R.string.tv_console_transfer_open_download, "download", v -> openDownloadFolder());
        networkButton = addButton(ctx, R.string.tv_console_network, "network", new ClickActions(this, 0));
        uninstallButton = addButton(ctx, R.string.tv_console_uninstall, "uninstall", v -> openFolder(new InstalledAppsTab(), "uninstall"));
        // The system screens the TV's command handler (BackHandler) opens.
        addButton(ctx, R.string.tv_console_wallpaper, "wallpaper", v -> sendCommand(R.id.change_wallpaper));
        addButton(ctx, R.string.tv_console_display, "display", v -> sendCommand(R.id.display_set));
        addButton(ctx, R.string.device_info, "device_info", v -> sendCommand(R.id.device_info));
        feedbackButton = addButton(ctx, R.string.tv_console_feedback, "feedback", new ClickActions(this, 2));
        // Only the transfer button gets this key listener; the other buttons keep default D-pad
        // handling.
        KeyNavigationListener keys = new KeyNavigationListener(this);
        transferButton.setOnKeyListener(keys);

        // The search field sits below the buttons in the same column and has no tag, so
        // restorePageState maps the saved name "storage_search" to it explicitly.
        searchField = new EditText(ctx);
        searchField.setSingleLine(true);
        searchField.setHint(R.string.in_searching);
        searchField.setTextColor(ctx.getColorStateList(R.color.tv_console_text));
        searchField.setHintTextColor(ctx.getColor(R.color.tv_card_text_muted));
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this, searchField));
        searchField.setOnFocusChangeListener(new FocusBackgroundListener(this));
        buttonColumn.addView(searchField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48.0F)));

        // showPage refills this frame for each page; onDestroyView nulls it, so later showPage
        // calls return early.
        contentFrame = new FrameLayout(ctx);
        root.addView(contentFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        return root;
    }

    /**
     * Appends a focusable 48dp-high text button to the column; the tag set here is what focus
     * restoration searches for.
     */
    private TextView addButton(Context ctx, int label, String tag, View.OnClickListener listener) {
        TextView button = new TextView(ctx);
        button.setText(label);
        button.setTextColor(ctx.getColorStateList(R.color.tv_console_text));
        button.setTag(tag);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(dp(16.0F), 0, dp(16.0F), 0);
        button.setFocusable(true);
        button.setOnClickListener(listener);
        // Uses the same focus listener class as the search field for the focus highlight.
        button.setOnFocusChangeListener(new FocusBackgroundListener(this));
        buttonColumn.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48.0F)));
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscriptions are tied to the view lifecycle, so they end with the view; a failing
        // bus setup is ignored and the page still shows.
        try {
            RxBus bus = RxBus.getInstance();
            bus.subscribeWithLifecycle(getViewLifecycleOwner(), HostStatusEvent.class, new DelegatingHandler(0, this));
            bus.subscribeWithLifecycle(getViewLifecycleOwner(), ViewEvent.class, new DispatchAdapter(0, this));
        } catch (Exception ignored) {
        }
        String page = readPref(KEY_PAGE);
        showPage(TextUtils.isEmpty(page) ? "home" : page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on every resume and unbinding on every pause keeps the binder valid only while
        // the panel is visible; the refresh runs at once from the static flag, before any
        // connection arrives.
        bindServer();
        refreshHostState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending delayed work (focus saves, the status refresh, posted network results) so
        // none of it runs against a paused fragment.
        handler.removeCallbacksAndMessages(null);
        if (serviceBound && context != null) {
            try {
                context.unbindService(this);
            } catch (Exception ignored) {
            }
        }
        // Reset even when unbindService threw, so the next resume binds again.
        serviceBound = false;
        serverController = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references makes showPage and childViewAt no-ops until a new view exists.
        dismissQuietly(loadingDialog);
        loadingDialog = null;
        contentFrame = null;
        pageContainer = null;
    }

    /**
     * Binds with BIND_AUTO_CREATE, which creates the service if needed; serviceBound keeps
     * bindService's result, so a refused or throwing bind leaves it false and a later resume
     * retries.
     */
    public final void bindServer() {
        if (serviceBound || context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, WebService.class));
        try {
            serviceBound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            serviceBound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of any other type leaves serverController null, so the running state falls back
        // to the static flag.
        serverController = service instanceof ServiceBinder ? (ServiceBinder) service : null;
        refreshHostState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With the service gone, the running state comes from the static flag alone.
        serverController = null;
        refreshHostState();
    }

    /** Hands the command id to the host's command handler, as a picked menu row is. */
    private void sendCommand(int id) {
        // Without a MainActivity host that has a command handler, the button does nothing.
        if (context instanceof MainActivity && ((MainActivity) context).fileController != null) {
            ((MainActivity) context).fileController.onResult(new MessageText(id, 0, true));
        }
    }

    /** Size of value dp in pixels on this display. */
    public final int dp(float value) {
        // Before attach this falls back to getContext; with no context at all the value is
        // returned unscaled, so dp(48) gives 48.
        Context ctx = context != null ? context : getContext();
        if (ctx == null) {
            return (int) value;
        }
        // The cast truncates: at density 2.0 dp(48) is 96, and at density 1.33 dp(220) is 292
        // (from 292.6).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.getResources().getDisplayMetrics());
    }

    /** A rounded rectangle filled with fillColor and outlined strokeWidth pixels wide. */
    public static GradientDrawable createRoundedBackground(int fillColor, int radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        // A non-positive width leaves the drawable without an outline; the page rows pass 0 for
        // both stroke arguments.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static void dismissQuietly(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Any exception from dismiss is swallowed, so teardown continues.
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public final void showToast(int resId) {
        Context ctx = context != null ? context : getContext();
        if (ctx != null) {
            // Toast failures are ignored, and without a context no toast is shown.
            try {
                Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    /** Fills the content frame with the named page. */
    public final void showPage(String page) {
        // Called before the view exists or after it is destroyed, this returns without changing
        // currentPage.
        if (contentFrame == null || context == null) {
            return;
        }
        currentPage = page;
        // The whole page is rebuilt: the old views are discarded, and the status TextViews are
        // replaced by fresh ones further down.
        contentFrame.removeAllViews();
        pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(pageContainer);
        contentFrame.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The way into local storage: the main storage root, the first row of the page
        // (D-pad right from the column), then the network places, as the home's tool items.
        addRow(context.getString(R.string.main_storage), "storage", v -> openFolder(mainStorageRoot, "storage"));
        // The other volumes (an SD card), as the home list gives them (FileListLoader.listChildren).
        HashSet seen = new HashSet();
        // The main root's path is seeded into seen so the volume lists below do not add it again;
        // with no root, null is seeded instead.
        seen.add(mainStorageRoot == null ? null : mainStorageRoot.path);
        ArrayList volumes = new ArrayList();
        // Cached storage entries come first, then the live volume list; both go through addIfValid
        // with the same seen set.
        for (Object entry : AppContextHolder.loadCachedList(FileManagerApplication.instance)) {
            FileListLoader.addIfValid(volumes, seen, (StorageEntry) entry);
        }
        for (Object entry : CharSequenceUtil.listVolumes()) {
            FileListLoader.addIfValid(volumes, seen, (StorageEntry) entry);
        }
        for (Object item : volumes) {
            FileNode volume = (FileNode) item;
            // Each volume row is tagged with its path, which becomes the focus tag saved when that
            // volume is opened.
            addRow(volume.getName(), volume.path, v -> openFolder(volume, volume.path));
        }
        // The network row follows all volume rows.
        addRow(context.getString(R.string.browse_net), "network_root", v -> openFolder(new NetworkRootItem(), "network_root"));
        statusText = new TextView(context);
        addressText = new TextView(context);
        networkText = new TextView(context);
        // Three status lines follow the rows, in order: server status, server address, and the
        // Wi-Fi address or no-Wi-Fi message.
        for (TextView line : new TextView[] {statusText, addressText, networkText}) {
            line.setTextColor(context.getColor(R.color.tv_card_text_muted));
            pageContainer.addView(line);
        }
        addressText.setSingleLine(true);
        // Posted, so it runs after the address line is attached rather than during page
        // construction.
        addressText.post(new TaskRunnable5(this, addressText, 4));
        // The new status lines start empty, so the host state is refreshed and a network read is
        // started for them.
        refreshHostState();
        requestNetworkState();
    }

    /** A focusable row of the page; its tag is remembered while it keeps focus, D-pad left goes back to the column. */
    private TextView addRow(CharSequence label, String tag, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(label);
        row.setTextColor(context.getColorStateList(R.color.tv_console_text));
        row.setTag(tag);
        row.setFocusable(true);
        row.setPadding(dp(16.0F), dp(8.0F), dp(16.0F), dp(8.0F));
        row.setOnFocusChangeListener((v, hasFocus) -> {
            // A focused row gets a blue fill with a 16dp corner radius; losing focus sets a
            // transparent fill.
            v.setBackground(createRoundedBackground(hasFocus ? 0xFF1D63DC : 0, dp(16.0F), 0, 0));
            if (hasFocus) {
                // Recording the focused row is deferred 300ms through the handler, so onPause's
                // removeCallbacksAndMessages drops a save that is still pending.
                handler.postDelayed(new DeferredTask2(this, v, (String) v.getTag()), 300);
            }
        });
        row.setOnClickListener(listener);
        row.setOnKeyListener(new LeftKeyListener(this));
        pageContainer.addView(row);
        return row;
    }

    /** The index-th row of the current page, or null. */
    public final View childViewAt(int index) {
        LinearLayout container = pageContainer;
        // A missing container or an out-of-range index gives null; on a built page, index 0 is the
        // main storage row.
        if (container == null || index < 0 || index >= container.getChildCount()) {
            return null;
        }
        return container.getChildAt(index);
    }

    public final void focusView(View view) {
        if (view != null) {
            // Being focusable in touch mode lets requestFocus succeed even while the device is in
            // touch mode.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    /** Focuses the column button of the current page (the transfer button for "home"). */
    public final boolean focusStoredPage() {
        // Targets the transfer button whatever currentPage is, and returns false only when
        // onCreateView has not run yet.
        View target = transferButton;
        if (target == null) {
            return false;
        }
        focusView(target);
        return true;
    }

    /** Moves focus from the column to the nearest focusable view on its left, outside the console. */
    public final boolean moveFocusLeft() {
        View root = getView();
        if (root == null) {
            return false;
        }
        View focused = root.findFocus();
        // The search starts from the window's root view so it can leave the fragment; the root is
        // cast to ViewGroup for FocusFinder.
        ViewGroup top = (ViewGroup) root.getRootView();
        View next = focused == null ? null : FocusFinder.getInstance().findNextFocus(top, focused, View.FOCUS_LEFT);
        // With nothing focused, or nothing focusable to the left, this returns false and focus
        // stays where it is.
        if (next == null) {
            return false;
        }
        return next.requestFocus();
    }

    /** Remembers the item that kept focus, to restore it after returning. */
    public final void onViewFocused(String tag) {
        // Updates both the field and the stored preference, so the tag outlives the fragment's
        // view.
        returnFocusTag = tag;
        saveReturnFocus(tag);
    }

    /** Shows the saved return page and focuses the saved item, then forgets both. */
    public final void restorePageState() {
        if (context == null) {
            return;
        }
        String page = readPref(KEY_RETURN_PAGE);
        String focus = readPref(KEY_RETURN_FOCUS);
        // The page is rebuilt only when the saved page differs from the shown one, so an already
        // shown page keeps its views.
        if (!TextUtils.isEmpty(page) && !page.equals(currentPage)) {
            showPage(page);
        }
        View root = getView();
        // The tag is looked up under the whole fragment view, covering column buttons and page
        // rows alike; a saved "download" focuses the download button.
        View target = root == null || TextUtils.isEmpty(focus) ? null : root.findViewWithTag(focus);
        if ("storage_search".equals(focus)) {
            target = searchField;
        }
        if (target != null) {
            focusView(target);
        }
        // Both keys are cleared even when nothing was focused, so a later return without a new
        // folder open restores nothing.
        clearReturnFocus(KEY_RETURN_PAGE);
        clearReturnFocus(KEY_RETURN_FOCUS);
    }

    public final void saveCurrentPage(String page) {
        writePref(KEY_PAGE, page);
    }

    public final void saveReturnPage(String page) {
        writePref(KEY_RETURN_PAGE, page);
    }

    public final void saveReturnFocus(String tag) {
        writePref(KEY_RETURN_FOCUS, tag);
    }

    /**
     * Removes one preference key; it is used for both return keys.
     */
    public final void clearReturnFocus(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    private SharedPreferences prefs() {
        // Null before attach when getContext is also null; every reader and writer then does
        // nothing.
        Context ctx = context != null ? context : getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String readPref(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    private void writePref(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk asynchronously, but a read that follows in this process already
            // sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }

    /** Opens the Download folder, where Wi-Fi transfer saves uploads. */
    public final void openDownloadFolder() {
        try {
            // Any failure, from ensureDownloadDir or from building the node, shows the generic
            // failure toast.
            StorageUtils.ensureDownloadDir();
            openFolder(new LocalFileNode(new File(StorageUtils.downloadsDir)), "download");
        } catch (Exception e) {
            showToast(R.string.error_option_fail);
        }
    }

    /** Opens folder in the list page; coming back lands on this page with focusTag's view focused. */
    public final void openFolder(FileNode folder, String focusTag) {
        // Without a host controller or a folder nothing is saved, so no stale return target is
        // left behind.
        if (hostController == null || folder == null) {
            return;
        }
        try {
            // The return page and focus are written before navigating so they are in place when
            // the list page comes back; opening main storage, for example, saves the current page
            // and "storage".
            saveReturnPage(currentPage);
            saveReturnFocus(focusTag);
            hostController.navigate(folder, true);
        } catch (Exception e) {
            showToast(R.string.error_option_fail);
        }
    }

    /** Whether the transfer server runs, from the bound service when there is one. */
    public final boolean isServerRunning() {
        ServiceBinder binder = serverController;
        if (binder == null) {
            // Without a binder only the static flag counts; with one, the flag and the service's
            // own server state must both be true.
            return WebService.running;
        }
        return WebService.running && binder.webService.isServerRunning();
    }

    /** Refreshes the transfer button and the server address after a host state change. */
    public final void refreshHostState() {
        updateTransferState(isServerRunning());
        refreshServerInfo();
    }

    public final void updateTransferState(boolean running) {
        // Either view can be missing (before onCreateView, or before a page is built), so each one
        // is updated independently.
        if (transferButton != null) {
            transferButton.setText(running ? R.string.tv_console_transfer_stop : R.string.tv_console_transfer_start);
        }
        if (statusText != null) {
            statusText.setText(running ? R.string.file_transfer_server_status_running : R.string.file_transfer_server_status_stopped);
        }
    }

    public final void refreshServerInfo() {
        if (addressText == null) {
            return;
        }
        // Starts empty, so a stopped server, a missing binder or any exception hides the line.
        String address = "";
        try {
            ServiceBinder binder = serverController;
            if (binder != null && isServerRunning()) {
                address = binder.getHttpAddress();
                ServerState server = binder.webService.server;
                if (!TextUtils.isEmpty(address) && server != null && !TextUtils.isEmpty(server.pairingCode)) {
                    // The pairing text is appended after two spaces, and only when both the
                    // address and the code are non-empty.
                    address = address + "  " + context.getString(R.string.file_transfer_pairing_password, server.pairingCode);
                }
            }
        } catch (Exception ignored) {
        }
        addressText.setText(address);
        // GONE rather than INVISIBLE, so an empty address takes no space between the status lines.
        addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }

    /** Refreshes the state again shortly, once the service had time to start or stop. */
    public final void scheduleStatusRefresh() {
        // The state is read again after 500ms; onPause removes this refresh if it is still
        // pending.
        handler.postDelayed(() -> {
            refreshPending = false;
            refreshHostState();
        }, 500);
    }

    /** Starts the transfer server (the start was not taken over by a prompt). */
    public final void refreshTransferState() {
        if (context == null) {
            return;
        }
        // A throwing start counts as not started and leads to the failure toast.
        boolean started = false;
        try {
            started = WebService.startWebService(context);
        } catch (Exception ignored) {
        }
        if (!started) {
            showToast(R.string.error_option_fail);
        }
        // Binding after the start connects to the newly created service; the button shows the
        // start result at once, and the delayed refresh then replaces it with the observed state.
        bindServer();
        updateTransferState(started);
        scheduleStatusRefresh();
    }

    /** Shows whether a network state request is running. */
    public final void updateScanButton(boolean scanning) {
        if (networkButton != null) {
            networkButton.setText(scanning ? R.string.in_searching : R.string.tv_console_network);
        }
    }

    /** Reads the Wi-Fi state and local address off the main thread and shows them. */
    public final void requestNetworkState() {
        // The context is captured before the thread starts, so the worker does not read the field
        // again later.
        final Context ctx = context;
        if (ctx == null) {
            return;
        }
        updateScanButton(true);
        // The Wi-Fi check and the local address lookup run on a named worker thread instead of the
        // main thread.
        new Thread(() -> {
            boolean wifi = false;
            String address = null;
            try {
                wifi = NetworkMonitor.isWifiConnected(ctx);
                InetAddress local = AddressUtils.getLocalAddress();
                address = local == null ? null : local.getHostAddress();
            } catch (Exception ignored) {
            }
            // The address is shown only when Wi-Fi is connected and an address was found; in every
            // other case, including an exception, the no-Wi-Fi message is used.
            final String text = wifi && address != null ? address : ctx.getString(R.string.error_no_wifi_connected);
            handler.post(() -> {
                // The text goes to whatever networkText is current when the post runs, which after
                // a page rebuild is the new page's line.
                if (networkText != null) {
                    networkText.setText(text);
                }
                // Posted again rather than called directly, so it runs in a later main-thread turn
                // after the text is set.
                handler.post(new DeferredInvoker(this, false));
            });
        }, "tv-console-network").start();
    }
}
