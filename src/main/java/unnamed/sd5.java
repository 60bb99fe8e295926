package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.yubico.yubikit.android.transport.usb.UsbYubiKeyDevice;

/** An attached YubiKey: the USB manager (k) and the device (n); other devices are refused. */
public final class sd5 extends UsbYubiKeyDevice {
    public final UsbManager k;
    public final UsbDevice n;

    public sd5(UsbManager usbManager, UsbDevice usbDevice) throws IllegalArgumentException {
        super(usbManager, usbDevice);
        this.k = usbManager;
        this.n = usbDevice;
    }
}
