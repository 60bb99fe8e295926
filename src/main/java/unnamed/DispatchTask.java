package unnamed;

public final class DispatchTask implements Runnable {

    public final ItemDispatcher owner;
    public final int position;
    public final Object value;

    public DispatchTask(ItemDispatcher owner, int position, Object value) {
        this.owner = owner;
        this.position = position;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.position;
        this.owner.callback.deliver(i, this.value);
    }
}
