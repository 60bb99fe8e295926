package unnamed;

/**
 * Holder with two roles. Hash tree (Checks.buildTreeRoot/combineNodes): params is the TreeParams,
 * seed the public seed (byte[]) and hashFunction the KeyDerivation that masks and hashes nodes.
 * Audio routing: handler (android.os.Handler) receives routed-device changes and routingListener
 * is the registered AudioRoutingListener (null once unregistered).
 */
public final class AudioRouteHost {
    public Object params;
    public Object seed;
    public Object hashFunction;
    public Object handler;
    public Object routingListener;
}
