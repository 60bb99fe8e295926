/*
 * Immutable named Falcon parameter sets keyed by logN, the base-2 log of the degree: the presets
 * use 9 (1 << 9 = 512) and 10 (1024). The constructor rejects any logN outside 1 to 10 before
 * assigning fields.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public final class FalconParameters
implements CipherParameters {
   public static final FalconParameters FALCON_1024;
   public static final FalconParameters FALCON_512;
   public final String name;
   public final int logN;

   static {
      FALCON_512 = new FalconParameters("falcon-512", 9);
      FALCON_1024 = new FalconParameters("falcon-1024", 10);
   }

   public FalconParameters(String name, int logN) {
      if (logN < 1 || logN > 10) {
         Logger3.fail("Log N degree should be between 1 and 10");
         throw null;
      }
      this.name = name;
      this.logN = logN;
   }
}
