package unnamed;

/**
 * A feature known by its public name and its internal name, supported or not as the subclass
 * decides (for example by the platform's API level).
 */
public abstract class FeatureCheck {
  public final String featureName;
  public final String internalName;

  public FeatureCheck(String featureName, String internalName) {
    this.featureName = featureName;
    this.internalName = internalName;
  }

  public abstract boolean isSupported();
}
