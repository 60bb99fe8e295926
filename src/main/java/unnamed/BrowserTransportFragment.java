/*
 * Shows and controls an HTTP transfer service (WebService) that only starts while Wi-Fi is
 * connected. onCreateView looks up the views. onResume registers a state broadcast receiver and a
 * NetworkMonitor listener and binds to the service, whose ServiceBinder then supplies the address,
 * pairing code and active-transfer progress shown on screen. A toggle click sets pendingStart and
 * either asks for storage permission or calls tryStartServer directly, and onResult continues the
 * start after that step. updateViewsForWifi swaps between a transfer panel and a connect-to-Wi-Fi
 * panel. Teardown in onPause, onDestroyView and onDestroy undoes registration and binding on the
 * same contexts that set them up.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.BrowserTransportButton;
import com.jalsabex.httptransfer.WebService;

import java.io.File;

/**
 * Acts as its own click listener, service connection and ResultListener3, so the same instance
 * goes to setOnClickListener, bindService and requestStoragePermission, and teardown unhooks it
 * from each.
 */
public class BrowserTransportFragment extends FileContentFragment implements View.OnClickListener, ServiceConnection, ResultListener3 {
    public TextView urlDisplay;
    public TextView passwordDisplay;
    public TextView statusView;
    public BrowserTransportButton toggleServerButton;
    public BrowserTransportButton openFolderButton;
    public BrowserTransportButton connectWifiButton;
    public BrowserTransportButton goBackButton;
    public android.widget.LinearLayout topConnectLayout;
    public android.widget.LinearLayout topTransferLayout;
    public android.widget.LinearLayout bottomConnectLayout;
    public android.view.ViewGroup bottomTransferLayout;
    public TransferLayoutHelper layoutHelper;
    public ServiceBinder serviceBinder;
    public android.content.Context appContext;
    /**
     * receiverContext and bindContext remember the exact context used to register and to bind,
     * because Android accepts the matching unregister or unbind only on that same context.
     */
    public android.content.Context receiverContext;
    public android.content.Context bindContext;
    /**
     * True only after bindService returned true; it stops bindServer from binding twice and
     * unbindService from unbinding twice.
     */
    public boolean serviceBound;
    public boolean receiverRegistered;
    public boolean listenerRegistered;
    public boolean resumed;
    public boolean viewCreated;
    public boolean destroyed2;
    /**
     * Set by the toggle click to request a start. tryStartServer clears it once its view, resume
     * and context checks pass, and onDestroyView and onDestroy also clear it, so each click leads
     * to at most one start attempt.
     */
    public boolean pendingStart;
    /**
     * Cache for the host browser's bottom bar, filled by updateBottomBarState.
     */
    public SelectionBottomBar settingsScreen;
    /**
     * Posted on urlDisplay by scheduleUpdate and removed in onDestroyView and onDestroy.
     */
    public final SeekHideTask updateRunnable = new SeekHideTask(6, this);
    /**
     * Present in NetworkMonitor.listeners while listenerRegistered is true.
     */
    public final HideBarsRunnable serverListener = new HideBarsRunnable(0, this);
    /**
     * Registered for the service's state-change broadcast while receiverRegistered is true.
     */
    public final StateReceiver stateReceiver = new StateReceiver(0, this);

    public BrowserTransportFragment() {
        switchable = false;
        sortable = false;
    }

    /**
     * Sets the text on a TextView, or else on a BrowserTransportButton. Any other view type, or
     * any thrown exception, leaves the view unchanged.
     */
    public static void setTextSafe(android.view.View target, CharSequence text) {
        if (target == null) return;
        try {
            if (target instanceof TextView) {
                ((TextView) target).setText(text);
                return;
            }
            if (target instanceof BrowserTransportButton) {
                ((BrowserTransportButton) target).setText(text);
            }
        } catch (Exception e) {
        }
    }

