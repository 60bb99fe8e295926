package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a subscriber and describes how events are delivered to it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscriber {
    /**
     * Defaults: synchronous delivery, enabled, priority 0, no filters, subtypes accepted. Runtime
     * retention lets these be read by reflection.
     */
    String condition() default "";

    DeliveryMode delivery() default DeliveryMode.Synchronously;

    boolean enabled() default true;

    ClassAnnotation[] filters() default {};

    Class invocation() default NoInvocation.class;

    int priority() default 0;

    boolean rejectSubtypes() default false;
}
