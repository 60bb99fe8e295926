/*
 * Holds one shared SingletonValue, created when the class is initialized.
 */
package unnamed;

public abstract class Holder {
    public static final SingletonValue INSTANCE = new SingletonValue();
}
