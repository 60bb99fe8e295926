package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * A parsed DASH manifest: its periods in start order, whether it is dynamic (live), when it was
 * published, where to reload it from (location, or null) and its UTC timing element (or null).
 */
public final class ChunkSource {
    public final List<Period> periods;
    public final boolean dynamic;
    public final long publishTimeMs;
    public final Uri location;
    public final CfgColor utcTiming;

    public ChunkSource(List<Period> periods, boolean dynamic, long publishTimeMs, Uri location, CfgColor utcTiming) {
        this.periods = periods;
        this.dynamic = dynamic;
        this.publishTimeMs = publishTimeMs;
        this.location = location;
        this.utcTiming = utcTiming;
    }

    public Period getPeriod(int index) {
        return periods.get(index);
    }

    /** One period: its id and its start within the presentation, in ms. */
    public static final class Period {
        public final String id;
        public final long startMs;

        public Period(String id, long startMs) {
            this.id = id;
            this.startMs = startMs;
        }
    }
}
