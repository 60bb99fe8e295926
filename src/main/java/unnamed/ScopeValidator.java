/*
 * Checks whether an MSAL authentication result grants both User.Read and Files.ReadWrite and
 * carries a non-empty access token.
 */
package unnamed;

import com.microsoft.identity.client.AuthenticationResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class ScopeValidator {
  public static final List DEFAULT_SCOPES = Collections.unmodifiableList(
      Arrays.asList("User.Read", "Files.ReadWrite")
  );

  public static boolean hasRequiredScopes(AuthenticationResult authResult) {
    // A missing result, a missing or empty token, or a missing scope array all count as not
    // granted.
    if (authResult == null ||
        authResult.getAccessToken() == null ||
        authResult.getAccessToken().isEmpty() ||
        authResult.getScope() == null)
      return false;

    boolean hasUserRead = false;
    boolean hasFilesRW = false;

    // Scopes may come in any order. Each flag stays true once it is set, so both must appear
    // somewhere in the array.
    for (String scope : authResult.getScope()) {
      if (scope == null) continue;
      // Matching ignores case and accepts either the bare name or any scope ending in a slash plus
      // the name, so "api/USER.READ" counts as well.
      hasUserRead |= "User.Read".equalsIgnoreCase(scope) ||
          scope.toLowerCase(Locale.ROOT).endsWith("/user.read");
      hasFilesRW |= "Files.ReadWrite".equalsIgnoreCase(scope) ||
          scope.toLowerCase(Locale.ROOT).endsWith("/files.readwrite");
    }

    return hasUserRead && hasFilesRW;
  }
}
