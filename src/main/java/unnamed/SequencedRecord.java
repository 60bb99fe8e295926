/*
 * Media chunk that also carries a position and can report whether more follows.
 */
package unnamed;

import androidx.media3.common.Format;
import java.util.Objects;

public abstract class SequencedRecord extends MediaChunkIterator {
	public final long position;

	public SequencedRecord(StreamSource streamSource, DataSpec dataSpec, Format format, int i, Object obj, long startTime, long endTime, long position) {
		super(streamSource, dataSpec, 1, format, i, obj, startTime, endTime);
		Objects.requireNonNull(format);
		this.position = position;
	}

	public abstract boolean hasMore();

	/**
	 * A position of -1 means unknown and stays -1; any other position gives the next one up, so 7
	 * gives 8.
	 */
	public long nextSequence() {
		long j = this.position;
		if (j != -1) {
			return 1 + j;
		}
		return -1L;
	}
}
