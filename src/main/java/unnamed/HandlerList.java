/*
 * Holds the FeatureHandler array passed to the varargs constructor, keeping that same reference.
 */
package unnamed;

public final class HandlerList {
  public final FeatureHandler[] handlers;

  public HandlerList(final FeatureHandler... handlers) {
    this.handlers = handlers;
  }

}
