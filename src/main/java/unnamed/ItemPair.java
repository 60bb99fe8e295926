/*
 * Mutable pair linking a MediaBufferInfo source to a TargetItem target.
 */
package unnamed;

public class ItemPair {
    public MediaBufferInfo source;
    public TargetItem target;
}
