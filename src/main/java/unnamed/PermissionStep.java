package unnamed;

/** The runtime permission step of a start-up sequence; asks for the permission when needed. */
public interface PermissionStep {
    void requestNotificationPermission();
}
