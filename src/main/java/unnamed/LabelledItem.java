/*
 * Abstract BaseCharMatcher whose toString returns the label given at construction.
 */
package unnamed;

public abstract class LabelledItem extends BaseCharMatcher {
  public final String label;

  public LabelledItem(String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    return label;
  }
}
