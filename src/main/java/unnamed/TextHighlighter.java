/*
 * Holds a regex-driven tokenizer, a builder that renders text to a styled spannable, and small
 * adapter methods for several interfaces. tokenize seeds a list with one TextNode and matchGrammar
 * repeatedly splits it into MatchNode and TextNode pieces, recursing through each rule's inside
 * grammar. highlight gathers the rendering plugins, feeds the input to a document parser line by
 * line, then dispatches the parsed tree to a span collector and applies its spans. The kind field
 * picks the branch in isStopCode, and no other shown method reads it, so the remaining methods are
 * fixed pass-through or constant answers.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;

public final class TextHighlighter implements Recyclable, SeekParams, BytesDecoder, StopCodeChecker, DataClassProvider, ResourceFileEncoder, Transformer {
    /**
     * Shared instance with kind 0, which takes the default branch of isStopCode.
     */
    public static final TextHighlighter INSTANCE = new TextHighlighter(0);
    public final int kind;

    public TextHighlighter(int kind) {
        this.kind = kind;
    }

    /**
     * Accepts only strings that start with "data:image" and whose header before the first comma
     * ends with ";base64". For example, "data:image/png;base64,<payload>" decodes everything after
     * the comma. Each other shape logs a reason and returns null rather than throwing.
     */
    public static ByteArrayInputStream decodeDataUrl(String str) {
        if (str.startsWith("data:image")) {
            int commaIndex = str.indexOf(',');
            if (commaIndex != -1) {
                if (str.substring(0, commaIndex).endsWith(";base64")) {
                    // Step past the comma so that only the payload is decoded.
                    commaIndex++;
                    byte[] bytes = Base64.decode(str.substring(commaIndex), Base64.DEFAULT);
                    return new ByteArrayInputStream(bytes);
                }
                Log2.log("Not a base64 image data URL.");
                return null;
            }
            Log2.log("Missing comma in data URL.");
            return null;
        }
        Log2.log("Not a valid image data URL.");
        return null;
    }

    // Splits the text nodes in the list into match nodes for every rule of the grammar, up to the given group.
    public static void matchGrammar(String str, ArrayList arrayList, Grammar grammar, int startIndex, int startPosition, boolean oneShot, NamedItemList stopAt) {
        // length is the full text; each node's text is a slice of it, and position tracks the
        // current node's offset into it.
        int length = str.length();
        ArrayList groups = (ArrayList) grammar.tokens;
        int groupCount = groups.size();
        int groupIndex = 0;
        while (groupIndex < groupCount) {
            Object groupObject = groups.get(groupIndex);
            groupIndex++;
            NamedItemList itemList = (NamedItemList) groupObject;
            // Groups are applied in list order; a recursive call passes its own group here so that
            // only the groups before it are reapplied.
            if (itemList == stopAt) {
                break;
            }
            ArrayList rules = itemList.items;
            int ruleCount = rules.size();
            int ruleIndex = 0;
            while (ruleIndex < ruleCount) {
                Object ruleObject = rules.get(ruleIndex);
                ruleIndex++;
                GrammarRule grammarRule = (GrammarRule) ruleObject;
                boolean lookbehind = grammarRule.lookbehind;
                boolean greedy = grammarRule.greedy;
                Pattern pattern = grammarRule.pattern;
                // Each rule rescans the node list from startIndex, so position restarts at
                // startPosition for every rule.
                int position = startPosition;
                int lookbehindLength = 0;
                for (int index = startIndex; index < arrayList.size(); index++) {
                    // Every node covers at least one character in normal use, so more nodes than
                    // characters means the list is corrupt.
                    if (arrayList.size() > length) {
                        throw new RuntimeException("Prism4j internal error. Number of entry nodes is greater that the text length.\nNodes: "
                                + arrayList + "\nText: " + str);
                    }
                    Node node = (Node) arrayList.get(index);
                    boolean isMatch = node.isMatch();
                    nodeBlock: {
                        // Nodes already turned into matches are skipped; only plain text nodes are
                        // searched.
                        if (!isMatch) {
                            String text = ((TextNode) node).text;
                            int removeCount;
                            int offset;
                            boolean greedyMatched;
                            Matcher matcher;
                            // A greedy rule searches the whole text from position so that one
                            // match can span several adjacent text nodes; on the last node this
                            // reduces to the single-node case.
                            if (greedy && index != arrayList.size() - 1) {
                                matcher = pattern.matcher(str);
                                matcher.region(position, length);
                                if (!matcher.find()) {
                                    // With no match left anywhere in the rest of the text,
                                    // scanning for this rule stops.
                                    break;
                                }
                                int from = matcher.start();
                                // With lookbehind, capture group 1 is context and not part of the
                                // match, so the real start moves past it.
                                if (lookbehind) {
                                    from += matcher.group(1).length();
                                }
                                int matchStart = matcher.start();
                                int to = matcher.group(0).length() + matchStart;
                                int size = arrayList.size();
                                int firstIndex = index;
                                int end = position;
                                // Collect the nodes covered by the greedy match
                                for (; index < size; index++) {
                                    // Once the match is covered, stop before a match node, or
                                    // right after a greedy match node, so existing greedy matches
                                    // are not merged into this one.
                                    if (end >= to) {
                                        if (((Node) arrayList.get(index)).isMatch()) {
                                            break;
                                        }
                                        Node previous = (Node) arrayList.get(index - 1);
                                        if (previous.isMatch() && ((MatchNode) previous).greedy) {
                                            break;
                                        }
                                    }
                                    end += ((Node) arrayList.get(index)).getLength();
                                    if (from >= end) {
                                        firstIndex++;
                                        position = end;
                                    }
                                }
                                // If the first covered node is already a match, this match
                                // overlaps earlier work and is abandoned; scanning resumes from
                                // that node.
                                if (((Node) arrayList.get(firstIndex)).isMatch()) {
                                    index = firstIndex;
                                    break nodeBlock;
                                }
                                // The covered text nodes are rejoined into one string. offset
                                // turns the matcher's absolute start into a start within that
                                // string.
                                text = str.substring(position, end);
                                removeCount = index - firstIndex;
                                offset = -position;
                                index = firstIndex;
                                greedyMatched = true;
                            } else {
                                // The non-greedy path searches only inside this node's own text
                                // and replaces just this one node.
                                matcher = pattern.matcher(text);
                                greedyMatched = false;
                                removeCount = 1;
                                offset = 0;
                            }
                            // The greedy path already called find; a non-greedy miss moves on to
                            // the next node unless oneShot asks to stop.
                            if (!greedyMatched && !matcher.find()) {
                                if (oneShot) {
                                    break;
                                }
                            } else {
                                if (lookbehind) {
                                    String strGroup = matcher.group(1);
                                    // A lookbehind group that did not take part yields null and
                                    // counts as zero length.
                                    lookbehindLength = strGroup != null ? strGroup.length() : 0;
                                }
                                // Start of the real match within text. For example, with position
                                // 10, an absolute start of 14 and a 2-character lookbehind: 14 -
                                // 10 + 2 = 6.
                                int matchFrom = matcher.start() + offset + lookbehindLength;
                                String strSubstring;
                                if (lookbehindLength > 0) {
                                    strSubstring = matcher.group().substring(lookbehindLength);
                                } else {
                                    strSubstring = matcher.group();
                                }
                                int matchTo = strSubstring.length() + matchFrom;
                                // Removes the node or nodes being replaced; the following inserts
                                // rebuild that stretch as before text, match and after text.
                                for (int removed = 0; removed < removeCount; removed++) {
                                    arrayList.remove(index);
                                }
                                if (matchFrom != 0) {
                                    String before = text.substring(0, matchFrom);
                                    // position moves past the leading text so that it points at
                                    // the new match node.
                                    position = before.length() + position;
                                    arrayList.add(index, new TextNode(before));
                                    index++;
                                }
                                Grammar inside = grammarRule.inside;
                                boolean hasInside = inside != null;
                                // With an inside grammar the matched text is tokenized
                                // recursively; otherwise it becomes a single text node.
                                List listTokenize = hasInside ? tokenize(strSubstring, inside) : Collections.singletonList(new TextNode(strSubstring));
                                int afterIndex = index + 1;
                                arrayList.add(index, new MatchNode(itemList.label, listTokenize, strSubstring, greedy, hasInside));
                                if (matchTo < text.length()) {
                                    String after = text.substring(matchTo);
                                    arrayList.add(afterIndex, new TextNode(after));
                                }
                                // A greedy match that merged several nodes may have absorbed text
                                // the earlier groups had not yet examined. Rerun those groups once
                                // from the new match node, stopping at the current group.
                                if (removeCount != 1) {
                                    matchGrammar(str, arrayList, grammar, index, position, true, itemList);
                                }
                                if (oneShot) {
                                    break;
                                }
                            }
                        }
                    }
                    // Advance past whatever now sits at index: the new match node after a match,
                    // otherwise the node that was examined.
                    position += ((Node) arrayList.get(index)).getLength();
                }
            }
        }
    }

    /**
     * Plain rule: no lookbehind, not greedy, and no inner grammar.
     */
    public static GrammarRule createRule(Pattern pattern) {
        return new GrammarRule(pattern, false, false, null);
    }

    /**
     * Builds the rendering pipeline, parses str as a document and returns the session together
     * with the styled text. A null str ends in failNull instead of a result.
     */
    public static ClearAccountsAction highlight(Context context, String str) {
        TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new SpanDrawer());
        float f = context.getResources().getDisplayMetrics().density;
        StyleSpecBuilder textStyle = new StyleSpecBuilder();
        textStyle.radius = -1;
        // Density-scaled sizes are rounded to the nearest pixel. For example, at density 2.0: 4 *
        // 2 + 0.5 = 8.5, which truncates to 8.
        textStyle.padding = (int) ((4 * f) + 0.5f);
        textStyle.radius = (int) ((1 * f) + 0.5f);
        arrayList.add(new StyleDrawer(new StyleSpec(textStyle)));
        if (arrayList.isEmpty()) {
            TypedDispatcher.throwIllegalState("No plugins were added to this builder. Use #usePlugin method to add them");
            return null;
        }
        // Copies plugins into arrayList2 once each, in their original order, except that any
        // SpanDrawer subtype is inserted at index 0.
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        HashSet visiting = new HashSet(3);
        int size = arrayList.size();
        int lineStart = 0;
        int i = 0;
        while (i < size) {
            Plugin plugin = (Plugin) arrayList.get(i);
            i++;
            if (!arrayList2.contains(plugin)) {
                if (!visiting.contains(plugin)) {
                    visiting.add(plugin);
                    plugin.getClass();
                    visiting.remove(plugin);
                    if (!arrayList2.contains(plugin)) {
                        // The core plugin always goes first
                        if (SpanDrawer.class.isAssignableFrom(plugin.getClass())) {
                            arrayList2.add(0, plugin);
                            continue;
                        }
                        arrayList2.add(plugin);
                    }
                    continue;
                }
                ErrorReporter.reportWithValue("Cyclic dependency chain found: ", visiting);
                return null;
            }
        }
        TaskCallback taskCallback = new TaskCallback(2);
        float f2 = context.getResources().getDisplayMetrics().density;
        LayoutSpec layoutSpec = new LayoutSpec();
        layoutSpec.marginStart = -1;
        layoutSpec.marginEnd = -1;
        layoutSpec.cornerRadius = (int) ((8 * f2) + 0.5f);
        layoutSpec.iconSize = (int) ((24 * f2) + 0.5f);
        layoutSpec.padding = (int) ((4 * f2) + 0.5f);
        layoutSpec.borderWidth = (int) ((1 * f2) + 0.5f);
        layoutSpec.marginStart = (int) ((1 * f2) + 0.5f);
        layoutSpec.marginEnd = (int) ((f2 * 4) + 0.5f);
        DebugOptions debugOptions = new DebugOptions();
        HandlerRegistry handlerRegistry = new HandlerRegistry(1);
        WebViewBoundaryAdapter webViewBoundaryAdapter = new WebViewBoundaryAdapter(6, false);
        int size2 = arrayList2.size();
        int i2 = 0;
        // Each plugin contributes to the shared callback, handler registry and boundary adapter
        // before they are frozen into the configuration below.
        while (i2 < size2) {
            Plugin plugin2 = (Plugin) arrayList2.get(i2);
            i2++;
            plugin2.applyTaskCallback(taskCallback);
            plugin2.registerHandlers(handlerRegistry);
            plugin2.applyBoundary(webViewBoundaryAdapter);
        }
        SubtitleFormat subtitleFormat = new SubtitleFormat(layoutSpec);
        MediaBufferInfo mediaBufferInfo = new MediaBufferInfo(10, Collections.unmodifiableMap((HashMap) webViewBoundaryAdapter.delegate));
        debugOptions.format = subtitleFormat;
        debugOptions.info = mediaBufferInfo;
        // Fills each setting no plugin provided with a default instance.
        if (debugOptions.loadPolicy == null) {
            debugOptions.loadPolicy = new MetadataLoadPolicy();
        }
        if (debugOptions.adapter == null) {
            debugOptions.adapter = new MediaAdapter();
        }
        if (debugOptions.config == null) {
            debugOptions.config = new ConfigValue(9);
        }
        if (debugOptions.transformer == null) {
            debugOptions.transformer = new TextHighlighter(10);
        }
        if (debugOptions.sink == null) {
            debugOptions.sink = new ByteSink();
        }
        NodeContext nodeContext = new NodeContext();
        nodeContext.format = debugOptions.format;
        nodeContext.adapter = debugOptions.adapter;
        nodeContext.config = debugOptions.config;
        nodeContext.highlighter = debugOptions.transformer;
        nodeContext.info = debugOptions.info;
        TaggedValueHolder taggedValueHolder = new TaggedValueHolder(handlerRegistry, nodeContext, 6);
        FileItemBinding fileItemBinding = new FileItemBinding(taskCallback);
        List listUnmodifiableList = Collections.unmodifiableList(arrayList2);
        OtpSession otpSession = new OtpSession(fileItemBinding, taggedValueHolder, listUnmodifiableList);
        for (Plugin plugin : (List<Plugin>) listUnmodifiableList) {
            plugin.getClass();
        }
        FileItemBinding fileItemBinding2 = (FileItemBinding) otpSession.parser;
        if (str != null) {
            Defaults documentParser = new Defaults((ArrayList) fileItemBinding2.entries, (MetadataLoadPolicy) fileItemBinding2.buffer, (ArrayList) fileItemBinding2.keys);
            // Feed the input line by line, treating "\r\n", "\n" and "\r" as line breaks
            while (true) {
                int length = str.length();
                int lineEnd = lineStart;
                while (true) {
                    if (lineEnd >= length) {
                        lineEnd = -1;
                        break;
                    }
                    char charAt = str.charAt(lineEnd);
                    if (charAt == '\n' || charAt == '\r') {
                        break;
                    }
                    lineEnd++;
                }
                if (lineEnd == -1) {
                    // Feeds the last piece only when it has text. After a trailing line break,
                    // lineStart equals the length and nothing extra is fed.
                    if (str.length() > 0 && (lineStart == 0 || lineStart < str.length())) {
                        documentParser.feedInput(str.substring(lineStart));
                    }
                    // Closes the open block before inline parsing, so every block is complete when
                    // the inline parser runs.
                    documentParser.finishParse(documentParser.currentBlock);
                    ArrayList processors = documentParser.processors;
                    LinkedHashMap references = documentParser.references;
                    ParserContext parserContext = new ParserContext(processors, references);
                    documentParser.factory.getClass();
                    InlineParser inlineParser = new InlineParser(parserContext);
                    Iterator blockIterator = documentParser.parsers.iterator();
                    while (blockIterator.hasNext()) {
                        ((ScreenDelegate) blockIterator.next()).onEvent(inlineParser);
                    }
                    DocumentNode node = documentParser.lookupNode.root;
                    Iterator errorIterator = ((ArrayList) fileItemBinding2.mapping).iterator();
                    // Any item left in this list after parsing is turned into an exception.
                    if (errorIterator.hasNext()) {
                        throw ErrorMessagesB.formatLeftover(errorIterator);
                    }
                    for (Plugin plugin : (List<Plugin>) listUnmodifiableList) {
                        plugin.afterParse();
                    }
                    TaggedValueHolder taggedValueHolder2 = (TaggedValueHolder) otpSession.properties;
                    HandlerRegistry handlerRegistry2 = (HandlerRegistry) taggedValueHolder2.primary;
                    NodeContext nodeContext2 = (NodeContext) taggedValueHolder2.secondary;
                    RenderProperties requestOptions = new RenderProperties();
                    ServiceConnectionHelper serviceConnectionHelper = new ServiceConnectionHelper(5);
                    SpanCollector spanCollector = new SpanCollector();
                    Map mapUnmodifiableMap = Collections.unmodifiableMap(handlerRegistry2.handlers);
                    // Rendering walks the parsed tree from its root, with the handlers the plugins
                    // registered, and writes text and spans into spanCollector.
                    FileItemBinding fileItemBinding3 = new FileItemBinding(nodeContext2, requestOptions, spanCollector, mapUnmodifiableMap, serviceConnectionHelper);
                    fileItemBinding3.dispatch(node);
                    for (Plugin plugin : (List<Plugin>) listUnmodifiableList) {
                        plugin.getClass();
                    }
                    SpanCollector spanCollector2 = (SpanCollector) fileItemBinding3.buffer;
                    StringBuilder sb = spanCollector2.text;
                    SpannableStringBuilder charSequenceBuilder = new CharSequenceBuilder(sb);
                    // Spans are applied in the collector's order, the last collected first. Positions
                    // refer to the collected text, not to the input.
                    for (SpanEntry spanEntry : (ArrayDeque<SpanEntry>) spanCollector2.spans) {
                        charSequenceBuilder.setSpan(spanEntry.span, spanEntry.start, spanEntry.end, spanEntry.flags);
                    }
                    // If rendering produced no text from non-empty input, the raw input is
                    // returned as plain spannable text instead.
                    SpannableStringBuilder result = TextUtils.isEmpty(charSequenceBuilder) && !TextUtils.isEmpty(str)
                            ? new SpannableStringBuilder(str) : charSequenceBuilder;
                    return new ClearAccountsAction(otpSession, result);
                }
                documentParser.feedInput(str.substring(lineStart, lineEnd));
                lineStart = lineEnd + 1;
                // A "\r\n" pair counts as one break: the next line starts after both characters,
                // not on the '\n'.
                if (lineStart < str.length() && str.charAt(lineEnd) == '\r' && str.charAt(lineStart) == '\n') {
                    lineEnd += 2;
                    lineStart = lineEnd;
                }
            }
        }
        TypeTagAdapter.failNull("input must not be null");
        return null;
    }

    /**
     * Copies the rules into a new list; with no rules the group has an empty list.
     */
    public static NamedItemList createGroup(String name, GrammarRule... grammarRules) {
        int length = grammarRules.length;
        ArrayList arrayList = new ArrayList(length);
        if (length > 0) {
            Collections.addAll(arrayList, grammarRules);
        }
        return new NamedItemList(name, arrayList);
    }

    /**
     * The whole string starts as one text node, and every group of the grammar is applied to it.
     */
    public static ArrayList tokenize(String str, Grammar grammar) {
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new TextNode(str));
        matchGrammar(str, arrayList, grammar, 0, 0, false, null);
        return arrayList;
    }

    @Override
    public final ModelLoader createLoader(SelectionController selectionController) {
        // Always uses the shared default loader, whatever controller is passed.
        return LoaderDefaults.DEFAULT;
    }

    @Override
    public final boolean matches(MessageEnvelope messageEnvelope, SecretKey secretKey) {
        // Accepts every envelope without checking the key.
        return true;
    }

    @Override
    public final boolean isStopCode(long j) {
        // kind 5 has its own set of four stop codes; every other kind, including 0, stops on 0 and
        // one other code.
        switch (this.kind) {
            case 5:
                return j == 3221225524L || j == 3221225530L || j == 3221225731L || j == 3221225558L;
            default:
                return j == 0 || j == 3221225489L;
        }
    }

    @Override
    public final Object createState() {
        return new RefCountedResource();
    }

    @Override
    public final long toTarget(long j) {
        // Identity mapping: the value is returned unchanged.
        return j;
    }

    @Override
    public final PlainData transform(PlainData plainData, SecretKey secretKey) {
        // Returns the input object itself; the key is not used.
        return plainData;
    }

    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * The returned future is tied to the task that closes the source, and it completes with
     * functionAdapter's transform of that task's outcome. The URL and this object are captured for
     * that transform.
     */
    public final SettableFuture2 load(SwitchableSource switchableSource) {
        String url = switchableSource.getUrl();
        ByteBuffer2 byteBuffer2 = new ByteBuffer2();
        SettableFuture2 closeResourceTask = new CloseResourceTask(switchableSource);
        switchableSource.setListener(new Builder(byteBuffer2));
        switchableSource.listener = new ActionDispatcher(closeResourceTask, byteBuffer2, 2);
        CallbackHolder callbackHolder = new CallbackHolder(this, url, 13);
        FunctionAdapter functionAdapter = new FunctionAdapter(11, callbackHolder);
        SettableFuture2 result = new SettableFuture2();
        synchronized (result) {
            // The delegate is set only while the result is not yet done, under its own lock, so a
            // future already finished is left alone.
            if (!result.done) {
                result.delegate = closeResourceTask;
            }
        }
        // The returned future completes with the transformed result of the source task
        closeResourceTask.setListener(null, new FutureTransformRunnable(result, functionAdapter, 4));
        return result;
    }

    @Override
    public final boolean encodeToFile(Object obj, File file, LoadOptions loadOptions) {
        // Writes a read-only view of the GIF drawable's byte buffer to the file. The caller's
        // buffer is not touched, and it returns false after an I/O failure.
        com.bumptech.glide.load.resource.gif.GifDrawable frameDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) ((ResourceCallback) obj).get();
        try {
            FileUtils2.writeToFile(frameDrawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is the platform's warning level, so the failure is logged only when warnings
            // are enabled for this tag.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public final int getVersion(LoadOptions loadOptions) {
        // Fixed version number, independent of the options.
        return 1;
    }

    @Override
    public final Object decode(byte[] bArr) {
        // Wraps the array without copying, so later changes to bArr show through the buffer.
        return ByteBuffer.wrap(bArr);
    }
}
