/*
 * Immutable metadata entry holding an AIT URL and control code; toString renders
 * Ait(controlCode=N,url=…) and leaves the URL part and the closing parenthesis to
 * StringUtil.appendValue.
 */
package unnamed;

/**
 * Descriptor AIT.
 */

public final class AitDescriptor implements MetadataEntry {

  public final int controlCode;
  public final String url;

  public AitDescriptor(String url, int controlCode) {
    this.controlCode = controlCode;
    this.url = url;
  }

  @Override
  public final String toString() {
    return StringUtil.appendValue(
            new StringBuilder("Ait(controlCode=")
                .append(controlCode)
                .append(",url="),
            url,
            ")");
  }
}
