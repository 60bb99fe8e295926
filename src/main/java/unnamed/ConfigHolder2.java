/*
 * Holds the ClientBuilder it was given, as a final field.
 */
package unnamed;

public final class ConfigHolder2 {
    public final ClientBuilder config;

    public ConfigHolder2(ClientBuilder clientBuilder) {
        this.config = clientBuilder;
    }
}
