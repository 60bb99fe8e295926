package unnamed;

/** A feature known under a public and an internal name, present from some platform version on. */
public abstract class VersionedFeature {
    public final String publicName;
    public final String internalName;

    public VersionedFeature(String publicName, String internalName) {
        this.publicName = publicName;
        this.internalName = internalName;
    }

    /** Whether the running platform has the feature. */
    public abstract boolean isAndroidQOrLater();
}
