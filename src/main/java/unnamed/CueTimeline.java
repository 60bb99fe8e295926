/*
 * Keeps a list of timed segments sorted by start time and answers time queries over it: which
 * segments are active at a time, when the active set next changes, and where the last boundary at
 * or before a time lies. add inserts each segment in order. nextChangeAfter, getCues,
 * getPrecedingEnd and removeBefore rely on that order to stop scanning at the first segment that
 * starts after the queried time. removeBefore drops segments that have fully ended, and clear
 * empties the list.
 */
package unnamed;

import java.util.ArrayList;

public final class CueTimeline
        implements CuesResolver {
    /**
     * getCues sorts active segments by the key from TypedFunction2(2) ascending, then breaks ties
     * by the key from BundleMapper(1) descending.
     */
    public static final ChainedOrdering defaultOrder = new ChainedOrdering(new OrderingOnResultOf(new TypedFunction2(2), NaturalOrder.FORWARD), new OrderingOnResultOf(new BundleMapper(1), NaturalOrder.REVERSE));
    /**
     * Segments are ordered by startTimeUs. Equal starts stay in insertion order because add places
     * a new segment after the last one whose start is not later.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public final long nextChangeAfter(long timeUs) {
        int i = 0;
        // Holds the candidate next change, with -9223372036854775807 meaning none found yet.
        // Example: segments [0,100), [50,200), [300,400) at 60 give 100, then 200 loses to 100,
        // then 300 loses and the scan stops.
        long nextSwitch = -9223372036854775807L;
        while (i < this.items.size()) {
            long startTimeUs = ((SegmentTimeline) this.items.get(i)).startTimeUs;
            long endTimeUs = ((SegmentTimeline) this.items.get(i)).endTimeUs;
            if (timeUs < startTimeUs) {
                nextSwitch = nextSwitch == -9223372036854775807L ? startTimeUs : Math.min(nextSwitch, startTimeUs);
                break;
            }
            if (timeUs < endTimeUs) {
                nextSwitch = nextSwitch == -9223372036854775807L ? endTimeUs : Math.min(nextSwitch, endTimeUs);
            }
            i++;
        }
        // With nothing ahead of timeUs, the result is Long.MIN_VALUE.
        return nextSwitch == -9223372036854775807L ? Long.MIN_VALUE : nextSwitch;
    }

    @Override
    public final boolean add(SegmentTimeline segment, long positionUs) {
        long startTimeUs = segment.startTimeUs;
        long durationUs = segment.durationUs;
        AppUtils2.checkState(startTimeUs != -9223372036854775807L);
        AppUtils2.checkState(durationUs != -9223372036854775807L);
        // This result goes back to the caller: true when positionUs falls inside the new segment,
        // with the start inclusive and the end exclusive.
        boolean isCurrentlyActive = startTimeUs <= positionUs && positionUs < segment.endTimeUs;
        for (int index = this.items.size() - 1; index >= 0; index--) {
            if (startTimeUs >= ((SegmentTimeline) this.items.get(index)).startTimeUs) {
                this.items.add(index + 1, segment);
                return isCurrentlyActive;
            }
        }
        this.items.add(0, segment);
        return isCurrentlyActive;
    }

    @Override
    public final ApiConnectionState getCues(long timeUs) {
        if (this.items.isEmpty() || timeUs < ((SegmentTimeline) this.items.get(0)).startTimeUs) {
            return RegularImmutableList.EMPTY;
        }
        ArrayList activeItems = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            SegmentTimeline item = (SegmentTimeline) this.items.get(i);
            if (timeUs >= item.startTimeUs && timeUs < item.endTimeUs) {
                activeItems.add(item);
            }
            if (timeUs < item.startTimeUs) {
                break;
            }
        }
        RegularImmutableList sortedItems = (RegularImmutableList) ApiConnectionState.sortedCopyOf(defaultOrder, activeItems);
        ImmutableListBuilder cues = ApiConnectionState.builder();
        for (int j = 0; j < sortedItems.length; j++) {
            cues.add(((SegmentTimeline) sortedItems.get(j)).segments);
        }
        return cues.build();
    }

    @Override
    public final void clear() {
        this.items.clear();
    }

    @Override
    public final long getPrecedingEnd(long timeUs) {
        if (this.items.isEmpty() || timeUs < ((SegmentTimeline) this.items.get(0)).startTimeUs) {
            return -9223372036854775807L;
        }
        // The result is the latest boundary at or before timeUs, taken from ends already passed
        // and from starts of segments still running. Example: [0,100) and [50,200) at 150 give
        // max(100, 50) = 100.
        long precedingEnd = ((SegmentTimeline) this.items.get(0)).startTimeUs;
        for (int i = 0; i < this.items.size(); i++) {
            long itemStart = ((SegmentTimeline) this.items.get(i)).startTimeUs;
            long itemEnd = ((SegmentTimeline) this.items.get(i)).endTimeUs;
            if (itemEnd <= timeUs) {
                precedingEnd = Math.max(precedingEnd, itemEnd);
            } else {
                if (itemStart > timeUs) {
                    break;
                }
                precedingEnd = Math.max(precedingEnd, itemStart);
            }
        }
        return precedingEnd;
    }

    @Override
    public final void removeBefore(long timeUs) {
        for (int i = 0; i < this.items.size(); i++) {
            long itemStart = ((SegmentTimeline) this.items.get(i)).startTimeUs;
            long changedTimeUs = timeUs;
            // Only segments whose end is strictly before timeUs are removed. Stepping i back after
            // a removal keeps the next element from being skipped.
            if (changedTimeUs <= itemStart || changedTimeUs <= ((SegmentTimeline) this.items.get(i)).endTimeUs) {
                if (changedTimeUs < itemStart) {
                    break;
                }
            } else {
                this.items.remove(i);
                i--;
            }
        }
    }
}
