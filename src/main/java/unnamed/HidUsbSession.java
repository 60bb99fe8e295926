package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/** A session on a claimed HID interface. */
public final class HidUsbSession extends UsbSession {
    public HidUsbSession(UsbDeviceConnection connection, UsbInterface usbInterface) {
        super(connection, usbInterface);
    }
}
