package unnamed;

/**
 * The companion object of MediaType; callers only touch it before they call MediaTypes.
 */
public final class MediaTypeCompanion {
}
