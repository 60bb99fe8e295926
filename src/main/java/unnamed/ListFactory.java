package unnamed;

import java.util.List;

/**
 * Factory3 whose createList returns a new TaggedList on every call.
 */
public final class ListFactory extends Factory3 {

    @Override
    public final List createList() {
        return new TaggedList();
    }
}
