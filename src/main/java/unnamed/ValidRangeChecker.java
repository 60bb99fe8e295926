/*
 * Version filter built on MapBase from an int and an object. appliesTo is true when
 * compareComponents against 4, 2, 6 is negative or against 4, 3, 5 is zero or more, so only
 * versions between those two bounds are rejected.
 */
package unnamed;

public final class ValidRangeChecker extends MapBase {
    @Override // unnamed.MapBase
    public final boolean appliesTo(SemanticVersion semanticVersion) {
        return semanticVersion.compareComponents(4, 2, 6) < 0 || semanticVersion.compareComponents(4, 3, 5) >= 0;
    }

    public ValidRangeChecker(final int i, final Object obj) {
        super(i, obj);
    }
}
