/*
 * Annotation kept at runtime so reflection can read how a handler receives events. It uses
 * MBassador's Invoke, Filter and handler-invocation types. The defaults are synchronous delivery,
 * reflective invocation, enabled, priority 0, no filters, no condition and subtypes accepted.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.engio.mbassy.dispatch.ReflectiveHandlerInvocation;
import net.engio.mbassy.listener.Filter;
import net.engio.mbassy.listener.Invoke;

/**
 * Marks a subscriber and describes how events are delivered to it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscriber {
    String condition() default "";

    Invoke delivery() default Invoke.Synchronously;

    boolean enabled() default true;

    Filter[] filters() default {};

    Class invocation() default ReflectiveHandlerInvocation.class;

    int priority() default 0;

    boolean rejectSubtypes() default false;
}
