/*
 * Mutable settings holder. The no-arg constructor sets defaults (clear playback on, the default
 * request type, an empty key requester), while the int constructor leaves every field at its zero
 * value.
 */
package unnamed;

import android.net.Uri;

import java.util.UUID;

public final class MediaItemSpec {
   public Uri licenseUri;
   public boolean multiSession;
   public UUID schemeUuid;
   public byte[] keyData;
   public boolean forceDefaultLicense;
   public boolean playClearContent;
   public AbstractSortedMap requestType;
   public ApiConnectionState keyRequester;

   public MediaItemSpec() {
      requestType = DefaultRequestType.DEFAULT;
      this.playClearContent = true;
      // reading the field makes sure ApiConnectionState is initialized
      java.util.ListIterator defaultHandle = ApiConnectionState.DEFAULT;
      keyRequester = RegularImmutableList.EMPTY;
   }

   public MediaItemSpec(int unused) {}

}
