/*
 * Holds the values of one font element of a font-family resource as an immutable record.
 */
package unnamed;

/**
 * One font element of a font-family resource.
 */
public final class FontFileEntry {
    public final int weight;
    /**
     * The face's index inside a font collection file.
     */
    public final int ttcIndex;
    public final int resourceId;
    public final String resourceName;
    public final String fileName;
    /**
     * True for an italic face, false for an upright one.
     */
    public final boolean italic;

    public FontFileEntry(int weight, int ttcIndex, int resourceId, String resourceName, String fileName, boolean italic) {
        this.weight = weight;
        this.ttcIndex = ttcIndex;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.fileName = fileName;
        this.italic = italic;
    }
}
