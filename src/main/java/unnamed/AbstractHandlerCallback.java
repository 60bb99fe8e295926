/*
 * Abstract base for Android Handler.Callback implementations; it adds no members of its own.
 */
package unnamed;

import android.os.Handler;

public abstract class AbstractHandlerCallback implements Handler.Callback {
}
