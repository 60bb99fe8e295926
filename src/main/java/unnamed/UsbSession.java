package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import java.io.Closeable;

/**
 * An open connection to a USB device with one claimed interface. Closing releases the interface
 * and closes the connection.
 */
public abstract class UsbSession implements Closeable {
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;

    public UsbSession(UsbDeviceConnection connection, UsbInterface usbInterface) {
        this.connection = connection;
        this.usbInterface = usbInterface;
    }

    @Override
    public void close() {
        connection.releaseInterface(usbInterface);
        connection.close();
    }
}
