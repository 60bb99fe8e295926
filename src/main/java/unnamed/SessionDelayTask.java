/*
 * A controller command that reschedules its session's periodic position update: the pending post
 * is dropped and posted again after delay.
 */
package unnamed;

public final class SessionDelayTask implements ControllerTask {
    /**
     * In milliseconds, as SessionScheduler.postDelayed takes it.
     */
    public final long delay;
    public final SessionComponents owner;

    public SessionDelayTask(SessionComponents owner, long delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public final void execute(ControllerInfo controllerInfo) {
        this.owner.owner.scheduler.postDelayed(this.delay);
    }
}
