package unnamed;

public final class ProcessorConsumer implements ObjectConsumer {

    public final ListenerDispatcher target;
    public final LoadInfo flags;
    public final PeriodKey gate;

    public ProcessorConsumer(ListenerDispatcher target, PeriodKey gate, LoadInfo flags) {
        super();
        this.target = target;
        this.gate = gate;
        this.flags = flags;
    }
    /**
     * Sends onGoAway to each listener with the dispatcher's index and the stored gate and flags.
     */
    @Override
    public final void accept(Object maybeListener) {
        ((StreamEventListener) maybeListener).onGoAway(this.target.index, this.gate, this.flags);
    }
}
