package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A session's playback volume as sent between processes: how it is controlled, its stream and its levels. */
public final class VolumeInfoParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator3(0);
    public final int volumeType;
    public final int audioStream;
    public final int controlType;
    public final int maxVolume;
    public final int currentVolume;

    public VolumeInfoParcel(Parcel parcel) {
        // Same order as writeToParcel.
        this.volumeType = parcel.readInt();
        this.controlType = parcel.readInt();
        this.currentVolume = parcel.readInt();
        this.maxVolume = parcel.readInt();
        this.audioStream = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.volumeType);
        out.writeInt(this.controlType);
        out.writeInt(this.currentVolume);
        out.writeInt(this.maxVolume);
        out.writeInt(this.audioStream);
    }
}
