package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 7: SafeRegistry, on its executor: registers for connectivity broadcasts; each one sets the
 *    registry's state to the current network type (1 offline, 2 Wi-Fi, 3/4/5/9 mobile 2G/3G/4G/5G,
 *    7 Ethernet, 8 other).
 */
public final class Initializer implements Runnable {
    public final Object owner;
    public final Object arg;
    public final int kind;

    public Initializer(Object owner, Object arg, int kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                // A PeriodLoadingListener's period asked to load more: its loading check runs.
                CallbackRunnable.checkLoading((PeriodLoadingListener) owner, (PlayableSource) arg);
                return;
            case 7: {
                SafeRegistry registry = (SafeRegistry) owner;
                Context context = (Context) arg;
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        registry.setState(networkType(receiverContext));
                    }
                };
                // The sticky connectivity broadcast arrives at once, which sets the first state.
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                return;
            }
            default:
                return;
        }
    }

    static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the type stays unknown.
            return 0;
        }
        if (info == null || !info.isConnected()) {
            return 1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 5;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 9;
                    default:
                        return 4;
                }
            default:
                return 8;
        }
    }
}
