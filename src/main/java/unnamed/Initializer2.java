/*
 * Contract for startup work: a priority value and an initialize call that is given a Context.
 */
package unnamed;

import android.content.Context;

public interface Initializer2 {
	int priority();

	void initialize(Context context);
}
