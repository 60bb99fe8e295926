/*
 * IntPredicate that accepts values from 32 to 127 inclusive; for example 32 passes, while 31 and
 * 128 fail.
 */
package unnamed;

import java.util.function.IntPredicate;

public final class PrintableAsciiPredicate implements IntPredicate {
    public PrintableAsciiPredicate() {
    }

    @Override
    public final boolean test(int value) {
        return value > 31 && value < 128;
    }
}
