package unnamed;

import org.apache.commons.compress.utils.OsgiUtils;

/**
 * Facts about the environment the compressors run in. Inside an OSGi container the availability
 * of optional codec libraries may change at run time, so it is not cached there.
 */
public final class CompressorEnvironment {
    public static final boolean cachingDisabled = OsgiUtils.isRunningInOsgiEnvironment();

    private CompressorEnvironment() {
    }
}
