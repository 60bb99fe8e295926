package unnamed;

/**
 * Schedules its owner's update for each time it is given.
 */
public class ScheduledUpdater {
    public UpdateOwner owner;
}
