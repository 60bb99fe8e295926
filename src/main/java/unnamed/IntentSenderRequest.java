package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to launch an {@link IntentSender}, with an optional fill-in intent and flags.
 */
public final class IntentSenderRequest implements Parcelable {

    /**
     * Field order in writeToParcel must match the order this creator reads them back, since a
     * Parcel stores values without names.
     */
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelCreator(0);

    /**
     * The IntentSender to launch.
     */
    public final IntentSender mIntentSender;

    /**
     * The Intent to be merged with the IntentSender.
     */
    public final Intent mFillInIntent;

    /**
     * Intent flags.
     */
    public final int mFlagsValues;
    /**
     * Bits set here choose which flags mFlagsValues changes; other flag bits are left as they are.
     */
    public final int mFlagsMask;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent,
            int flagsValues, int flagsMask) {
        mIntentSender = intentSender;
        mFillInIntent = fillInIntent;
        mFlagsValues = flagsValues;
        mFlagsMask = flagsMask;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order is sender, fill-in intent, values, mask.
        dest.writeParcelable(mIntentSender, flags);
        dest.writeParcelable(mFillInIntent, flags);
        dest.writeInt(mFlagsValues);
        dest.writeInt(mFlagsMask);
    }
}
