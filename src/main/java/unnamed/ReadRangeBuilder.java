package unnamed;

/** Builds a ReadRange: label, chunk size and read-ahead block count (defaults as ReadRange.DEFAULT). */
public final class ReadRangeBuilder {
    public String label = "generic";
    public int chunkSize = ReadRange.DEFAULT_CHUNK;
    public int blockCount = 4;

    /** Blank labels become "generic". */
    public final void setLabel(String label) {
        String trimmed = label == null ? "" : label.trim();
        this.label = trimmed.isEmpty() ? "generic" : trimmed;
    }
}
