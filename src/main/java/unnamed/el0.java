package unnamed;

/** An effect value passed through an EffectTransform. */
public final class el0 {
}
