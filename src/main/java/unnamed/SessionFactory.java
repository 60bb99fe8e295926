/*
 * Opens a Request for a route and response; DEFAULT_SETTINGS is a shared BufferTransformer.
 */
package unnamed;

public interface SessionFactory
{
    BufferTransformer DEFAULT_SETTINGS = new BufferTransformer();

    Request openStream(Route route, Response response);
}
