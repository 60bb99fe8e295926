package unnamed;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The description of a media item in a session queue. It is held and parcelled as the platform
 * MediaDescription.
 */
public final class MediaDescriptionInfo implements Parcelable {
    public static final Parcelable.Creator<MediaDescriptionInfo> CREATOR =
            new Parcelable.Creator<MediaDescriptionInfo>() {
                @Override
                public MediaDescriptionInfo createFromParcel(Parcel parcel) {
                    return new MediaDescriptionInfo(MediaDescription.CREATOR.createFromParcel(parcel));
                }

                @Override
                public MediaDescriptionInfo[] newArray(int size) {
                    return new MediaDescriptionInfo[size];
                }
            };

    public final MediaDescription description;

    public MediaDescriptionInfo(MediaDescription description) {
        this.description = description;
    }

    /** The platform description, as the platform session's queue takes it. */
    public MediaDescription toPlatform() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        description.writeToParcel(parcel, flags);
    }

    @Override
    public String toString() {
        return description.getTitle() + ", " + description.getSubtitle() + ", " + description.getDescription();
    }
}
