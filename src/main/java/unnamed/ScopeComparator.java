/*
 * Orders Google API Scope objects lexicographically by their scope URI strings, using
 * String.compareTo.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator<Scope> {

  /**
   * Orders scopes by their scope URI.
   */
  @Override
  public int compare(Scope scopeOne, Scope scopeTwo) {
    return scopeOne.getScopeUri().compareTo(scopeTwo.getScopeUri());
  }
}
