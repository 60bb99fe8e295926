package unnamed;

/** The private key EncodedKeyFactory builds: a PrivateKeyImpl under its own class for the factory's type checks. */
public final class EncodedPrivateKey extends PrivateKeyImpl {
}
