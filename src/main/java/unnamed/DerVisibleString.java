/*
 * Primitive value holding raw bytes. It encodes itself under tag 26 through StreamAdapter and
 * compares by byte content.
 */
package unnamed;

import java.util.Arrays;

public final class DerVisibleString
    extends AbstractValue
{
    public final byte[] value;

    public DerVisibleString(byte[] value)
    {
        // The array is stored without a copy, so later changes to the caller's array change this
        // value.
        this.value = value;
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final int encodedLength(boolean z)
    {
        return StreamAdapter.sizeWithFlag(value.length, z);
    }

    @Override
    public final void encode(StreamAdapter out, boolean z)
    {
        out.writeBytesWithHeader(26, z, value);
    }

    @Override
    public final boolean equalsValue(AbstractValue o)
    {
        if (!(o instanceof DerVisibleString))
        {
            return false;
        }

        DerVisibleString s = (DerVisibleString)o;

        // Equality compares array contents, which agrees with hashCode because hashCode also
        // hashes the bytes.
        return Arrays.equals(value, s.value);
    }

    @Override
    public final int hashCode()
    {
        return ByteArrays.hashBytes(value);
    }

    @Override
    public final String toString()
    {
        return AlgorithmNames.fromBytes(value);
    }
}
