/*
 * Base request that keeps its construction value in params and passes the direct flag up. The HQC
 * constructor always passes true.
 */
package unnamed;

public abstract class Payload extends BaseRequest {
  public final Object params;

  public Payload(Object value, boolean isDirect) {
    super(isDirect);
    this.params = value;
  }

  public Payload(boolean isDirect, Settings2 settings) {
    super(isDirect);
    this.params = settings;
    int nodes = settings.nodeCount;
  }

  public Payload(HqcParameters params) {
    super(true);
    this.params = params;
  }
}
