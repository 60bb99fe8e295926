/*
 * Abstract AbstractComponent base that only declares DEFAULT_OPTIONS as zero.
 */
package unnamed;

public abstract class ConstantsBase extends AbstractComponent {
    public static final int DEFAULT_OPTIONS = 0;
}
