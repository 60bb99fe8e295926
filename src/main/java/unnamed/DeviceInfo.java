package unnamed;

/**
 * Hardware facts shown in the device information dialog.
 */
public final class DeviceInfo {

    /** Screen size in pixels, a Point. */
    public Object screenSize;

    /** "width * height". */
    public String resolution;

    /** Density text, e.g. "480 dpi (3.00)". */
    public Object density;

    public String cpuName;

    /** Maximum CPU frequency text, e.g. "2.02GHz". */
    public String cpuSpeed;

    /** Total memory text, e.g. "4.0 GB". */
    public Object memory;
}
