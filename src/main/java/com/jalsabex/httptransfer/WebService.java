/*
 * Runs a local file-transfer server as a foreground service, driven by INIT, START and STOP intent
 * actions. startTransfer needs a Wi-Fi or Ethernet link, then starts the server, enters
 * foreground, registers a network callback and saves the SWITCH_FOR_WEB_SERVICES preference. Any
 * failure on that path undoes these steps, broadcasts a failed state and stops the service.
 * stopTransfer undoes them on stop, destroy or timeout. The server field is guarded by the
 * instance lock.
 */
package com.jalsabex.httptransfer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.BrowserTransportActivity;

import java.io.IOException;

import unnamed.ForegroundNotificationHelper;
import unnamed.NetworkMonitor;
import unnamed.ObjectUtils;
import unnamed.PopupCompat;
import unnamed.ServerState;
import unnamed.ServiceBinder;
import unnamed.TransferNetworkCallback;

public class WebService extends Service {
	/**
	 * Volatile and static so any thread can read it without an instance; set true once foreground
	 * is entered and false whenever the server is stopped.
	 */
	public static volatile boolean running;

	public ServerState server;
	public TransferNetworkCallback networkCallback;
	public boolean networkCallbackRegistered;

	public static boolean startWebService(Context context) {
		// The application context is preferred, the given context is the fallback, and null yields
		// false.
		Context appContext = context == null ? null : context.getApplicationContext();
		if (appContext == null) appContext = context;
		if (appContext == null) return false;
		Intent intent = new Intent(appContext, WebService.class);
		intent.setAction("com.jalsabex.wifitransfer.action.START_WEB_SERVICE");
		try {
			// A service started this way must call startForeground soon. startTransfer does so,
			// on a failed start too, before it stops the service.
			appContext.startForegroundService(intent);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean stopWebService(Context context) {
		Context appContext = context == null ? null : context.getApplicationContext();
		if (appContext == null) appContext = context;
		if (appContext == null) return false;
		Intent intent = new Intent(appContext, WebService.class);
		intent.setAction("com.jalsabex.wifitransfer.action.STOP_WEB_SERVICE");
		try {
			// STOP needs no foreground start, since it only tears down and stops; any exception
			// from the request is reported as false.
			appContext.startService(intent);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override public final int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			// INIT resumes the last session: it starts the server only if the saved preference is
			// on and nothing runs, and otherwise ends this start request.
			if ("com.jalsabex.wifitransfer.action.INIT_WEB_SERVICE".equals(action)) {
				Context context = getApplicationContext();
				if (context == null) context = this;
				boolean launchActivity = false;
				try {
					launchActivity = ObjectUtils.getBoolean(context, "SWITCH_FOR_WEB_SERVICES", false);
				} catch (Exception ignored) {}
				if (!isServerRunning()) {
					if (launchActivity) {
						startTransfer();
					} else {
						// stopSelf(startId) stops only if no newer start request arrived, so a
						// START sent meanwhile is not cut off.
						stopSelf(startId);
					}
				}
			} else if ("com.jalsabex.wifitransfer.action.START_WEB_SERVICE".equals(action)) {
				startTransfer();
			} else if ("com.jalsabex.wifitransfer.action.STOP_WEB_SERVICE".equals(action)) {
				stopTransfer(true);
				stopSelf();
			}
		} else {
			// A null intent comes from the system restarting this sticky service, and the saved
			// preference decides whether the server comes back.
			Context context = getApplicationContext();
			if (context == null) context = this;
			boolean launchActivity = false;
			try {
				launchActivity = ObjectUtils.getBoolean(context, "SWITCH_FOR_WEB_SERVICES", false);
			} catch (Exception ignored) {}
			if (launchActivity && !isServerRunning()) {
				startTransfer();
			} else if (!isServerRunning()) {
				stopSelf(startId);
			}
		}
		return START_STICKY;
	}

	@Override public final IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override public final void onDestroy() {
		stopTransfer(false);
		super.onDestroy();
	}

	/**
	 * Called when the foreground service time limit expires; passing true clears the preference,
	 * so a sticky restart does not resume the transfer.
	 */
	@Override public final void onTimeout(int startId, int fgsType) {
		stopTransfer(true);
		stopSelf(startId);
	}

	public final Notification createNotification() {
		NotificationChannel channel = new NotificationChannel(
			"file_transfer",
			getString(R.string.settings_browser_transport),
			NotificationManager.IMPORTANCE_LOW);
		channel.setShowBadge(false);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (nm != null) {
			try {
				nm.createNotificationChannel(channel);
			} catch (Exception ignored) {}
		}

		Notification.Builder builder = new Notification.Builder(this, "file_transfer")
			.setContentTitle(getString(R.string.settings_browser_transport))
			.setContentText(getString(R.string.transport_tips))
			.setOngoing(true)
			.setSmallIcon(R.drawable.ic_notification_fileone);

		Intent notificationIntent = new Intent(this, BrowserTransportActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
			| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = null;
		try {
			// FLAG_IMMUTABLE is required on recent Android versions, and FLAG_UPDATE_CURRENT
			// reuses any existing matching PendingIntent.
			pi = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} catch (Exception ignored) {}
		if (pi != null) builder.setContentIntent(pi);
		builder.setCategory(Notification.CATEGORY_SERVICE);

		if (Build.VERSION.SDK_INT >= 31) {
			ForegroundNotificationHelper.setImmediateBehavior(builder);
		}

		return builder.build();
	}

	public final synchronized boolean isServerRunning() {
		return server != null && server.isRunning();
	}

	public final boolean registerNetworkCallback() {
		// Returns early so repeated calls never add a second callback.
		if (networkCallbackRegistered) {
			return true;
		}
		ConnectivityManager connectivityManager = null;
		try {
			Object manager = getSystemService(CONNECTIVITY_SERVICE);
			if (manager instanceof ConnectivityManager) {
				connectivityManager = (ConnectivityManager) manager;
			}
		} catch (Exception ignored) {
			connectivityManager = null;
		}
		if (connectivityManager == null) {
			return false;
		}
		NetworkRequest request = null;
		try {
			// A network with either transport matches the request.
			request = new NetworkRequest.Builder()
				.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
				.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
				.build();
		} catch (Exception ignored) {
			request = null;
		}
		if (request == null) {
			return false;
		}
		networkCallback = new TransferNetworkCallback(this);
		try {
			connectivityManager.registerNetworkCallback(request, networkCallback);
			networkCallbackRegistered = true;
			return true;
		} catch (RuntimeException ignored) {
			// Both fields are reset on failure so a later call can try again.
			networkCallback = null;
			networkCallbackRegistered = false;
			return false;
		}
	}

	public final void unregisterNetworkCallback() {
		// With no callback object there is nothing to unregister, so only the flag is cleared.
		if (networkCallback == null) {
			networkCallbackRegistered = false;
			return;
		}
		if (networkCallbackRegistered) {
			ConnectivityManager connectivityManager = null;
			try {
				Object manager = getSystemService(CONNECTIVITY_SERVICE);
				if (manager instanceof ConnectivityManager) {
					connectivityManager = (ConnectivityManager) manager;
				}
			} catch (Exception ignored) {
				connectivityManager = null;
			}
			if (connectivityManager != null) {
				try {
					connectivityManager.unregisterNetworkCallback(networkCallback);
				} catch (RuntimeException ignored) {
				}
			}
		}
		networkCallback = null;
		networkCallbackRegistered = false;
	}

	public final void broadcastState(boolean failedStart) {
		Intent broadcast = new Intent("com.jalsabex.wifitransfer.action.STATE_CHANGED");
		// Restricted to this app's package, so only its own receivers get the state.
		broadcast.setPackage(getPackageName());
		broadcast.putExtra("com.jalsabex.wifitransfer.extra.START_FAILED", failedStart);
		try {
			sendBroadcast(broadcast);
		} catch (Exception ignored) {
		}
	}

	public final void startTransfer() {
		try {
			// A failure here jumps straight to the catch block, which still enters and leaves
			// foreground before stopping.
			if (!NetworkMonitor.isWifiConnected(this)) {
				throw new IOException("A local Wi-Fi or Ethernet connection is required.");
			}
			startServer();
			Notification notification;
			try {
				notification = createNotification();
				enterForeground(notification);
			} catch (Exception ex) {
				throw new IOException("Unable to start file transfer foreground notification.");
			}
			running = true;
			if (!registerNetworkCallback()) {
				throw new IOException("Unable to monitor the local network.");
			}
			// Checked again because the link or server may have dropped while foreground and the
			// callback were being set up.
			if (!NetworkMonitor.isWifiConnected(this) || !isServerRunning()) {
				throw new IOException("The local network was lost while starting.");
			}
			try {
				ObjectUtils.putBoolean(this, "SWITCH_FOR_WEB_SERVICES", true);
			} catch (Exception ignored) {
			}
			broadcastState(false);
		} catch (IOException | RuntimeException ex) {
			// Each cleanup step catches its own exceptions so a failing step does not skip the
			// rest.
			try { ObjectUtils.putBoolean(this, "SWITCH_FOR_WEB_SERVICES", false); } catch (Exception ignored) {}
			synchronized (this) {
				if (server != null) try { server.stopServer(); } catch (Exception ignored) {}
				running = false;
			}
			unregisterNetworkCallback();
			// A foreground start must still enter foreground once before stopping.
			try { enterForeground(createNotification()); } catch (Exception ignored) {}
			// The notification is removed right after, since the transfer did not start.
			try { stopForeground(STOP_FOREGROUND_REMOVE); } catch (Exception ignored) {}
			broadcastState(true);
			stopSelf();
		}
	}

	private void enterForeground(Notification notification) {
		if (Build.VERSION.SDK_INT >= 29) {
			// From API 29 the start goes through the helper; older versions use the plain call
			// with notification id 4.
			PopupCompat.startForegroundTyped(this, notification);
		} else {
			startForeground(4, notification);
		}
	}

	public final synchronized void startServer() {
		if (server == null) {
			// The server is created once and reused, and it is only started if idle, so repeated
			// START intents do not start it twice.
			server = new ServerState(this);
		}
		if (!server.isRunning()) {
			server.startServer();
		}
	}

	public final void stopTransfer(boolean stopService) {
		synchronized (this) {
			// Stop errors are swallowed so the network, foreground and broadcast cleanup still
			// runs.
			if (server != null) try { server.stopServer(); } catch (Exception ignored) {}
			running = false;
		}
		unregisterNetworkCallback();
		if (stopService) {
			// Only an explicit stop clears the preference; onDestroy passes false, so a sticky
			// restart can bring the server back.
			try { ObjectUtils.putBoolean(this, "SWITCH_FOR_WEB_SERVICES", false); } catch (Exception ignored) {}
		}
		try { stopForeground(STOP_FOREGROUND_REMOVE); } catch (Exception ignored) {}
		broadcastState(false);
	}
}
