/*
 * Opens a USB session by finding a matching interface on the device, as the superclass locates it,
 * and claiming it on the given connection. The claimed interface is then wrapped in a
 * UsbConnection.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public final class UsbTransport extends UsbTransport2 {
    @Override
    public final UsbSession openConnection(
            UsbDevice dev,
            UsbDeviceConnection conn) {
        UsbInterface iface = findInterface(dev);
        if (iface == null) {
            TypedDispatcher.throwIllegalState(
                    "The connection type is not available via this transport"
            );
            return null;
        }
        // Passing force = true lets Android detach a kernel driver holding the interface; a false
        // return fails with an I/O error.
        if (!conn.claimInterface(iface, true)) {
            TypedDispatcher.throwIo("Unable to claim interface");
            return null;
        }
        return new UsbConnection(conn, iface);
    }

    /**
     * The interface class and subclass are handed to the superclass, which findInterface
     * presumably matches against.
     */
    public UsbTransport(int interfaceClass, int interfaceSubclass) {
        super(interfaceClass, interfaceSubclass);
    }
}
