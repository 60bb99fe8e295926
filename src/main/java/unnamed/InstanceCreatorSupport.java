package unnamed;

/**
 * Hooks of the object constructor lookup for types that have a registered instance creator.
 */
public final class InstanceCreatorSupport {
    private InstanceCreatorSupport() {
    }

    /**
     * Called when a registered creator serves the type: the lookup stops there and the caller
     * builds through the creator, so nothing is prepared here.
     */
    public static void onRegisteredCreator() {
    }
}
