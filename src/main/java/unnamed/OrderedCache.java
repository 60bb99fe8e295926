package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;

/**
 * Entries iterate in first-insertion order. Putting an existing key again keeps its place.
 */
public final class OrderedCache extends ViewModel {
  // LinkedHashMap conserva el orden de inserción
  public final LinkedHashMap entries = new LinkedHashMap();
}
