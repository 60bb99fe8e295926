package unnamed;

/** An action that was put off until something else finished; complete() carries it out. */
public interface PendingAction {
    void complete();
}
