/*
 * Renders two kinds of span nodes into a FileItemBinding, picked by the type given at
 * construction: 0 treats the node as a VisitableLeaf, any other value as a DestinationItem. Both
 * paths record the buffer length before writing, so the span they add starts where the node's text
 * begins.
 */
package unnamed;

import java.util.Map;

public final class NodeRenderer implements SpanRenderer2 {
    public final int type;

    public NodeRenderer(int type) {
        this.type = type;
    }

    @Override
    public final void render(final FileItemBinding fileTask,
                             final SpanInfo node) {
        switch (type) {
            case 0: {
                processVisitableLeaf(fileTask, (VisitableLeaf) node);
                return;
            }
            default: {
                processDestinationItem(fileTask, (DestinationItem) node);
            }
        }
    }

    private void processVisitableLeaf(FileItemBinding fileTask, final VisitableLeaf simpleNode) {
        fileTask.ensureNewline();

        // This length is the span start; the single no-break space appended next gives the span a
        // character to cover.
        final int length = fileTask.getLength();
        ((SpanCollector) fileTask.buffer).append('\u00a0');
        fileTask.applySpan(simpleNode, length);
        fileTask.writeSpan(simpleNode);
    }

    private void processDestinationItem(FileItemBinding fileTask, final DestinationItem image) {
        final NodeContext context = (NodeContext) fileTask.entries;
        final MediaBufferInfo imageTarget = (MediaBufferInfo) context.info;
        // The producer is looked up by the DestinationItem class in the context's map; without
        // one, the children render as plain text with no span.
        final ResultProducer target = (ResultProducer) ((Map) imageTarget.value).get(DestinationItem.class);

        if (target == null) {
            fileTask.visitChildren(image);
        } else {
            final int length = fileTask.getLength();

            fileTask.visitChildren(image);

            // Nothing was written for the image, so an object replacement character holds its span.
            if (length == fileTask.getLength()) {
                ((SpanCollector) fileTask.buffer).append('\ufffc');
            }

            final boolean isLinked = image.parent instanceof LinkTarget;
            final String destination = image.destination;
            final RenderProperties props = (RenderProperties) fileTask.keys;
            // The properties are set just before produce is called with the same props object, and
            // the size is reset to null for each image.
            props.set(AppUtils2.IMAGE_DESTINATION, destination);
            props.set(AppUtils2.IMAGE_IS_LINK, isLinked);
            props.set(AppUtils2.IMAGE_SIZE, null);
            fileTask.insertSpan(length, target.produce(context, props));
        }
    }
}
