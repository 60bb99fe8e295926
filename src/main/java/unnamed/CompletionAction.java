package unnamed;

/**
 * A single action with no arguments; implementations define what execute does.
 */
public interface CompletionAction {
    void execute();
}
