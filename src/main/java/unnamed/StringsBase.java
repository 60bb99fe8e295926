package unnamed;

/**
 * Base of the static string helpers (StringMatching); like the parts of Kotlin's StringsKt facade,
 * each part extends the one before and adds its own statics.
 */
public abstract class StringsBase {
}
