/*
 * Immutable scan option with a name, an enabled flag and a thread limit, where a limit of 0
 * becomes 5.
 */
package unnamed;

public final class ScanOption {
    public final String name;
    public final int maxThreads;
    public final boolean enabled;

    public ScanOption(int maxThreads, String name, boolean enabled) {
        this.name = name;
        this.maxThreads = maxThreads == 0 ? 5 : maxThreads;
        this.enabled = enabled;
    }
}
