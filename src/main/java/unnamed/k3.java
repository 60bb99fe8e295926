package unnamed;

import java.util.function.Predicate;

/** Matches names; kind 1 compares a charset alias with the given name, ignoring case. */
public final class k3 implements Predicate {
    public final int kind;
    public final String name;

    public k3(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public boolean test(Object alias) {
        if (this.kind == 1) {
            return ((String) alias).equalsIgnoreCase(this.name);
        }
        return this.name.equals(alias);
    }
}
