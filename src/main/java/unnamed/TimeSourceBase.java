/*
 * Abstract type adding nothing to AppUtils; subclasses inherit its members unchanged.
 */
package unnamed;

public abstract class TimeSourceBase
extends AppUtils {
}
