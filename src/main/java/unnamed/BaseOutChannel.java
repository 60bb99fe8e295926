/*
 * Empty abstract base that adds nothing beyond declaring ChannelOut.
 */
package unnamed;

public abstract class BaseOutChannel implements ChannelOut {
}
