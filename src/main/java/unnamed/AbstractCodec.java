/*
 * Adds nothing to Codec; it only names an abstract subtype of it.
 */
package unnamed;

public abstract class AbstractCodec extends Codec {
}
