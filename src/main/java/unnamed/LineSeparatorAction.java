/*
 * Returns the line.separator system property when run, as a PrivilegedAction for
 * AccessController.doPrivileged.
 */
package unnamed;

import java.security.PrivilegedAction;

public final class LineSeparatorAction implements PrivilegedAction<String> {
    @Override
    public String run() {
        return System.getProperty("line.separator");
    }
}
