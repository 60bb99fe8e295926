/*
 * Holds a non-empty access token and its expiry time, and its toString shows only the expiry while
 * the token is redacted.
 */
package unnamed;

public final class AccessToken {
  public final String token;

  public AccessToken(long expiresAt, String token) {
    // A null or empty token is logged through Log2.fail, and then "throw null" raises a
    // NullPointerException, so no instance is ever built without a token.
    if (token == null || token.isEmpty()) {
      Log2.fail("Access token is missing");
      throw null;
    }
    this.token = token;
    this.expiresAt = expiresAt;
  }

  public final long expiresAt;

  @Override
  public final String toString() {
    return "AccessToken{<redacted>, expiresAt=" + expiresAt + "}";
  }
}
