/*
 * Pairs a media item with a position and a media source. Entries compare only by position, through
 * the comparator of their SortSpec.
 */
package unnamed;

import androidx.media3.common.MediaItem;
public final class SortEntry implements Comparable {

    public final SortSpec sortSpec;
    public final MediaItem key;
    public final Integer position;
    /**
     * Not set in the constructor, so it starts false.
     */
    public boolean dirty;
    public final PeriodCachingMediaSource sortValue;

	public SortEntry(SortSpec sortSpec, MediaItem key, Integer position, 
		PeriodCachingMediaSource sortValue) {
		this.position = position;
		this.sortValue = sortValue;
		this.sortSpec = sortSpec;
		this.key = key;
	}

	public final PeriodCachingMediaSource getSortValue() {
		final SortEntry sortEntry = this;
		// Both blocks lock the same object; the inner one re-enters the lock the outer already
		// holds.
		synchronized (sortEntry) {
			synchronized (sortEntry) {
				return sortValue;
			}
		}
	}

	@Override
	public final int compareTo(Object otherObj) {
		final SortEntry other = (SortEntry) otherObj;
		// key and sortValue play no part in ordering; a non-SortEntry argument throws
		// ClassCastException.
		return sortSpec.comparator.compare(position, other.position);
	}

}
