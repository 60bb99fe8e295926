/*
 * Parcelable holder for a flat array of byte arrays taken in pairs, validated on construction and
 * written to a Parcel as one field. equals compares contents deeply, and hashCode folds the
 * element hashes together so that equal arrays hash alike.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class KeyArrayParcel extends AbstractSafeParcelable {
   public static final Parcelable.Creator<KeyArrayParcel> CREATOR = new ParcelCreatorFactory(8);
   public final byte[][] keys;


   public KeyArrayParcel(byte[][] keyArray) {
      MediaUtil.checkState(keyArray != null);
      // entries come in pairs, so the length must be even
      MediaUtil.checkState(1 == (keyArray.length & 1 ^ 1));

      // In each pair the first slot may be null only at index 0, while the second must be present
      // and exactly 32 or 64 bytes long.
      for(int i = 0; i < keyArray.length; i += 2) {
         MediaUtil.checkState(i == 0 || keyArray[i] != null);
         int valueIndex = i + 1;
         MediaUtil.checkState(keyArray[valueIndex] != null);
         int length = keyArray[valueIndex].length;
         MediaUtil.checkState(length == 32 || length == 64);
      }

      this.keys = keyArray;
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof KeyArrayParcel)) {
         return false;
      } else {
         KeyArrayParcel that = (KeyArrayParcel)other;
         return Arrays.deepEquals(this.keys, that.keys);
      }
   }

   @Override
   public final int hashCode() {
      byte[][] keys = this.keys;
      int hash = 0;
      int count = keys.length;

      // XOR ignores element order but stays consistent with deepEquals, because equal contents
      // give equal element hashes.
      for(int i = 0; i < count; ++i) {
         hash ^= Arrays.hashCode(keys[i]);
      }

      return hash;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int header = ParcelWriter.beginHeader(dest, 20293);
      byte[][] keys = this.keys;
      if(keys != null) {
         // Field 1 holds the element count followed by each byte array; the outer header is closed
         // after it, or left empty when keys is null.
         int fieldHeader = ParcelWriter.beginHeader(dest, 1);
         int count = keys.length;
         dest.writeInt(count);

         for(int i = 0; i < count; ++i) {
            dest.writeByteArray(keys[i]);
         }

         ParcelWriter.finishHeader(dest, fieldHeader);
      }

      ParcelWriter.finishHeader(dest, header);
   }
}
