package unnamed;

/**
 * Message help for reflection failures.
 */
public final class ReflectionSupport {
    private ReflectionSupport() {
    }

    /**
     * A pointer to the troubleshooting guide when the module system refused access (the JDK's
     * InaccessibleObjectException), else an empty string.
     */
    public static String troubleshootingSuffix(Exception e) {
        if (e.getClass().getName().equals("java.lang.reflect.InaccessibleObjectException")) {
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible";
        }
        return "";
    }
}
