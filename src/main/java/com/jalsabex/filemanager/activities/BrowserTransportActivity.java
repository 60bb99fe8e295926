/*
 * Runs the screen that tells the user how to reach the in-app web transfer server from a browser.
 * With Wi-Fi connected it shows the server address, the pairing password, the status line and
 * start/stop and open-folder buttons; without Wi-Fi it shows a connect panel with Wi-Fi-settings
 * and go-back buttons. onCreate looks up the views, wires the click listeners, registers a
 * state-change receiver and a network listener, and binds to WebService. The ServiceBinder
 * delivered to onServiceConnected supplies the address, pairing code and active transfer that the
 * update methods display, and onDestroy undoes each registration that succeeded. Nearly every view
 * and service call is guarded, so a missing view or a thrown exception is skipped instead of
 * ending the screen.
 */
package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.BrowserTransportButton;
import com.jalsabex.httptransfer.WebService;
import com.jalsabex.phone.views.PhoneToolBar;

import java.io.File;
import java.util.WeakHashMap;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.DisplayUtils;
import unnamed.FragmentUtils;
import unnamed.GeneralUtils;
import unnamed.MediaUtil;
import unnamed.NameUtils;
import unnamed.NetworkMonitor;
import unnamed.PaddingInsetsCallback;
import unnamed.ResultListener3;
import unnamed.ServerState;
import unnamed.ServiceBinder;
import unnamed.StateReceiver;
import unnamed.StorageUtils;
import unnamed.TaskRunnable;
import unnamed.ThemeBackground;
import unnamed.ToolBarActionListener;
import unnamed.TransferLayoutHelper;
import unnamed.TransferSnapshot;
import unnamed.ViewCompatRegistry;
import unnamed.WindowInsetsHelper;

/**
 * Serves as the click listener for all four buttons, as the ServiceConnection for the WebService
 * binding, and as the ResultListener3 handed to the permission request.
 */
public class BrowserTransportActivity extends Activity implements View.OnClickListener, ServiceConnection, ResultListener3 {
   public static final int DEFAULT_MODE = 0;
   public BrowserTransportButton connectWifiButton;
   /**
    * When true and the server is not running, updateStatusUi shows the connection-failure text
    * instead of the stopped text.
    */
   public boolean connectionError;
   /**
    * Set to false in onCreate once the content view exists and to true at the start of onDestroy;
    * most entry points return early while it is true, so late callbacks change nothing.
    */
   public boolean destroyed;
   public TransferLayoutHelper edgeToEdgeHelper;
   public BrowserTransportButton goBackButton;
   public ViewGroup httpBottomGroup;
   public ViewGroup httpTopGroup;
   /**
    * Replaced in onCreate by MediaUtil.getDeviceTier. A value of 1 turns on the phone toolbar and
    * the themed backgrounds, and a value of 3 turns off the portrait height switching in
    * updateLayoutVisibility.
    */
   public int layoutMode = 1;
   /**
    * This flag, receiverRegistered and serviceBound record what onCreate actually set up, so
    * onDestroy only tears down what succeeded.
    */
   public boolean callbackRegistered;
   /**
    * Final, so the instance that onCreate adds to NetworkMonitor.listeners is the same one that
    * onDestroy removes.
    */
   public final TaskRunnable connectivityCallback = new TaskRunnable(3, this);
   public final StateReceiver stateReceiver = new StateReceiver(1, this);
   public boolean receiverRegistered;
   public BrowserTransportButton openFolderButton;
   public TextView pairingPasswordDisplay;
   public PhoneToolBar phoneToolBar;
   /**
    * Set only when the bound service returns a ServiceBinder, and cleared on disconnect and in
    * onDestroy; while it is null there is no address, pairing code or transfer progress to show.
    */
   public ServiceBinder serviceBinder;
   public boolean serviceBound;
   public boolean showPhoneToolBar;
   public TextView serverStatusDisplay;
   /**
    * Read from the STOP_SERVER_ON_FINISH intent extra; when true, onDestroy stops the server
    * unless the activity is only being recreated for a configuration change.
    */
   public boolean stopServerOnFinish;
   public BrowserTransportButton toggleServerButton;
   public LinearLayout topConnectLayout;
   public LinearLayout topTransferLayout;
   public LinearLayout bottomConnectLayout;
   public ViewGroup bottomTransferLayout;
   public TextView urlDisplay;

