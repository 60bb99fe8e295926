/*
 * Immutable upload position made of a session URI and a byte offset, checked on construction.
 */
package unnamed;

public final class DropboxUploadCursor {
  public final String sessionUri;

  public final long offset;

  public DropboxUploadCursor(long offset, String sessionUri) {
    // Rejects an empty session URI or a negative offset; a null sessionUri throws
    // NullPointerException from isEmpty.
    if (sessionUri.isEmpty() || offset < 0) {
      Log2.fail("Invalid Dropbox upload cursor");
      // throw null raises a NullPointerException if Log2.fail returns normally.
      throw null;
    }

    this.sessionUri = sessionUri;
    this.offset = offset;
  }

  @Override
  public String toString() {
    // The session URI is left out of the string form.
    return "DropboxUploadCursor{<session>, offset=" + offset + "}";
  }
}
