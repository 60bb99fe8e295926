/*
 * Declares one method that builds an object from a NodeContext and RenderProperties.
 */
package unnamed;

public interface ResultProducer {
    Object produce(NodeContext context, RenderProperties options);
}
