package unnamed;

/** The four actions that a MessageDispatcher runs for message codes 1 to 4. */
public final class HandlerTargets {
    public final Supplier4 firstAction;
    public final Supplier4 secondAction;
    public final Supplier4 thirdAction;
    public final Supplier4 fourthAction;

    public HandlerTargets(Supplier4 firstAction, Supplier4 secondAction, Supplier4 thirdAction, Supplier4 fourthAction) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
    }
}
