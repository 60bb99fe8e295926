package unnamed;

import android.content.Context;
import android.hardware.usb.UsbManager;

/** The USB side of the YubiKey support: the context it works in and the system's USB manager. */
public final class vd5 {
    public static final Logger2 d = Loggers.forClass(vd5.class);

    public final Context a;
    public final UsbManager b;

    public vd5(Context context) {
        this.a = context;
        this.b = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }
}
