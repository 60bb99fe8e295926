/*
 * Adds no members to PlaceholderHolder, carrying no state or behavior.
 */
package unnamed;

public final class NoOpMarker implements PlaceholderHolder {
}
