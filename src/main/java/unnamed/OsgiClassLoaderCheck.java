/*
 * Decides once, at class load, whether this class came from a class loader that implements OSGi's
 * BundleReference; a null loader counts as not OSGi.
 */
package unnamed;

public abstract class OsgiClassLoaderCheck {
   public static final boolean isOsgiEnvironment;

   static {
      ClassLoader classLoader = OsgiClassLoaderCheck.class.getClassLoader();
      boolean osgi = false;
      if (classLoader != null && isOsgiClassLoader(classLoader.getClass())) {
         osgi = true;
      }

      isOsgiEnvironment = osgi;
   }

   // walks the class and its supertypes looking for the OSGi BundleReference interface
   public static boolean isOsgiClassLoader(Class<?> type) {
      while(type != null) {
         // Comparing by name works without the OSGi classes being on the classpath.
         if (type.getName().equals("org.osgi.framework.BundleReference")) {
            return true;
         }

         Class[] interfaces = type.getInterfaces();
         int count = interfaces.length;

         for(int i = 0; i < count; ++i) {
            // Interfaces are searched recursively, so one inherited through another interface is
            // also found.
            if (isOsgiClassLoader(interfaces[i])) {
               return true;
            }
         }

         type = type.getSuperclass();
      }

      return false;
   }
}