   /**
    * Returns an empty string if the resource lookup throws, so callers can pass the result
    * straight to setTextSafely.
    */
   public final String getStringSafe(int resId) {
      try {
         return this.getString(resId);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Accepts either a TextView or a BrowserTransportButton; null, any other view type, and
    * exceptions thrown by setText are silently ignored.
    */
   public static void setTextSafely(View view, CharSequence text) {
      if (view != null) {
         try {
            if (view instanceof TextView) {
               ((TextView)view).setText(text);
               return;
            }

            if (view instanceof BrowserTransportButton) {
               ((BrowserTransportButton)view).setText(text);
            }
         } catch (Exception e) {
            return;
         }
      }
   }

   public static void setVisibilitySafely(View view, int visibility) {
      if (view != null) {
         try {
            view.setVisibility(visibility);
         } catch (Exception e) {
            return;
         }
      }
   }

   /**
    * True gives WRAP_CONTENT height (-2) with weight 0; false gives height 0 with weight 1, so the
    * group takes a weighted share of the free space. Non-LinearLayout params are left untouched.
    */
   public static void setWrapContentHeight(ViewGroup view, boolean wrapContent) {
      if (view != null) {
         if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            int height = wrapContent ? -2 : 0;
            float weight = wrapContent ? 0.0F : 1.0F;
            // Params are reassigned only when something changed, which avoids a relayout when the
            // state is unchanged.
            if (params.height != height || params.weight != weight) {
               params.height = height;
               params.weight = weight;
               view.setLayoutParams(params);
            }
         }
      }
   }

   /**
    * Without Wi-Fi it only refreshes the layout, which switches to the connect panel. With Wi-Fi
    * it makes sure the download directory exists, then checks permission before starting. A Wi-Fi
    * check that throws counts as not connected.
    */
   public final void startServerIfPermitted() {
      if (!this.destroyed) {
         boolean wifiConnected = false;

         try {
            wifiConnected = NetworkMonitor.isWifiConnected(this);
         } catch (Exception e) {
         }

         if (!wifiConnected) {
            this.updateLayoutVisibility(this);
         } else {
            try {
               StorageUtils.ensureDownloadDir();
            } catch (Exception e) {
            }

            try {
               // A true result ends the call here without touching the server; onResult, reached
               // through this listener, is where refreshServerState runs.
               if (FragmentUtils.requestPermissionIfNeeded(this, this)) {
                  return;
               }
            } catch (Exception e) {
            }

            this.refreshServerState();
         }
      }
   }

   /**
    * Starts the server if WebService.running is false. On failure it resets the address, password
    * and status; on success it binds once if not bound and then shows the live status and server
    * info.
    */
   public final void refreshServerState() {
      boolean running = false;

      try {
         running = WebService.running;
      } catch (Exception e) {
      }

      if (!running) {
         try {
            running = WebService.startWebService(this);
         } catch (Exception e) {
         }
      }

      if (!running) {
         this.updateStatusUi(false);
         if (this.urlDisplay != null) {
            // The fixed text x.x.x.x:6660 takes the place of a real address whenever no server is
            // running.
            setTextSafely(this.urlDisplay, "x.x.x.x:6660");
         }

         this.updatePairingPassword("");
      } else {
         // onCreate already binds, so this bind normally runs only if that earlier attempt failed.
         if (!this.serviceBound) {
            ComponentName component = new ComponentName(this, WebService.class);
            Intent intent = new Intent();
            intent.setComponent(component);

            try {
               // Flag 1 is BIND_AUTO_CREATE, the same flag onCreate passes by name.
               this.serviceBound = this.bindService(intent, this, 1);
            } catch (Exception e) {
               this.serviceBound = false;
            }
         }

         // WebService.running is read again instead of reusing the start result, so the status
         // shows the flag as it stands after binding.
         running = false;

         try {
            running = WebService.running;
         } catch (Exception e) {
         }

         this.updateStatusUi(running);
         this.updateServerInfo();
      }
   }

   /**
    * The address and pairing code come from the binder. For example, before onServiceConnected has
    * run, the URL shows x.x.x.x:6660 and the password line is hidden; onServiceConnected calls
    * this method again to fill in the real values.
    */
   public final void updateServerInfo() {
      if (this.urlDisplay != null && !this.destroyed) {
         String address = "";
         String password = "";
         ServiceBinder binder = this.serviceBinder;
         if (binder != null) {
            try {
               address = binder.getHttpAddress();
               // Reads the pairing code directly from the service's server object; a null server
               // leaves the password empty, which hides the password line.
               ServerState server = this.serviceBinder.webService.server;
               if (server != null) {
                  password = server.pairingCode;
               }
            } catch (Exception e) {
            }
         }

         if (TextUtils.isEmpty(address)) {
            address = "x.x.x.x:6660";
         }

         setTextSafely(this.urlDisplay, address);
         this.updatePairingPassword(password);
      }
   }

   /**
    * A non-empty password such as 1234 makes the line visible and formats it into the
    * pairing-password string. Null or empty hides the line (GONE, 8) and clears its text;
    * TextUtils.isEmpty treats null as empty.
    */
   public final void updatePairingPassword(String password) {
      if (this.pairingPasswordDisplay != null) {
         boolean hasPassword = !TextUtils.isEmpty(password);
         setVisibilitySafely(this.pairingPasswordDisplay, hasPassword ? 0 : 8);
         setTextSafely(this.pairingPasswordDisplay, hasPassword ? AppContextHolder.format(this.getStringSafe(R.string.file_transfer_pairing_password), password) : "");
      }
   }

   /**
    * Chooses the status text in this order: stopped with connectionError, then stopped, then
    * running with a named active transfer (the uploading text), then plain running. It also
    * relabels the toggle button as stop or start to match running.
    */
   public final void updateStatusUi(boolean running) {
      if (this.serverStatusDisplay != null) {
         String statusText;
         if (!running && this.connectionError) {
            statusText = this.getStringSafe(R.string.error_connection_fail);
         } else if (!running) {
            statusText = this.getStringSafe(R.string.file_transfer_server_status_stopped);
         } else {
            TransferSnapshot snapshot = null;

            try {
               if (this.serviceBinder != null) {
                  snapshot = this.serviceBinder.getActiveTransfer();
               }
            } catch (Exception e) {
            }

            // A snapshot without a current file name counts as idle, so the plain running text is
            // shown.
            if (snapshot != null && !TextUtils.isEmpty(snapshot.currentName)) {
               int percent = snapshot.getProgress();
               // A negative percent such as -1 selects the uploading-unknown text. Otherwise a
               // percent such as 40 is filled into the uploading string together with bytesSent
               // formatted as a file size.
               statusText = percent < 0 ? this.getStringSafe(R.string.file_transfer_server_status_uploading_unknown) : this.getString(R.string.file_transfer_server_status_uploading, Formatter.formatFileSize(this, snapshot.bytesSent), percent);
            } else {
               statusText = this.getStringSafe(R.string.file_transfer_server_status_running);
            }
         }

         setTextSafely(this.serverStatusDisplay, statusText);
      }

      if (this.toggleServerButton != null) {
         setTextSafely(this.toggleServerButton, this.getStringSafe(running ? R.string.tv_console_transfer_stop : R.string.tv_console_transfer_start));
      }

      if (this.openFolderButton != null) {
         setTextSafely(this.openFolderButton, this.getStringSafe(R.string.tv_console_transfer_open_download));
      }

   }

   /**
    * Does nothing unless all four panels were found. Wi-Fi decides which pair of panels is shown,
    * and it also drives either the helper's wide mode or the height weights of the two groups.
    */
   public final void updateLayoutVisibility(Context context) {
      if (context != null && !this.destroyed && this.topTransferLayout != null && this.bottomTransferLayout != null && this.topConnectLayout != null && this.bottomConnectLayout != null) {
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

         TransferLayoutHelper helper = this.edgeToEdgeHelper;
         if (helper != null) {
            if (!helper.destroyed) {
               // Marks the helper wide when Wi-Fi is connected and reapplies its layout, keeping
               // its current expanded state.
               helper.wide = wifiConnected;
               helper.applyLayout(helper.expanded);
            }
         } else {
            Configuration config = this.getResources().getConfiguration();
            // orientation 1 is ORIENTATION_PORTRAIT. With Wi-Fi both groups wrap their content;
            // without Wi-Fi they share the height by weight.
            if (this.layoutMode != 3 && config.orientation == 1) {
               setWrapContentHeight(this.httpTopGroup, wifiConnected);
               setWrapContentHeight(this.httpBottomGroup, wifiConnected);
            }
         }

         if (wifiConnected) {
            setVisibilitySafely(this.topTransferLayout, 0);
            setVisibilitySafely(this.bottomTransferLayout, 0);
            setVisibilitySafely(this.topConnectLayout, 8);
            setVisibilitySafely(this.bottomConnectLayout, 8);
            this.updateStatusUi(running);
            this.updateServerInfo();
            // Focus moves to the start/stop button only when neither transfer button already has
            // it, so the user's current focus is kept.
            if (this.toggleServerButton != null && this.openFolderButton != null) {
               try {
                  if (!this.toggleServerButton.isFocused() && !this.openFolderButton.isFocused()) {
                     this.toggleServerButton.requestFocus();
                  }
               } catch (Exception e) {
               }
            }
         } else {
            setVisibilitySafely(this.topTransferLayout, 8);
            setVisibilitySafely(this.bottomTransferLayout, 8);
            setVisibilitySafely(this.topConnectLayout, 0);
            setVisibilitySafely(this.bottomConnectLayout, 0);
            // The same rule as above, applied to the connect panel's pair of buttons.
            if (this.connectWifiButton != null && this.goBackButton != null) {
               try {
                  if (!this.connectWifiButton.isFocused() && !this.goBackButton.isFocused()) {
                     this.connectWifiButton.requestFocus();
                  }
               } catch (Exception e) {
               }
            }
         }
      }
   }

   /**
    * Dispatches on the view id; any id other than the four buttons is ignored.
    */
   @Override
   public void onClick(View view) {
      if (view != null && !this.destroyed) {
         int id = view.getId();
         if (id == R.id.btn_toggle_transfer_server) {
            boolean running = false;

            try {
               running = WebService.running;
            } catch (Exception e) {
            }

            // A running server is stopped. Otherwise startServerIfPermitted runs, which may first
            // ask for permission or only switch to the connect panel.
            if (running) {
               boolean stopped = false;

               try {
                  stopped = WebService.stopWebService(this);
               } catch (Exception e) {
               }

               // When stopping fails the server is still running, so the running status and the
               // current address are shown again.
               if (stopped) {
                  this.updateStatusUi(false);
                  if (this.urlDisplay != null) {
                     setTextSafely(this.urlDisplay, "x.x.x.x:6660");
                  }

                  this.updatePairingPassword("");
               } else {
                  this.updateStatusUi(true);
                  this.updateServerInfo();
               }
            } else {
               this.startServerIfPermitted();
            }

         } else if (id == R.id.btn_open_transfer_folder) {
            // Returns silently when there is no default download directory or no URI can be made
            // for it.
            String downloadPath = StorageUtils.defaultDir;
            if (TextUtils.isEmpty(downloadPath)) {
               return;
            } else {
               Uri downloadUri = NameUtils.getUriForFile(this, new File(downloadPath));
               if (downloadUri == null) {
                  return;
               } else {
                  // Opens the folder inside MainActivity. Flag 1 is
                  // FLAG_GRANT_READ_URI_PERMISSION, and it applies to the URI carried in the
                  // ClipData. The extra asks MainActivity to come back to this screen on back.
                  Intent intent = new Intent("android.intent.action.VIEW");
                  intent.setComponent(new ComponentName(this, MainActivity.class));
                  intent.setDataAndType(downloadUri, "resource/folder");
                  ClipData clipData = ClipData.newUri(this.getContentResolver(), "share_dir", downloadUri);
                  intent.setClipData(clipData);
                  intent.addFlags(1);
                  intent.putExtra("com.jalsabex.filemanager.RETURN_TO_FILE_TRANSFER_ON_BACK", true);

                  try {
                     this.startActivity(intent);
                  } catch (Exception e) {
                  }

               }
            }
         } else {
            // The Wi-Fi button opens the system Wi-Fi settings and the go-back button finishes the
            // activity. If startActivity throws, the method returns without finishing.
            try {
               if (id == R.id.btn_get_connect_wifi) {
                  this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                  return;
               }

               if (id != R.id.btn_get_go_back) {
                  return;
               }
            } catch (Exception e) {
               return;
            }

            this.finish();
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      boolean darkTheme;
      int color;
      try {
         // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
         this.requestWindowFeature(1);
         // Masking uiMode with 48 (UI_MODE_NIGHT_MASK) and comparing the result to 32
         // (UI_MODE_NIGHT_YES) tests for night mode.
         darkTheme = (this.getResources().getConfiguration().uiMode & 48) == 32;
         MediaUtil.applyNightMode(this, 1);
         View statusBarScrim = this.findViewById(R.id.transport_status_bar_scrim);
         if (statusBarScrim != null) {
            if (darkTheme) {
               color = R.color.color_white_bg;
            } else if (this.layoutMode == 1) {
               color = R.color.phone_toolbar_surface;
            } else {
               color = R.color.white;
            }

            statusBarScrim.setBackgroundColor(this.getColor(color));
         }

         this.setContentView(R.layout.activity_browser_transport);
      } catch (Exception e) {
         this.finish();
         return;
      }

      this.destroyed = false;
      this.layoutMode = MediaUtil.getDeviceTier(this);

      // apply inset listener
      View content = this.findViewOfType(R.id.transport_root, View.class);
      if (content != null) {
         View statusBarScrim = findViewById(R.id.transport_status_bar_scrim);
         int paddingLeft = content.getPaddingLeft();
         int paddingTop = content.getPaddingTop();
         int paddingRight = content.getPaddingRight();
         int paddingBottom = content.getPaddingBottom();
         // The callback receives the status-bar scrim and the root's own padding, captured before
         // any insets are applied.
         PaddingInsetsCallback callback = new PaddingInsetsCallback(this, statusBarScrim, paddingLeft, paddingTop, paddingRight, paddingBottom);
         WeakHashMap viewMap = ViewCompatRegistry.views;
         WindowInsetsHelper.setCompatInsetsListener(content, callback);
         DisplayUtils.requestApplyInsets(content);
      }

      // apply background
      if (this.layoutMode == 1) {
         View content2 = this.findViewOfType(R.id.transport_root, View.class);
         ThemeBackground drawable = ThemeBackground.create(this);
         if (content2 != null && drawable != null) {
            content2.setBackground(drawable);
            View topTrans = this.findViewById(R.id.layout_browser_transport_top_trans);
            if (topTrans != null) {
               topTrans.setBackgroundResource(R.drawable.bg_file_transfer_phone_card_moon);
            }

            View bottomTrans = this.findViewById(R.id.layout_browser_transport_bottom_trans);
            if (bottomTrans != null) {
               bottomTrans.setBackgroundResource(R.drawable.bg_file_transfer_phone_card_moon);
            }

            Window window = this.getWindow();
            ThemeBackground windowBg = ThemeBackground.create(this);
            if (window != null && windowBg != null) {
               window.setBackgroundDrawable(windowBg);
            }
         }
      }

      this.urlDisplay = (TextView)this.findViewOfType(R.id.transport_url_display, TextView.class);
      this.pairingPasswordDisplay = (TextView)this.findViewOfType(R.id.transport_pairing_password_display, TextView.class);
      this.serverStatusDisplay = (TextView)this.findViewOfType(R.id.transport_server_status, TextView.class);
      this.toggleServerButton = (BrowserTransportButton)this.findViewOfType(R.id.btn_toggle_transfer_server, BrowserTransportButton.class);
      this.openFolderButton = (BrowserTransportButton)this.findViewOfType(R.id.btn_open_transfer_folder, BrowserTransportButton.class);
      this.connectWifiButton = (BrowserTransportButton)this.findViewOfType(R.id.btn_get_connect_wifi, BrowserTransportButton.class);
      this.goBackButton = (BrowserTransportButton)this.findViewOfType(R.id.btn_get_go_back, BrowserTransportButton.class);
      this.httpTopGroup = (ViewGroup)this.findViewOfType(R.id.http_transfer_top, ViewGroup.class);
      this.httpBottomGroup = (ViewGroup)this.findViewOfType(R.id.http_transfer_bottom, ViewGroup.class);
      // When this is null, updateLayoutVisibility falls back to switching group heights instead of
      // using the helper.
      this.edgeToEdgeHelper = TransferLayoutHelper.create(this.findViewById(R.id.transport_root));
      TextView wifiRequired = (TextView)this.findViewOfType(R.id.wifi_is_required, TextView.class);

      if (this.toggleServerButton != null) {
         try {
            this.toggleServerButton.setOnClickListener(this);
         } catch (Exception e) {
         }
      }

      if (this.openFolderButton != null) {
         try {
            this.openFolderButton.setOnClickListener(this);
         } catch (Exception e) {
         }
      }

      if (this.connectWifiButton != null) {
         try {
            this.connectWifiButton.setOnClickListener(this);
         } catch (Exception e) {
         }
      }

      if (this.goBackButton != null) {
         try {
            this.goBackButton.setOnClickListener(this);
         } catch (Exception e) {
         }
      }

      this.topConnectLayout = (LinearLayout)this.findViewOfType(R.id.layout_browser_transport_top_connect, LinearLayout.class);
      this.topTransferLayout = (LinearLayout)this.findViewOfType(R.id.layout_browser_transport_top_trans, LinearLayout.class);
      this.bottomConnectLayout = (LinearLayout)this.findViewOfType(R.id.layout_browser_transport_bottom_connect, LinearLayout.class);
      this.bottomTransferLayout = (ViewGroup)this.findViewOfType(R.id.layout_browser_transport_bottom_trans, ViewGroup.class);
      Intent intent = this.getIntent();
      boolean shouldStartServer = false;

      try {
         shouldStartServer = intent != null && intent.getBooleanExtra("com.jalsabex.filemanager.START_SERVER_ON_OPEN", false);
      } catch (Exception e) {
      }

      try {
         this.stopServerOnFinish = intent != null && intent.getBooleanExtra("com.jalsabex.filemanager.STOP_SERVER_ON_FINISH", false);
      } catch (Exception e) {
      }

      // Tier 1 always shows the phone toolbar; other tiers show it only when the PHONE_TITLE_BAR
      // extra is true.
      boolean showToolBar = this.layoutMode == 1;
      if (!showToolBar) {
         boolean showPhoneTitle = false;

         try {
            showPhoneTitle = intent != null && intent.getBooleanExtra("com.jalsabex.filemanager.PHONE_TITLE_BAR", false);
         } catch (Exception e) {
         }

         if (showPhoneTitle == true) {
            showToolBar = true;
         } else {
            showToolBar = false;
         }
      }

      this.showPhoneToolBar = showToolBar;
      this.phoneToolBar = (PhoneToolBar)this.findViewOfType(R.id.phone_toolbar_container, PhoneToolBar.class);
      // The toolbar takes over the page title and back navigation, so the in-page title and the
      // go-back button are hidden.
      if (this.showPhoneToolBar == true && this.phoneToolBar != null) {
         try {
            // show phone tool bar
            this.phoneToolBar.setVisibility(View.VISIBLE);
            this.phoneToolBar.showSecondPageTitle(
                    new ToolBarActionListener(1, this),
                    this.getString(R.string.settings_browser_transport));

            this.phoneToolBar.applyToolBarTheme();

            // show the toolbar shadow, hide the page title and the back button
            View toolbarShadow = this.findViewById(R.id.transport_toolbar_shadow);
            if (toolbarShadow != null) {
               toolbarShadow.setVisibility(View.VISIBLE);
            }

            View pageTitle = this.findViewById(R.id.transport_page_title);
            if (pageTitle != null) {
               pageTitle.setVisibility(View.GONE);
            }

            if (this.goBackButton != null) {
               this.goBackButton.setVisibility(View.GONE);
            }
         } catch (Exception e) {
         }
      }

      try {
         StorageUtils.ensureDownloadDir();
      } catch (Exception e) {
      }

      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.jalsabex.wifitransfer.action.STATE_CHANGED");
      try {
         GeneralUtils.registerReceiverCompat(this, this.stateReceiver, intentFilter);
         this.receiverRegistered = true;
      } catch (Exception ignored) {
      }

      // The network listener is added with addIfAbsent, so repeated registration does not
      // duplicate it.
      TaskRunnable callback = this.connectivityCallback;
      if (callback == null) {
         Object monitor = NetworkMonitor.lock;
      } else {
         NetworkMonitor.register(this);
         NetworkMonitor.listeners.addIfAbsent(callback);
      }

      this.callbackRegistered = true;

      ComponentName serviceName = new ComponentName(this, WebService.class);
      Intent serviceIntent = new Intent();
      serviceIntent.setComponent(serviceName);

      try {
         // The binder arrives later in onServiceConnected, so at this point the URL can only show
         // the fixed text.
         this.serviceBound = this.bindService(serviceIntent, this, BIND_AUTO_CREATE);
      } catch (Exception e) {
         this.serviceBound = false;
      }

      this.updateLayoutVisibility(this);
      // The server is started only on a fresh launch, so a recreation such as a rotation does not
      // start it again.
      if (shouldStartServer && savedInstanceState == null) {
         this.startServerIfPermitted();
      }

   }

   /**
    * Returns null when the id is missing, when the view is of another type, or when the lookup
    * throws, so the casts at the call sites cannot fail.
    */
   public final View findViewOfType(int id, Class<?> type) {
      try {
         View view = this.findViewById(id);
         if (type.isInstance(view)) {
            return (View)type.cast(view);
         }
      } catch (Exception e) {
      }

      return null;
   }

   @Override
   public final void onDestroy() {
      // Set first so that callbacks arriving during teardown find the activity destroyed and
      // return early.
      this.destroyed = true;
      if (this.callbackRegistered) {
         if (this.connectivityCallback != null) {
            NetworkMonitor.listeners.remove(this.connectivityCallback);
         } else {
            Object monitor = NetworkMonitor.lock;
         }

         this.callbackRegistered = false;
      }

      if (this.receiverRegistered) {
         try {
            this.unregisterReceiver(this.stateReceiver);
         } catch (Exception e) {
         }

         this.receiverRegistered = false;
      }

      if (this.serviceBound) {
         try {
            this.unbindService(this);
         } catch (Exception e) {
         }

         this.serviceBound = false;
         this.serviceBinder = null;
      }

      try {
         // A configuration change does not stop the server, so a rotation keeps the transfer
         // running.
         if (this.stopServerOnFinish && !this.isChangingConfigurations()) {
            WebService.stopWebService(this);
         }
      } catch (Exception e) {
      }

      if (this.toggleServerButton != null) {
         try {
            this.toggleServerButton.setOnClickListener(null);
         } catch (Exception e) {
         }
      }

      if (this.openFolderButton != null) {
         try {
            this.openFolderButton.setOnClickListener(null);
         } catch (Exception e) {
         }
      }

      if (this.connectWifiButton != null) {
         try {
            this.connectWifiButton.setOnClickListener(null);
         } catch (Exception e) {
         }
      }

      if (this.goBackButton != null) {
         try {
            this.goBackButton.setOnClickListener(null);
         } catch (Exception e) {
         }
      }

      // Drops the toolbar's layout runnable and hides its transfer title, so the toolbar holds no
      // reference to this activity's work.
      if (this.phoneToolBar != null) {
         this.phoneToolBar.layoutRunnable = null;
         if (this.phoneToolBar.transferTitle != null) {
            this.phoneToolBar.transferTitle.setVisibility(View.GONE);
         }
      }

      TransferLayoutHelper helper = this.edgeToEdgeHelper;
      // Marks the helper destroyed so later applyLayout calls are skipped, and removes its layout
      // listener from the scroll view.
      if (helper != null && !helper.destroyed) {
         helper.destroyed = true;
         helper.scrollView.removeOnLayoutChangeListener(helper.layoutListener);
      }

      this.urlDisplay = null;
      this.pairingPasswordDisplay = null;
      this.serverStatusDisplay = null;
      this.toggleServerButton = null;
      this.openFolderButton = null;
      this.connectWifiButton = null;
      this.goBackButton = null;
      this.topConnectLayout = null;
      this.topTransferLayout = null;
      this.bottomConnectLayout = null;
      this.bottomTransferLayout = null;
      this.httpTopGroup = null;
      this.httpBottomGroup = null;
      this.edgeToEdgeHelper = null;
      this.phoneToolBar = null;
      super.onDestroy();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only request code 13 is forwarded to FragmentUtils; any other code gets only the
      // superclass handling.
      if (requestCode == 13) {
         FragmentUtils.handlePermissionResult(this);
      } else {
         boolean permissionFlag = FragmentUtils.permissionFlag;
      }

   }

   @Override
   public final void onResult() {
      if (!this.destroyed) {
         this.refreshServerState();
      }
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      if (this.destroyed) {
         this.serviceBinder = null;
      } else if (!(binder instanceof ServiceBinder)) {
         this.serviceBinder = null;
      } else {
         this.serviceBinder = (ServiceBinder)binder;
         if (this.urlDisplay != null) {
            try {
               this.updateServerInfo();
            } catch (Exception e) {
            }
         }

      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // With the binder cleared, a later updateServerInfo shows x.x.x.x:6660 and hides the
      // password.
      this.serviceBinder = null;
   }

   @Override
   public final void onStop() {
      // Leaving the screen stops the server on car and TV devices.
      // Rotation and other recreation do not.
      if (!this.isChangingConfigurations() && (AppContextHolder.isCarDevice(this) || AppUtils.isTvDevice(this))) {
         try {
            WebService.stopWebService(this);
         } catch (Exception e) {
         }
      }

      super.onStop();
   }

   @Override
   public final void attachBaseContext(Context newBase) {
      super.attachBaseContext(AppContextHolder.createNightModeContext(newBase));
   }
}
