package unnamed;

import android.hardware.usb.UsbDevice;

/** Hears the answer to a YubiKey's USB permission request: a granted one hands the key on. */
public final class td5 {
    public final UsbDeviceMonitor monitor;
    public final sd5 state;

    public td5(UsbDeviceMonitor monitor, sd5 state) {
        this.monitor = monitor;
        this.state = state;
    }

    public void onPermissionResult(UsbDevice device, boolean granted) {
        vd5.d.log("permission result {}", granted);
        if (granted) {
            this.monitor.callback.invoke(this.state);
        }
    }
}
