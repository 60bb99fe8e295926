package unnamed;

/**
 * The companion object of RequestBody; callers only touch it before they build a body.
 */
public final class RequestBodyCompanion {
}
