package unnamed;

import io.opentelemetry.context.Context;
import io.opentelemetry.context.propagation.TextMapGetter;
import io.opentelemetry.context.propagation.TextMapPropagator;
import io.opentelemetry.context.propagation.TextMapSetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public interface CompositeOperation extends TextMapPropagator {
    Collection getParts();

    Context apply(Context variant, HashMap namespace, TextMapGetter effects);

    void collect(Context variant, HashMap namespace, TextMapSetter transform);

    /** As an OpenTelemetry propagator: getParts are its fields, and the carrier is a HashMap. */
    @Override
    default Collection<String> fields() {
        return getParts();
    }

    @Override
    default <C> Context extract(Context context, C carrier, TextMapGetter<C> getter) {
        return apply(context, (HashMap) carrier, getter);
    }

    @Override
    default <C> void inject(Context context, C carrier, TextMapSetter<C> setter) {
        collect(context, (HashMap) carrier, setter);
    }

    /**
     * No arguments return the shared NoopTextMapPropagator. A single argument is returned as is. Two
     * or more are wrapped in a CompositeTextMapPropagator.
     */
    static TextMapPropagator merge(CompositeOperation... list) {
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
