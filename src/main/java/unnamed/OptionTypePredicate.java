package unnamed;

import java.util.function.Predicate;

/** kind 0: whether a supported option type accepts the given options object. */
public final class OptionTypePredicate implements Predicate<Class> {
    public final int kind;
    public final Object options;

    public OptionTypePredicate(int kind, Object options) {
        this.kind = kind;
        this.options = options;
    }

    @Override
    public boolean test(Class type) {
        return type.isInstance(options);
    }
}
