/*
 * Rebuilds objects from a Parcel for one of five kinds fixed at construction. createFromParcel and
 * newArray switch on the same kind values, so a new kind must be added to both. Kinds 5 and 8 read
 * a bounded safe-parcel object: the end position from CharSequenceUtil.readHeader limits a loop
 * that dispatches on each field id, and finishHeader closes the object.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for several classes, picked by kind; each reads the fields in the order the
 * class's writeToParcel writes them: 0 IntentSenderRequest, 1 CompatSessionToken, 4 the result
 * receiver x94, 5 NamedFlag (safe-parcel fields), 8 ParcelableString (safe-parcel fields).
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set once by the constructor. Only 0, 1, 4, 5 and 8 are handled; any other value throws when
     * a method is called, not at construction.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                // The read order must match the writer: sender, fill-in intent, then the flag
                // values and the flag mask as two ints.
                IntentSender sender = parcel.readParcelable(IntentSender.class.getClassLoader());
                Intent fillIn = parcel.readParcelable(Intent.class.getClassLoader());
                int flagsValues = parcel.readInt();
                int flagsMask = parcel.readInt();
                return new IntentSenderRequest(sender, fillIn, flagsValues, flagsMask);
            }
            case 1: {
                MediaSession.Token token = parcel.readParcelable(MediaSession.Token.class.getClassLoader());
                // Only the framework token is in the parcel, so the second constructor argument is
                // always null after unparcelling.
                return new CompatSessionToken(token, null);
            }
            case 4: {
                x94 receiver = new x94();
                receiver.binder = ResultReceiverStub.asInterface(parcel.readStrongBinder());
                return receiver;
            }
            case 5: {
                int end = CharSequenceUtil.readHeader(parcel);
                String email = null;
                boolean enabled = false;
                // Fields may come in any order and may repeat. A later field with the same id
                // overwrites the earlier value, and absent fields keep the defaults null and
                // false.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast keeps the low 16 bits of the header, which hold the field id: a
                    // header of 8 << 16 | 2 gives id 2. Unknown ids are skipped, so extra fields
                    // do not break the read.
                    switch ((char) header) {
                        case 1:
                            email = CharSequenceUtil.readStringField(parcel, header);
                            break;
                        case 2:
                            enabled = CharSequenceUtil.readBooleanField(parcel, header);
                            break;
                        default:
                            CharSequenceUtil.skipUnknown(parcel, header);
                            break;
                    }
                }
                CharSequenceUtil.finishHeader(parcel, end);
                return new NamedFlag(email, enabled);
            }
            case 8: {
                int end = CharSequenceUtil.readHeader(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header == 1) {
                        value = CharSequenceUtil.readStringField(parcel, header);
                    } else {
                        CharSequenceUtil.skipUnknown(parcel, header);
                    }
                }
                CharSequenceUtil.finishHeader(parcel, end);
                return new ParcelableString(value);
            }
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new IntentSenderRequest[size];
            case 1:
                return new CompatSessionToken[size];
            case 4:
                return new x94[size];
            case 5:
                return new NamedFlag[size];
            case 8:
                return new ParcelableString[size];
            default:
                throw new IllegalStateException("Unknown creator kind " + kind);
        }
    }
}
