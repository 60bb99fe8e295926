/*
 * A BaseHeader subclass constructed only from another BaseHeader.
 */
package unnamed;

public final class HeaderCopy extends BaseHeader {
   public HeaderCopy(BaseHeader baseHeader) {
      super(baseHeader);
   }
}
