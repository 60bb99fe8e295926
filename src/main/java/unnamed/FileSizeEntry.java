/*
 * Mutable pair of a file name and its size as a long.
 */
package unnamed;

public final class FileSizeEntry
{
    public long size;
    public String name;
}
