/*
 * Loads one media chunk through a chunk extractor and resumes from the byte offset kept in
 * position. Another thread can stop it through the volatile cancelled flag. On the first load,
 * each element of loader.state gets the seek time as its start time, and the extractor is
 * initialised with start and end positions shifted by that time. Reading then continues until
 * cancelled or until the extractor returns something other than 0. For video formats with a known
 * grid size, placeholder samples are then written. isLoadCompleted reports true only when a load
 * ended without being cancelled.
 */
package unnamed;

import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;

import java.io.EOFException;
import java.io.IOException;

public final class ChunkLoadTask extends BaseLoadTask {
    public final d40 chunkExtractor;
    public volatile boolean cancelled;
    public boolean finished;
    public long position;
    public final long seekTimeUs;
    public final int startOffsetUs;

    public ChunkLoadTask(StreamSource streamSource, DataSpec dataSpec, ErrorContext format, int selectionReason, Object selectionData, long startTimeUs, long endTimeUs, long clipStartUs, long clipStartPositionUs, long clipEndUs, int startOffsetUs, long seekTimeUs, d40 chunkExtractor) {
        super(streamSource, dataSpec, format, selectionReason, selectionData, startTimeUs, endTimeUs, clipStartUs, clipStartPositionUs, clipEndUs);
        this.startOffsetUs = startOffsetUs;
        this.seekTimeUs = seekTimeUs;
        this.chunkExtractor = chunkExtractor;
    }

    @Override
    public final long getAdjustedStartTimeUs() {
        // Shifts the base start by the constructor offset; e.g. 1,000,000 plus 500 gives
        // 1,000,500.
        return this.chunkStartTimeUs + ((long) this.startOffsetUs);
    }

    @Override
    public final boolean isLoadCompleted() {
        return this.finished;
    }

    @Override
    public final void cancelLoad() {
        this.cancelled = true;
    }

    @Override
    public final void load() throws EOFException, IllegalAccessException, WrappedException, IOException {
        ThumbnailLoader2 loader = this.loader;
        loader.getClass();
        // position stays 0 until bytes have been consumed, so the reset and extractor init run
        // only on a fresh load; a resumed load skips them.
        if (this.position == 0) {
            long startOffsetUs = this.seekTimeUs;
            for (qi4 track : (qi4[]) loader.state) {
                if (track.startTimeUs != startOffsetUs) {
                    track.startTimeUs = startOffsetUs;
                    track.needsReset = true;
                }
            }
            d40 chunkExtractor = this.chunkExtractor;
            long j2 = this.startPositionUs;
            // The sentinel value is passed on unchanged; any other position is made relative to
            // seekTimeUs, e.g. 5,000,000 minus 2,000,000 gives 3,000,000.
            if (j2 != -9223372036854775807L) {
                j2 -= this.seekTimeUs;
            }
            long j3 = this.endPositionUs;
            if (j3 != -9223372036854775807L) {
                j3 -= this.seekTimeUs;
            }
            chunkExtractor.init(loader, j2, j3);
        }
        try {
            DataSpec subrange = this.dataSpec.subrange(this.position);
            DefaultExtractorInput defaultExtractorInput = new DefaultExtractorInput(this.dataSource, subrange.position, this.dataSource.open(subrange));
            try {
                while (!this.cancelled) {
                    // checkCondition is given read2 != 1, and the loop repeats only while read
                    // returns 0.
                    int read2 = this.chunkExtractor.extractor.read(defaultExtractorInput, d40.READ_LIMIT);
                    Checks.checkCondition(read2 != 1);
                    if (!(read2 == 0)) {
                        break;
                    }
                }
                ErrorContext format = this.format;
                String str = format.mimeType;
                int width = format.width;
                int height = format.height;
                boolean isVideo = MimeTypes.isVideo(str);
                // Width or height of -1 counts as unknown, and a 1x1 grid writes nothing.
                if (isVideo && ((width > 1 || height > 1) && width != -1 && height != -1)) {
                    TrackSink track2 = loader.getTrackOutput(4);
                    int i = width * height;
                    // Splits the duration evenly over width*height cells; e.g. 10,000,000 us over
                    // a 2x2 grid gives 2,500,000 us, so samples are committed at 2.5, 5 and 7.5 s,
                    // starting from cell 1.
                    long j4 = (this.endTimeUs - this.startTimeUs) / ((long) i);
                    for (int i2 = 1; i2 < i; i2++) {
                        track2.writeSample(0, new ParsableByteArray());
                        track2.commitSample(((long) i2) * j4, 0, 0, 0, null);
                    }
                }
            } finally {
                // Runs in finally so a cancelled or throwing read still records how far it got,
                // measured from the start of the data spec, for the next load call.
                this.position = defaultExtractorInput.position - this.dataSpec.position;
            }
        } finally {
            // The data source is closed even when opening or reading throws.
            Logger5.closeQuietly(this.dataSource);
        }
        // A cancelled load stays unfinished so it can be loaded again; a load that throws never
        // reaches this line.
        this.finished = !this.cancelled;
    }
}
