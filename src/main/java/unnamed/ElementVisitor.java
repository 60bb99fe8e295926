/*
 * A SpanRenderer2 whose behaviour is chosen by kind, with payload cast to a type that depends on
 * that kind. Kind 0 appends the span's text to the binding's buffer and then inspects the items of
 * a SpanDrawer payload. Every other kind visits the span's children and resets the count of a
 * LazyKeyHolder payload to 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ElementVisitor implements SpanRenderer2 {
    /**
     * Selects the branch in render; the payload must be a SpanDrawer for 0 and a LazyKeyHolder
     * otherwise, or the cast fails with ClassCastException.
     */
    public final int kind;
    public final Object payload;

    public ElementVisitor(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void render(FileItemBinding fileItemBinding, SpanInfo spanInfo) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                String text = ((TextSpan) spanInfo).text;
                ((SpanCollector) fileItemBinding.buffer).append(text);
                ArrayList items = ((SpanDrawer) payload).items;
                // An empty item list returns straight after the text is appended.
                if (!items.isEmpty()) {
                    fileItemBinding.getLength();
                    Iterator iterator = items.iterator();
                    if (iterator.hasNext()) {
                        throw IteratorErrors.castFailure(iterator);
                    }
                }
                return;
            }
            default:
                // Covers every kind other than 0.
                fileItemBinding.visitChildren((SpanInfo) spanInfo);
                ((LazyKeyHolder) payload).count = 0;
                return;
        }
    }
}