    public static void setVisibilitySafe(android.view.View target, int visibility) {
        if (target == null) return;
        try {
            target.setVisibility(visibility);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the view with this id only if it is an instance of clazz. A missing id gives null
     * because isInstance(null) is false, and a wrong type also gives null instead of a
     * ClassCastException.
     */
    public static android.view.View findViewSafe(android.view.View root, int id, Class clazz) {
        if (root == null) return null;
        try {
            android.view.View view = root.findViewById(id);
            if (clazz.isInstance(view)) {
                return (android.view.View) clazz.cast(view);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Carries out a start requested through pendingStart once the view exists, the fragment is
     * resumed and a context is available. Otherwise it returns and leaves pendingStart set, so a
     * later call from registerListeners or onResult can finish the start.
     */
    public final void tryStartServer() {
        if (!pendingStart) return;
        if (!isViewReady() || !resumed) return;
        android.content.Context context = getSafeContext();
        if (context == null) return;
        // Cleared before the Wi-Fi and start checks, so a start that fails below is not retried
        // until the toggle is clicked again.
        pendingStart = false;
        boolean wifiConnected = false;
        try {
            wifiConnected = NetworkMonitor.isWifiConnected(context);
        } catch (Exception e) {
        }
        // Without Wi-Fi the connect panel is shown instead of starting.
        if (!wifiConnected) {
            updateViewsForWifi(context);
            return;
        }
        boolean started = false;
        try {
            started = WebService.running;
        } catch (Exception e) {
        }
        // The service is started only when it is not already running; an exception from
        // startWebService counts as a failed start.
        if (!started) {
            started = false;
            try {
                started = WebService.startWebService(context);
            } catch (Exception e) {
            }
        }
        // On failure the screen returns to the stopped state, with the placeholder address and a
        // hidden pairing password.
        if (!started) {
            updateStatus(false);
            if (urlDisplay != null) {
                setTextSafe(urlDisplay, "x.x.x.x:6660");
            }
            updatePassword("");
            return;
        }
        // Binding yields the ServiceBinder, whose onServiceConnected callback fills in the address
        // and password.
        if (!serviceBound) {
            bindServer();
        }
        boolean running = false;
        try {
            running = WebService.running;
        } catch (Exception e) {
        }
        // The status follows the running flag as read after the start, not the start's return
        // value.
        updateStatus(running);
        scheduleUpdate();
    }

    /**
     * ResultListener3 callback. This fragment passes itself as that listener to
     * requestStoragePermission, and the call continues a start only if pendingStart is still set.
     */
    @Override
    public final void onResult() {
        tryStartServer();
    }

    /**
     * Does nothing unless bound. The binding state is cleared even if unbindService throws, so the
     * next bindServer starts fresh.
     */
    public final void unbindService() {
        if (!serviceBound) return;
        android.content.Context context = bindContext != null ? bindContext : getSafeContext();
        if (context != null) {
            try {
                context.unbindService(this);
            } catch (Exception e) {
            }
        }
        serviceBound = false;
        bindContext = null;
        serviceBinder = null;
    }

    /**
     * Removes serverListener and the broadcast receiver, each only if its flag says it was added.
     * Each flag is reset even when the unregister call threw.
     */
    public final void unregisterListeners() {
        if (listenerRegistered) {
            HideBarsRunnable listener = serverListener;
            if (listener != null) {
                NetworkMonitor.listeners.remove(listener);
            } else {
                Object ignored = NetworkMonitor.lock;
            }
            listenerRegistered = false;
        }
        if (receiverRegistered) {
            android.content.Context context = receiverContext != null ? receiverContext : getSafeContext();
            if (context != null) {
                try {
                    context.unregisterReceiver(stateReceiver);
                } catch (Exception e) {
                }
            }
            receiverRegistered = false;
            receiverContext = null;
        }
    }

    /**
     * A null or empty password hides the view and blanks its text; otherwise the password is
     * inserted into the pairing-password format string.
     */
    public final void updatePassword(String password) {
        if (passwordDisplay == null) return;
        boolean empty = TextUtils.isEmpty(password);
        setVisibilitySafe(passwordDisplay, empty ? android.view.View.GONE : android.view.View.VISIBLE);
        String text = empty ? "" : AppContextHolder.format(getStringSafe(R.string.file_transfer_pairing_password), password);
        setTextSafe(passwordDisplay, text);
    }

    /**
     * Writes the status line and the button labels for the given state. While running, an active
     * transfer with a non-empty current name selects an uploading message: a negative progress
     * gives the unknown-size text, and otherwise the text carries the sent bytes formatted by
     * Formatter plus the progress value. With no such transfer, the plain running text is used.
     */
    public final void updateStatus(boolean running) {
        if (statusView != null) {
            String status;
            if (!running) {
                status = getStringSafe(R.string.file_transfer_server_status_stopped);
            } else {
                TransferSnapshot snapshot = null;
                ServiceBinder binder = serviceBinder;
                if (binder != null) {
                    try {
                        snapshot = binder.getActiveTransfer();
                    } catch (Exception e) {
                    }
                }
                if (snapshot != null && !TextUtils.isEmpty(snapshot.currentName)) {
                    int progress = snapshot.getProgress();
                    if (progress < 0) {
                        status = getStringSafe(R.string.file_transfer_server_status_uploading_unknown);
                    } else {
                        android.content.Context context = getSafeContext();
                        // With no context the formatted uploading text cannot be built, so the
                        // plain running text is shown.
                        status = context == null
                                ? getStringSafe(R.string.file_transfer_server_status_running)
                                : getString(R.string.file_transfer_server_status_uploading,
                                Formatter.formatFileSize(context, snapshot.bytesSent),
                                progress);
                    }
                } else {
                    status = getStringSafe(R.string.file_transfer_server_status_running);
                }
            }
            setTextSafe(statusView, status);
        }
        // The toggle label reads stop while running and start while stopped; the open-folder label
        // is also rewritten on each call.
        if (toggleServerButton != null) {
            setTextSafe(toggleServerButton, getStringSafe(running
                    ? R.string.tv_console_transfer_stop
                    : R.string.tv_console_transfer_start));
        }
        if (openFolderButton != null) {
            setTextSafe(openFolderButton, getStringSafe(R.string.tv_console_transfer_open_download));
        }
    }

    /**
     * Switches between the transfer panels and the connect panels according to the current Wi-Fi
     * state. It returns early unless all four panels were found, so the panels are never half
     * switched.
     */
    public final void updateViewsForWifi(android.content.Context context) {
        if (context == null || !isViewReady()) return;
        if (topTransferLayout == null
                || bottomTransferLayout == null
                || topConnectLayout == null
                || bottomConnectLayout == null) {
            return;
        }

        boolean wifiConnected = false;
        try {
            wifiConnected = NetworkMonitor.isWifiConnected(context);
        } catch (Exception e) {
        }

        boolean running = false;
        try {
            running = WebService.running;
        } catch (Exception e) {
        }

        TransferLayoutHelper helper = layoutHelper;
        // The helper is told whether Wi-Fi is connected and reapplies its layout with its current
        // expanded setting. A destroyed helper is skipped because its layout listener has already
        // been removed.
        if (helper != null && !helper.destroyed) {
            helper.wide = wifiConnected;
            helper.applyLayout(helper.expanded);
        }

        if (wifiConnected) {
            setVisibilitySafe(topTransferLayout, android.view.View.VISIBLE);
            setVisibilitySafe(bottomTransferLayout, android.view.View.VISIBLE);
            setVisibilitySafe(topConnectLayout, android.view.View.GONE);
            setVisibilitySafe(bottomConnectLayout, android.view.View.GONE);
            updateStatus(running);
            scheduleUpdate();
            // Focus moves to the toggle button only when neither transfer button already holds it,
            // so an existing focus is kept.
            if (toggleServerButton != null && openFolderButton != null) {
                try {
                    if (!toggleServerButton.isFocused() && !openFolderButton.isFocused()) {
                        toggleServerButton.requestFocus();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            setVisibilitySafe(topTransferLayout, android.view.View.GONE);
            setVisibilitySafe(bottomTransferLayout, android.view.View.GONE);
            setVisibilitySafe(topConnectLayout, android.view.View.VISIBLE);
            setVisibilitySafe(bottomConnectLayout, android.view.View.VISIBLE);
            // The connect panel uses the same focus rule, defaulting to the Wi-Fi settings button.
            if (connectWifiButton != null && goBackButton != null) {
                try {
                    if (!connectWifiButton.isFocused() && !goBackButton.isFocused()) {
                        connectWifiButton.requestFocus();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Dispatches the four buttons by view id and ignores clicks once isViewReady is false.
     */
    @Override
    public final void onClick(android.view.View v) {
        if (v == null || !isViewReady()) return;
        int id = v.getId();
        if (id == R.id.btn_toggle_transfer_server) {
            if (!isViewReady()) return;
            android.content.Context context = getSafeContext();
            if (context == null) return;
            boolean running = false;
            try {
                running = WebService.running;
            } catch (Exception e) {
            }
            // A running server is stopped. If the stop fails, the running state is shown again and
            // refreshes are scheduled.
            if (running) {
                boolean stopped = false;
                try {
                    stopped = WebService.stopWebService(context);
                } catch (Exception e) {
                }
                if (stopped) {
                    updateStatus(false);
                    if (urlDisplay != null) {
                        setTextSafe(urlDisplay, "x.x.x.x:6660");
                    }
                    updatePassword("");
                } else {
                    updateStatus(true);
                    scheduleUpdate();
                }
            } else {
                boolean wifiConnected = false;
                try {
                    wifiConnected = NetworkMonitor.isWifiConnected(context);
                } catch (Exception e) {
                }
                if (!wifiConnected) {
                    updateViewsForWifi(context);
                    return;
                }
                // ensureDownloadDir runs before the start is requested, and its failure does not
                // block the start.
                try {
                    StorageUtils.ensureDownloadDir();
                } catch (Exception e) {
                }
                // pendingStart is set before the permission request so that onResult or a later
                // registerListeners can finish the start. A true return defers the start, while
                // false, an exception or a missing activity starts at once.
                pendingStart = true;
                if (getActivity() != null) {
                    try {
                        if (FragmentUtils.requestStoragePermission(getActivity(), this)) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                tryStartServer();
            }
        } else if (id == R.id.btn_open_transfer_folder) {
            if (browser == null) return;
            String path = StorageUtils.defaultDir;
            if (TextUtils.isEmpty(path)) return;
            try {
                LocalFileNode node = new LocalFileNode(new File(path));
                node.starred = true;
                browser.openNode(node, true);
            } catch (Exception e) {
            }
        } else {
            try {
                // The Wi-Fi button opens the system Wi-Fi settings screen, and the go-back button
                // opens a starred HomeItem in the browser.
                if (id == R.id.btn_get_connect_wifi) {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } else if (id == R.id.btn_get_go_back) {
                    if (browser == null) return;
                    HomeItem home = new HomeItem();
                    home.starred = true;
                    browser.openNode(home, true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * If inflation throws, including when inflater is null, a blank View is returned. It is built
     * on the inflater's context (or on getSafeContext when inflater is null), falling back to the
     * application instance, and null is returned if none exists. viewCreated is not set in that
     * case, so the other methods stay inactive.
     */
    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View root;
        try {
            root = inflater.inflate(R.layout.activity_browser_transport, container, false);
        } catch (Exception e) {
            android.content.Context fallbackContext;
            if (inflater == null) {
                fallbackContext = getSafeContext();
            } else {
                fallbackContext = inflater.getContext();
            }
            try {
                if (fallbackContext == null) {
                    fallbackContext = FileManagerApplication.instance;
                }
                if (fallbackContext == null) return null;
                return new android.view.View(fallbackContext);
            } catch (Exception ex) {
                return null;
            }
        }

        android.content.Context context = inflater.getContext();
        if (context != null) {
            // The application context is cached so that getSafeContext still has a context after
            // the fragment detaches.
            appContext = context.getApplicationContext();
        }

        // isViewReady needs both flags, so destroyed2 is reset here alongside viewCreated.
        viewCreated = true;
        destroyed2 = false;

        urlDisplay = (TextView) findViewSafe(root, R.id.transport_url_display, TextView.class);
        passwordDisplay = (TextView) findViewSafe(root, R.id.transport_pairing_password_display, TextView.class);
        statusView = (TextView) findViewSafe(root, R.id.transport_server_status, TextView.class);
        toggleServerButton = (BrowserTransportButton) findViewSafe(root, R.id.btn_toggle_transfer_server, BrowserTransportButton.class);
        openFolderButton = (BrowserTransportButton) findViewSafe(root, R.id.btn_open_transfer_folder, BrowserTransportButton.class);
        connectWifiButton = (BrowserTransportButton) findViewSafe(root, R.id.btn_get_connect_wifi, BrowserTransportButton.class);
        goBackButton = (BrowserTransportButton) findViewSafe(root, R.id.btn_get_go_back, BrowserTransportButton.class);
        android.view.ViewGroup topContainer = (android.view.ViewGroup) findViewSafe(root, R.id.http_transfer_top, android.view.ViewGroup.class);
        android.view.ViewGroup bottomContainer = (android.view.ViewGroup) findViewSafe(root, R.id.http_transfer_bottom, android.view.ViewGroup.class);
        layoutHelper = TransferLayoutHelper.create(root);
        TextView wifiRequired = (TextView) findViewSafe(root, R.id.wifi_is_required, TextView.class);

        // Each button that was found gets this fragment as its click listener; onDestroyView
        // removes these listeners again.
        if (toggleServerButton != null) {
            try {
                toggleServerButton.setOnClickListener(this);
            } catch (Exception e) {
            }
        }
        if (openFolderButton != null) {
            try {
                openFolderButton.setOnClickListener(this);
            } catch (Exception e) {
            }
        }
        if (connectWifiButton != null) {
            try {
                connectWifiButton.setOnClickListener(this);
            } catch (Exception e) {
            }
        }
        if (goBackButton != null) {
            try {
                goBackButton.setOnClickListener(this);
            } catch (Exception e) {
            }
        }

        topConnectLayout = (android.widget.LinearLayout) findViewSafe(root, R.id.layout_browser_transport_top_connect, android.widget.LinearLayout.class);
        topTransferLayout = (android.widget.LinearLayout) findViewSafe(root, R.id.layout_browser_transport_top_trans, android.widget.LinearLayout.class);
        bottomConnectLayout = (android.widget.LinearLayout) findViewSafe(root, R.id.layout_browser_transport_bottom_connect, android.widget.LinearLayout.class);
        bottomTransferLayout = (android.view.ViewGroup) findViewSafe(root, R.id.layout_browser_transport_bottom_trans, android.view.ViewGroup.class);

        try {
            StorageUtils.ensureDownloadDir();
        } catch (Exception e) {
        }
        return root;
    }

    /**
     * Sets destroyed2 so isViewReady stays false, then repeats the view-level cleanup. The null
     * checks and flags turn each repeated step into a no-op when onDestroyView has already run.
     */
    @Override
    public final void onDestroy() {
        destroyed2 = true;
        viewCreated = false;
        pendingStart = false;
        if (urlDisplay != null) {
            try {
                urlDisplay.removeCallbacks(updateRunnable);
            } catch (Exception e) {
            }
        }
        unregisterListeners();
        unbindService();
        super.onDestroy();
    }

    /**
     * Cancels pending posts, listeners and the binding before the view fields are nulled, because
     * those steps read urlDisplay and the flags. The layout helper is marked destroyed and its
     * layout-change listener is removed, so it stops acting on the old scroll view.
     */
    @Override
    public final void onDestroyView() {
        viewCreated = false;
        pendingStart = false;
        if (urlDisplay != null) {
            try {
                urlDisplay.removeCallbacks(updateRunnable);
            } catch (Exception e) {
            }
        }
        unregisterListeners();
        unbindService();
        if (toggleServerButton != null) {
            try {
                toggleServerButton.setOnClickListener(null);
            } catch (Exception e) {
            }
        }
        if (openFolderButton != null) {
            try {
                openFolderButton.setOnClickListener(null);
            } catch (Exception e) {
            }
        }
        if (connectWifiButton != null) {
            try {
                connectWifiButton.setOnClickListener(null);
            } catch (Exception e) {
            }
        }
        if (goBackButton != null) {
            try {
                goBackButton.setOnClickListener(null);
            } catch (Exception e) {
            }
        }
        TransferLayoutHelper helper = layoutHelper;
        if (helper != null && !helper.destroyed) {
            helper.destroyed = true;
            helper.scrollView.removeOnLayoutChangeListener(helper.layoutListener);
        }
        urlDisplay = null;
        passwordDisplay = null;
        statusView = null;
        toggleServerButton = null;
        openFolderButton = null;
        connectWifiButton = null;
        goBackButton = null;
        topConnectLayout = null;
        topTransferLayout = null;
        bottomConnectLayout = null;
        bottomTransferLayout = null;
        layoutHelper = null;
        super.onDestroyView();
    }

    /**
     * When AppContextHolder.isCarDevice or AppUtils.isTvDevice is true, the server is stopped on
     * pause. Otherwise it keeps running while the receiver, listener and binding are dropped until
     * onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        android.content.Context context = getSafeContext();
        if (context != null && (AppContextHolder.isCarDevice(context) || AppUtils.isTvDevice(context))) {
            try {
                WebService.stopWebService(context);
            } catch (Exception e) {
            }
        }
        unregisterListeners();
        unbindService();
    }

    /**
     * Registration waits for the view; if the view is not ready, only resumed is set.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (isViewReady()) {
            registerListeners();
        }
    }

    /**
     * The binder is kept only while the view is ready and only when it is a ServiceBinder
     * instance; otherwise serviceBinder is cleared. A usable binder fills in the address and
     * password at once.
     */
    @Override
    public final void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
        if (!isViewReady()) {
            serviceBinder = null;
            return;
        }
        if (!(service instanceof ServiceBinder)) {
            serviceBinder = null;
            return;
        }
        serviceBinder = (ServiceBinder) service;
        if (urlDisplay != null) {
            try {
                updateUrl();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onServiceDisconnected(android.content.ComponentName name) {
        serviceBinder = null;
    }

    @Override
    public final void updateBottomBarState() {
        // The lookup is cached in settingsScreen. It stays null unless the current MainActivity
        // fragment is a FileBrowser.
        SelectionBottomBar display = settingsScreen;
        if (display == null) {
            HostActivity host = hostActivity;
            // When the host is not a MainActivity, the cache stays null and the lookup is retried
            // on the next call.
            if (host instanceof MainActivity) {
                BaseFragment current = ((MainActivity) host).getCurrentFragment();
                if (current instanceof FileBrowser) {
                    try {
                        display = ((FileBrowser) current).bottomBar;
                    } catch (Exception e) {
                        display = null;
                    }
                } else {
                    display = null;
                }
                settingsScreen = display;
            }
        }
        if (display != null) {
            try {
                String title = getStringSafe(R.string.settings_browser_transport);
                TextView titleView = display.statusText;
                // The title goes both to statusText and to onProgress, and only when statusText
                // exists.
                if (titleView != null) {
                    titleView.setText(title);
                    display.onProgress(title);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets resumed, then, if the view is ready, registers the receiver and the network listener
     * once each. It then binds the service, refreshes the panels and runs any pending start.
     */
    public final void registerListeners() {
        resumed = true;
        if (!isViewReady()) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalsabex.wifitransfer.action.STATE_CHANGED");

        android.content.Context context = getContext();
        if (context == null) return;
        // Registration uses the application context, falling back to the fragment context, and
        // that context is recorded so unregisterListeners uses the same one.
        appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        if (!receiverRegistered) {
            try {
                GeneralUtils.registerReceiverCompat(appContext, stateReceiver, filter);
                receiverContext = appContext;
                receiverRegistered = true;
            } catch (Exception e) {
            }
        }

        if (!listenerRegistered) {
            android.content.Context appCtx = appContext;
            HideBarsRunnable listener = serverListener;
            if (listener == null) {
                Object ignored = NetworkMonitor.lock;
            } else {
                NetworkMonitor.register(appCtx);
                // addIfAbsent keeps repeated calls from adding the listener twice.
                NetworkMonitor.listeners.addIfAbsent(listener);
            }
            listenerRegistered = true;
        }

        if (!serviceBound) {
            bindServer();
        }

        try {
            updateViewsForWifi(context);
        } catch (Exception e) {
        }
        tryStartServer();
    }

    /**
     * Supplies no menu and returns null.
     */
    @Override
    public final Menu getMenu() {
        synchronized (this) {
        }
        return null;
    }

    /**
     * Binds explicitly to WebService with BIND_AUTO_CREATE, which creates the service if needed.
     * serviceBound follows the bindService result, and bindContext is kept only after a successful
     * bind.
     */
    public final void bindServer() {
        android.content.Context context = getSafeContext();
        if (context == null) return;
        android.content.ComponentName name = new android.content.ComponentName(context, WebService.class);
        android.content.Intent intent = new android.content.Intent();
        intent.setComponent(name);
        boolean bound = false;
        try {
            bound = context.bindService(intent, this, android.content.Context.BIND_AUTO_CREATE);
            serviceBound = bound;
        } catch (Exception e) {
            serviceBound = false;
        }
        if (bound) {
            bindContext = context;
        }
    }

    /**
     * Prefers the attached context and falls back to the cached appContext, which is null until
     * onCreateView or registerListeners sets it.
     */
    public final android.content.Context getSafeContext() {
        android.content.Context context = getContext();
        return context != null ? context : appContext;
    }

    /**
     * getString throws when the fragment is not attached, so an empty string is returned instead.
     */
    public final String getStringSafe(int resId) {
        try {
            return getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True from a successful onCreateView until onDestroyView or onDestroy.
     */
    public final boolean isViewReady() {
        return !destroyed2 && viewCreated;
    }

    /**
     * Reads the address and pairing code from the bound service. With no binder, the placeholder
     * address is shown and the password view is hidden. An exception after the address is read
     * keeps that address with an empty password.
     */
    public final void updateUrl() {
        if (!isViewReady() || urlDisplay == null) return;
        String address = "";
        String password = "";
        if (serviceBinder != null) {
            try {
                address = serviceBinder.getHttpAddress();
                ServerState server = serviceBinder.webService.server;
                if (server != null) {
                    password = server.pairingCode;
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(address)) {
            address = "x.x.x.x:6660";
        }
        setTextSafe(urlDisplay, address);
        updatePassword(password);
    }

    /**
     * Posts updateRunnable at 200, 600 and 1500 ms, but only while urlDisplay is attached to a
     * window. removeCallbacks drops earlier posts first, so two calls 100 ms apart leave three
     * pending runs, not six.
     */
    public final void scheduleUpdate() {
        SeekHideTask r = updateRunnable;
        if (!isViewReady() || urlDisplay == null) return;
        try {
            if (urlDisplay.getWindowToken() != null) {
                urlDisplay.removeCallbacks(r);
                urlDisplay.postDelayed(r, 200);
                urlDisplay.postDelayed(r, 600);
                urlDisplay.postDelayed(r, 1500);
            }
        } catch (Exception e) {
        }
    }
}
