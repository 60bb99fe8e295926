package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * Opens one kind of session on a USB device: the one carried by interfaces of the given class and
 * subclass. Implementers give the opening step under one of the two names the transports use,
 * openConnection or createSession; each calls the other.
 */
public abstract class UsbTransport2 {
    public final int interfaceClass;
    public final int interfaceSubclass;

    public UsbTransport2(int interfaceClass, int interfaceSubclass) {
        this.interfaceClass = interfaceClass;
        this.interfaceSubclass = interfaceSubclass;
    }

    /** The first interface of device, in index order, with this class and subclass; else null. */
    public final UsbInterface findInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface candidate = device.getInterface(i);
            if (candidate.getInterfaceClass() == interfaceClass && candidate.getInterfaceSubclass() == interfaceSubclass) {
                return candidate;
            }
        }
        return null;
    }

    public UsbSession openConnection(UsbDevice device, UsbDeviceConnection connection) {
        return createSession(device, connection);
    }

    public UsbSession createSession(UsbDevice device, UsbDeviceConnection connection) {
        return openConnection(device, connection);
    }
}
