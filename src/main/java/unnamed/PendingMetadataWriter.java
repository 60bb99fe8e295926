/*
 * Keeps a pending sample's byte range, time and keyframe flag, and flushMetadata commits that
 * range to a TrackSink. Only timeUs, anchor, position and keyframe are read here.
 */
package unnamed;

public final class PendingMetadataWriter {
   public final TrackSink sink;
   public boolean waiting;
   public long anchor;
   public int pendingCount;
   public long baseOffset;
   public long position;
   public boolean seenFirstSample;
   public boolean keyframe;
   public boolean endOfStream;
   public boolean flushed;
   public boolean enabled;
   public boolean dropped;
   public long timeUs;

   public PendingMetadataWriter(TrackSink sink) {
      this.sink = sink;
   }

   public final void flushMetadata(int sampleIndex) {
      long metaTimeUs = this.timeUs;
      // -9223372036854775807L marks an unset time
      if (metaTimeUs != -9223372036854775807L) {
         long anchor = this.anchor;
         if (this.position != anchor) {
            int sampleFlag = this.keyframe ? 1 : 0;
            // The size is position minus anchor; for example, anchor 100 and position 160 commit
            // 60 bytes with flag 1 if it is a keyframe. An empty range commits nothing.
            this.sink.commitSample(metaTimeUs, sampleFlag, (int)(this.position - anchor), sampleIndex, null);
         }
      }
   }
}
