/*
 * Combines several propagators into one: apply threads a Context through each propagator in list
 * order, with each one receiving the previous result, while collect hands the same context and
 * carrier to every propagator in turn. The field names reported by getParts are gathered once at
 * construction and kept read-only.
 */
package unnamed;

import io.opentelemetry.context.Context;
import io.opentelemetry.context.ContextStorage;
import io.opentelemetry.context.propagation.TextMapGetter;
import io.opentelemetry.context.propagation.TextMapSetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CompositeTextMapPropagator implements CompositeOperation {
    public final CompositeOperation[] propagators;
    public final List fields;

    public CompositeTextMapPropagator(ArrayList propagatorList) {
        int propagatorCount = propagatorList.size();
        this.propagators = new CompositeOperation[propagatorCount];
        // Copies the list into a fixed array, so later changes to propagatorList do not reach this
        // propagator.
        propagatorList.toArray(this.propagators);
        // The LinkedHashSet drops duplicate field names but keeps first-seen order; e.g. parts [a,
        // b] then [b, c] give [a, b, c].
        Set<String> fieldSet = new LinkedHashSet<>();
        for (int index = 0; index < propagatorCount; ++index) {
            fieldSet.addAll((Collection) this.propagators[index].getParts());
        }
        this.fields = Collections.unmodifiableList(new ArrayList<>(fieldSet));
    }

    @Override
    public final Context apply(Context context, HashMap select, TextMapGetter extract) {
        // A null context yields the root context without calling any propagator.
        if (context == null) {
            ContextStorage.get().getClass();
            return Context.root();
        }
        Context current = context;
        CompositeOperation[] operations = this.propagators;
        // Later propagators see what earlier ones added and can replace it.
        for (CompositeOperation operation : operations) {
            current = operation.apply(current, select, extract);
        }
        return current;
    }

    @Override
    public final void collect(Context context, HashMap resultBuilders, TextMapSetter getter) {
        CompositeOperation[] operations = this.propagators;
        for (CompositeOperation operation : operations) {
            operation.collect(context, resultBuilders, getter);
        }
    }

    @Override
    public final Collection getParts() {
        return this.fields;
    }

    @Override
    public final String toString() {
        return "MultiTextMapPropagator{textMapPropagators=" + Arrays.toString(this.propagators) + "}";
    }
}
