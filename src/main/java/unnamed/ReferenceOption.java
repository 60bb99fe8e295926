package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so the option can be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReferenceOption {
  /**
   * The type of references. Default type is {@link ReferenceStrength#Weak}.
   */
  ReferenceStrength references() default ReferenceStrength.Weak;
}
