/*
 * Completes its owner with the resolved task value, but only while the owner's value still refers
 * to this runnable; the compare-and-set allows a single completion.
 */
package unnamed;

public final class FutureRunnable implements Runnable {
    public final TaskHolder owner;
    public final TaskResult value;

    public FutureRunnable(TaskHolder tasks, TaskResult task) {
        this.owner = tasks;
        this.value = task;
    }

    @Override public final void run() {
        if (owner.value != this) {
            return;
        }
        Object result = TaskHolder.resolveValue(value);
        if (TaskHolder.atomicHelper.compareAndSetValue(owner, this, result)) {
            TaskHolder.complete(owner, false);
        }
    }
}
