/*
 * Parcelable queue entry that pairs a media description with a long queue id and can hold a
 * platform MediaSession.QueueItem. Only the description and the id are written to a parcel and
 * read back, in that order. The queueItem reference is not parceled and stays null on items
 * rebuilt from a Parcel.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;

public final class QueueItemParcel implements Parcelable
{
    public static final Parcelable.Creator<QueueItemParcel> CREATOR;
    public final MediaDescriptionInfo description;
    public final long queueId;
    public MediaSession.QueueItem queueItem;
    
    static {
        CREATOR = new SavedStateCreator(3);
    }
    
    public QueueItemParcel(final MediaSession.QueueItem queueItem, final MediaDescriptionInfo description, final long queueId) {
        // An id of -1 is refused: it is logged, and throw null raises a NullPointerException.
        if (queueId != -1L) {
            this.description = description;
            this.queueId = queueId;
            this.queueItem = queueItem;
            return;
        }
        Log2.error("Id cannot be QueueItem.UNKNOWN_ID");
        throw null;
    }
    
    public QueueItemParcel(final Parcel parcel) {
        // The read order must match writeToParcel: description first, then the id.
        this.description = MediaDescriptionInfo.CREATOR.createFromParcel(parcel);
        this.queueId = parcel.readLong();
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("MediaSession.QueueItem { ");
        sb.append("Description=");
        sb.append(this.description);
        sb.append(", Id=");
        return ErrorMessagesB.appendAndBuild(sb, this.queueId, " }");
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        this.description.writeToParcel(parcel, flags);
        parcel.writeLong(this.queueId);
    }
}
