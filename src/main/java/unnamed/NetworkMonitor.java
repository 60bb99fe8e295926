/*
 * Tracks the capabilities of connected networks in a static map keyed by Network and guarded by
 * one lock. register installs a single network callback on the application's ConnectivityManager
 * and seeds the map with the active network. updateCapabilities is the one place that changes the
 * map, and it posts a ListenerNotifier to the main thread when an entry changes. The query methods
 * register on demand, refresh the active network's entry, then read a copy of the map.
 * RuntimeExceptions from the platform calls are caught, so the queries fall back to false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NetworkMonitor {
    /**
     * Set only after registration succeeds; once it is set, updateCapabilities drops updates that
     * come from any other manager.
     */
    public static ConnectivityManager connectivityManager;
    public static CapabilitiesCallback networkCallback;
    /**
     * Stays false until registerNetworkCallback succeeds, and isDisconnected reports false while
     * it is false.
     */
    public static boolean callbackRegistered;
    public static final Object lock = new Object();
    /**
     * Maps each Network to its latest NetworkCapabilities and is read and written only under lock.
     */
    public static final HashMap activeCapabilities = new HashMap<>();
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void addListener(Context context, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        register(context);
        // addIfAbsent keeps the same runnable from being added twice, and a null runnable returns
        // before any registration.
        listeners.addIfAbsent(runnable);
    }


    public static void register(Context context) {
        synchronized (lock) {
            // A callback already installed means registration already ran, so this returns early;
            // a failed attempt leaves it null and the next call retries.
            if (networkCallback != null) {
                return;
            }

            ConnectivityManager connectivityManager = null;
            if (context != null) {
                try {
                    Context applicationContext = context.getApplicationContext();
                    Context ctx = applicationContext != null ? applicationContext : context;
                    Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (service instanceof ConnectivityManager) {
                        connectivityManager = (ConnectivityManager) service;
                    }
                } catch (RuntimeException ignored) {
                }
            }
            // Without a manager nothing is registered and the static state stays unchanged.
            if (connectivityManager == null) {
                return;
            }

            CapabilitiesCallback callback = new CapabilitiesCallback(connectivityManager);

            try {
                // clearCapabilities removes the default capability requirements, so the request
                // matches any network, not only internet-capable ones.
                NetworkRequest request = new NetworkRequest.Builder().clearCapabilities().build();
                connectivityManager.registerNetworkCallback(request, callback);

                // Assigned only after registerNetworkCallback returns, so a registration that
                // throws leaves networkCallback null.
                NetworkMonitor.connectivityManager = connectivityManager;
                networkCallback = callback;
                callbackRegistered = true;
            } catch (RuntimeException ignored) {
                callbackRegistered = false;
                return;
            }

            try {
                // Seeds the map with the active network right after registering;
                // updateCapabilities takes the same lock, which this thread already holds.
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    updateCapabilities(
                            connectivityManager,
                            activeNetwork,
                            connectivityManager.getNetworkCapabilities(activeNetwork));
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Returns true only when the callback is registered and none of the known networks
     * uses Wi-Fi, Ethernet or VPN transport.
     */
    public static boolean isDisconnected(Context context) {
        register(context);

        ConnectivityManager connectivityManager = null;
        if (context != null) {
            try {
                Context applicationContext = context.getApplicationContext();
                Context ctx = applicationContext != null ? applicationContext : context;
                Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (service instanceof ConnectivityManager) {
                    connectivityManager = (ConnectivityManager) service;
                }
            } catch (RuntimeException ignored) {
            }
        }

        // Refreshes the active network's entry before the map is read; when there is no active
        // network, the map is left as it is.
        if (connectivityManager != null) {
            try {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    updateCapabilities(
                            connectivityManager,
                            activeNetwork,
                            connectivityManager.getNetworkCapabilities(activeNetwork));
                }
            } catch (RuntimeException ignored) {
            }
        }

        // With no manager the answer is false, meaning not disconnected.
        if (connectivityManager == null) {
            return false;
        }

        boolean callbackRegistered;
        synchronized (lock) {
            // Read under the lock because register writes the flag under that same lock.
            callbackRegistered = NetworkMonitor.callbackRegistered;
        }
        if (callbackRegistered) {
            try {
                // An empty map also gives true; for example, a lone cellular entry gives true,
                // while cellular plus a VPN entry gives false.
                ArrayList capabilities = snapshotCapabilities(connectivityManager);
                for (Object obj : capabilities) {
                    NetworkCapabilities networkCapabilities = (NetworkCapabilities) obj;
                    if (networkCapabilities != null &&
                            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                        return false;
                    }
                }
                return true;
            } catch (RuntimeException ignored) {
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        // Registers first so the map can also hold networks reported by the callback.
        register(context);

        ConnectivityManager connectivityManager = null;
        if (context != null) {
            try {
                Context applicationContext = context.getApplicationContext();
                Context ctx = applicationContext != null ? applicationContext : context;
                Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (service instanceof ConnectivityManager) {
                    connectivityManager = (ConnectivityManager) service;
                }
            } catch (RuntimeException ignored) {
            }
        }

        if (connectivityManager != null) {
            try {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    updateCapabilities(
                            connectivityManager,
                            activeNetwork,
                            connectivityManager.getNetworkCapabilities(activeNetwork));
                }
            } catch (RuntimeException ignored) {
            }
        }

        if (connectivityManager == null) {
            return false;
        }

        // Unlike isDisconnected, this does not depend on the callback being registered. A null entry
        // throws NullPointerException, which is caught and yields false.
        try {
            ArrayList capabilities = snapshotCapabilities(connectivityManager);
            for (Object obj : capabilities) {
                NetworkCapabilities networkCapabilities = (NetworkCapabilities) obj;
                // Wi-Fi or Ethernet counts as connected, but a VPN entry on its own does not.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }

    public static ArrayList snapshotCapabilities(ConnectivityManager connectivityManager) {
        try {
            // Refreshes the active network again, so callers that refreshed just before will query
            // it twice.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                updateCapabilities(
                        connectivityManager,
                        activeNetwork,
                        connectivityManager.getNetworkCapabilities(activeNetwork));
            }
        } catch (RuntimeException ignored) {
        }

        synchronized (lock) {
            // Copies the values under the lock so callers can iterate without holding it while the
            // callback keeps writing.
            return new ArrayList<>(activeCapabilities.values());
        }
    }

    public static void updateCapabilities(
            ConnectivityManager source, Network network, NetworkCapabilities capabilities) {
        if (network == null) {
            return;
        }
        boolean changed;
        synchronized (lock) {
            // Once a manager is registered, updates from a different manager are dropped; before
            // registration any source is accepted.
            if (source != connectivityManager && connectivityManager != null) {
                return;
            }
            if (capabilities == null) {
                // Null capabilities remove the network, and this counts as a change only if an
                // entry was actually removed.
                changed = activeCapabilities.remove(network) != null;
            } else {
                // put returns the previous value, so a first insert compares against null and
                // counts as a change, while reposting equal capabilities does not.
                changed = !capabilities.equals(activeCapabilities.put(network, capabilities));
            }
        }
        if (changed) {
            // Posted after the lock is released; the notifier runs on the main looper's thread,
            // once per changed entry.
            mainHandler.post(new ListenerNotifier());
        }
    }
}
