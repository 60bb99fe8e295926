package unnamed;

/**
 * Shared flags FileContentFragment.resetFlags reads before a keyboard shortcut runs: shown, and
 * pending, which the shortcut clears. No present code sets them.
 */
public final class DeviceInfoCollector {
    public static boolean shown;
    public static boolean pending;

    private DeviceInfoCollector() {
    }
}
