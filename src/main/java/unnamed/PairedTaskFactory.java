package unnamed;

/**
 * Both task factories pass the fixed value 1 to the task they create.
 */
public final class PairedTaskFactory extends Asn1Tag {
    public PairedTaskFactory(int i, TaskOptions options) {
        super(i, options);
    }

    @Override
    public final QueuedTask newTaskForInput(Dispatcher2 dispatcher2) {
        return new InputTask(dispatcher2, 1);
    }

    @Override
    public final QueuedTask newTaskForStream(TaskStream stream) {
        return new StreamTask(stream, 1);
    }
}
