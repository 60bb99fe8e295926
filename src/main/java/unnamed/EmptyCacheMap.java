/*
 * asMap and getMap both return the same inherited map field, so both views share state; EMPTY is
 * one shared instance built with the default request type and 0.
 */
package unnamed;

import java.util.Map;

public final class EmptyCacheMap extends ImmutableKeyedMultimap {

    public static final EmptyCacheMap EMPTY =
            new EmptyCacheMap(DefaultRequestType.DEFAULT, 0);

    public EmptyCacheMap(DefaultRequestType tag, int friendData) {
        super(tag, friendData);
    }

    @Override
    public final Map asMap() {
        return map;
    }

    @Override
    public final AbstractSortedMap getMap() {
        return map;
    }
}
