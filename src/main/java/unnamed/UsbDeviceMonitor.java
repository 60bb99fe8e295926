/*
 * Tracks attached USB devices. onDeviceAttached wraps each device in an sd5 and stores it in
 * devices, keyed by the UsbDevice. It then either invokes callback at once or first requests
 * permission through jd5.d, with a td5 built from this monitor and the state. When sd5
 * construction throws IllegalArgumentException, the device is only logged.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

import com.yubico.yubikit.core.util.Callback;

import java.util.HashMap;

public final class UsbDeviceMonitor {
    public final fd2 context;
    public final HashMap devices;
    public final vd5 config;
    public final Callback<sd5> callback;

    public UsbDeviceMonitor(vd5 config, fd2 context, Callback<sd5> callback) {
        this.config = config;
        this.devices = new HashMap();
        this.context = context;
        this.callback = callback;
    }

    public final void onDeviceAttached(UsbDevice device) {
        vd5 config = this.config;
        try {
            sd5 state = new sd5(config.b, device);

            this.devices.put(device, state);
            // The callback fires at once when context.e is false or permission is already held.
            // Otherwise permission is requested and the callback is not invoked here.
            if (!this.context.e || state.k.hasPermission(state.n)) {
                this.callback.invoke(state);
                return;
            }

            vd5.d.log("request permission");
            jd5.d(config.a, device, new td5(this, state));
        } catch (IllegalArgumentException ignored) {
            v30.F(4, vd5.d, "Attached usbDevice(vid={},pid={}) is not recognized as a valid YubiKey", device.getVendorId(), device.getProductId());
        }
    }
}
