package unnamed;

import io.opentelemetry.context.Context;
import io.opentelemetry.context.propagation.TextMapGetter;
import io.opentelemetry.context.propagation.TextMapSetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public interface CompositeOperation {
    Collection getParts();

    Context apply(Context variant, HashMap namespace, TextMapGetter effects);

    void collect(Context variant, HashMap namespace, TextMapSetter transform);

    /**
     * No arguments return the shared NoopTextMapPropagator. A single argument is returned as is. Two
     * or more are wrapped in a CompositeTextMapPropagator.
     */
    static CompositeOperation merge(CompositeOperation... list) {
        ArrayList<CompositeOperation> tmp = new ArrayList<>();
        for (CompositeOperation propagatorFactory : Arrays.asList(list)) {
            tmp.add(propagatorFactory);
        }

        if (tmp.isEmpty()) {
            return NoopTextMapPropagator.INSTANCE;
        }
        if (tmp.size() == 1) {
            return tmp.get(0);
        }
        return new CompositeTextMapPropagator(tmp);
    }
}
