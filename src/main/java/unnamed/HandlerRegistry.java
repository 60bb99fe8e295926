/*
 * Maps classes to SpanRenderer2 handlers in a HashMap; a later registration for the same class
 * replaces the earlier one.
 */
package unnamed;

import java.util.HashMap;

public final class HandlerRegistry {

    public final HashMap handlers;

    public HandlerRegistry(int i) {
        // Both branches leave the map empty.
        switch (i) {
            case 1:
                this.handlers = new HashMap();
                return;
            default:
                this.handlers = new HashMap();
                new HashMap();
                return;
        }
    }

    public void register(Class cls, SpanRenderer2 spanRenderer2) {
        this.handlers.put(cls, spanRenderer2);
    }
}
