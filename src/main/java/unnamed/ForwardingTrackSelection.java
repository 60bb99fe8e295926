/*
 * Track selection that forwards all selection logic to a delegate but reports formats from its own
 * track group. Index-based calls go straight to the delegate. The format-returning calls first map
 * the delegate's index into a position in the group, then look up that position in this object's
 * track group. Equality and the hash combine the delegate with the group, so the same delegate
 * used for two groups gives two distinct values.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import java.util.List;

public final class ForwardingTrackSelection implements TrackSelection {
	/**
	 * Owns the selection state; every adaptive, enable/disable and blacklist call is passed to it
	 * unchanged.
	 */
	public final TrackSelection delegate;
	/**
	 * Formats are resolved against this group, not against whatever group the delegate holds.
	 */
	public final TrackGroup trackGroup;

	public ForwardingTrackSelection(TrackSelection trackSelection, TrackGroup trackGroup) {
		this.delegate = trackSelection;
		this.trackGroup = trackGroup;
	}

	@Override
	public final int indexOfTrack(int i) {
		return this.delegate.indexOfTrack(i);
	}

	/**
	 * Compares delegates only; equals adds the track-group check on top.
	 */
	public final boolean isSameDelegate(Object obj) {
		if (this == obj) {
			return true;
		}
		return (obj instanceof ForwardingTrackSelection) && this.delegate.equals(((ForwardingTrackSelection) obj).delegate);
	}

	@Override
	public final boolean equals(Object obj) {
		// Both the delegate and the track group must be equal, which matches hashCode combining
		// both.
		return isSameDelegate(obj) && (obj instanceof ForwardingTrackSelection) && this.trackGroup.equals(((ForwardingTrackSelection) obj).trackGroup);
	}

	@Override // unnamed.TrackSelection
	public final void enable() {
		this.delegate.enable();
	}

	@Override
	public final boolean isBlacklisted(int i, long j) {
		return this.delegate.isBlacklisted(i, j);
	}

	@Override
	public final int hashCode() {
		// Delegate hash times 31 plus the group hash, consistent with equals.
		return this.trackGroup.hashCode() + (this.delegate.hashCode() * 31);
	}

	@Override
	public final void updateSelectedTrack(long j, long j2, long j3, List list, MediaChunk[] mediaChunkArr) {
		this.delegate.updateSelectedTrack(j, j2, j3, list, mediaChunkArr);
	}

	@Override
	public final TrackGroup getTrackGroup() {
		return this.trackGroup;
	}

	@Override
	public final int getSelectedIndexInGroup() {
		return this.delegate.getSelectedIndexInGroup();
	}

	/**
	 * Finds the format's position in this group, then asks the delegate which selection index
	 * refers to that position.
	 */
	@Override
	public final int indexOf(Format format) {
		return this.delegate.indexOfTrack(this.trackGroup.indexOf(format));
	}

	@Override
	public final int length() {
		return this.delegate.length();
	}

	@Override
	public final boolean evaluateQueue(long j, MediaChunkIterator mediaChunkIterator, List list) {
		return this.delegate.evaluateQueue(j, mediaChunkIterator, list);
	}

	@Override
	public final void setPlaybackEnabled(boolean z) {
		this.delegate.setPlaybackEnabled(z);
	}

	@Override
	public final Format getFormat(int i) {
		// The delegate turns selection index i into a group position, which is then looked up in
		// this object's group.
		return this.trackGroup.getFormat(this.delegate.getIndexForTrack(i));
	}

	@Override
	public final void disable() {
		this.delegate.disable();
	}

	@Override
	public final int getIndexForTrack(int i) {
		return this.delegate.getIndexForTrack(i);
	}

	@Override
	public final int getPreferredQueueSize(long j, List list) {
		return this.delegate.getPreferredQueueSize(j, list);
	}

	@Override
	public final int getSelectedIndex() {
		return this.delegate.getSelectedIndex();
	}

	@Override
	public final Format getSelectedFormat() {
		// Uses the delegate's selected position within the group, not its selection index, for the
		// lookup.
		return this.trackGroup.getFormat(this.delegate.getSelectedIndexInGroup());
	}

	@Override
	public final int getSelectionReason() {
		return this.delegate.getSelectionReason();
	}

	@Override
	public final boolean isTrackBlacklisted(int i, long j) {
		return this.delegate.isTrackBlacklisted(i, j);
	}

	@Override
	public final void onPlaybackSpeed(float f) {
		this.delegate.onPlaybackSpeed(f);
	}

	@Override
	public final Object getSelectionData() {
		return this.delegate.getSelectionData();
	}

	@Override
	public final void onDiscontinuity() {
		this.delegate.onDiscontinuity();
	}

	@Override
	public final void onPlayingChanged() {
		this.delegate.onPlayingChanged();
	}
}
