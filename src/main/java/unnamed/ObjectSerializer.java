/*
 * Turns any object into a Gson JsonElement, given an AppServices context.
 */
package unnamed;

import com.google.gson.JsonElement;

public interface ObjectSerializer {
  public abstract JsonElement serialize(Object object, AppServices serializationContext);
}
