/*
 * An IOException with a numeric code that the constructor resolves through FaultCode.byCode,
 * falling back to UNKNOWN. getMessage prints the type and the code as eight hex digits, e.g. 31 as
 * 0x0000001F.
 */
package unnamed;

import java.io.IOException;

public final class FaultException extends IOException {
   public final int faultCode;
   public final FaultCode faultType;

   @Override
   public final String getMessage() {
      Object[] objArray = new Object[2];
      Integer faultCodeCopy = this.faultCode;
      objArray[0] = this.faultType;
      objArray[1] = faultCodeCopy;
      return String.format("Fault: %s (0x%08X)", objArray);
   }

   public FaultException(int faultCode) {
         this.faultCode = faultCode;
         FaultCode faultType = (FaultCode)FaultCode.byCode.get(faultCode);
         if (faultType == null) {
            faultType = FaultCode.UNKNOWN;
         }

         this.faultType = faultType;
   }
}
