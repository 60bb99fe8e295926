package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OTP (HID) connections to one USB security key. The connection work runs on a single thread, so
 * one connection at a time is open.
 */
public final class OtpConnectionPool {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(OtpConnectionPool.class);

    /** Queued to end a cached connection: the callbacks before it are served, then it closes. */
    public static final Callback CLOSE_MARKER = value -> {
    };

    public final UsbManager usbManager;
    public final UsbDevice device;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public OtpConnectionPool(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    /** Opens the device and claims its HID interface. */
    public final UsbSession openSession() throws IOException {
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            throw new IOException("Unable to open USB device");
        }
        return new UsbHidTransport(3, 0).createSession(device, connection);
    }
}
