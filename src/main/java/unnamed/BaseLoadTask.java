package unnamed;

import java.io.IOException;

/**
 * A chunk of media to load: the source and spec it is read from, its track's format and why that
 * track was selected, its time range, the part of it to keep (startPositionUs to endPositionUs),
 * and chunkStartTimeUs, which getAdjustedStartTimeUs counts from. loader receives the loaded samples.
 */
public abstract class BaseLoadTask {
    public final StreamSource dataSource;
    public final DataSpec dataSpec;
    public final ErrorContext format;
    public final int selectionReason;
    public final Object selectionData;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long startPositionUs;
    public final long endPositionUs;
    public final long chunkStartTimeUs;
    public ThumbnailLoader2 loader;

    public BaseLoadTask(StreamSource dataSource, DataSpec dataSpec, ErrorContext format, int selectionReason,
            Object selectionData, long startTimeUs, long endTimeUs, long startPositionUs, long endPositionUs,
            long chunkStartTimeUs) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.format = format;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
        this.chunkStartTimeUs = chunkStartTimeUs;
    }

    /** chunkStartTimeUs moved by what the chunk adds to it. */
    public abstract long getAdjustedStartTimeUs();

    public abstract boolean isLoadCompleted();

    /** May be called from another thread while load runs. */
    public abstract void cancelLoad();

    public abstract void load() throws IOException, IllegalAccessException;
}
