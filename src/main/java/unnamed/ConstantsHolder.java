/*
 * Abstract BaseTask subtype whose only addition is a zero constant.
 */
package unnamed;

public abstract class ConstantsHolder extends BaseTask {
   public static final int DEFAULT_VALUE = 0;
}
