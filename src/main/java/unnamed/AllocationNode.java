/*
 * Records one allocation in a linked list: end is start plus length, so start 4096 with length
 * 1024 gives end 5120.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.Allocation;

public final class AllocationNode {
    public long start;
    public long end;

    public  Allocation allocation;
    public  AllocationNode next;

    public AllocationNode(long startPosition, int allocationLength) {
        AppUtils2.checkCondition(this.allocation == null);
        this.start = startPosition;
        this.end = startPosition + allocationLength;
    }
}
