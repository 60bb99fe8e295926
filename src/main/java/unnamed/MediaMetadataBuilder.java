/*
 * Mutable set of optional media metadata values, where null means a value has not been set. The
 * no-argument constructor starts connectionState as an empty immutable list, while the int
 * constructor leaves every field null. The artwork setters keep artworkData and artworkDataType in
 * step, and each time they change the artwork they clear artworkBundle.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.Objects;

public final class MediaMetadataBuilder {
    public CharSequence albumArtist;
    public CharSequence albumTitle;
    public CharSequence artist;
    public byte[] artworkData;
    public ByteBundle artworkBundle;
    public Integer artworkDataType;
    public Uri artworkUri;
    public CharSequence compilation;
    public CharSequence composer;
    public CharSequence conductor;
    public ApiConnectionState connectionState;
    public CharSequence description;
    public Integer discNumber;
    public CharSequence displayTitle;
    public Long durationMs;
    public Bundle extras;
    public Integer folderType;
    public CharSequence genre;
    public Boolean isBrowsable;
    public Boolean isPlayable;
    public Integer mediaType;
    public Integer recordingDay;
    public Integer recordingMonth;
    public Integer recordingYear;
    public Options2 overallRating;
    public Integer releaseDay;
    public Integer releaseMonth;
    public Integer releaseYear;
    public CharSequence station;
    public CharSequence subtitle;
    public CharSequence title;
    public Integer totalDiscCount;
    public Integer totalTrackCount;
    public Integer trackNumber;
    public Options2 userRating;
    public CharSequence writer;

    public MediaMetadataBuilder() {
        java.util.ListIterator emptyIterator = ApiConnectionState.EMPTY_ITERATOR;
        this.connectionState = RegularImmutableList.EMPTY;
    }

    public MediaMetadataBuilder(int dummy) {
    }

    // Keeps existing artwork of type 3 unless the new artwork is of type 3 as well.
    public final void setArtworkData(byte[] bArr, int i) {
        // For example, when stored artwork has type 3, a new type 4 is ignored. When stored
        // artwork has type 4, a new type 3 replaces it. When nothing is stored, any type is taken.
        if (this.artworkData != null && i != 3 && Objects.equals(this.artworkDataType, Integer.valueOf(3))) {
            return;
        }
        // The array is cloned, so later changes to the caller's array do not alter the stored
        // artwork. A null array cannot be passed here.
        this.artworkData = (byte[]) bArr.clone();
        this.artworkBundle = null;
        this.artworkDataType = Integer.valueOf(i);
    }

    public final void replaceArtworkData(byte[] bArr, Integer type) {
        // Replaces the artwork without the type-3 rule. Passing null clears the data, while the
        // type is still set from the argument.
        this.artworkData = bArr == null ? null : (byte[]) bArr.clone();
        this.artworkBundle = null;
        this.artworkDataType = type;
    }

    public final void setDurationMs(Long l) {
        // The duration must be null or non-negative; the check runs before assignment, so a
        // negative value is never stored.
        Checks.checkState(l == null || l >= 0L);
        this.durationMs = l;
    }
}
