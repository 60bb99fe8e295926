/*
 * One class plays three roles, chosen by constructor. It is a view binding for a file list item,
 * built by bind. It is a span renderer that walks a tree of SpanInfo nodes and writes into a
 * SpanCollector. It is also a holder assembled from a TaskCallback. Its four untyped fields are
 * cast differently in each role, so each method needs an instance whose fields hold the types it
 * casts to. Rendering starts at dispatch, which finds a renderer by node class or recurses into
 * children. applySpan then covers the text written since a recorded start with a produced span.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PEditTextName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class FileItemBinding {
    public final Object buffer;
    public final Object entries;
    public final Object keys;
    public final Object mapping;

    /**
     * Acts only when the node has a next sibling. It ends the current line if needed, then appends
     * one more newline, leaving a blank line before the sibling. Example: "abc" becomes "abc\n\n".
     */
    public void writeSpan(SpanInfo span) {
        if (span.next != null) {
            ensureNewline();
            ((SpanCollector) buffer).append('\n');
        }
    }

    /**
     * Appends a newline only when the text is non-empty and does not already end in one, so
     * repeated calls add at most one.
     */
    public void ensureNewline() {
        SpanCollector writer = (SpanCollector) buffer;
        StringBuilder builder = writer.text;
        if (builder.length() > 0 && '\n' != builder.charAt(builder.length() - 1)) {
            writer.append('\n');
        }
    }

    public int getLength() {
        return ((SpanCollector) buffer).text.length();
    }

    /**
     * Spans from index to the current end of the text. Nothing happens for a null span, a negative
     * index, or an index at or past the end, so an empty range is never spanned. Example: with
     * length 10, index 4 covers 4 to 10.
     */
    public void insertSpan(int index, Object span) {
        SpanCollector writer = (SpanCollector) buffer;
        StringBuilder builder = writer.text;
        int start = builder.length();
        if (span != null) {
            int end = builder.length();
            if (start > index && index >= 0 && start <= end) {
                SpanCollector.setSpans(writer, span, index, start);
            }
        }
    }

    /**
     * Looks up a producer by the node's exact class in the map held by the context's info. An
     * unregistered class adds no span. The produced object covers the text written since start.
     */
    public void applySpan(SpanInfo span, int start) {
        NodeContext context = (NodeContext) entries;
        Class spanType = span.getClass();
        ResultProducer renderer = (ResultProducer) ((Map) ((MediaBufferInfo) context.info).value).get(spanType);
        if (renderer != null) {
            insertSpan(start, renderer.produce(context, (RenderProperties) keys));
        }
    }

    /**
     * The lookup is by exact class, so a subclass of a registered node type does not match and its
     * children are visited instead.
     */
    public void dispatch(SpanInfo span) {
        SpanRenderer2 renderer = (SpanRenderer2) ((Map) mapping).get(span.getClass());
        if (renderer != null) {
            renderer.render(this, span);
        } else {
            visitChildren(span);
        }
    }

    /**
     * The next sibling is read before the child is visited, so a visit that unlinks or moves the
     * child does not cut the walk short.
     */
    public void visitChildren(SpanInfo span) {
        SpanInfo child = span.firstChild;
        while (child != null) {
            SpanInfo next = child.next;
            child.accept(this);
            child = next;
        }
    }

    /**
     * Copies the callback's list, then appends the default instance for each class in its set, in
     * the set's iteration order.
     */
    public FileItemBinding(TaskCallback taskCallback) {
        ArrayList arrayList = (ArrayList) taskCallback.value;
        Set set = (LinkedHashSet) taskCallback.holder;
        LinkedHashSet linkedHashSet = Defaults.defaultTypes;
        ArrayList arrayList2 = new ArrayList<>();
        arrayList2.addAll(arrayList);
        for (Class cls : (Set<Class>) set) {
            arrayList2.add(Defaults.typeInstances.get(cls));
        }
        this.entries = arrayList2;
        this.buffer = new MetadataLoadPolicy();
        this.mapping = (ArrayList) taskCallback.extra;
        ArrayList<Object> roots = (ArrayList) taskCallback.mode;
        this.keys = roots;
        ParserContext visitor = new ParserContext(roots, Collections.EMPTY_MAP);
        new InlineParser(visitor);
    }

    /**
     * Finds each required child view in turn and keeps i on the id being searched. If a view is
     * missing, that id's resource name goes into the failNull message. The root itself is cast to
     * LinearLayout.
     */
    public static FileItemBinding bind(View root) {
        int i = R.id.container;
        RelativeLayout relativeLayout = (RelativeLayout) ViewUtils.findChildViewById(root, R.id.container);
        if (relativeLayout != null) {
            i = R.id.file_name_edit;
            PEditTextName pEditTextName = (PEditTextName) ViewUtils.findChildViewById(root, R.id.file_name_edit);
            if (pEditTextName != null) {
                i = R.id.icon_img;
                ImageView imageView = (ImageView) ViewUtils.findChildViewById(root, R.id.icon_img);
                if (imageView != null) {
                    i = R.id.icon_img_root;
                    LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(root, R.id.icon_img_root);
                    if (linearLayout != null) {
                        i = R.id.is_select_rb;
                        RadioButton radioButton = (RadioButton) ViewUtils.findChildViewById(root, R.id.is_select_rb);
                        if (radioButton != null) {
                            i = R.id.name_text;
                            TextView textView = (TextView) ViewUtils.findChildViewById(root, R.id.name_text);
                            if (textView != null) {
                                LinearLayout linearLayout2 = (LinearLayout) root;
                                return new FileItemBinding(relativeLayout, pEditTextName, imageView, linearLayout, radioButton, textView);
                            }
                        }
                    }
                }
            }
        }
        TypeTagAdapter.failNull("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
        return null;
    }

    /**
     * Item-binding role: entries is the icon, keys the icon root, buffer the radio button, and
     * mapping the name text.
     */
    public FileItemBinding(RelativeLayout relativeLayout, PEditTextName pEditTextName, ImageView imageView, LinearLayout linearLayout, RadioButton radioButton, TextView textView) {
        this.entries = imageView;
        this.keys = linearLayout;
        this.buffer = radioButton;
        this.mapping = textView;
    }

    /**
     * Span-rendering role: entries holds the context, keys the render properties, buffer the text
     * collector, and mapping the renderer map keyed by node class.
     */
    public FileItemBinding(NodeContext nodeContext, RenderProperties renderProperties, SpanCollector spanBuilder, Map map, ServiceConnectionHelper serviceConnectionHelper) {
        this.entries = nodeContext;
        this.keys = renderProperties;
        this.buffer = spanBuilder;
        this.mapping = map;
    }
}
