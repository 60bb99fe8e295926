/*
 * Returns its el0 input unchanged, so applying it has no effect.
 */
package unnamed;

public final class IdentityTransform implements EffectTransform {
    @Override
    public final el0 apply(el0 value) {
        return value;
    }
}
