package unnamed;

import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory3 whose createList returns a new TaggedList on every call. As an object constructor
 * (the kind constructor) it gives the empty ArrayList a deserialized list field starts with.
 */
public final class ListFactory extends Factory3 implements ObjectConstructor {

    public ListFactory() {
    }

    public ListFactory(int kind) {
    }

    @Override
    public final List createList() {
        return new TaggedList();
    }

    @Override
    public Object construct() {
        return new ArrayList();
    }
}
