/*
 * Adapts a Runnable to DelayedTask: the time and blocking flag go to the superclass, and run
 * delegates to the wrapped task.
 */
package unnamed;

public final class ScheduledTask extends DelayedTask {
	public final Runnable task;

	public ScheduledTask(Runnable task, long time, boolean requireLatch) {
		super(time, requireLatch);
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.run();
	}

	/**
	 * Formats as Task[SimpleName@hex hash, submission time, Blocking or Non-blocking].
	 */
	@Override
	public final String toString() {
		final StringBuilder toString = new StringBuilder().append("Task[");
		final Class simpleName = task.getClass();
		return toString.append(simpleName.getSimpleName()).append('@').append(IntentFactory.hexHashCode(task)).append(", ").append(super.submissionTime).append(", ").append(super.blocking ? "Blocking" : "Non-blocking").append(']').toString();
	}
}
