/*
 * Requests USB permission for one device and reports the outcome to a td5 listener. A non-exported
 * receiver for a package-scoped action is registered before UsbManager is asked, so the system's
 * answer broadcast reaches it. The receiver unregisters itself once it sees the matching device,
 * so each request reports once.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** Asks the user for USB permission on a device and reports the answer once. */
public final class jd5 {

    private jd5() {
    }

    public static void d(Context context, UsbDevice device, td5 listener) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        String action = context.getPackageName() + ".USB_PERMISSION";
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                UsbDevice answered = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
                // Answers about other devices carry the same action and are ignored, and the
                // receiver stays registered for them.
                if (device.equals(answered)) {
                    receiverContext.unregisterReceiver(this);
                    listener.onPermissionResult(device, usbManager.hasPermission(device));
                }
            }
        };
        // Registration comes before the request so that an answer arriving at once is not missed.
        context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // FLAG_MUTABLE lets the system add the device and grant extras to the broadcast intent.
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
    }
}
