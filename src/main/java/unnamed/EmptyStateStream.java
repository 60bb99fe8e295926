/*
 * Stream state that holds no data. It reports position 1, no more input, and end of stream. A read
 * of zero bytes returns 0, a read of any other length raises an illegal-state error, and
 * readUnsignedByte returns 0.
 */
package unnamed;

public final class EmptyStateStream extends GeneralUtils
{
    @Override
    public final int getPosition()
    {
        return 1;
    }

    @Override
    public final boolean hasMore()
    {
        return false;
    }

    @Override
    public final boolean isAtEnd()
    {
        return !hasMore();
    }

    @Override
    public final int readInto(byte[] buffer, int offset, int maxBytes)
    {
        if (maxBytes == 0)
        {
            return 0;
        }
        TypedDispatcher.throwIllegalState("Cannot read in this state");
        return 0;
    }

    @Override
    public final int readUnsignedByte()
    {
        return 0;
    }
}
