/*
 * Holds shared BigInteger constants for zero and one, which are read statically; the class is
 * abstract, so it cannot be instantiated directly.
 */
package unnamed;

import java.math.BigInteger;

public abstract class BigIntConstants {
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public static final BigInteger ONE = BigInteger.valueOf(1);

    static {
        BigInteger.valueOf(2);
        BigInteger.valueOf(3);
        new BigInteger(
                "8138e8a0fcf3a4e84a771d40fd305d7f4aa59306d7251de54d98af8fe95729a1f73d893fa424cd2edc8636a6"
                        + "c3285e022b0e3866a565ae8108eed8591cd4fe8d2ce86165a978d719ebf647f362d33fca29cd179fb"
                        + "42401cbaf3df0c614056f9c8f3cfd51e474afb6bc6974f78db8aba8e9e517fded658591ab7502bd4"
                        + "1849462f", 16);
    }
}
