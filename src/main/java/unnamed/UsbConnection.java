package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/** A session on a claimed smart card (CCID) interface. */
public final class UsbConnection extends UsbSession {
    public UsbConnection(UsbDeviceConnection connection, UsbInterface usbInterface) {
        super(connection, usbInterface);
    }
}
