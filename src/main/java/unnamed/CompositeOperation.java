package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public interface CompositeOperation {
    Collection getParts();

    EntryBuilder apply(EntryBuilder variant, HashMap namespace, EntryGetter effects);

    void collect(EntryBuilder variant, HashMap namespace, EntrySetter transform);

    /**
     * No arguments return the shared ue3.a. A single argument is returned as is. Two or more are
     * wrapped in u93.
     */
    static CompositeOperation merge(CompositeOperation... list) {
        ArrayList<CompositeOperation> tmp = new ArrayList<>();
        for (CompositeOperation propagatorFactory : Arrays.asList(list)) {
            tmp.add(propagatorFactory);
        }

        if (tmp.isEmpty()) {
            return ue3.a;
        }
        if (tmp.size() == 1) {
            return tmp.get(0);
        }
        return new u93(tmp);
    }
}
