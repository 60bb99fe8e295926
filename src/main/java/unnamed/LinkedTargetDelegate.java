package unnamed;

/**
 * A block parser whose block takes lazy continuation lines (see ScreenDelegate.hasLinkedTarget and
 * canHandle).
 */
public abstract class LinkedTargetDelegate extends ScreenDelegate {
}
