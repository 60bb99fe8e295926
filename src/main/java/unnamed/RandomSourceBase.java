/*
 * Abstract source of a Random that passes 0 to ApiHandlerHolder's constructor.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSourceBase extends ApiHandlerHolder {

    public abstract Random getRandom();

    public RandomSourceBase() {
        super(0);
    }
}
