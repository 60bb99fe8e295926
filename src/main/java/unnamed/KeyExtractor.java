package unnamed;

import java.util.function.Function;

/** Gives the sort key of a value; kind 0 keys a channel mask by the mask itself, kind 1 a NamedEntry by its name. */
public final class KeyExtractor implements Function {
    public final int kind;

    public KeyExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        if (kind == 1) {
            return ((NamedEntry) value).name;
        }
        return (Integer) value;
    }
}
