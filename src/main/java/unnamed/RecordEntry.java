package unnamed;

/**
 * One record of a packed record list. size is the distance from this record's start to the next
 * one; 0 marks the last record.
 */
public abstract class RecordEntry {
    public long size;
}
