package unnamed;

/** Maps one effect value to another. */
public interface EffectTransform {
    el0 apply(el0 value);
}
