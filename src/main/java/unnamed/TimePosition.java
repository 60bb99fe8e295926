package unnamed;

/**
 * What a buffer processor is told when a fresh pass starts (BufferProcessor.setListener); the
 * processors beside it read nothing from it yet.
 */
public final class TimePosition {
}
