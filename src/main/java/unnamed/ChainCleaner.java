package unnamed;

/**
 * Reduces the certificate chain a TLS server sent to the chain that leads to a trusted root;
 * {@link ClientBuilder#certificateChainCleaner} holds one when a custom trust manager is set.
 */
public abstract class ChainCleaner {
}
