/*
 * Track-selection entry ranked by video pixel area. eligibility reports hasFlag, which is 1 when
 * RendererCapabilities.isFormatSupported accepts withinAdaptiveMode under
 * parseOptions.allowExceedingCapabilities, and 0 otherwise.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.RendererCapabilities;
public final class SizedEntry extends EntryBase implements Comparable {
   public final int hasFlag;
   public final int area;

   public SizedEntry(int formatIndex, TrackGroup trackGroup, int trackIndex, ParseOptions parseOptions, int withinAdaptiveMode) {
      super(formatIndex, trackGroup, trackIndex);
      this.hasFlag = RendererCapabilities.isFormatSupported(withinAdaptiveMode, parseOptions.allowExceedingCapabilities) ? 1 : 0;
      Format format = this.format;
      int height = format.height;
      int width = format.width;
      // -1 marks an unknown width or height; e.g. 1920×1080 gives 2073600.
      this.area = height != -1 && width != -1 ? height * width : -1;
   }

   @Override
   public final int eligibility() {
      return this.hasFlag;
   }

   @Override
   public final boolean isCompatibleWith(EntryBase other) {
      SizedEntry otherEntry = (SizedEntry)other;
      return false;
   }

   @Override
   public final int compareTo(Object other) {
      SizedEntry otherEntry = (SizedEntry)other;
      // Sorts ascending by area, so an entry of unknown size (-1) ranks below every sized one.
      return Integer.compare(this.area, otherEntry.area);
   }
}
