package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object carried through a Parcel as its text (SavedStateCreator variant 4). */
public final class Serializer implements Parcelable {
    public static final Parcelable.Creator<Serializer> CREATOR = new SavedStateCreator(4);

    public final JSONObject json;

    public Serializer(JSONObject json) {
        this.json = json;
    }

    /** Parses text written by writeToParcel. */
    public static Serializer parse(String text) throws JSONException {
        return new Serializer(new JSONObject(text));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }
}
