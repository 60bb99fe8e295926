package unnamed;

/**
 * A single action with no arguments; subclasses define what execute does.
 */
public abstract class CompletionAction {
    public abstract void execute();
}
