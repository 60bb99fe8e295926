/*
 * Interface that exposes one shared NoOpMarker, created once when the interface initializes.
 */
package unnamed;

public interface PlaceholderHolder {
    NoOpMarker PLACEHOLDER = new NoOpMarker();
}
