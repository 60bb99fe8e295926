/*
 * Builds one shared random source when the class loads: the modern one when the SDK level is null
 * or at least 34, otherwise the legacy one.
 */
package unnamed;

public abstract class ApiHandlerHolder {

   public static final RandomSourceBase handler;

   static {
      Integer sdkInt = SdkInfo.sdkInt;
      handler = (sdkInt == null || sdkInt.intValue() >= 34 ? new ModernRandomSource() : new LegacyRandomSource());
   }

   public ApiHandlerHolder() {
   }

   public ApiHandlerHolder(int i) {
   }
}
