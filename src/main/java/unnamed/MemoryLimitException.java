/*
 * Reports that a stream would need more memory than allowed, keeping both amounts in KiB.
 */
package unnamed;

public final class MemoryLimitException
    extends StreamFinishedException
{
    public final int requiredKib;
    public final int limitKib;

    public MemoryLimitException(int requiredKib, int limitKib)
    {
        // For example, (4096, 1024) gives "4096 KiB of memory would be needed; limit was 1024
        // KiB".
        super(requiredKib + " KiB of memory would be needed; limit was " + limitKib + " KiB");

        this.requiredKib = requiredKib;
        this.limitKib = limitKib;
    }
}
