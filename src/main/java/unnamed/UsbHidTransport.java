/*
 * Opens a session on a USB device through its first interface of class 3 with subclass 0. The
 * interface is claimed with force, its interrupt endpoints are sorted into an IN one (direction
 * 128) and an OUT one, and a session is built on the connection and that interface. A missing
 * interface, a failed claim or a missing endpoint direction each end in an exception.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Pair;

import java.util.Objects;

public final class UsbHidTransport extends UsbTransport2 {
    /**
     * Both values go unchanged to UsbTransport2.
     */
    public UsbHidTransport(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final UsbSession createSession(UsbDevice usbDevice, UsbDeviceConnection usbDeviceConnection) {
        UsbInterface usbInterface = null;
        int i = 0;
        while (true) {
            if (i >= usbDevice.getInterfaceCount()) {
                break;
            }
            UsbInterface candidate = usbDevice.getInterface(i);
            // HID class without subclass
            if (candidate.getInterfaceClass() == 3 && candidate.getInterfaceSubclass() == 0) {
                usbInterface = candidate;
                break;
            }
            i++;
        }
        if (usbInterface != null) {
            // force true lets Android detach a kernel driver bound to the interface; a refusal is
            // reported through the IO helper.
            if (!usbDeviceConnection.claimInterface(usbInterface, true)) {
                UpdateChecker.throwIo("Unable to claim interface");
                usbInterface = null;
            }
        } else {
            UpdateChecker.throwIllegalState("The connection type is not available via this transport");
            usbInterface = null;
        }
        UsbEndpoint outEndpoint = null;
        UsbEndpoint inEndpoint = null;
        // If several interrupt endpoints share a direction, the last one found wins.
        for (int i2 = 0; i2 < usbInterface.getEndpointCount(); i2++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i2);
            // Interrupt endpoints, split by direction
            if (endpoint.getType() == 3) {
                if (endpoint.getDirection() == 128) {
                    inEndpoint = endpoint;
                } else {
                    outEndpoint = endpoint;
                }
            }
        }
        // requireNonNull throws NullPointerException when either direction is missing, before any
        // session is made.
        Pair pair = new Pair((UsbEndpoint) Objects.requireNonNull(inEndpoint), (UsbEndpoint) Objects.requireNonNull(outEndpoint));
        return new HidUsbSession(usbDeviceConnection, usbInterface);
    }
}
