/*
 * Holds a process-wide instance chosen once during class initialisation. When the incubator
 * ExtendedDefaultMeterProvider class can be loaded reflectively, its getNoop result is used;
 * otherwise a plain new instance is. A shared ByteSink is created alongside it.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MeterProviderHolder {
  public static final MeterProviderHolder INSTANCE;
  public static final ByteSink defaultRegistry;

  static {
    Object provider = new MeterProviderHolder();
    try {
      Class<?> extendedDefaultMeterProviderClass =
          Class.forName("io.opentelemetry.api.incubator.metrics.ExtendedDefaultMeterProvider");
      Method extendedDefaultMeterProviderGetNoopMethod =
          extendedDefaultMeterProviderClass.getDeclaredMethod("getNoop");
      provider = extendedDefaultMeterProviderGetNoopMethod.invoke(null);
    } catch (Exception ignored) {
      // The extended meter provider is not available, so the plain instance is used
    }
    INSTANCE = (MeterProviderHolder) provider;
    defaultRegistry = new ByteSink();
  }
}
