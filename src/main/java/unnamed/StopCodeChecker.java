package unnamed;

/** Tells whether an SMB2 status code ends the current operation as expected. */
public interface StopCodeChecker {
    boolean isStopCode(long status);
}
